/*
 * Holds two global, mutable static boolean switches, both false by default.
 */
package com.soltato.dsdid.flags;

final public class Flags {
    static public boolean verbose;
    static public boolean enabled;
}
