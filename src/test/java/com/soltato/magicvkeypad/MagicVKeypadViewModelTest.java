/*
 * Drives MagicVKeypadViewModel directly, after putting LicenseChecker into the state a passed
 * check leaves (a session key, no pending error). It checks the encrypted input buffer, the four
 * display modes 1000 to 1003, the RSA-wrapped E2E record byte by byte, and the number keypad's OK,
 * delete, cancel and close wired through KeypadController. @After undoes the licence state so that
 * each test starts from the same place.
 */
package com.soltato.magicvkeypad;

import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Behind the licence gate: the state Android would be in after a passed check (a session key and
 * no pending error), with the view model driven as the keypad controllers drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicVKeypadViewModelTest {
    /**
     * U+25CF, the filled circle that masked modes show for each hidden character.
     */
    private static final String DOT = "\u25cf";
    private MagicVKeypadViewModel vm;

    @Before
    public void startBehindTheGate() throws Exception {
        // generateSessionKey is private, so reflection calls it on the singleton to get a session
        // key without running a licence check.
        Method generate = LicenseChecker.class.getDeclaredMethod("generateSessionKey");
        generate.setAccessible(true);
        generate.invoke(LicenseChecker.INSTANCE);
        // Clears the pending error code so the view model does not treat input as refused.
        MagicVKeypadResult.Result.setErrorCode(null);
        vm = new MagicVKeypadViewModel();
        // A no-op observer keeps the masked LiveData actively observed while the tests read its
        // value.
        vm.getMaskedData().observeForever(s -> { });
    }

    @After
    public void finish() {
        // as finalizeMagicVKeypad: wipes the session key and sets errorCode back to 2001, even
        // when a failed test left another error pending
        vm.reset(true);
        LicenseChecker.INSTANCE.finalizeCipher();
        MagicVKeypadResult.Result.setErrorCode(2001);
        // Runs any tasks still posted on the main looper, such as mode 1003's delayed hide, so
        // none spill into the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Each key as the keypad stores it: its ASCII code plus 0x80. */
    private void type(String keys) {
        // For example 'a' (97) is stored as 225.
        for (char c : keys.toCharArray()) vm.appendByte((byte) (c + 0x80));
    }

    @Test
    public void encryptedBufferDecryptsToWhatWasTyped() {
        vm.setInputMode(1001);
        // "a1Z9", delete the last byte, then "!" leaves "a1Z!" in the buffer.
        type("a1Z9");
        vm.deleteLastByte();
        type("!");

        byte[] enc = vm.getEncryptedBytes();
        // Four typed bytes become 16 encrypted bytes, and the plain text must not appear in them.
        assertEquals(16, enc.length);
        assertFalse(new String(enc, StandardCharsets.ISO_8859_1).contains("a1Z"));
        assertEquals("a1Z!", new String(vm.decodeValue(enc), StandardCharsets.US_ASCII));
    }

    @Test
    public void mode1000ShowsThePlainText() {
        vm.setInputMode(1000);
        type("ab1");
        assertEquals("ab1", vm.getMaskedData().getValue());
    }

    @Test
    public void mode1001ShowsOnlyDots() {
        vm.setInputMode(1001);
        type("ab1");
        assertEquals(DOT + DOT + DOT, vm.getMaskedData().getValue());
    }

    @Test
    public void mode1002ShowsTheLastCharacter() {
        vm.setInputMode(1002);
        type("ab1");
        assertEquals(DOT + DOT + "1", vm.getMaskedData().getValue());
        // One dummy character per key typed, so 3 for "ab1".
        assertEquals(3, vm.getResult().getDummyData().length());
    }

    @Test
    public void mode1003HidesTheLastCharacterAfterOneSecond() {
        vm.setInputMode(1003);
        type("ab1");
        // At 999 ms the last character is still visible; one more millisecond reaches one second
        // and it is masked.
        ShadowLooper.idleMainLooper(999, MILLISECONDS);
        assertEquals(DOT + DOT + "1", vm.getMaskedData().getValue());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(DOT + DOT + DOT, vm.getMaskedData().getValue());
    }

    private static KeyPair rsaPair() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        return gen.generateKeyPair();
    }

    @Test
    public void e2eRecordOpensWithTheMatchingPrivateKey() throws Exception {
        KeyPair pair = rsaPair();
        byte[] publicDer = pair.getPublic().getEncoded();
        // Giving a Base64 public key with the second argument true switches getEncryptedBytes to
        // the Base64 RSA-wrapped record checked below.
        vm.setKeyData(Base64.encodeToString(publicDer, Base64.NO_WRAP), true);
        assertTrue(vm.isSecureReady());
        type("1234");

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // RSA with PKCS#1 v1.5 padding unwraps the whole record.
        byte[] record = rsa.doFinal(Base64.decode(vm.getEncryptedBytes(), Base64.NO_WRAP));

        assertEquals("MagicKeyPad", new String(record, 0, 11, StandardCharsets.US_ASCII));
        // The record layout: 11-byte tag, these 4 bytes, a 20-byte salt at 15..34, the AES
        // ciphertext, then a 32-byte HMAC over everything before it.
        assertArrayEquals(new byte[]{0, 1, 1, (byte) 0xFE}, Arrays.copyOfRange(record, 11, 15));
        byte[] salt = Arrays.copyOfRange(record, 15, 35);
        byte[] key = Arrays.copyOf(salt, 16);
        // The AES key is the first 16 salt bytes hashed with SHA-256 salt[16]+1 times; with
        // salt[16] = 2 that is 3 rounds, giving a 32-byte key.
        for (int i = 0; i <= (salt[16] & 0xff); i++) key = MessageDigest.getInstance("SHA-256").digest(key);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is salt bytes 4 to 19, 16 bytes.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(salt, 4, 20)));
        byte[] plain = aes.doFinal(Arrays.copyOfRange(record, 35, record.length - 32));
        // Undoes the 0x80 offset each key carries in the buffer.
        for (int i = 0; i < plain.length; i++) plain[i] -= (byte) 0x80;
        assertEquals("1234", new String(plain, StandardCharsets.US_ASCII));

        byte[] fingerprint = MessageDigest.getInstance("SHA-256").digest(publicDer);
        StringBuilder hex = new StringBuilder();
        // The MAC key is the first 8 bytes of the SHA-256 of the public key in lower-case hex, 16
        // ASCII characters, zero-padded to 32 bytes.
        for (int i = 0; i < 8; i++) hex.append(String.format("%02x", fingerprint[i] & 0xff));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Arrays.copyOf(hex.toString().getBytes(StandardCharsets.US_ASCII), 32), "HmacSHA256"));
        assertArrayEquals(mac.doFinal(Arrays.copyOfRange(record, 0, record.length - 32)),
                Arrays.copyOfRange(record, record.length - 32, record.length));
    }

    /**
     * The number keypad inline: digits, delete, OK hands over what was typed (with base64 output
     * on, as the E2E record), cancel clears, close hides it.
     */
    @Test
    public void numberKeypadConfirmsDeletesCancelsAndCloses() throws Exception {
        MagicVKeypadLicenceTest.HostActivity activity =
                Robolectric.buildActivity(MagicVKeypadLicenceTest.HostActivity.class).setup().get();
        View host = activity.findViewById(R.id.keypad_layout);
        MagicVKeypadModel model = new MagicVKeypadModel();
        model.setUseReplace(false);
        KeypadController pad = new KeypadController(activity);
        // attach posts work to the main looper, which the next line runs before the view model is
        // looked up.
        pad.attach(host, model);
        ShadowLooper.idleMainLooper();
        // The same activity-scoped view model the controller uses, so its callback sees the key
        // presses below.
        MagicVKeypadViewModel padVm = new ViewModelProvider(activity).get(MagicVKeypadViewModel.class);
        List<String> seen = new ArrayList<>();
        // A one-element array lets the lambda store the OK record, since a captured local cannot
        // be reassigned.
        byte[][] okRecord = new byte[1][];
        padVm.setResultCallback(r -> {
            byte[] enc = r.getEncData();
            if (r.getButtonType() == 10) {
                okRecord[0] = enc.clone(); // cancel then zeroes the buffer
                seen.add("10");
            } else {
                // Other events are recorded as button type and the decoded buffer, or null when no
                // data is passed.
                seen.add(r.getButtonType() + ":" + (enc == null ? null : new String(padVm.decodeValue(enc), StandardCharsets.US_ASCII)));
            }
            return Unit.INSTANCE;
        });

        for (int id : new int[]{R.id.key_np1, R.id.key_np2, R.id.key_np3}) {
            View key = activity.findViewById(id);
            // Digit keys react to a down then up touch, not to performClick.
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        activity.findViewById(R.id.key_np_delete).performClick();
        KeyPair pair = rsaPair();
        // The public key is set only after the digits, so the OK event carries the E2E record.
        padVm.setKeyData(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP), true);
        activity.findViewById(R.id.num_ok).performClick();
        activity.findViewById(R.id.num_cancel).performClick();
        // The trace: digits give type 12 with "1", "12", "123"; delete gives 14 with "12"; OK
        // gives 10; cancel gives 11 with no data.
        assertEquals(Arrays.asList("12:1", "12:12", "12:123", "14:12", "10", "11:null"), seen);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] record = rsa.doFinal(Base64.decode(okRecord[0], Base64.NO_WRAP));
        assertEquals("MagicKeyPad", new String(record, 0, 11, StandardCharsets.US_ASCII));

        pad.dispose();
        ShadowLooper.idleMainLooper();
        // dispose hides the host view and drops the result callback.
        assertEquals(View.INVISIBLE, host.getVisibility());
        assertNull(padVm.getResultCallback());
    }
}
