package com.normerio.network;

/**
 *  dummy content.
 */
public class dummy
{
	public static final String copyright = "Copyright(C) vendor.example. All rights reserved.";
}
