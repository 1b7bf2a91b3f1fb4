/*
 * Acts on the choice made in a picture slot's menu. For an empty slot it requests storage or
 * camera permission and leaves the rest to the matching callback; for a filled slot it opens a
 * full-screen preview or removes the picture. Both permission callbacks read its fields to reach
 * the fragment and the slot.
 */
package com.telrivia.fragment;

import android.content.DialogInterface;
import android.content.res.TypedArray;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.telrivia.R;
import com.tool.permission.PermissionHelper;

import java.util.ArrayList;

class PicturePickerListener implements DialogInterface.OnClickListener {
    final FeedbackSubmitFragment fragment;
    /**
     * Whether the slot held a picture when the menu opened; it decides which item list i indexes.
     */
    final boolean selected;
    /**
     * 1-based slot number, as passed to showPictureMenu.
     */
    final int pictureIndex;

    PicturePickerListener(FeedbackSubmitFragment fragment, boolean selected, int which) {
        this.fragment = fragment;
        this.selected = selected;
        this.pictureIndex = which;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the item's position in the list built by showPictureMenu: 0 is gallery and 1 camera
        // for an empty slot, 0 preview and 1 delete for a filled one.
        if (!selected) {
            switch (i) {
                case 0:
                    PermissionHelper.requestPermissions(fragment, 1, new String[]{}, new StoragePermissionCallback(this));
                    break;
                case 1:
                    PermissionHelper.requestPermissions(fragment, 2, new String[]{}, new CameraPermissionCallback(this));
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    ArrayList<String> paths = new ArrayList<>();
                    // Collects filled slots' paths in slot order; since filled slots sit at the
                    // front, the tapped slot's number minus one is also its position in this list.
                    for (int l = 0; l < fragment.picSelected.length; l++) {
                        if (fragment.picSelected[l])
                            paths.add(fragment.presenter.getValueName(l));
                    }
                    TypedArray typedArray = fragment.context.obtainStyledAttributes(R.styleable.MultiView);
                    PictureConfig.Builder builder = new PictureConfig.Builder();
                    builder.setListData(paths);
                    builder.setPosition(pictureIndex - 1);
                    builder.setDownloadPath(fragment.presenter.getStatusText() + "/final");
                    builder.setNeedDownload(false);
                    // Placeholder and error images come from the MultiView attributes of the
                    // context's theme; the array is recycled only after the preview has been
                    // started.
                    builder.setPlaceHolder(typedArray.getResourceId(2, -1));
                    builder.setErrorHolder(typedArray.getResourceId(1, -1));
                    PictureConfig pictureConfig = builder.build();

                    ImagePagerActivity.startActivity(fragment.getContext(), pictureConfig);
                    typedArray.recycle();
                    break;
                case 1:
                    // removePicture expects a 0-based index.
                    fragment.removePicture(pictureIndex - 1);
                    break;
            }
        }
    }
}
