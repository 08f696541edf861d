package com.zalvara.client;

public class dummy
{
	public final static String copyright = "Copyright(C) vendor.example. All rights reserved.";
}
