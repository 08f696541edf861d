/*
 * Declares an empty placeholder class with no fields or methods.
 */
package com.normerio.hsjpki.crypto.spec;

public class PBEParameterSpec
{
}
