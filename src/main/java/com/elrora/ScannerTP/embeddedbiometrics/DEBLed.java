package com.elrora.ScannerTP.embeddedbiometrics;

/**
 * Names the status LED identifier, which has the value zero.
 */
public interface DEBLed 
{
	int STATUS = 0;
}
