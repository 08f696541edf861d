package kr.co.zenvenix.vguard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * A licence flag stored by the licence task, under the setter the task calls, is what VGuard reads
 * on the next start: VGuard.createInstance loads the stored state (then stops at the missing engine
 * files) and Update refuses with ERROR_LICENSE.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceFlagsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void flagsWrittenByTheLicenceTaskAreReadByVGuard() {
        VGuard.AuthKey = "YOUR_MVACCINE_LICENSE_KEY";
        assertNotEquals(VGuard.UpdateResult.ERROR_LICENSE, updateAfterRestart());

        Runnable[] refusals = {
                () -> EngineNative.setLicenseExpired(true),     // 4202
                () -> EngineNative.setLicenseCountOver(true),   // 4000
                () -> EngineNative.setLicenseInvalid(true),     // 4101
        };
        for (Runnable refusal : refusals) {
            refusal.run();
            EngineNative.saveLicenseState(context);
            assertEquals(VGuard.UpdateResult.ERROR_LICENSE, updateAfterRestart());
            EngineNative.licenseExpired = EngineNative.licenseOver = EngineNative.licenseInvalid = false;
            EngineNative.saveLicenseState(context);
        }
    }

    /** Writing the version file without the pattern file leaves no version, and the process lives on. */
    @Test
    public void aVersionWithoutItsPatternFileIsNotRecorded() {
        new PatternUpdater(context).writeVersionFile("3.2");
        assertEquals("*", new HandlerNotifier(context).readLocalVersion());
    }

    private VGuard.UpdateResult updateAfterRestart() {
        EngineNative.licenseExpired = EngineNative.licenseOver = EngineNative.licenseInvalid = false;
        try {
            VGuard.createInstance(context);
            fail("engine files can't be had here");
        } catch (IOException expected) {
        } catch (Exception e) {
            fail(e.toString());
        }
        return new VGuard().Update(context, false);
    }
}
