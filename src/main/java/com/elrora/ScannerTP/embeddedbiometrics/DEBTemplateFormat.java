/*
 * Integer codes that name template formats, plus one separate large format code.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

public interface DEBTemplateFormat
{
	int DERMALOG = 0;
	int ISO      = 1;
	int ANSI     = 2;
	int FOREIGN  = 3;
	
	int ISO19794_2_2005_0006 = 120050006;
}
