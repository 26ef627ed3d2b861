// Stand-in for the Futronic SDK's com.futronictech.AnsiSDKLib (not available here): capture and matching on the stand-in reader, as FutronicBiometricDevice calls them.
package com.futronictech;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * The reader takes the finger named by the system property elrora.finger (see StandInFinger).
 * CreateTemplate captures it once per open; with no finger, or once it has been captured, it fails
 * with {@link #ERROR_NO_FINGER}, the code on which FutronicBiometricDevice waits and tries again.
 */
public class AnsiSDKLib {
    private static final int ERROR_NONE = 0;
    private static final int ERROR_NOT_OPEN = 21;
    private static final int ERROR_NO_FINGER = 87;
    private static final int ERROR_NO_TEMPLATE = 1;
    private static final int IMAGE_WIDTH = 320;
    private static final int IMAGE_HEIGHT = 480;
    private static final int QUALITY_OFFSET = 28;

    private boolean m_Open = false;
    private boolean m_Captured = false;
    private int m_ImageWidth = 0;
    private int m_ImageHeight = 0;
    private int m_ErrorCode = ERROR_NONE;

    public AnsiSDKLib() {
    }

    public boolean OpenDeviceCtx(UsbDeviceDataExchangeImpl deviceContext) {
        if (deviceContext == null || !deviceContext.ValidateContext()) {
            return fail(ERROR_NOT_OPEN);
        }
        return open();
    }

    public boolean OpenDevice(int instance) {
        return open();
    }

    public boolean CloseDevice() {
        m_Open = false;
        return true;
    }

    public int GetErrorCode() {
        return m_ErrorCode;
    }

    public String GetErrorMessage() {
        switch (m_ErrorCode) {
            case ERROR_NONE:
                return "OK";
            case ERROR_NOT_OPEN:
                return "The scanner device is not open";
            case ERROR_NO_FINGER:
                return "No finger on the scanner";
            case ERROR_NO_TEMPLATE:
                return "No template to match";
            default:
                return "error code is " + m_ErrorCode;
        }
    }

    /** The stand-in reader has no serial number: all eight bytes are 0xFF. */
    public boolean GetSerialNumber(byte[] serialNumber) {
        if (!m_Open) {
            return fail(ERROR_NOT_OPEN);
        }
        Arrays.fill(serialNumber, (byte) 0xFF);
        return succeed();
    }

    public boolean FillImageSize() {
        if (!m_Open) {
            return fail(ERROR_NOT_OPEN);
        }
        m_ImageWidth = IMAGE_WIDTH;
        m_ImageHeight = IMAGE_HEIGHT;
        return succeed();
    }

    public int GetImageWidth() {
        return m_ImageWidth;
    }

    public int GetImageHeight() {
        return m_ImageHeight;
    }

    public int GetImageSize() {
        return m_ImageWidth * m_ImageHeight;
    }

    public int GetMaxTemplateSize() {
        return StandInFinger.TEMPLATE_LENGTH;
    }

    /**
     * Fills image with the finger's grey levels (one byte a pixel, GetImageWidth by
     * GetImageHeight) and template with its template, whose byte 28 carries the quality.
     */
    public boolean CreateTemplate(int finger, byte[] image, byte[] template, int[] quality) {
        if (!m_Open) {
            return fail(ERROR_NOT_OPEN);
        }
        StandInFinger scan = m_Captured ? null : StandInFinger.onReader();
        if (scan == null) {
            return fail(ERROR_NO_FINGER);
        }
        m_Captured = true;
        fillImage(scan.image, image);
        Arrays.fill(template, (byte) 0);
        System.arraycopy(scan.template, 0, template, 0, Math.min(scan.template.length, template.length));
        if (template.length > QUALITY_OFFSET) {
            template[QUALITY_OFFSET] = (byte) scan.quality;
        }
        quality[0] = scan.quality;
        return succeed();
    }

    /** Score 100 when the templates are equal, else 0. */
    public boolean MatchTemplates(byte[] template1, byte[] template2, float[] score) {
        if (template1 == null || template2 == null) {
            return fail(ERROR_NO_TEMPLATE);
        }
        score[0] = Arrays.equals(template1, template2) ? 100 : 0;
        return succeed();
    }

    private boolean open() {
        m_Open = true;
        m_Captured = false;
        return succeed();
    }

    private void fillImage(Bitmap bitmap, byte[] image) {
        if (m_ImageWidth == 0 || m_ImageHeight == 0) {
            return;
        }
        int count = Math.min(image.length, m_ImageWidth * m_ImageHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, m_ImageWidth, m_ImageHeight, false);
        int[] pixels = new int[m_ImageWidth * m_ImageHeight];
        scaled.getPixels(pixels, 0, m_ImageWidth, 0, 0, m_ImageWidth, m_ImageHeight);
        for (int i = 0; i < count; i++) {
            int pixel = pixels[i];
            int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
            image[i] = (byte) grey;
        }
    }

    private boolean succeed() {
        m_ErrorCode = ERROR_NONE;
        return true;
    }

    private boolean fail(int code) {
        m_ErrorCode = code;
        return false;
    }
}
