/*
 * Defines the keypad SDK's integer codes and string keys: license-verification results, button
 * events, keypad layouts, error codes and masking modes, each group in its own numeric band. A
 * private constructor and the eager INSTANCE field mean no other instance can be created outside
 * the class.
 */
package com.soltato.magicvkeypad;

/**
 * 가상 키패드의 타입에 대해 선언한 클래스
 */

public final class MagicVKeypadType {

	public static final String TAG = "MagicVKeypad";


	/**
	 * -1 sits below the verification results 0–4, so an unverified state never equals any of them.
	 */
	public static final int MAGICVKEYPAD_TYPE_NOT_VERIFIED 					= -1;
	public static final int MAGICVKEYPAD_TYPE_VERIFY_LICENSE_SUCCESS 		= 0;
	public static final int MAGICVKEYPAD_TYPE_VERIFY_LICENSE_INPUT_ERROR 	= 1;
	public static final int MAGICVKEYPAD_TYPE_VERIFY_LICENSE_INFO_ERROR 	= 2;
	public static final int MAGICVKEYPAD_TYPE_VERIFY_LICENSE_PACKAGE_NAME_ERROR = 3;
	public static final int MAGICVKEYPAD_TYPE_VERIFY_LICENSE_FAIL			= 4;

	/**
	 * Button events start at 10, clear of the verification band, so neither group reuses a value
	 * of the other.
	 */
	public static final int MAGICVKEYPAD_TYPE_OK_BUTTON		 				= 10;
	public static final int MAGICVKEYPAD_TYPE_CANCEL_BUTTON 				= 11;
	public static final int MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON				= 12;
	public static final int MAGICVKEYPAD_TYPE_OVER_CLICK					= 13;
	public static final int MAGICVKEYPAD_TYPE_REMOVE_BUTTON					= 14;
	public static final int MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON             = 15;
	
	//##########################################################################
	// Keypad 관련 
	//##########################################################################
	public static final int MAGICVKEYPAD_TYPE_NUM_PAD						= 100;
	
	/**
	 * Half-height numeric layouts 101–104 follow the base numeric pad value of 100.
	 */
	public static final int MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT				= 101;
	public static final int MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM			= 102;
	public static final int MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT	= 103;
	public static final int MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES			= 104;
	
	/**
	 * Character layouts use the 200 band, with 201–204 as variants under the base value.
	 */
	public static final int MAGICVKEYPAD_TYPE_CHAR_PAD 					= 200;
	public static final int MAGICVKEYPAD_TYPE_CHAR_NUM 					= 201;	
	public static final int MAGICVKEYPAD_TYPE_CHAR_SMALL 				= 202;
	public static final int MAGICVKEYPAD_TYPE_CHAR_BIG					= 203;
	public static final int MAGICVKEYPAD_TYPE_CHAR_SPECIAL				= 204;

    /**
     * Error codes sit in the 2000 band, clear of the masking modes at 1000–1003.
     */
    public static final int MAGICVKEYPAD_TYPE_CONTEXT_NULL		            = 2000;
    public static final int MAGICVKEYPAD_TYPE_UNINITIALIZED	                = 2001;
    public static final int MAGICVKEYPAD_TYPE_E2E_PUBLICKEY_INPUT_ERROR		= 2002;
    public static final int MAGICVKEYPAD_TYPE_E2E_PUBLICKEY_NULL		    = 2003;
    public static final int MAGICVKEYPAD_TYPE_INVALID_NUMKEYPAD_TYPE        = 2004;

    //##########################################################################
	//Masking 관련
	//##########################################################################
	public static final int MAGICVKEYPAD_TYPE_NOMASKING						= 1000;	
	public static final int MAGICVKEYPAD_TYPE_ALLMASKING					= 1001;
	public static final int MAGICVKEYPAD_TYPE_DEFAULTMASKING 				= 1002;
	public static final int MAGICVKEYPAD_TYPE_TIMEMASKING					= 1003;

	public static final String MAGICVKEYPAD_MODEL = "MagicVKeypadModel";

    public static final String KEYPAD_TYPE = "keypadType";

    /**
     * Created once when the class initialises; the private constructor below blocks any other
     * instance from outside.
     */
    public static final MagicVKeypadType INSTANCE = new MagicVKeypadType();

    private MagicVKeypadType() {
    }

}
