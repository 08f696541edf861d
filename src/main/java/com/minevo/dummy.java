/*
 * Holds one public string constant and defines no behavior.
 */
package com.minevo;

public class dummy {

    /**
     * A static final String literal is a compile-time constant, so classes that use it copy its
     * value in when compiled.
     */
    public final static String COPYRIGHT = "Copyright (C) acme.example. All right reserved. Owner:Doe,John <john.doe@acme.example>";
}
