package com.weltevan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.upek.android.ptapi.PtConnectionAdvancedI;
import com.upek.android.ptapi.PtException;
import com.upek.android.ptapi.struct.PtInfo;

/**
 * The enrollment thread WelteVanUtils starts. It grabs one finger through the open UPEK
 * connection and reports its image, its quality (0 to 100) and its ISO template in Base64 on one
 * line. Every callback runs on this thread, and onFinished always comes last. With no connection
 * (no reader was found) it only reports that through onDisplayMessage.
 */
public abstract class OpEnroll extends Thread {
    private static final int GRAB_TIMEOUT = 10000;

    private final PtConnectionAdvancedI mConn;

    /**
     * The activity is not used: the callbacks run on this thread and the caller decides where
     * their results go.
     */
    public OpEnroll(PtConnectionAdvancedI conn, Activity activity) {
        mConn = conn;
    }

    @Override
    public void run() {
        try {
            if (mConn == null) {
                onDisplayMessage("No fingerprint device connected");
                return;
            }
            onDisplayMessage("Place finger on scanner");
            PtInfo info = mConn.info();
            byte[] image = mConn.grab(GRAB_TIMEOUT);
            if (isInterrupted()) {
                onDisplayMessage("Enrollment cancelled");
                return;
            }
            Bitmap bitmap = createImageBitmap(info.imageWidth, info.imageHeight, image);
            if (bitmap != null) {
                onDisplayImage(bitmap);
            }
            onScanQuality(String.valueOf(mConn.imageQuality(image)));
            byte[] template = mConn.extractTemplate(image);
            onDisplayISOFoamt(Base64.encodeToString(template, Base64.NO_WRAP));
            onDisplayMessage("Remove finger from scanner");
        } catch (PtException e) {
            onDisplayMessage(e.getMessage());
        } finally {
            onFinished();
        }
    }

    /**
     * One opaque grey pixel a byte. Returns null when the size is unknown or the image is too
     * short for it.
     */
    private Bitmap createImageBitmap(int width, int height, byte[] image) {
        if (width <= 0 || height <= 0 || image == null || image.length < width * height) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = image[i] & 0xff;
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }

    protected abstract void onDisplayMessage(String message);

    protected abstract void onFinished();

    protected abstract void onDisplayImage(Bitmap image);

    protected abstract void onScanQuality(String quality);

    protected abstract void onDisplayISOFoamt(String format);
}
