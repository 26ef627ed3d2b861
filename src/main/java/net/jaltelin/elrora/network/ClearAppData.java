/*
 * Empty class with no fields or methods.
 */
package net.jaltelin.elrora.network;

public class ClearAppData {
}
