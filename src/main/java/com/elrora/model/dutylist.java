/*
 * Declares an empty model class with no fields or methods.
 */
package com.elrora.model;

public class dutylist {
}
