package com.soltato.magicxsign;

import com.soltato.dstoolkit.cmp.CA;

/**
 * CMP CA types. They are the CA objects themselves, so callers may compare them by reference;
 * SOLTATO has the lowest code and YESSIGN the highest (CmpCertManager checks codes in that range).
 */
public final class MagicXSign_Type
{
	public static final CA XSIGN_CMP_SOLTATO = new CA(0);
	public static final CA XSIGN_CMP_KTNET = CA.KTNET;
	public static final CA XSIGN_CMP_YESSIGN = CA.YES_SIGN;
}
