package com.elrora.ScannerTP.embeddedbiometrics;

/**
 * Declares an empty public class with no fields or methods.
 */
public class dsf 
{
}
