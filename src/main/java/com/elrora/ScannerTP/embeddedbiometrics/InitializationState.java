package com.elrora.ScannerTP.embeddedbiometrics;

/**
 * The two states of EmbeddedBiometricsSDK: Uninitialized at construction, and Initialized after a
 * successful initialize.
 */
enum InitializationState
{
	Uninitialized,
	Initialized
}
