// Stand-in for the reader vendor's com.ZALBEZA.LAPI (not available here): loads no native library and behaves as a reader that is absent.
package com.ZALBEZA;

import android.app.Activity;

/**
 * No reader is attached: devices do not open (handle 0), images are not taken (0, where 1 means
 * OK), no finger is pressed, no template is made and templates score 0.
 */
public class LAPI {
    private static final int FAILED = 0;
    private static final int NO_SCORE = 0;
    private static final int WORST_NFI_QUALITY = 5;

    public LAPI(Activity activity, boolean open) {
    }

    public LAPI(boolean open) {
    }

    public int OpenDeviceEx() {
        return FAILED;
    }

    public int CloseDeviceEx(int device) {
        return FAILED;
    }

    public long OpenDevice(int interfaces) {
        return FAILED;
    }

    public int CloseDevice(long device) {
        return FAILED;
    }

    public int GetImage(long device, byte[] image) {
        return FAILED;
    }

    public int GetImageQuality(int device, byte[] image) {
        return FAILED;
    }

    public int GetImageQuality(byte[] image) {
        return FAILED;
    }

    /** NFI quality runs from 1 (excellent) to 5; with no image the stand-in reports 5. */
    public int GetNFIQuality(int device, byte[] image) {
        return WORST_NFI_QUALITY;
    }

    public int IsPressFinger(int device, byte[] image) {
        return FAILED;
    }

    public int CreateISOTemplate(int device, byte[] image, byte[] template) {
        return FAILED;
    }

    public int CreateISOTemplate(byte[] image, byte[] template) {
        return FAILED;
    }

    public int CompareISO_Templates(int device, byte[] template1, byte[] template2) {
        return NO_SCORE;
    }
}
