package com.aldetor.pki;

public class dummy {

	public static final String COPYRIGHT = "Copyright(C) vendor.example. All rights reserved.";

}
