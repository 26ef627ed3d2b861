package com.elrora.ScannerTP.embeddedbiometrics;

/**
 * Property identifiers, as get and set code pairs for fake detection and for the mask.
 */
public interface DEBProperty
{
	int SCANNER_GET_FAKE_DETECTION = 100;
	int SCANNER_SET_FAKE_DETECTION = 101;
	int SCANNER_GET_MASK           = 102;
	int SCANNER_SET_MASK           = 103;
}
