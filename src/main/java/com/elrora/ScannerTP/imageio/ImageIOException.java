package com.elrora.ScannerTP.imageio;

import com.elrora.ScannerTP.DermalogException;

/**
 * Indicates an ImageIO SDK error
 */
public class ImageIOException extends DermalogException {
	/**
	 * {@inheritDoc}
	 */
	protected ImageIOException(long error, String message) {
		// Protected, so only this package and subclasses raise it; error carries the numeric code
		// passed on to the base class.
		super(error, message);
	}
}
