package com.elrora.ScannerTP.usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.AndroidException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles common USB Permission operations.
 * Simply call requestPermissions(..)
 * 
 */
public final class USBManager extends BroadcastReceiver 
{
	private UsbManager usbManager;
	private PendingIntent permissionIntent;
	private Activity parentActivity;
	/**
	 * Keyed by device name, so a repeated name overwrites rather than adds.
	 */
	private Map pendingRequests = Collections.synchronizedMap(new HashMap());
	private String nativeLibraryDir;
	private IUSBPermission permissionCallback = null;
	private boolean usbHostSupported = false;
	private static USBManager instance;
	private int permissionRequestCount = 0;
	private int grantedCount = 0;
	protected static final String TAG = "AndroidUSBManager";
	
	/**
	 * Only built through getInstance. nativeLibraryDir must be set before the loads, which build
	 * paths from it.
	 */
	private USBManager(Activity parentActivity, String nativeLibraryDir) throws AndroidException 
	{
		if (parentActivity==null) throw new IllegalArgumentException("Parent activity must not be null");
		this.parentActivity=parentActivity;
		usbHostSupported = this.parentActivity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_USB_HOST);
		// Null or empty falls back to the package data directory.
		if(nativeLibraryDir != null && nativeLibraryDir.length()>0) {
			this.nativeLibraryDir = nativeLibraryDir;
		} else {
			try {
				//-- Get path of the package which holds the shared lib(s)
				this.nativeLibraryDir = parentActivity.getPackageManager().getPackageInfo("com.elrora.ScannerTP.embeddedbiometrics", 0).applicationInfo.dataDir + "/lib/";
			} catch (PackageManager.NameNotFoundException e) {
				throw new AndroidException("Unable to find package DERMALOG Embedded Biometric SDK");
			}
		}
		//-- Load the shared libraries
		loadLibrary("gnustl_shared");
		loadLibrary("usb-1.0");
		loadLibrary("usb");
		loadLibrary("ZF1ScanAPI");
		//-- Get UsbManager
        this.usbManager = (UsbManager)this.parentActivity.getSystemService(Context.USB_SERVICE);
		//-- Intent broadcast when a USB permission request has been answered
        this.permissionIntent = PendingIntent.getBroadcast(this.parentActivity, 0, new Intent("com.dermalog.android.usb.USBManager.USB_PERMISSION"), 0);
	}
	
	/**
	 * Returns a file descriptor, -1 on null path, open failure or exception, -2 when no device has
	 * that name, -13 after posting a permission request.
	 */
	private int openDeviceFd(String devicePath) 
	{
		if(devicePath==null) return -1;
		try 
		{
			//-- Check if we have permissions. If so open, else we cant open the device cause we dont have the permissions!!
			UsbDevice dev = null;
			for(Object o : usbManager.getDeviceList().values())
			{
			    if (o instanceof UsbDevice)
                {
			        UsbDevice d = (UsbDevice)o;
			        if (d.getDeviceName().equals(devicePath))
			        {
			            dev = d; break;
			        }
	            }
			}
			//-- No device found, return the matching error code
			if (dev==null) return -2;
			//-- Device found, check for user permission
			if (usbManager.hasPermission(dev))
			{
				UsbDeviceConnection connection = usbManager.openDevice(dev);
				if(connection==null) return -1;
				return connection.getFileDescriptor();
			}
			else
			{
				//-- Post a permission request and return operation failed.
	            this.usbManager.requestPermission(dev,permissionIntent);
				return -13;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	private void completeIfNoPending() 
	{
		// Completion is posted only when nothing is pending; otherwise it waits.
		if(pendingRequests.size() == 0)
		{
			parentActivity.runOnUiThread(new PermissionNotifier(this));
		}
	}

	public void notifyPermissionsResult() 
	{
		try
		{
			// Swallowed because the receiver is not registered on every path, for example when USB
			// host is unsupported.
			this.parentActivity.unregisterReceiver(this);
		}
		catch(Exception e){}
		
		if (this.permissionCallback!=null)
		{
			// Precedence: unsupported host, then no device, then any device without permission,
			// else success.
			int errCode = IUSBPermission.ERR_SUCCESS;
			if (!this.usbHostSupported)
			{
				errCode = IUSBPermission.ERR_HOST_USB_NOT_SUPPORTED;
			}
			else
			{
				if (this.permissionRequestCount==0) 
				{
					errCode = IUSBPermission.ERR_NO_DEVICE;
				}
				else
				{
					if (this.permissionRequestCount!=this.grantedCount)
					{
						errCode = IUSBPermission.ERR_PERMISSION;
					}
				}	
			}
			this.permissionCallback.permissionsResult(errCode);
		}
	}

	private List findDermalogDevices() 
	{
		List result = new ArrayList();
		UsbDevice dev = null;
		
		for(Object o : this.usbManager.getDeviceList().values())
		{
		    if (o instanceof UsbDevice)
            {
		    	dev = (UsbDevice)o; 
		    	// Same match rule as USBUtil.isDermalogDevice: any product under VID, only PID_ZF1
		    	// under VID_ZF.
		    	if(dev.getVendorId() == USBUtil.VID || (dev.getVendorId() == USBUtil.VID_ZF && dev.getProductId() == USBUtil.PID_ZF1))
				{
					result.add(dev);
				}
            }
		}
		return result;
	}
	
	/**
	 * Returns null if construction threw AndroidException. Once built, later arguments are
	 * ignored.
	 */
	public static synchronized USBManager getInstance(Activity parentActivity)
	{
		if(instance == null)
		{
			try {
				instance = new USBManager(parentActivity, null);
			} catch(AndroidException e){}
		}
		
		return instance;
	}

	/**
	 * The first successful call fixes nativeLibraryDir for all later calls.
	 */
	public static synchronized USBManager getInstance(Activity parentActivity, String nativeLibraryDir)
	{
		if(instance == null)
		{
			try {
				instance = new USBManager(parentActivity,nativeLibraryDir);
			} catch(AndroidException e){}
		}
		
		return instance;
	}
	
	protected static String getNativeLibraryDir() 
	{
		// Null until an instance exists.
		if(instance == null) return null;
		return instance.nativeLibraryDir;
	}
	
	protected static String getSyncDir() 
	{
		if(instance == null) return null;
		return instance.parentActivity.getCacheDir().toString();
	}
	
	protected static synchronized int open(String devicePath) 
	{
		// -2 also covers the case where no instance has been created.
		if(instance == null) return -2; //Indicate no device connected or no device present at all
		return instance.openDeviceFd(devicePath);
	}
	
	@Override
	public final Object clone()
	throws CloneNotSupportedException 
	{
		// Blocks copies of the single instance.
		throw new CloneNotSupportedException();
	}

	public final void loadLibrary(String libraryName) {
		System.load(nativeLibraryDir + "lib" + libraryName + ".so");
	}
	
	
	public final void onDestroy(){
		try
		{
			this.parentActivity.unregisterReceiver(this);
		}
		catch(Exception e){}
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		
	}

	public final void requestPermissions(IUSBPermission cb)
	{
		synchronized(this)
		{
			// Counters and queue reset on every call, so only the latest callback is told the
			// result.
			this.permissionRequestCount = 0;
			this.grantedCount = 0;
			this.permissionCallback = cb;
			
			pendingRequests.clear();
			
			if (!this.usbHostSupported)
			{
				completeIfNoPending(); //-- This will issue a notify when we dont have any pending requests
				return;
			}
			
			//-- Start asking for permission.
			this.parentActivity.registerReceiver(this, new IntentFilter("com.dermalog.android.usb.USBManager.USB_PERMISSION"));
			List devices = findDermalogDevices();
			// Counts all matching devices, including ones already granted.
			this.permissionRequestCount = devices.size();
			for(Iterator i = devices.iterator(); i.hasNext();) 
			{
				UsbDevice dev = (UsbDevice)i.next();
				//-- Ask for permisson, but be aware, a popup will be shown to the user with a current permission request
				if (this.usbManager.hasPermission(dev))
				{
					//-- Permission present
					Log.d(TAG, "Permission present: " + USBUtil.getDeviceDescription(dev));
					this.grantedCount++;
				}
				else
				{
					//-- Permission missing. Make a permisson request for this device if the pending requests are not already > 0
					pendingRequests.put(dev.getDeviceName(),dev);
					//-- Post a request, if we have no pending request.
					if(pendingRequests.size() == 1){
						Log.d(TAG, "Permission Request: " + USBUtil.getDeviceDescription(dev));
						this.usbManager.requestPermission(dev,permissionIntent);
					}
					else { // Post request as soon as the previous one finishs..
						Log.d(TAG, "Queue Permission Request: " + USBUtil.getDeviceDescription(dev));
					}
				}

			}
			//-- Handle no permission requests case/ permissions present:
			if(pendingRequests.size() == 0)
			{
				completeIfNoPending();
			}
		}
	}
}
