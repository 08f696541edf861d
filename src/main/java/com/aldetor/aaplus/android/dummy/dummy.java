package com.aldetor.aaplus.android.dummy;

public class dummy {
	public static String copyright = "Copyright(C) 2012 vendor.example";
}
