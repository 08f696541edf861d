package com.minevo.androidtoolkit;

public class dummy {
	public static final String COPYRIGHT = "Copyright(C) vendor.example. All rights reserved.";

	public dummy() {
	}
}
