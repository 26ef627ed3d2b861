/*
 * Declares JNI bindings to the native "spi" library, which is loaded once when the class
 * initializes. OpenDevice returns a long handle, and the other native methods take a handle as
 * hDev.
 */
package com.ZALBEZA;

import android.app.Activity;
import android.util.Log;

public class SPI {
    public static final int WIDTH = 208;
    public static final int HEIGHT = 288;
    static final String TAG = "SPI";

    public SPI(Activity act){

    }

    static {
        try {
            System.loadLibrary("spi");
        } catch (UnsatisfiedLinkError e) {
            // A missing library is only logged here, so the class still loads, and each later
            // native call throws UnsatisfiedLinkError.
            Log.e("LAPI", "spi", e);
        }
    }

    public native long OpenDevice(String devPort, int baudRate, int dataBit);

    public native int CloseDevice(long hDev);

    public native int GetImage(long hDev, byte[] image, int width, int height, int type);

    public native int GetInfo(long hDev, byte[] info, int size);

    public native int Calibration(long hDev);


}
