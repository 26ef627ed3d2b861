/*
 * Callback contract that reports the outcome of a USB permission request as one of the four result
 * codes below.
 */
package com.elrora.ScannerTP;

public interface IUSBPermission
{
	int ERR_SUCCESS             = 0;
	int ERR_NO_DEVICE           = 1;
	int ERR_PERMISSION          = 2;
	int ERR_HOST_USB_NOT_SUPPORTED = 3;
	
	void permissionsResult(int result);
}
