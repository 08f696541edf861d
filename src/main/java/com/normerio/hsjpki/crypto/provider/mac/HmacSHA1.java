/*
 * Binds the HMAC construction to a newly created SHA1 digest.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.provider.md.SHA1;

public class HmacSHA1 extends Hmac
{
    public HmacSHA1()
    {
        super(new SHA1());
    }
}
