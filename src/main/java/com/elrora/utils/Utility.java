package com.elrora.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Utility {

    /**
     * Draws the scan over the background bitmap and returns the combined bitmap, the size of the
     * background.
     */
    public static Bitmap mergeBitmap(Bitmap scan, Bitmap background) {
        Bitmap merged = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(scan, 0, 0, null);
        return merged;
    }
}
