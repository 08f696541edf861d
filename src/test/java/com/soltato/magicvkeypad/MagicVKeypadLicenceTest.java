/*
 * Checks that a licence failure is reported to the caller and keeps the keypad closed. The
 * activity inflates the keypad layout; initializeMagicVKeypad is given a key the check refuses,
 * and each later start call must report error 2001 through its own callback without opening a
 * keypad.
 */
package com.soltato.magicvkeypad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The licence refusal reaches the caller through MagicVKeypad; the check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class MagicVKeypadLicenceTest {

    /** A caller's screen that includes the keypad layout, as the app's pages do. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflating the layout provides the keypad_layout view that startNumKeypad is given.
            setContentView(R.layout.ds_keypad_layout);
        }
    }

    @Test
    public void refusedLicenceIsReportedToTheCallerAndNoKeypadOpens() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MagicVKeypad keypad = new MagicVKeypad(new MagicVKeypadModel());

        // The key is expected to be refused, so the code checked next must be a licence error.
        int code = keypad.initializeMagicVKeypad(activity, "Y2xpZW50LWtleQ==");

        assertTrue("licence error 1..4, got " + code, code >= 1 && code <= 4);
        List<Integer> numErrors = new ArrayList<>();
        // The cast picks the Java listener form of startNumKeypad; the listener records the
        // pending error code when it is called.
        keypad.startNumKeypad(activity.findViewById(R.id.keypad_layout),
                (MagicVKeypadClickListener) r -> numErrors.add(MagicVKeypadResult.Result.getErrorCode()));
        // Exactly one callback, carrying 2001, and no key events after it.
        assertEquals(Arrays.asList(2001), numErrors);
        List<Integer> charErrors = new ArrayList<>();
        // The Kotlin function form of the callback, which must return Unit.
        keypad.startCharKeypad((Function1<MagicVKeypadResult, Unit>) r -> {
            charErrors.add(MagicVKeypadResult.Result.getErrorCode());
            return Unit.INSTANCE;
        });
        assertEquals(Arrays.asList(2001), charErrors);
        // After both refusals the keypad stays closed and no encrypted data has been produced.
        assertFalse(keypad.isKeypadOpen());
        assertNull(keypad.getEncryptData());
    }
}
