/*
 * Holds only one constant string; the class has no behavior.
 */
package com.aldetor;

public class dummy	{
	public static final String COPYRIGHT = "Copyright (C) vendor.example. All right reserved. Owner:Doe,Jane <jane.doe@vendor.example>";
}
