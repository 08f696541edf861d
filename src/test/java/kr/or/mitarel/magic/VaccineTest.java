/*
 * Checks that when Vaccine's start-up fails on a plain AppCompatActivity, the failure is logged,
 * real-time mode stays off and the activity is not finished.
 */
package kr.or.mitarel.magic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import kr.or.mitarel.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VaccineTest {
    @Test
    public void failedInitialisationIsLoggedAndTheScreenStays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new Vaccine(activity).checkAndStart();

        // ShadowLog keeps every log line written during the test; a substring match finds the
        // createVaccine error whatever text follows the prefix.
        boolean logged = ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("[createVaccine] error : "));
        assertTrue(logged);
        assertFalse(App.INSTANCE.getUseRealTime());
        assertFalse(activity.isFinishing());
    }
}
