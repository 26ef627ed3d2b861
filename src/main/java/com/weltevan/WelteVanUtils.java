/*
 * Connects to a fingerprint sensor through the PTAPI library and runs an enrollment on a
 * background thread, storing the latest message, image, quality and ISO format for callers to
 * read. The constructor initializes the library and then tries to open a session. It first tries a
 * remembered data source string; otherwise it tries each serial string, then each device
 * enumerated under each USB string. The library handle, connection, sensor info and running
 * operation are static, so all instances share one device. The operation's onFinished callback
 * clears mRunningOp, wakes waiters on mCond and sets the finished flag.
 */
package com.weltevan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.upek.android.ptapi.PtConnectionAdvancedI;
import com.upek.android.ptapi.PtException;
import com.upek.android.ptapi.PtGlobal;
import com.upek.android.ptapi.struct.PtDeviceListItem;
import com.upek.android.ptapi.struct.PtInfo;
import com.upek.android.ptapi.struct.PtSessionCfgV5;

public class WelteVanUtils {

	public Activity mActivity;
	static String TAG = "WELTEVAN";
	public static final int miRunningOnRealHardware = 1;
	public static final String mDSNUsb[] = { "usb,timeout=500", "wbf,timeout=500"};
	public static final String msDSNSerial[] = {"port=/dev/ttyHS1,initspeed=9600,speed=4000000", "port=/dev/ttyHS1,initspeed=9600,speed=230400"};
	public static Thread mRunningOp = null;
	String image_message = "";
	String IOS_format = "";
	public static String msNvmPath = null;
	public static String mydsn = "";
	Bitmap image = null;
	String image_Quality = "0";
	public static PtGlobal mPtGlobal = null;
	public static PtConnectionAdvancedI mConn = null;
	public static PtInfo mSensorInfo = null;
	public static final Object mCond = new Object();
private boolean finished = false;

/**
 * If initialization fails, no open is attempted and mConn stays as it was.
 */
public WelteVanUtils(){
	if (!initializePtapi())
	    return;
	openPtapiSession();
}

public void setdata(Boolean data){
	this.finished = data;
}

public boolean getdata(){
	return finished;
}
	
	
	
public String getImage_message() {
	return image_message;
}

public void setImage_message(String image_message) {
	this.image_message = image_message;
}

public String getIOS_format() {
	return IOS_format;
}

public void setIOS_format(String iOS_format) {
	IOS_format = iOS_format;
}

public Bitmap getImage() {
	return image;
}

public void setImage(Bitmap image) {
		this.image = image;
	}

public String getImage_Quality() {
	return image_Quality;
}

public void setImage_Quality(String image_Quality) {
		this.image_Quality = image_Quality;
	}

public static void openPtapiSession()
	{
		PtException lastException = null;
		Log.d("WelteVan_BS", "openPtapiSession");
			
		// When a remembered string fails, it is cleared and the method stops, so only the next
		// call scans serial and USB again.
		if(!mydsn.equals("")){
		
			try{
				Log.d("WelteVan_BS", "MyDsn : " + mydsn);
				openPtapiSessionInternal(mydsn);
				return;
			}
			catch(PtException e)
			{
				lastException = e;
				mydsn = "";
			}
		}
		else{
			
			// The first string that opens returns at once, so later entries are tried only after
			// an exception.
			for (int i = 0; i < msDSNSerial.length; i++)
			{
				try
				{
					Log.d("WelteVan_BS", "serial : " + i + " : " + msDSNSerial[i]);
					openPtapiSessionInternal(msDSNSerial[i]);
					return;
				}
				catch(PtException e)
				{
					lastException = e;
				}
			}
			for (int i = 0; i < mDSNUsb.length; i++)
			{
				PtDeviceListItem enumeratedDevices[];
				try
				{
					Log.d("WelteVan_BS", "usb : " + i + " : " + mDSNUsb[i]);
					enumeratedDevices = mPtGlobal.enumerateDevices(mDSNUsb[i]);
					mydsn = mDSNUsb[i];
				}
				catch(PtException e)
				{
					// Error -1004 moves on to the next USB string; any other enumeration error
					// ends the search, skipping the final log of lastException.
					if (e.getCode() == -1004)
						continue;
					Log.e(TAG, "Enumeration failed - " + e.getMessage());
					return;
				}
				for (int j = 0; j < enumeratedDevices.length; j++)
				{
				    String dsn = enumeratedDevices[j].dsnSubString;
					try
					{
						Log.d("WelteVan_BS", "usb : " + i + " : " + dsn);
						// mydsn holds the device being tried, so a success leaves it as the string
						// a later call reuses.
						mydsn = dsn;
						openPtapiSessionInternal(dsn);
						return;
					}
					catch(PtException e)
					{
						lastException = e;
					}
				}
			}
		}
		// A null lastException means no open attempt threw, e.g. every USB enumeration ended with
		// -1004.
		if (lastException == null)
			Log.e(TAG, "No device found");
		else
			Log.e(TAG, "Error during device opening - " + lastException.getMessage());
	}

	/**
	 * Any exception thrown while reopening, formatting or calibrating propagates, and the caller
	 * treats it as a failure of this dsn. configureOpenedDevice runs only once info() has
	 * succeeded.
	 */
	private static void openPtapiSessionInternal(String dsn) throws PtException 
	{
		Log.d("WelteVan_BS", "openPtapiSessionInternal");
		
		mConn = (PtConnectionAdvancedI) mPtGlobal.open(dsn);

		try
		{
			mSensorInfo = mConn.info();
		}
		catch(PtException e)
		{
			// Only NVM-related errors are recovered by reopening with an NVM prefix
			if (e.getCode() != -1118
				&& e.getCode() != -1102
				&& e.getCode() != -1086)
			{
				mConn.close();
				mConn = null;
				throw e;
			}
			
			// The constant is 1, so the prefix is always appended before reopening.
			if(miRunningOnRealHardware > 0)
				dsn += ",nvmprefix=" + msNvmPath + "/";

			mConn.close();
			mConn = null;
			mConn = (PtConnectionAdvancedI) mPtGlobal.open(dsn);

			try
			{
				mSensorInfo = mConn.info();
			}
			catch(PtException e2)
			{
				mConn.formatInternalNVM(0, null, null);
				mConn.close();
				mConn = null;
				mConn = (PtConnectionAdvancedI) mPtGlobal.open(dsn);
				mSensorInfo = mConn.info();
				// Calibration and a fresh info read happen only when this bit of sensorType is
				// clear.
				if ((mSensorInfo.sensorType & 0x20000000) == 0)
				{
					mConn.calibrate(2);
					mSensorInfo = mConn.info();
				}
			}
		}
		configureOpenedDevice();
	}

	/**
	 * Needs an open mConn; it reads the version 5 configuration, changes two fields and writes it
	 * back.
	 */
	public static void configureOpenedDevice() throws PtException
	{
		Log.d("WelteVan_BS", "configureOpenedDevice");
		
		PtSessionCfgV5 cfg = (PtSessionCfgV5) mConn.getSessionCfgEx((short) 5);
		cfg.sensorSecurityMode = 0;
		// OR keeps the existing callback bits and adds 0x40000.
		cfg.callbackLevel |= 0x40000;
		mConn.setSessionCfgEx((short) 5, cfg);
	}

	public boolean initializePtapi()
	{
		Log.d("WelteVan_BS", "initializePtapi");
		
		mPtGlobal = new PtGlobal();
		try
		{
			mPtGlobal.initialize();
			return true;
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.e(TAG, "libjniPtapi.so not loaded");
			// Only a link failure clears the handle; a PtException keeps it but still returns
			// false.
			mPtGlobal = null;
		}
		catch(PtException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return false;
	}

	public void terminatePtapi()
	{
		Log.d("WelteVan_BS", "terminatePtapi");
		
		try
		{
			if (mPtGlobal != null)
				mPtGlobal.terminate();
		}
		catch(PtException e)
		{
		}
		mPtGlobal = null;
	}

	public void closeSession()
	{ // Stop any running operation
		synchronized(mCond)
		{
			// The loop re-checks after each wake, since notifyAll may come before this operation
			// has ended; an interrupt of this thread is ignored and waiting continues.
			while(mRunningOp != null)
			{
				mRunningOp.interrupt();
				try
				{
					mCond.wait();
				}
				catch(InterruptedException e)
				{
				}
			}
		}
		Log.d("WelteVan_BS", "closeSession");
		
		if (mConn != null)
		{
			try
			{
				mConn.close();
			}
			catch(PtException e)
			{
			}
			mConn = null;
		}
	}
	
	public void grabBiomatric() {
			
	synchronized(mCond) {
		// A call made while an operation is running does nothing; callers poll getdata to learn
		// when it has finished.
		if (mRunningOp == null)
		{
		mRunningOp = new OpEnroll(mConn, mActivity)
		{
			@Override
			protected void onDisplayMessage(String message) {
				setImage_message(message);
			}

			@Override
			protected void onFinished() {
				// Holding mCond is required for notifyAll and pairs with the wait in closeSession.
				synchronized(mCond)
				{
					mRunningOp = null;
					mCond.notifyAll();
					setdata(true);
				}
			}

			@Override
			protected void onDisplayImage(Bitmap image) {
				setImage(image);
			}

			@Override
			protected void onScanQuality(String quality) {
				setImage_Quality(quality);
			}

			@Override
			protected void onDisplayISOFoamt(String format) {
				setIOS_format(format);
				Log.e("ISO Format", format);
			}
		};
		mRunningOp.start();
		}
	}
	}
}
