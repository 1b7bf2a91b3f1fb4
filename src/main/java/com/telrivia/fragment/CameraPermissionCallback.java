/*
 * Runs once camera permission has been answered for a slot chosen through PicturePickerListener: a
 * grant opens the camera for that 1-based slot, which also picks the request code, and a denial
 * shows the permissionCamera tip.
 */
package com.telrivia.fragment;

import android.util.Log;

import com.tool.permission.PermissionHelper;

class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    final PicturePickerListener picturePickerListener;

    CameraPermissionCallback(PicturePickerListener picturePickerListener) {
        this.picturePickerListener = picturePickerListener;
    }

    @Override
    public void onGranted() {
        Log.d("FeedbackSubmitFragment", "onPermissionGranted:有摄像头权限");
        picturePickerListener.fragment.openCamera(picturePickerListener.pictureIndex);
    }

    @Override
    public void onDenied() {
        Log.d("FeedbackSubmitFragment", "onPermissionGranted:没摄像头权限");
        PermissionHelper.showPermissionTip(picturePickerListener.fragment.rootView.getContext(), picturePickerListener.fragment.permissionCamera);
    }
}
