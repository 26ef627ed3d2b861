/*
 * Declares an empty public class with no fields or methods.
 */
package com.elrora.network;

public class ClearAppData {

}
