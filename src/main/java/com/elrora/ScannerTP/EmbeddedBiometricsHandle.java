package com.elrora.ScannerTP;

import com.elrora.ScannerTP.embeddedbiometrics.DEBCaptureInfo;
import com.elrora.ScannerTP.embeddedbiometrics.DEBImageSize;
import com.elrora.ScannerTP.embeddedbiometrics.EmbeddedBiometricsException;
import com.elrora.ScannerTP.embeddedbiometrics.EmbeddedBiometricsJNI;

import java.io.Serializable;

/**
 * Java wrapper around a native SDK handle. Every method forwards nativeHandle to the JNI layer.
 */
public final class EmbeddedBiometricsHandle implements Serializable {
  /**
   * Set to 0 after dispose, and later calls then pass 0 to the native functions.
   */
  private long nativeHandle = 0;

  /**
   * Because the class is final, only code in this package can construct a handle.
   */
  protected EmbeddedBiometricsHandle(long nativeHandle) {
    this.nativeHandle = nativeHandle;
  }

  /**
   * Disposes the handle and resets the native handle.
   *
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void dispose() throws EmbeddedBiometricsException {
    // The handle is reset to 0 only if the native destroy call returns without throwing.
    EmbeddedBiometricsJNI.DEBDestroyHandle(nativeHandle);
    nativeHandle = 0;
  }

  /**
   * Gets a list of all properties supported by the handle.
   *
   * @return A list of properties.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final int[] getProperties() throws EmbeddedBiometricsException {
    return EmbeddedBiometricsJNI.DEBGetHandleProperties(nativeHandle);
  }

  /**
   * Returns the value of the specified property.
   *
   * @param property The property identifier.
   * @return The value of the property.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final int getProperty(int property) throws EmbeddedBiometricsException {
    return EmbeddedBiometricsJNI.DEBGetHandleProperty(nativeHandle, property);
  }

  /**
   * Calculates the NIST Quality of a raster image.
   *
   * @param image The image to analyze.
   * @return The NIST Quality of the image.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final int imageNISTQuality(byte[] image) throws EmbeddedBiometricsException {
    return EmbeddedBiometricsJNI.DEBImageNISTQuality(nativeHandle, image);
  }

  /**
   * Captures a fingerprint image automatically and stores it in a buffer.
   *
   * @param idleTimeout The idle timeout.
   * @param image The buffer to store the image data.
   * @param captureInfo Returns information about the captured image.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void scannerAutoCapture(long idleTimeout, byte[] image, DEBCaptureInfo captureInfo)
      throws EmbeddedBiometricsException {
    // image must hold a full scanner image, and captureInfo is filled in place.
    // DermalogBiometricDevice passes 0 as idleTimeout.
    EmbeddedBiometricsJNI.DEBScannerAutoCapture(nativeHandle, idleTimeout, image, captureInfo);
  }

  /**
   * Cancels a running automatic capture.
   *
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void scannerAutoCaptureCancel() throws EmbeddedBiometricsException {
    // DermalogBiometricDevice.stopCapture calls this from outside the thread that is blocked in
    // scannerAutoCapture.
    EmbeddedBiometricsJNI.DEBScannerAutoCaptureCancel(nativeHandle);
  }

  /**
   * Captures a fingerprint image and stores it in a buffer.
   *
   * @param image The buffer to store the image data.
   * @param captureInfo Fills the object with information about the captured image.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void scannerCapture(byte[] image, DEBCaptureInfo captureInfo)
      throws EmbeddedBiometricsException {
    EmbeddedBiometricsJNI.DEBScannerCapture(nativeHandle, image, captureInfo);
  }

  /**
   * Gets the dimensions of the scanner image.
   *
   * @return An object that contains data about the image size.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final DEBImageSize scannerGetImageSize() throws EmbeddedBiometricsException {
    return EmbeddedBiometricsJNI.DEBScannerGetImageSize(nativeHandle);
  }

  /**
   * Sets the LED.
   *
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void scannerSetLed(int mode, int color) throws EmbeddedBiometricsException {
    EmbeddedBiometricsJNI.DEBScannerSetLED(nativeHandle, mode, color);
  }

  /**
   * Sets a property.
   *
   * @param property Property identifier.
   * @param value A value to be set.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final void setProperty(int property, int value) throws EmbeddedBiometricsException {
    EmbeddedBiometricsJNI.DEBSetHandleProperty(nativeHandle, property, value);
  }

  /**
   * Extracts a template from an image.
   *
   * @param image The buffer that contains an image.
   * @param format The template format.
   * @return The extracted template.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final byte[] templateExtract(byte[] image, int format) throws EmbeddedBiometricsException {
    // This overload always passes 0 as knownPosition.
    return templateExtract(image, format, 0);
  }

  /**
   * Extracts a template from an image.
   *
   * @param image The buffer that contains an image.
   * @param format The template format.
   * @return The extracted template.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final byte[] templateExtract(byte[] image, int format, int knownPosition) throws EmbeddedBiometricsException {
    return EmbeddedBiometricsJNI.DEBTemplateExtract(nativeHandle, image, format, knownPosition);
  }
  
  /**
   * Compares two templates (1:1).
   *
   * @param format1 The format of template 1.
   * @param template1 Template 1.
   * @param format2 The format of template 2.
   * @param template2 Template 2.
   * @return The match score.
   * @throws EmbeddedBiometricsException If the operation was not successful.
   */
  public final double templateVerify(int format1, byte[] template1, int format2, byte[] template2) throws EmbeddedBiometricsException {
    // Each template carries its own format argument. DermalogBiometricDevice treats a score above
    // 40 as a match.
    return EmbeddedBiometricsJNI.DEBTemplateVerify(nativeHandle, format1, template1, format2, template2);
  }
}
