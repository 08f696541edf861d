/*
 * Protects a DID key password behind a biometric or device-credential prompt and recovers it after
 * a later successful prompt. register() shows the prompt. On success it generates an AES key in
 * Android Keystore under the userDID alias, encrypts didKeyPasswd with AES/CBC/PKCS7, puts the IV
 * in front, Base64-encodes the result and saves it in shared preferences. authenticate() first
 * loads that saved string, then shows the prompt, and on success decrypts the string back into
 * didKeyPasswd. Both flows first call checkBiometricFeatureAvailable, which sets the shared
 * authenticators field that decides how the prompt is built. Outcomes reach the caller only
 * through PriKeyBiometricInfoCallback, on the main executor.
 */
package com.soltato.dsdid.android.bio;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class PriKeyBiometricInfo {

    /**
     * Keeps maxTrialCount at DEFAULT_BIO_AUTH_TRIAL_COUNT, so three failed matches end the prompt.
     */
    public PriKeyBiometricInfo() {
    };


    /**
     * Serves both as the Android Keystore alias of the AES key and as the suffix of the
     * preferences key. It must be non-null and non-empty before authenticate, or
     * loadEncryptedBiometricInfo throws PKBIO_ERR_DID_NOT_SET.
     */
    String userDID = null;
    public void setUserDid(String userDID){
        this.userDID = userDID;
    }
    public String getUserDid(){
        return userDID;
    }

    /**
     * Holds the plaintext password. register encrypts whatever is set here, so set it before
     * calling register. A successful authenticate overwrites it with the decrypted value, which
     * the caller reads with getDidKeyPasswd inside onSucceeded.
     */
    String didKeyPasswd = null;
    public void setDidKeyPasswd(String didKeyPasswd){
        this.didKeyPasswd = didKeyPasswd;
    }
    public  String getDidKeyPasswd(){
        return didKeyPasswd;
    }

    /*
    사용자가 시도할 수 있는 생체 인증 허용 횟수 설정, 기본 값 3회
    0 보다 큰 값을 설정할 수 있으며, 지정된 횟수만큼 생체 인증에 실패하면 onAuthenticationErrorHandler()를 통해 CALLBACK 호출
    * */
    int maxTrialCount = PriKeyBiometricInfo.DEFAULT_BIO_AUTH_TRIAL_COUNT;
    /**
     * Counts onAuthenticationFailed calls on this instance. It is reset to 0 only when the limit
     * is reached, so failures from earlier prompts on the same object still count toward the next
     * one.
     */
    int currentTrialCount = 0;


    /*
        onAuthenticationFailed() 이후에 호출되는 onAuthenticationError()에서
        실패 CALLBACK 이 한 번 더 호출되지 않도록 하기 위한 플래그
     */
    boolean biometricInfoMismatch = false;
    /**
     * Written by checkBiometricFeatureAvailable and read right after it in authenticate and
     * register. When it contains the DEVICE_CREDENTIAL bit, the prompt is built with
     * setAllowedAuthenticators; otherwise it is built with a negative button.
     */
    int authenticators = 0;

    //생체 인증 요청을 처리할때 필요한 객체
    BiometricPrompt biometricPrompt = null;

    public static final int DEFAULT_BIO_AUTH_TRIAL_COUNT = 3;

    /* 생체인증 시도 횟수 설정. */
    public PriKeyBiometricInfo(int maxTrialCount){
        // A limit below 1 falls back to the default. For example, 0 or -2 becomes 3, while 5 is
        // kept as 5.
        this.maxTrialCount = maxTrialCount;
        if (this.maxTrialCount < 1)
            this.maxTrialCount = PriKeyBiometricInfo.DEFAULT_BIO_AUTH_TRIAL_COUNT;
    }

    /*
    * 생체 인증 시작
    * */
    public void authenticate(AppCompatActivity currentActivity, PriKeyBiometricInfoPrompt promptInfo, PriKeyBiometricInfoCallback _callback) throws PriKeyBiometricInfoException {
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "PriKeyBioEnabler.authenticate() called.");

        // Gets the main-thread executor, so all prompt callbacks and the caller's callback run on
        // the UI thread.
        Executor executor = ContextCompat.getMainExecutor(currentActivity);

        Log.d(PriKeyBiometricInfoConsts.LogHeader, " Loading encrypted password...");
        // Loads the stored string before any prompt is shown. A missing DID or a missing
        // registration therefore throws synchronously and no prompt appears. The success callback
        // captures this string.
        String encDataString = loadEncryptedBiometricInfo(currentActivity);

        // Throws if no usable authenticator exists, and otherwise leaves authenticators set for
        // the prompt built below.
        checkBiometricFeatureAvailable(currentActivity);

        biometricPrompt = new BiometricPrompt(currentActivity,
                executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Reports the error unless it directly follows a match failure, in which case the
                // failure handler has already reported it.
                onAuthenticationErrorHandler(currentActivity, _callback, errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Counts a match failure. Nothing is reported until the trial limit is reached.
                onAuthenticationErrorHandler(currentActivity, _callback);
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.d(PriKeyBiometricInfoConsts.LogHeader, "onAuthenticationSucceeded().");

                String didKeyPwd = "";

                BiometricInfoKeystore keystore = new BiometricInfoKeystore();
                try {

                    Log.d(PriKeyBiometricInfoConsts.LogHeader, " Decrypting password...");

                    // Decodes the stored string into its binary form: the first 16 bytes are the
                    // IV and the rest is the ciphertext written by register.
                    byte[] encData = Base64.getDecoder().decode(encDataString);

                    // Reads userDID when the callback runs, so it must still be the alias that
                    // register used for this entry.
                    didKeyPwd = keystore.decryptBiometricInfo(userDID, encData);
                    setDidKeyPasswd(didKeyPwd);

                    Log.d(PriKeyBiometricInfoConsts.LogHeader, " didKeyPwd decrypted.");
                } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | CertificateException | IOException | InvalidAlgorithmParameterException e) {
                    Log.e(PriKeyBiometricInfoConsts.LogHeader, e.getMessage() == null ? "no exception message." : e.getMessage());
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    Log.d(PriKeyBiometricInfoConsts.LogHeader, sw.toString());

                    // Reports any keystore or cipher failure as PKBIO_ERROR. The return stops
                    // onSucceeded from also being called.
                    PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
                    _result.setErrorCode(PriKeyBiometricInfoResult.PKBIO_ERROR);
                    _result.setErrorMessage("보안 작업 중 오류가 발생했습니다.\n상세 메시지: " + e.getMessage());
                    _result.setCurrentActivity(currentActivity);
                    _callback.onFailed(_result);
                    return;
                }

                PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
                _result.setErrorCode(PriKeyBiometricInfoResult.PKBIO_SUCCESS);
                _result.setErrorMessage("SUCCESS.");
                _result.setCurrentActivity(currentActivity);

                _callback.onSucceeded(_result);
            }
        });

        BiometricPrompt.PromptInfo biometricPromptInfo;
        // Tests the DEVICE_CREDENTIAL bit. For example, BIOMETRIC_STRONG | DEVICE_CREDENTIAL takes
        // this branch, and BIOMETRIC_STRONG alone takes the else branch. The androidx builder
        // rejects a negative button when device credential is allowed and requires one otherwise,
        // which is why the two builders differ.
        if(BiometricManager.Authenticators.DEVICE_CREDENTIAL == (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.getTitle())
                    .setSubtitle(promptInfo.getSubtitle())
                    .setAllowedAuthenticators(authenticators)
                    .build();
        } else {
            biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.getTitle())
                    .setSubtitle(promptInfo.getSubtitle())
                    .setNegativeButtonText(promptInfo.getNegativeButtonText())
                    .build();
        }

        // Shows the prompt and returns at once. Every outcome arrives later through the callbacks
        // above.
        biometricPrompt.authenticate(biometricPromptInfo);
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "BiometricPrompt.authenticate() called.");
    }

    public void register(AppCompatActivity currentActivity, PriKeyBiometricInfoPrompt promptInfo, PriKeyBiometricInfoCallback _callback) throws PriKeyBiometricInfoException {
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "PriKeybiometricInfo.register() called.");
        Executor executor = ContextCompat.getMainExecutor(currentActivity);

        // Checks availability but does not load the stored entry, so registering also works for a
        // DID that has nothing stored yet and replaces any existing entry.
        checkBiometricFeatureAvailable(currentActivity);

        biometricPrompt = new BiometricPrompt(currentActivity,
                executor, new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                onAuthenticationErrorHandler(currentActivity, _callback, errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                onAuthenticationErrorHandler(currentActivity, _callback);
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.d(PriKeyBiometricInfoConsts.LogHeader, "onAuthenticationSucceeded().");

                String encDataString = "";
                BiometricInfoKeystore keystore = new BiometricInfoKeystore();
                try {

                    Log.d(PriKeyBiometricInfoConsts.LogHeader, " Generating keystore Key...");

                    // Builds a key spec with the userDID alias, a 128-bit size, and the same CBC
                    // mode and PKCS7 padding that getCipherForPwdEncryptionKey requests. Android
                    // Keystore refuses a cipher whose mode or padding does not match the key's
                    // authorizations.
                    KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                            userDID,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .setKeySize(BiometricInfoKeystore.KEY_SIZE_BIT)
                            .build();

                    // Creates a fresh key under the alias on each successful registration. The
                    // stored ciphertext is then rewritten to match the new key.
                    keystore.generateSecretKey(keySpec);

                    Log.d(PriKeyBiometricInfoConsts.LogHeader, " Encrypting password...");

                    // Returns IV and ciphertext in one array. For example, a 10-character ASCII
                    // password gives 16 IV bytes plus 16 ciphertext bytes, 32 bytes in all.
                    byte[] encData = keystore.encryptBiometricInfo(userDID, didKeyPasswd);
                    // Base64 output is ASCII, so decoding it with the default charset keeps it
                    // unchanged. For example, 32 bytes become 44 characters.
                    encDataString = new String(Base64.getEncoder().encode(encData), Charset.defaultCharset());
                } catch (InvalidAlgorithmParameterException | KeyStoreException |
                         NoSuchAlgorithmException | UnrecoverableKeyException | NoSuchPaddingException
                         | InvalidKeyException | IllegalBlockSizeException | BadPaddingException |
                         NoSuchProviderException | CertificateException | IOException e) {
                    Log.e(PriKeyBiometricInfoConsts.LogHeader, e.getMessage() == null ? "no exception message." : e.getMessage());
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    Log.d(PriKeyBiometricInfoConsts.LogHeader, sw.toString());

                    // On failure nothing is saved, so any previously saved entry stays in
                    // preferences.
                    PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
                    _result.setErrorCode(PriKeyBiometricInfoResult.PKBIO_ERROR);
                    _result.setErrorMessage("보안 작업 중 오류가 발생했습니다.\n상세 메시지: " + e.getMessage());
                    _result.setCurrentActivity(currentActivity);
                    _callback.onFailed(_result);
                    return;
                }

                Log.d(PriKeyBiometricInfoConsts.LogHeader, " Saving encrypted password...");

                // Stores one entry per DID in a single private preferences file, under
                // ENCRYPTED_BIO + userDID. apply() writes asynchronously, and onSucceeded may run
                // before the write reaches disk.
                SharedPreferences sharedPref = currentActivity.getSharedPreferences(PriKeyBiometricInfoConsts.SHARAED_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(PriKeyBiometricInfoConsts.ENCRYPTED_BIO + userDID, encDataString);
                editor.apply();

                PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
                _result.setErrorCode(PriKeyBiometricInfoResult.PKBIO_SUCCESS);
                _result.setErrorMessage("SUCCESS.");
                _result.setCurrentActivity(currentActivity);

                _callback.onSucceeded(_result);
            }
        });

        BiometricPrompt.PromptInfo biometricPromptInfo;
        // Chooses between the two prompt builders exactly as authenticate does.
        if(BiometricManager.Authenticators.DEVICE_CREDENTIAL == (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.getTitle())
                    .setSubtitle(promptInfo.getSubtitle())
                    .setAllowedAuthenticators(authenticators)
                    .build();
        } else {
            biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.getTitle())
                    .setSubtitle(promptInfo.getSubtitle())
                    .setNegativeButtonText(promptInfo.getNegativeButtonText())
                    .build();
        }

        biometricPrompt.authenticate(biometricPromptInfo);
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "BiometricPrompt.authenticate() called.");
    }

    /**
     * Returns the stored Base64 string for userDID. Because getString defaults to an empty string,
     * a missing entry and an empty entry both throw PKBIO_ERR_INFO_NOT_FOUND.
     */
    public String loadEncryptedBiometricInfo(AppCompatActivity currentActivity) throws PriKeyBiometricInfoException {

        if(null == userDID || userDID.equals("")){
            throw new PriKeyBiometricInfoException(PriKeyBiometricInfoResult.PKBIO_ERR_DID_NOT_SET, "생체정보와 연결된 DID 정보를 설정하지 않았습니다.");
        }

        SharedPreferences sharedPref = currentActivity.getSharedPreferences(PriKeyBiometricInfoConsts.SHARAED_PREFS, Context.MODE_PRIVATE);

        String encDataString = "";
        encDataString = sharedPref.getString(PriKeyBiometricInfoConsts.ENCRYPTED_BIO + userDID, "");
        Log.d(PriKeyBiometricInfoConsts.LogHeader, " encDataString = " + encDataString);
        if (encDataString.equals("")) {
            Log.e(PriKeyBiometricInfoConsts.LogHeader, " encrypted biometric info not found.");
            throw new PriKeyBiometricInfoException(PriKeyBiometricInfoResult.PKBIO_ERR_INFO_NOT_FOUND, "등록된 생체정보가 없습니다.");
        }
        return encDataString;
    }

    /**
     * Deletes only the preferences entry; the Keystore key under the userDID alias is left in
     * place. A later authenticate for this DID then throws PKBIO_ERR_INFO_NOT_FOUND.
     */
    public void remove(AppCompatActivity currentActivity){
        SharedPreferences sharedPref = currentActivity.getSharedPreferences(PriKeyBiometricInfoConsts.SHARAED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PriKeyBiometricInfoConsts.ENCRYPTED_BIO + userDID);
        editor.apply();
    }


    /**
     * Wraps the Android Keystore and cipher operations and keeps no state of its own. The outer
     * class can call its private methods because Java lets an enclosing class reach the private
     * members of its inner class.
     */
    public class BiometricInfoKeystore {

        /* "AndroidKeyStore"에 AES 비밀키를 생성한다 */
        private void generateSecretKey(KeyGenParameterSpec keyGenParameterSpec) throws InvalidAlgorithmParameterException,
                NoSuchAlgorithmException,
                NoSuchProviderException,
                KeyStoreException,
                CertificateException,
                IOException {

            // Requests the key generator from the AndroidKeyStore provider, so the generated key
            // stays in that store under the alias taken from the spec.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        }

        private SecretKey getSecretKey(String keyName) throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
            // Looks up the key by alias with no password. The lookup returns null when no key
            // exists under that name.
            return ((SecretKey) keyStore.getKey(keyName, null));
        }

        private Cipher getCipherForPwdEncryptionKey() throws NoSuchPaddingException, NoSuchAlgorithmException {
            // Builds the transformation AES/CBC/PKCS7Padding, which must stay in step with the
            // block mode and padding set in register's key spec.
            String transformation = KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

            return Cipher.getInstance(transformation);
        }

        public static final int KEY_SIZE_BIT = 128;
        /**
         * Equals 128 / 8 = 16 bytes, the AES block size and therefore the CBC IV length that
         * decryptBiometricInfo strips from the front.
         */
        public static final int IV_SiZE_BYTE = KEY_SIZE_BIT / 8;

        private byte[] encryptBiometricInfo(String keyAlias, String didKeyPassword) throws
                NoSuchPaddingException,
                NoSuchAlgorithmException,
                UnrecoverableKeyException,
                CertificateException,
                KeyStoreException,
                IOException,
                InvalidKeyException,
                IllegalBlockSizeException,
                BadPaddingException {

            Cipher cipher = getCipherForPwdEncryptionKey();
            // Passes no IV, so the cipher provider creates one; it is read back with getIV after
            // encryption.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(keyAlias));

            // PKCS7 padding rounds up to a whole 16-byte block. For example, 10 bytes encrypt to
            // 16 bytes, and exactly 16 bytes encrypt to 32.
            byte[] didKeyPasswdEnc = cipher.doFinal(
                    didKeyPassword.getBytes(Charset.defaultCharset()));
            //  Save IV with the password
            byte[] didKeyPasswdIV = cipher.getIV();


            byte[] didKeyPwdEnc = new byte[didKeyPasswdEnc.length + didKeyPasswdIV.length];

            // Writes the IV first, then the ciphertext. decryptBiometricInfo depends on this
            // order.
            System.arraycopy(didKeyPasswdIV, 0, didKeyPwdEnc, 0, didKeyPasswdIV.length);
            System.arraycopy(didKeyPasswdEnc, 0, didKeyPwdEnc, didKeyPasswdIV.length, didKeyPasswdEnc.length);

            return didKeyPwdEnc;
        }

        private String decryptBiometricInfo(String keyAlias, byte[] encryptedDataFromDevice) throws
                NoSuchPaddingException,
                NoSuchAlgorithmException,
                UnrecoverableKeyException,
                CertificateException,
                KeyStoreException,
                IOException,
                InvalidKeyException,
                IllegalBlockSizeException,
                BadPaddingException,
                InvalidAlgorithmParameterException {

            // Expects at least 16 bytes in the input. For example, 32 bytes split into a 16-byte
            // IV and 16 bytes of ciphertext.
            byte[] iv = new byte[IV_SiZE_BYTE];

            byte[] didKeyPasswordEnc = new byte[encryptedDataFromDevice.length - iv.length];

            System.arraycopy(encryptedDataFromDevice, 0, iv, 0, iv.length);
            System.arraycopy(encryptedDataFromDevice, iv.length, didKeyPasswordEnc, 0, encryptedDataFromDevice.length - iv.length);

            Cipher cipher = getCipherForPwdEncryptionKey();
            // Decrypts with the key under the same alias and the IV taken from the stored data.
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(keyAlias), new IvParameterSpec(iv));

            // Decodes with the default charset, matching the charset used to encode the password
            // in encryptBiometricInfo.
            return new String(cipher.doFinal(didKeyPasswordEnc), Charset.defaultCharset());
        }

    }

    /**
     * Returns normally when an entry is stored for userDID and throws the same exceptions as
     * loadEncryptedBiometricInfo otherwise; the loaded string is discarded.
     */
    public void checkBiometricInfoRegistered(AppCompatActivity currentActivity) throws PriKeyBiometricInfoException {

        loadEncryptedBiometricInfo(currentActivity);
    }

    /**
     * Tries BIOMETRIC_STRONG first. If that fails, it tries BIOMETRIC_STRONG | DEVICE_CREDENTIAL,
     * and if that also fails, DEVICE_CREDENTIAL alone. authenticators keeps the last combination
     * tried, and the switch below judges only the last result.
     */
    public void checkBiometricFeatureAvailable(AppCompatActivity currentActivity) throws PriKeyBiometricInfoException {
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "PriKeyBioEnabler.canAuthenticate() called.");

        BiometricManager biometricManager = BiometricManager.from(currentActivity);

        int canResult;
        authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;
        canResult = biometricManager.canAuthenticate(authenticators);
        if (canResult != BiometricManager.BIOMETRIC_SUCCESS) {
            Log.d(PriKeyBiometricInfoConsts.LogHeader, "BIOMETRIC_STRONG | DEVICE_CREDENTIAL is not available.");
            authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;
            authenticators |= BiometricManager.Authenticators.DEVICE_CREDENTIAL;
            canResult = biometricManager.canAuthenticate(authenticators);
            if (canResult != BiometricManager.BIOMETRIC_SUCCESS) {
                Log.d(PriKeyBiometricInfoConsts.LogHeader, "BIOMETRIC_STRONG is not available.");
                authenticators = BiometricManager.Authenticators.DEVICE_CREDENTIAL;
                canResult = biometricManager.canAuthenticate(authenticators);
            }
        }

        // Success returns normally. No hardware, unavailable hardware and nothing enrolled each
        // throw with the BiometricManager code. Any other code triggers a second query with
        // BIOMETRIC_WEAK, and that query's result, not the earlier one, becomes the exception
        // code; authenticators is not changed.
        switch (canResult) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d(PriKeyBiometricInfoConsts.LogHeader, "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e(PriKeyBiometricInfoConsts.LogHeader, "No biometric features available on this device.");
                throw new PriKeyBiometricInfoException(canResult, "생체인증 지원 가능 단말기가 아닙니다.");
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e(PriKeyBiometricInfoConsts.LogHeader, "Biometric features are currently unavailable.");
                throw new PriKeyBiometricInfoException(canResult, "생체인증 기능을 사용할 수 없는 상태입니다.");
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e(PriKeyBiometricInfoConsts.LogHeader, "Biometric information is not enrolled.");
                throw new PriKeyBiometricInfoException(canResult, "단말기 잠금용 생체인증 정보가 등록되어 있지 않습니다.");
            default:
                canResult = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
                Log.e(PriKeyBiometricInfoConsts.LogHeader, "unknown error : " + canResult);
                throw new PriKeyBiometricInfoException(canResult, "사용할 수 있는 생체인증 장치가 없습니다. code(" + canResult + ")");
        }
    }

    /**
     * Reports the prompt's own error code and text, unless the flag shows a match failure came
     * just before. The flag is set by every failure, not only the one that hits the limit, so the
     * first error after any failure is not reported. Either way the flag is cleared. For example,
     * with a limit of 3, the third failure reports PKBIO_ERR_EXCEED_MAX_AUTH_COUNT and the error
     * that follows the cancellation is skipped.
     */
    public void onAuthenticationErrorHandler(AppCompatActivity currentActivity, PriKeyBiometricInfoCallback _callback, int errorCode, @NonNull CharSequence errString) {

        Log.d(PriKeyBiometricInfoConsts.LogHeader, "onAuthenticationError(). errorCode: " + errorCode + ", message: " + errString);
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "  biometricInfoMismatch = " + biometricInfoMismatch);


        if(biometricInfoMismatch == false){
            PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
            _result.setErrorCode(errorCode);
            _result.setErrorMessage(errString.toString());
            _result.setCurrentActivity(currentActivity);
            _callback.onFailed(_result);
        }
        biometricInfoMismatch = false;

    }

    /**
     * Counts failures toward maxTrialCount. With a limit of 3, failures one and two only increment
     * the counter and the prompt stays open for another try. On the third, 3 <= 3, so the prompt
     * is cancelled, the counter returns to 0 and onFailed receives
     * PKBIO_ERR_EXCEED_MAX_AUTH_COUNT.
     */
    public void onAuthenticationErrorHandler(AppCompatActivity currentActivity, PriKeyBiometricInfoCallback _callback) {
        Log.d(PriKeyBiometricInfoConsts.LogHeader, "onAuthenticationFailed(), 생체 정보 불일치.");
        biometricInfoMismatch = true;
        currentTrialCount++;
        if(maxTrialCount <= currentTrialCount) {
            // Cancels the prompt held in the field, which is the one built by the most recent
            // authenticate or register call.
            biometricPrompt.cancelAuthentication();
            currentTrialCount = 0;
            PriKeyBiometricInfoResult _result = new PriKeyBiometricInfoResult();
            _result.setErrorCode(PriKeyBiometricInfoResult.PKBIO_ERR_EXCEED_MAX_AUTH_COUNT);
            _result.setErrorMessage("인증 시도 횟수가 지정된 횟수 " + maxTrialCount + "회를 초과했습니다.");
            _result.setCurrentActivity(currentActivity);
            _callback.onFailed(_result);
        }
    }
}
