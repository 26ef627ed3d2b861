package com.elrora.model.callback;

/**
 * Empty class. getRoster returns com.elrora.model.Roster, not this type.
 */
public class Roster {
}
