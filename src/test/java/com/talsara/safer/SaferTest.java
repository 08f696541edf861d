/*
 * Builds a fresh SAFER from a set-up activity and a main-looper handler that records each
 * message's what. It then checks that an APP_RESUME event makes it active and leads to at least
 * one message, and that APP_PAUSE makes it inactive.
 */
package com.talsara.safer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaferTest {
    @Test
    public void startsOnResumeAndStopsOnPause() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> events = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        };
        // Clears the static instance first, so the test does not build on one left behind by an
        // earlier test.
        SAFER.instance = null;
        SAFER safer = SAFER.getInstance(activity, handler, true);

        safer.setEvent(SAFER.APPLICATION_EVENT.APP_RESUME);
        // Delivers the queued main-looper messages before events is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(safer.isActive());
        assertFalse(events.isEmpty());

        safer.setEvent(SAFER.APPLICATION_EVENT.APP_PAUSE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(safer.isActive());
    }
}
