// Stand-in for the image picker com.donkingliang.imageselector (not served by Maven Central): opens
// ImageSelectorActivity, which returns the chosen pictures' file paths as "select_result".
package com.donkingliang.imageselector;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static void openPhoto(Fragment fragment, int requestCode, boolean isSingle, int maxSelectCount, Bundle texts) {
        Intent intent = new Intent(fragment.getContext(), ImageSelectorActivity.class);
        intent.putExtra("single", isSingle);
        intent.putExtra("maxCount", maxSelectCount);
        intent.putExtra("texts", texts);
        fragment.startActivityForResult(intent, requestCode);
    }
}
