package com.soltato.trustapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.aldetor.aaplus.android.client.AppIntegrityClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The integrity client runs past its hash thread (the host-side ShadowNDK) to its licence check,
 * which refuses the app's package without a licence: no token is issued.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustAppToolkitTest {
    @Test
    public void licenceCheckRefusesTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        TrustAppToolkit.init(context, true, true);
        TrustAppToolkit toolkit = new TrustAppToolkit();
        try {
            toolkit.process(context, "kr.or.mitarel", "", false);
            fail("no licence, no verification");
        } catch (Exception e) {
            assertTrue(e.toString(), e.toString().contains("(AAP000)"));
        }
        assertNull(toolkit.getToken());
        assertEquals(0, toolkit.setServerValue("OK"));
    }

    /** The host app has no lib folder beside its APK, like an app whose native libraries stay packed. */
    @Test
    public void libraryHashWithoutNativeLibraryFolder() throws Exception {
        assertNotNull(AppIntegrityClient.realLibraryHash(RuntimeEnvironment.getApplication()));
    }
}
