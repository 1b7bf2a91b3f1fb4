/*
 * Page contract for a photo screen: it returns its current Bitmap, runs a wait dialog, shows an
 * image URL with a flag, and closes.
 */
package com.telrivia.activity.view;

import android.graphics.Bitmap;

public interface PhotoView {
    //返回当前图片资源
    Bitmap getBitmap();

    //关闭加载框
    void hideWaitDialog();

    //提示
    void showWaitDialog(String message);

    //显示用户头像链接
    void showPhotoUrl(String imgIcon, boolean b);

    //完成
    void finish();
}
