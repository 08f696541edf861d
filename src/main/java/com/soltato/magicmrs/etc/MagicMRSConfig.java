/*
 * Gathers the SDK's integer result, operation-type and certificate-usage codes, plus two mutable
 * static fields for the service URL. Result codes are grouped by range: 0 for success, 1001–1015
 * for local failures, 2001–2003 for network, URL and SSL failures, 3001 for the server, and 999
 * for a user cancel.
 */
package com.soltato.magicmrs.etc;

/*
 * Magic MRS SDK 환결 설정 및 에러 코드
 */
public class MagicMRSConfig {
	public static final int	MAGICMRS_RESULT_SUCCESS 							= 0;
	
	/**
	 * Operation types 1–3 never equal any result code in this class, so the two sets cannot be
	 * confused when compared.
	 */
	public static final int MAGICMRS_TYPE_EXPORT 								= 1;
	public static final int MAGICMRS_TYPE_IMPORT_QRCODE 						= 2;
	public static final int MAGICMRS_TYPE_IMPORT_AUTHCODE 						= 3;
	
	public static final int	MAGICMRS_INIT_FAIL 									= 1001;
	public static final int	MAGICMRS_CERT_PWD_NULL 								= 1002;
	public static final int MAGICMRS_QRCODE_READ_FAIL							= 1003;
	public static final int MAGICMRS_EXPORT_SESSION_TIMEOUT						= 1004;
	public static final int MAGICMRS_EXPORT_CERT_NOT_EXITST						= 1005;
	public static final int MAGICMRS_INVALID_CERTIFICATE						= 1006;
	public static final int MAGICMRS_RETRYOVER_AUTHCODE							= 1007;
	public static final int MAGICMRS_WRONG_PASSWORD								= 1008;
	public static final int MAGICMRS_NOT_MATCHED_KEY_PAIR						= 1009;
	public static final int MAGICMRS_AUTHCODE_NOT_MATCH							= 1010;
	public static final int MAGICMRS_CRYPTO_FAIL								= 1011;
	public static final int MAGICMRS_NOT_INSERTED_QRCODE_DATA					= 1012;
	public static final int MAGICMRS_NOT_INSERTED_AUTH_CODE						= 1013;
	public static final int MAGICMRS_NOT_SET_EX_INFO_CB_TARGET					= 1014;
	public static final int MAGICMRS_SCAN_EXPIRED_QRCODE						= 1015;

	public static final int MAGICMRS_NETWORK_ERROR								= 2001;
	public static final int MAGICMRS_URL_INIT_FAIL								= 2002;
	public static final int MAGICMRS_SSL_CERT_VERIFY_FAIL						= 2003;
	
	public static final int MAGICMRS_SERVER_ERROR								= 3001;
	
	public static final int MAGICMRS_USER_CANCEL 								= 999;

	public static final int LOG_LEVEL 											= 7;
	
	public static final int MAGICMRS_CERT_USAGE_SIGN							= 1;
	public static final int MAGICMRS_CERT_USAGE_KM								= 2;
	/**
	 * ALL's value 3 is the bitwise OR of SIGN (1) and KM (2).
	 */
	public static final int MAGICMRS_CERT_USAGE_ALL								= 3;

    /**
     *  서비스 URL
     */
    public static String mURL = null;
    /**
     * Both fields are public, static and not volatile, so every caller in the process shares them
     * with no visibility guarantee across threads.
     */
    public static boolean bInvalidURL = false;
	
}
