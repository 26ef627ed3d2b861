/*
 * Wraps one native handle as a long and gives it to each matching EmbeddedBiometricsJNI call for
 * capture, image quality, LEDs, properties, and template extraction and verification. Instances
 * come from EmbeddedBiometricsSDK.open, which wraps the value returned by DEBCreateHandle. No
 * method checks the handle before it forwards it, so the value passed after dispose is zero. The
 * class and its methods are final, so this mapping to JNI can't be overridden.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

import java.io.Serializable;

public final class EmbeddedBiometricsHandle implements Serializable
{
	/**
	 * Set to zero by dispose; every method passes the current value unchanged to its native call.
	 */
	private long nativeHandle = 0;
	
	/**
	 * Protected, so callers outside the package get handles only through
	 * EmbeddedBiometricsSDK.open.
	 */
	protected EmbeddedBiometricsHandle(long nativeHandle)
	{
		this.nativeHandle = nativeHandle;
	}
	
	public final void dispose() throws EmbeddedBiometricsException
	{
		EmbeddedBiometricsJNI.DEBDestroyHandle(nativeHandle);
		// Cleared only after the destroy call returns; if DEBDestroyHandle throws, the field keeps
		// its old value.
		nativeHandle = 0;
	}
	
	public final int[] getProperties() throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBGetHandleProperties(nativeHandle);
	}
	
	public final int getProperty(int property) throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBGetHandleProperty(nativeHandle, property);
	}
	
	public final int imageNISTQuality(byte[] image) throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBImageNISTQuality(nativeHandle, image);
	}
	
	public final void scannerAutoCapture(long timeout, byte[] image, DEBCaptureInfo info) throws EmbeddedBiometricsException
	{
		// The timeout goes into the native parameter named timeoutInMilliseconds; the call returns
		// nothing and gets only the handle, the timeout, image and info.
		EmbeddedBiometricsJNI.DEBScannerAutoCapture(nativeHandle, timeout, image, info);
	}
	
	public final void scannerAutoCaptureCancel() throws EmbeddedBiometricsException
	{
		// Targets the same native handle as scannerAutoCapture.
		EmbeddedBiometricsJNI.DEBScannerAutoCaptureCancel(nativeHandle);
	}
	
	public final void scannerCapture(byte[] image, DEBCaptureInfo info) throws EmbeddedBiometricsException
	{
		EmbeddedBiometricsJNI.DEBScannerCapture(nativeHandle, image, info);
	}
	
	public final DEBImageSize scannerGetImageSize() throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBScannerGetImageSize(nativeHandle);
	}
	
	public final void scannerSetLed(int led, int color) throws EmbeddedBiometricsException
	{
		EmbeddedBiometricsJNI.DEBScannerSetLED(nativeHandle, led, color);
	}
	
	public final void setProperty(int property, int value) throws EmbeddedBiometricsException
	{
		EmbeddedBiometricsJNI.DEBSetHandleProperty(nativeHandle, property, value);
	}

	public final byte[] templateExtract(byte[] image, int format) throws EmbeddedBiometricsException
	{
		// Same as the three-argument form with flags set to 0.
		return templateExtract(image, format, 0);
	}
	
	public final byte[] templateExtract(byte[] image, int format, int flags) throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBTemplateExtract(nativeHandle, image, format, flags);
	}
	
	public final double templateVerify(int formatTemplate1, byte[] template1, int formatTemplate2, byte[] template2) throws EmbeddedBiometricsException
	{
		// Each template travels with its own format code, so the two templates may be in different
		// formats; the result is a double.
		return EmbeddedBiometricsJNI.DEBTemplateVerify(nativeHandle, formatTemplate1, template1, formatTemplate2, template2);
	}
}
