/*
 * Binds the HMAC construction to a newly created MD5 digest.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.provider.md.MD5;

public class HmacMD5 extends Hmac
{
    public HmacMD5()
    {
        super(new MD5());
    }
}
