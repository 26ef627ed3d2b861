/*
 * Exception for this package; it passes a numeric error code and a message to the
 * DermalogException constructor.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

import com.elrora.ScannerTP.DermalogException;

public class EmbeddedBiometricsException extends DermalogException
{
	protected EmbeddedBiometricsException(long errorCode, String message)
	{
		super(errorCode, message);
	}
}
