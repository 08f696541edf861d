/*
 * Exposes LicenseCheck's license check in this package, passing both arguments through unchanged.
 */
package com.aldetor.app.security;

import com.aldetor.app.license.LicenseCheck;

public class ClientAppLicVerify {

	public static boolean verify_client_lic(String client_app_code, String licenseKey) {
		return LicenseCheck.checkLicense(client_app_code, licenseKey);
		
	}
	
	
}
