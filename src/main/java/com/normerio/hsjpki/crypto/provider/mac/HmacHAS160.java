/*
 * Binds the HMAC construction to a newly created HAS160 digest.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.provider.md.HAS160;

public class HmacHAS160 extends Hmac
{
    public HmacHAS160()
    {
        super(new HAS160());
    }
}
