package com.elrora.ScannerTP.imageio;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Java API of the native <i>DermalogImageIO</i> image conversion library.
 */
public class ImageIOSDK {
	private Activity activity;
	private String libraryDir;
	private boolean initialized = false;
	
	/**
	 * Instantiates a new ImageIOSDK and loads the native libraries for 
	 * the current platform.
	 * The SDK must be initialized with {@link #initialize()} and uninitialized 
	 * again, when the image processing has been completed, by using {@link #uninitialize()}.
	 * 
	 * Note: The DERMALOG Library DermalogImageIO must be present.
	 * 
	 * 
	 * @param activity the owning activity; must not be null
	 * @throws IllegalArgumentException Thrown, if activity is null
	 * @throws ImageIOException Thrown, if the DERMALOG Library is not present
	 */
	public ImageIOSDK(Activity activity) throws ImageIOException {
		// Checked first because every package lookup below goes through the activity.
		if (activity==null) throw new IllegalArgumentException("Parent activity must not be null");
		this.activity=activity;
		PackageInfo pi = findPackageInfo("com.dermalog.android.imageio");
		// Must end in "/", since loadLibrary appends "lib" + name + ".so" directly.
		libraryDir = pi.applicationInfo.dataDir +"/lib/";
		loadNativeLibraries();
	}
	
	/**
	 * Instantiates a new ImageIOSDK and loads the native libraries for 
	 * the current platform from a given directory.
	 * The SDK must be initialized with {@link #initialize()} and uninitialized 
	 * again, when the image processing has been completed, by using {@link #uninitialize()}.
	 * 
	 * @param activity
	 * @param libraryDir ImageIO library directory
	 * @throws ImageIOException
	 */
	protected ImageIOSDK(Activity activity, String libraryDir) throws ImageIOException{
		// No null check here. A null libraryDir makes this SDK's own libraries load by name from
		// the system path.
		this.activity = activity;
		this.libraryDir = libraryDir;
		loadNativeLibraries();
	}

	/**
	 * Turns a missing package, thrown or null, into ImageIOException -101.
	 */
	private PackageInfo findPackageInfo(String packageName) throws ImageIOException {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			if (pi==null) throw new ImageIOException(-101,"Unable to find package: "+packageName);
			return pi;
		} catch (PackageManager.NameNotFoundException e) {
			throw new ImageIOException(-101,"Unable to find package: "+packageName);
		}
	}
	
	private void loadNativeLibraries() throws ImageIOException{
		// Always required, even with an explicit libraryDir, because the usb libraries come from
		// this package.
		PackageInfo pi = findPackageInfo("com.elrora.ScannerTP.embeddedbiometrics");
		String usbLibraryDir = pi.applicationInfo.dataDir+"/lib/";
		// Order is kept: the shared runtime and usb libraries go before the libraries after them,
		// which may need them already loaded.
		try {
			loadLibrary("gnustl_shared",libraryDir);
			loadLibrary("usb-1.0",usbLibraryDir);
			loadLibrary("usb",usbLibraryDir);
			loadLibrary("dermalogimageio.arm-linux-androideabi-gcc.Release.32",libraryDir);
			loadLibrary("dermalogimageiohelper",libraryDir);
		} catch(Throwable e) {
			// Catches Throwable so UnsatisfiedLinkError is also reported as ImageIOException -101.
			throw new ImageIOException(-101,"Error loading native libraries: "+e.getMessage());
		}
	}

	private static void loadLibrary(String name, String path) {
		// Null path uses the system search path by short name; otherwise path must end with a
		// separator.
		if(path == null)
			System.loadLibrary(name); 
        else
        	System.load(path+"lib"+name+".so");
	}
	
	/**
	 * Converts the image data in a desired format using a 
	 * compressionRate. For supported input and output formats refer 
	 * to the class {@link ImageIOFormat}.
	 * 
	 * @param in image data including image approprieate header
	 * @param format target format
	 * @param compressionRate a compression rate suitable for the 
	 * target format, see also {@link ImageIOFormat#compressionParameter(int, double)}
	 * @return converted image data
	 * @throws ImageIOException
	 */
	public byte[] convertImage(byte[] in, int format,double compressionRate) throws ImageIOException{
		// Validates format first, so an unsupported format throws -33 without a native call.
		String compressionParameter = ImageIOFormat.compressionParameter(format, compressionRate);
		return ImageIOJNI.ConvertImage(in, format, compressionParameter);	
	}
	
	/**
	 * Converts the image data in a desired format using a 
	 * specified additional compressionParameter.
	 * For supported input and output formats refer to the class 
	 * {@link ImageIOFormat}.
	 * 
	 * @param in image data including image approprieate header
	 * @param format target format
	 * @param compressionParameter compression parameter,
	 * see also {@link ImageIOFormat#compressionParameter(int, double)}
	 * @return converted image data
	 * @throws ImageIOException
	 */
	public byte[] convertImage(byte[] in, int format,String compressionParameter) throws ImageIOException {
		// Format and parameter go to native code unchecked here.
		return ImageIOJNI.ConvertImage(in, format, compressionParameter);
	}

	/**
	 * Returns the package version of the 
	 * com.elrora.ScannerTP.embeddedbiometrics package.
	 * 
	 * @return The version of the installed SDK
	 * @throws ImageIOException
	 */
	public String getPackageVersion() throws ImageIOException {
		PackageInfo pi = findPackageInfo("com.elrora.ScannerTP.embeddedbiometrics");
		return pi.versionName;
	}
	
	/**
	 * Returns the ImageIO version
	 * 
	 * @return The version of the installed SDK
	 * @throws ImageIOException
	 */
	public String getVersion() throws ImageIOException {
		return ImageIOJNI.GetVersionA();
	}
	
	/**
	 * Initializes the ImageIO SDK.
	 * 
	 * It is necessary to call this function before the first call to other 
	 * API methods.
	 * 
	 * @throws ImageIOException
	 */
	public void initialize() throws ImageIOException {
		ImageIOJNI.Initialize();
		// Set only if native Initialize returns without throwing.
		initialized = true;
	}
	
	/**
	 * used to check if the SDK is initialized
	 * 
	 * @return True if the SDK is initialized, otherwise false
	 */
	public boolean isInitialized() {
		// Reflects only calls made through this instance.
		return initialized;
	}
	
	/**
	 * Reads an image from the specified source file by
	 * converting it to the desired format using the
	 * given compressionRate.
	 * 
	 * @param sourceFile
	 * @param format target format
	 * @param compressionRate
	 * @return byte[] compressed
	 * @throws ImageIOException
	 */
	public byte[] readImage(String sourceFile, int format, double compressionRate) throws ImageIOException {
		String compressionParameter = ImageIOFormat.compressionParameter(format, compressionRate);
		return readImage(sourceFile, format, compressionParameter);	
	}
	
	/**
	 * Reads an image from the specified source file by
	 * converting it to the desired format using a
	 * specified additional compressionParameter.
	 * 
	 * @param sourceFile
	 * @param format target format
	 * @param compressionParameter
	 * @return byte[] compressed
	 * @throws ImageIOException
	 */
	public byte[] readImage(String sourceFile, int format, String compressionParameter) throws ImageIOException {
		//TODO implement
		return null;
	}

	/**
	 * Uninitializes the ImageIO SDK.
	 * This function call is mandatory, if the ImageIO SDK was initialized.
	 * 
	 * @throws ImageIOException
	 */
	public void uninitialize() throws ImageIOException {
		// The reset runs after the if on every call, but is skipped if Uninitialize throws, so the
		// flag stays set for a retry.
		if (isInitialized()) ImageIOJNI.Uninitialize(); initialized=false;
	}
	
	/**
	 * Writes an image to a given destinationFile by converting it to 
	 * the given format using the given compressionRate. 
	 * 
	 * @param destinationFile
	 * @param imageData
	 * @param format
	 * @param compressionRate
	 * @throws ImageIOException
	 */
	public void writeImage(String destinationFile, byte[] imageData, int format, double compressionRate) throws ImageIOException {
		String compressionParameter = ImageIOFormat.compressionParameter(format, compressionRate);
		writeImage(destinationFile, imageData, format, compressionParameter);
	}
	
	/**
	 * Writes an image to a given destinationFile by converting it to 
	 * the given format using the given additional compressionParameter. 
	 * 
	 * @param destinationFile
	 * @param imageData
	 * @param format
	 * @param compressionParameter
	 * @throws ImageIOException
	 */
	public void writeImage(String destinationFile, byte[] imageData, int format,String compressionParameter) throws ImageIOException  {
		//TODO implement
	}
}
