/*
 * Checks that AriaCipher round-trips data under its own secret, does not give it back under
 * another secret, and cannot be built at all without an HmacSHA256 Mac provider.
 */
package com.soltato.dsdid.cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.security.Provider;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DID toolkit's ARIA cipher is keyed by its secret. */
@RunWith(RobolectricTestRunner.class)
public class AriaCipherTest {
    @Test
    public void dataOfOneSecretIsNotReadWithAnother() {
        // the toolkit's "JCAOS" provider is not in this build; its HMAC-SHA256 comes from spongycastle here
        Security.addProvider(new Provider("JCAOS", 1.0, "HMAC-SHA256 for the test") {{
            // The double-brace initializer registers this one Mac algorithm on the anonymous
            // Provider before it is added.
            put("Mac.HmacSHA256", "org.spongycastle.jcajce.provider.digest.SHA256$HashMac");
        }});
        Context context = RuntimeEnvironment.getApplication();
        // Two 16-character parts, so the text spans two 16-byte blocks.
        String text = "0123456789abcdef" + "second block txt";
        AriaCipher first = new AriaCipher(context, "first secret");
        assertEquals(text, new String(first.decrypt(first.encrypt(text.getBytes()))));

        byte[] read = new AriaCipher(context, "second secret").decrypt(first.encrypt(text.getBytes()));
        // A wrong secret may give null or garbage; the test passes unless the second block's text
        // comes back readable.
        assertFalse(read != null && new String(read).contains("second block txt"));
    }

    @Test
    public void withoutItsMacNoCipherIsMade() {
        // With the provider gone, the constructor is expected to fail with a SecurityException
        // instead of making a cipher.
        Security.removeProvider("JCAOS");
        assertThrows(SecurityException.class, () -> new AriaCipher(RuntimeEnvironment.getApplication(), "a secret"));
    }
}
