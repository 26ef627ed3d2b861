/*
 * Colour codes for an LED: off, red and green as 0, 1 and 2.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

public interface DEBLedColor
{
	int OFF   = 0;
	int RED   = 1;
	int GREEN = 2;
}
