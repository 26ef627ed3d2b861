package com.elrora.ScannerTP;

/** Represents a DERMALOG SDK Exception. */
public class DermalogException extends Exception {
  /**
   * With no code given, the error is recorded as -100, as the message-only constructor sets.
   */
  private long errorCode = 0;

  protected DermalogException(long errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  protected DermalogException(String message) {
    super(message);
    this.errorCode = -100;
  }

  protected DermalogException(long errorCode) {
    super("Error: " + errorCode);
    this.errorCode = errorCode;
  }

  /**
   * Returns the error identifier.
   *
   * @return The error identifier.
   */
  public long getError() {
    return errorCode;
  }
}
