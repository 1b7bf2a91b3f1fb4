package com.telrivia.camera;

import android.graphics.Point;

/** Gives the size of the camera's preview frames. */
interface PreviewSizeProvider {
    Point getPreviewSize();
}
