/*
 * Wraps the vendor library to open the sensor and poll it for an image, a template and a quality
 * string, keeping the last result for the getters.
 */
package com.elrora.biometric;

import android.content.Context;
import android.graphics.Bitmap;

import com.ZALBEZA.AdcelLibrary;

import java.io.Serializable;

public class FingerReader implements Serializable {

    private byte[] template = null;
    private Bitmap imageBitmap = null;
    private String imageQulity = null;
    private AdcelLibrary adcelLibrary = null;
    private boolean isDeviceOpened = false;

    private boolean bContinue = true;

    public FingerReader(Context context) throws Exception {
        this.adcelLibrary = new AdcelLibrary(context, true);
    }

    public void readFingerPrint() throws Exception {
        try {
            if (!isDeviceOpened) {
                adcelLibrary.openDevice();
                // Set only after openDevice returns, so a failed open is tried again on the next
                // call.
                isDeviceOpened = true;
            }

            long startTime = System.currentTimeMillis();

            // Keep scanning for up to 5 seconds until a good enough image is captured
            while (bContinue && (System.currentTimeMillis() - startTime < 5000)) {
                imageBitmap = adcelLibrary.getImageBitmap();
                template = adcelLibrary.getTemplate();
                imageQulity = adcelLibrary.get_image_QUALITY();

                if (Integer.parseInt(imageQulity) >= 50) {
                    break;
                }
            }
        } catch (Exception e) {
            // A non-numeric quality string also lands here, and only its message survives, so
            // callers see "java.lang.Exception: " plus that text.
            throw new Exception(e.getMessage());
        }

    }

    public byte[] getTemplate() {
        return this.template;
    }

    public Bitmap getImageBitMap() {
        return imageBitmap;
    }

    public String getImageQulity() {
        return imageQulity;
    }

}
