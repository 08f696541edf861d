/*
 * Checks the PKI support code: PemCodec's Base64 must match the JDK encoder, and a SealedObject
 * must open in the process that sealed it but not after a serialize and deserialize round trip.
 */
package com.normerio.hsjpki.pki.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.normerio.hsjpki.common.util.HsjpkiProvider;

import java.util.Base64;

import org.junit.Test;

/** The PKI provider's Base64 encoding and sealed objects. */
public class PkiSupportTest {
    @Test
    public void base64KeepsAndPadsTheLastBytes() {
        // Five bytes are one full 3-byte group plus 2 left over, so the output is 8 characters
        // ending in one '=' padding character.
        byte[] data = {1, 2, 3, 4, 5};
        assertEquals(Base64.getEncoder().encodeToString(data), new String(PemCodec.encodeBase64(data)));
    }

    @Test
    public void sealedObjectWithItsOwnKeyIsOpenedOnlyWhereItWasSealed() throws Exception {
        HsjpkiProvider.initOnce();
        SealedObject sealed = new SealedObject("secret text");
        assertEquals("secret text", sealed.reveal());

        SealedObject received = (SealedObject) SealedObject.deserialize(SealedObject.serialize(sealed));
        // The copy made by deserializing must fail to open.
        assertThrows(Exception.class, received::reveal);
    }
}
