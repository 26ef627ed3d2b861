package com.elrora.ScannerTP.usb;

import android.hardware.usb.UsbDevice;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class USBUtil {

	/* VID of HUSB devices */
	
	/** HUSB Vendor ID */
	public static final int VID = 0x1FBA; // Dermalog VendorId
	/** HUSB Vendor ID of ZKFinger devices*/
	public static final int VID_ZF = 0x1491; 

	/* PID's of HUSB devices */
	
	/** LF1 Product ID */
	public static final int PID_LF1 = 0x10;  // Dermalog LF1 ProductId
	/** LF10 Product ID */
	public static final int PID_LF10 = 0x11; // Dermalog LF10 ProductId
	/** ZF2 Product ID */
	public static final int PID_ZF2 = 0x12;  
	/** F1 Product ID */
	public static final int PID_F1 = 0x13;   
	/** ZF1 Product ID */
	public static final int PID_ZF1 = 39008;
	
	/**
	 * Private Constructor to forbidden use of Invoker
	 */
	private USBUtil() {
		super();
	}
	
	/**
	 * Return true if the device belongs to Dermalog
	 * 
	 * @param vid Vendor ID
	 * @param pid Product ID
	 * @return True if device belongs to Dermalog, otherwise false
	 */
	public static boolean isDermalogDevice(int vid, int pid)
	{
		// Any product under VID matches; VID_ZF matches only with PID_ZF1.
		if (vid==VID) return true;
		if (vid==VID_ZF)
		{
			if (pid==PID_ZF1) return true;
		}
		return false;
	}

	/**
	 * Return true if the device belongs to Dermalog
	 * 
	 * @param device The Usb Device
	 * @return True if device belongs to Dermalog, otherwise false
	 */
	public static boolean isDermalogDevice(UsbDevice device){
		return isDermalogDevice(device.getVendorId(), device.getProductId());
	}
	/**
	 * Return true if the device is a F1
	 * 
	 * @param device The Usb Device
	 * @return True if device is a F1, otherwise false
	 */
	public static boolean isF1(UsbDevice device){
		return (device.getVendorId() == VID && device.getProductId() == PID_F1);
	}
	
	/**
	 * Return true if the device is a ZF1
	 * 
	 * @param device The Usb Device
	 * @return True if device is a ZF1, otherwise false
	 */
	public static boolean isZF1(UsbDevice device){
		return (device.getVendorId() == VID_ZF && device.getProductId() == PID_ZF1);
	}
	
	/**
	 * Return true if the device is a ZF1 or a F1
	 * 
	 * @param device The Usb Device
	 * @return True if device is a ZF1 or a F1, otherwise false
	 */
	public static boolean isZF1Compatbile(UsbDevice device){
		// Accepts either F1 under VID or ZF1 under VID_ZF.
		return (isZF1(device)  || isF1(device));
	}
	
	/**
	 * Returns specific device description for the given vendor and product ID
	 * 
	 * @param vid Vendor ID
	 * @param pid Product ID
	 * @return friendly product name + vendor id : product id
	 */
	public static String getDeviceDescription(int vid, int pid)
	{
		// vid 0x1234, pid 0x5 gives "(1234:0005)", so the full result is "Unknown (1234:0005)".
		String ids = "(" 
			+ String.format("%04X", vid) + ":" + String.format("%04X", pid) +")";
		String name = "";
		if (vid==VID)
		{
			switch (pid)
			{
                case PID_LF1    : name = "DERMALOG LF1"; break;
                case PID_LF10   : name = "DERMALOG LF10"; break;
                case PID_ZF2    : name = "DERMALOG ZF2"; break;
                case PID_F1     : name = "DERMALOG F1"; break;
                // Unlisted products under VID still get a name.
                default: name = "DERMALOG ???"; break;
			}
		}
		else
		{
			// This branch returns with no space before the parenthesis, unlike the other results.
			if(vid==VID_ZF && pid==PID_ZF1)
				return "DERMALOG ZF1"+ids;
			else
				name = "Unknown";
		}
		return name+" "+ids;		
	}

	/**
	 * Returns specific device description for the given device
	 * 
	 * @param device The UsbDevice
	 * @return friendly product name + vendor id : product id
	 */
	public static String getDeviceDescription(UsbDevice device)
	{
		// The int overload cannot check this, so null is rejected here.
		if (device==null) throw new IllegalArgumentException("UsbDevice must not be null");
		return getDeviceDescription(device.getVendorId(), device.getProductId());
	}
}
