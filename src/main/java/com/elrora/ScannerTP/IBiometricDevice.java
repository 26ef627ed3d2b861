/*
 * Declares what the app uses from a fingerprint scanner: USB permission state, identity,
 * initialization, automatic capture with its quality, template and image, template matching and
 * LED control.
 */
package com.elrora.ScannerTP;

import android.graphics.Bitmap;

public interface IBiometricDevice {

    void setIsUsbAllowed(int isUsbAllowed);

    int getIsUsbAllowed();

    String getDeviceId();

    boolean getIsInitialized();

    int getQuality();

    byte[] getTemplate();

    String getSerialNumber();

    Bitmap getCapturedImage() throws Throwable;

    int getFingerIndex();

    void setFingerIndex(int fingerIndex);

    void initialize() throws Exception;

    void uninitialize();

    void startAutoCapture(int fingerIndex) throws Throwable;

    void stopCapture();

    boolean MatchTemplate(byte[] referenceTemplate, byte[] inputTemplate);

    void setLedStatus(int ledNr, int ledStatus);

}
