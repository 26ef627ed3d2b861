package com.elrora.ScannerTP.embeddedbiometrics;

/**
 * Declares the library's native entry points as static methods whose bodies live in native code. A
 * call throws UnsatisfiedLinkError if no loaded library provides the method. EmbeddedBiometricsSDK
 * loads the libraries with System.load, calls the lifecycle methods, and turns DEBCreateHandle's
 * long into an EmbeddedBiometricsHandle. EmbeddedBiometricsHandle forwards that long to the
 * per-handle methods.
 */
public class EmbeddedBiometricsJNI
{
	/**
	 * The constructor is package-private and every member is static, so there is no reason to
	 * create an instance.
	 */
	EmbeddedBiometricsJNI()
	{
	}
	
	/**
	 * Protected; the returned long is the value EmbeddedBiometricsSDK.open wraps in a new handle
	 * object.
	 */
	protected static native long DEBCreateHandle(DEBDeviceEntry deviceEntry) throws EmbeddedBiometricsException;
	
	protected static native long DEBCreateHandleByFileDescriptor(int fileDescriptor) throws EmbeddedBiometricsException;
	
	public static native void DEBDestroyHandle(long handle) throws EmbeddedBiometricsException;
	
	public static native String DEBGetErrorDescription(long errorCode) throws EmbeddedBiometricsException;
	
	/**
	 * Unlike the methods around it, this one declares no checked exception.
	 */
	public static native int[] DEBGetHandleProperties(long handle);
	
	public static native int DEBGetHandleProperty(long handle, int property) throws EmbeddedBiometricsException;
	
	public static native String DEBGetVersion() throws EmbeddedBiometricsException;

	public static native int DEBImageNISTQuality(long handle, byte[] image) throws EmbeddedBiometricsException;

	/**
	 * EmbeddedBiometricsSDK.initialize calls this only while its state is not Initialized.
	 */
	public static native void DEBInitialize() throws EmbeddedBiometricsException;
	
	public static native DEBDeviceEntry[] DEBQueryDevices() throws EmbeddedBiometricsException;
	
	public static native void DEBScannerAutoCapture(long handle, long timeoutInMilliseconds, byte[] image, DEBCaptureInfo captureInfo) throws EmbeddedBiometricsException;
	
	public static native void DEBScannerAutoCaptureCancel(long handle) throws EmbeddedBiometricsException;
	
	public static native void DEBScannerCapture(long handle, byte[] image, DEBCaptureInfo info) throws EmbeddedBiometricsException;
	
	public static native DEBImageSize DEBScannerGetImageSize(long handle) throws EmbeddedBiometricsException;
	
	public static native void DEBScannerSetLED(long handle, int led, int color) throws EmbeddedBiometricsException;
	
	public static native void DEBSetHandleProperty(long handle, int property, int value) throws EmbeddedBiometricsException;
	
	public static native byte[] DEBTemplateExtract(long handle, byte[] image, int format, int flags) throws EmbeddedBiometricsException;
	
	public static native double DEBTemplateVerify(long handle, int formatTemplate1, byte[] template1, int formatTemplate2, byte[] template2) throws EmbeddedBiometricsException;
	
	/**
	 * Protected; EmbeddedBiometricsSDK.uninitialize calls this only if the SDK was initialized
	 * when that method started.
	 */
	protected static native void DEBUninitialize() throws EmbeddedBiometricsException;
}
