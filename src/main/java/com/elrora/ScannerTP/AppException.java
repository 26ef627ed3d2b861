/*
 * Checked exception that carries an optional message and has no cause.
 */
package com.elrora.ScannerTP;

public class AppException extends Exception {
    private static final long serialVersionUID = 1L;

    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }
}
