/*
 * Fixed registry settings: the default proof domain, the DID method name, the method-specific id
 * length, and a challenge source that calls Challenge.generate with 20.
 */
package com.soltato.dsdid.utility;

import com.soltato.dsdid.didprops.Challenge;

public class DidRegistryInfo
{
    public static final String domain = "https://www.did-registry.example";
    public static final String method = "nexid";
    public static final int methodSpecificIdLength = 30;

    public static byte[] getChallenge()
    {
        return Challenge.generate( 20 );
    }
}
