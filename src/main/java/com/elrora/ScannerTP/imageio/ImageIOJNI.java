package com.elrora.ScannerTP.imageio;

/**
 * This class provides JNI access to the native <i>DermalogImageIO</i>
 * libraries, for exceptional cases.
 * This class is package-scoped. For the public API please consult
 * {@link ImageIOSDK} and {@link ImageIOFormat}
 */
class ImageIOJNI {
	
	/**
	 * Bound to the libraries ImageIOSDK loads; calling any of these before construction raises
	 * UnsatisfiedLinkError.
	 */
	protected static native byte[] ConvertImage (byte[] imageData, int format, String parameter) throws ImageIOException;

	protected static native String GetErrorDescription (long error) throws ImageIOException;
	
	protected static native String GetVersionA() throws ImageIOException;
	
	protected static native void Initialize() throws ImageIOException;
	
	protected static native void Uninitialize() throws ImageIOException;
}
