/*
 * Holds the outcome of one capture: a fake score that starts at -1 and a bit set of status flags.
 * Each isX method tests one mask bit against infoBits.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

public class DEBCaptureInfo
{
	public static final int BIT_TOUCH    = 0x0001;
	public static final int BIT_DETECT   = 0x0002;
	public static final int BIT_TIMEOUT  = 0x0004;
	public static final int BIT_CANCELED = 0x0008;
	
	private byte fakeScore;
	/**
	 * Several flags can be set at once; for example 0x0005 makes isTouch and isTimeout true and
	 * the other two false.
	 */
	private int  infoBits;
	
	public DEBCaptureInfo()
	{
		fakeScore = -1;
		infoBits  = 0;
	}
	
	public byte getFakeScore()
	{
		return fakeScore;
	}
	
	public int getInfoBits()
	{
		return infoBits;
	}
	
	public boolean isCancelled()
	{
		return (infoBits & BIT_CANCELED) != 0;
	}
	
	public boolean isDetect()
	{
		return (infoBits & BIT_DETECT) != 0;
	}
	
	public boolean isTimeout()
	{
		return (infoBits & BIT_TIMEOUT) != 0;
	}
	
	public boolean isTouch()
	{
		return (infoBits & BIT_TOUCH) != 0;
	}
}
