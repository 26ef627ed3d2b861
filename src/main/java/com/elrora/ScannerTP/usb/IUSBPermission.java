package com.elrora.ScannerTP.usb;

/**
 * Receives one ERR_ code once no USB permission request is pending, on the UI thread.
 */
public interface IUSBPermission {
	/** Operation successful */
	public static final int ERR_SUCCESS = 0;
	/** No Device found */
	public static final int ERR_NO_DEVICE = 1;
	/** Device found, but not all permissions granted */
	public static final int ERR_PERMISSION = 2;
	/** Host USB not supported */
	public static final int ERR_HOST_USB_NOT_SUPPORTED = 3;
	
	/**
	 * Result of USB permission operation
	 * @param errorCode Error code, one of the ERR_ codes
	 */
	public void permissionsResult(int errorCode); 
}
