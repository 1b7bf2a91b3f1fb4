/*
 * Runs once storage permission has been answered for a slot chosen through PicturePickerListener:
 * a grant opens the gallery for that slot, and a denial shows the tip text bound to
 * permissionWrite.
 */
package com.telrivia.fragment;

import android.util.Log;

import com.tool.permission.PermissionHelper;

class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    final PicturePickerListener picturePickerListener;

    StoragePermissionCallback(PicturePickerListener picturePickerListener) {
        this.picturePickerListener = picturePickerListener;
    }

    @Override
    public void onGranted() {
        picturePickerListener.fragment.openGallery(picturePickerListener.pictureIndex);
    }

    @Override
    public void onDenied() {
        Log.d("FeedbackSubmitFragment", "onPermissionGranted: 没有读写权限");
        PermissionHelper.showPermissionTip(picturePickerListener.fragment.rootView.getContext(), picturePickerListener.fragment.permissionWrite);
    }
}
