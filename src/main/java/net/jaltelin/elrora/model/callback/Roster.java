/*
 * Empty class with no fields or methods.
 */
package net.jaltelin.elrora.model.callback;

public class Roster {
}
