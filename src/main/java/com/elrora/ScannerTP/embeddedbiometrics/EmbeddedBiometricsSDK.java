package com.elrora.ScannerTP.embeddedbiometrics;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrora.ScannerTP.usb.IUSBPermission;
import com.elrora.ScannerTP.usb.USBManager;

import java.io.File;

/**
 * Entry point that finds and loads the native libraries, then tracks whether the library is
 * initialized and gives access to devices, handles and USB permissions. The constructor chooses a
 * library folder, gets the USBManager for that folder and loads the libraries with System.load.
 * Any failure in those two steps becomes EmbeddedBiometricsException -101. initialize and
 * uninitialize switch one state field between two values, and the synchronized methods guard that
 * field with the object's monitor.
 */
public final class EmbeddedBiometricsSDK
{
	private Activity activity;
	private InitializationState state;
	private USBManager usbManager;
	/**
	 * A folder path ending in "/lib/"; loadLibrary puts it in front of each file name, and
	 * USBManager also receives it.
	 */
	private String libraryPath;
	
	public EmbeddedBiometricsSDK(Activity activity) throws EmbeddedBiometricsException
	{
		state = InitializationState.Uninitialized;
		usbManager = null;
		this.activity = null;
		// This check comes before the try block that wraps failures as -101, so the caller sees a
		// plain IllegalArgumentException.
		if (activity == null)
			throw new IllegalArgumentException("Parent activity must not be null");
		
		this.activity = activity;
		
		String libfolderName = "/lib/";
		String dataDir = null;
		try
		{
			dataDir = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.dataDir;
			// If the package lookup fails, dataDir stays null, so the path checked below starts
			// with "null" and the fallback applies unless that path exists.
			dataDir += libfolderName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		
		// use the app's own library folder if it contains the library, else the SDK package's
		String libName = "libdermalogembeddedbiometrics.arm-linux-androideabi-gcc.Release.32.so";
		if (new File(dataDir + libName).exists())
			libraryPath  = dataDir;
		else
			libraryPath  = findPackageInfo("com.elrora.ScannerTP.embeddedbiometrics").applicationInfo.dataDir + "/lib/";
		
		try
		{
			usbManager = USBManager.getInstance(this.activity, libraryPath);
			loadNativeLibraries();	
		}
		catch (Throwable t)
		{
			throw new EmbeddedBiometricsException(-101, t.getMessage());
		}
	}
	
	/**
	 * Optional libraries load first, each inside its own try block, so a missing one is skipped
	 * without notice. The last four are required, and an error from any of them stops the rest and
	 * reaches the constructor.
	 */
	private synchronized void loadNativeLibraries() throws EmbeddedBiometricsException
	{
		try
		{
			// findPackageInfo throws instead of returning null when the package is absent; the
			// outer catch absorbs that.
			PackageInfo packageInfo = findPackageInfo("com.dermalog.android.foreignformat");
			if (packageInfo != null)
			{
				try
				{
					System.load(packageInfo.applicationInfo.dataDir + "/lib/libdermalogforeignformat.arm-linux-androideabi-gcc.Release.32.so");
				}
				catch (Throwable t)
				{
				}
			}
		}
		catch (Exception e)
		{ /* ignore  */ }
		
		try
		{
			loadLibrary("dermalogfakefingerdetectionzf1e.arm-linux-androideabi-gcc.Release.32");
		}
		catch (Throwable t)
		{
		}
		try
		{
			loadLibrary("dermalogformatconversionansi378_2004.arm-linux-androideabi-gcc.Release.32.dpl");
		}
		catch (Throwable t)
		{
		}
		try
		{
			loadLibrary("dermalogformatconversioncbeff.arm-linux-androideabi-gcc.Release.32.dpl");
		}
		catch (Throwable t)
		{
		}
		// Required libraries, loaded outside any try block in this order.
		loadLibrary("dermalogfingercode3.arm-linux-androideabi-gcc.Release.32");
		loadLibrary("dermalogcalibratesdk.arm-linux-androideabi-gcc.Release.32");
		loadLibrary("dermalogembeddedbiometrics.arm-linux-androideabi-gcc.Release.32");
		loadLibrary("dermalogembeddedbiometricshelper");
	}
	
	/**
	 * Builds libraryPath + "lib" + name + ".so"; for example "dermalogembeddedbiometricshelper"
	 * becomes libraryPath + "libdermalogembeddedbiometricshelper.so".
	 */
	private void loadLibrary(String libraryName)
	{
		System.load(libraryPath + "lib" + libraryName + ".so");
	}
	
	/**
	 * Turns both a null result and NameNotFoundException into -101 with the package name, so
	 * callers never get null.
	 */
	private PackageInfo findPackageInfo(String packageName) throws EmbeddedBiometricsException
	{
		try
		{
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo == null)
				throw new EmbeddedBiometricsException(-101, "Unable to find package: " + packageName);
			return packageInfo;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new EmbeddedBiometricsException(-101, "Unable to find package: " + packageName);
		}
	}
	
	public final String getErrorDescription(long errorCode) throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBGetErrorDescription(errorCode);
	}
	
	/**
	 * Returns the versionName of the SDK package, while getVersion returns what the native library
	 * reports.
	 */
	public final String getPackageVersion() throws EmbeddedBiometricsException
	{
		PackageInfo packageInfo = findPackageInfo("com.elrora.ScannerTP.embeddedbiometrics");
		return packageInfo.versionName;
	}
	
	public final String getVersion() throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBGetVersion();
	}
	
	/**
	 * A call while the state is Initialized does nothing; if DEBInitialize throws, the state is
	 * set to Uninitialized and the exception is rethrown.
	 */
	public final synchronized void initialize() throws EmbeddedBiometricsException
	{
		if (state != InitializationState.Initialized)
		{
			try
			{
				EmbeddedBiometricsJNI.DEBInitialize();
				state = InitializationState.Initialized;
			}
			catch (EmbeddedBiometricsException e)
			{
				state = InitializationState.Uninitialized;
				throw e;
			}
		}
	}
	
	public final synchronized boolean isInitialized()
	{
		return state == InitializationState.Initialized; 
	}
	
	/**
	 * Each call creates a new native handle, which the caller releases with dispose.
	 */
	public final synchronized EmbeddedBiometricsHandle open(DEBDeviceEntry deviceEntry) throws EmbeddedBiometricsException
	{	
		return new EmbeddedBiometricsHandle(EmbeddedBiometricsJNI.DEBCreateHandle(deviceEntry));
	}
	
	public final synchronized DEBDeviceEntry[] queryDevices() throws EmbeddedBiometricsException
	{
		return EmbeddedBiometricsJNI.DEBQueryDevices();
	}
	
	/**
	 * A null listener is rejected with -701; otherwise the USBManager from the constructor handles
	 * the request.
	 */
	public final synchronized void requestUSBPermissions(IUSBPermission devicePermissionsListener) throws EmbeddedBiometricsException
	{
		if (devicePermissionsListener == null)
			throw new EmbeddedBiometricsException(-701, "DevicePermissionsListener must not be null"); 
		
		usbManager.requestPermissions(devicePermissionsListener);
	}
	
	/**
	 * The state is reset and usbManager.onDestroy runs before the native call, so both have
	 * already happened if DEBUninitialize throws. onDestroy runs on every call, but
	 * DEBUninitialize runs only if the SDK was initialized.
	 */
	public final synchronized void uninitialize() throws EmbeddedBiometricsException
	{
		boolean wasInitialized = isInitialized();
		state = InitializationState.Uninitialized;
		usbManager.onDestroy();
		if (wasInitialized)
			EmbeddedBiometricsJNI.DEBUninitialize();
	}
}
