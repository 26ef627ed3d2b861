/*
 * Unchangeable description of one scanner device, made of a numeric id, a type code and a serial
 * string. The values are set once by the protected constructor and read back through getters.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

public class DEBDeviceEntry
{	
	public static final int TYPE_UNKNOWN = 0; 
	public static final int TYPE_ZF1     = 1; 
	
	private int 	deviceId     = 0;
	private String  deviceSerial = "";
	private int     deviceType   = TYPE_UNKNOWN; 
	
	/**
	 * Protected, so only code in this package or in subclasses can create entries.
	 */
	protected DEBDeviceEntry(int deviceId, int deviceType, String deviceSerial)
	{
		this.deviceId     = deviceId;
		this.deviceType   = deviceType;
		this.deviceSerial = deviceSerial;
	}
	
	public int getId()
	{
		return deviceId;
	}
	
	public String getSerial()
	{
		return deviceSerial;
	}
	
	public int getType()
	{
		return deviceType;
	}
}
