package com.soltato.provider;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import com.soltato.dsdid.utils.Base58;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.e2e.MagicSE2;
import com.soltato.provider.common.GSLog;
import com.soltato.provider.dbService.DidRecord;
import com.soltato.provider.dbService.UserInfoManager;
import com.soltato.provider.dbService.VcRecord;
import com.soltato.provider.listener.DidProviderListener;
import com.soltato.provider.listener.DidProviderListener.ErrorType;
import com.soltato.provider.listener.DidProviderListener.SuccessType;
import com.soltato.provider.vc.PortalIdClaim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.AppServer;
import standin.server.PortalEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The DID jobs through MagicDidProvider against the portal and registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MagicDidProviderTest {
    private static final String HMO_NO = "1234567890";
    /**
     * Filled from the listener's callbacks and drained by await in the order the jobs finish.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private Context context;
    private MagicDidProvider provider;
    private String svrCert;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        context = RuntimeEnvironment.getApplication();
        UserInfoManager.getInstance().init(context);
        provider = MagicDidProvider.getInstance(context);
        provider.setOnDidProviderListener(new DidProviderListener() {
            @Override
            public void onFailed(ErrorType errorType, Exception e) {
                // Failures are stored with the exception's string form so it shows in a failing
                // assertion.
                results.add(new Object[]{errorType, String.valueOf(e)});
            }

            @Override
            public void onSuccessed(SuccessType successType, String data) {
                results.add(new Object[]{successType, data});
            }
        });
        provider.getServerCert(context);
        // The GET_SE2 answer is the server certificate, used below to encrypt data for the server
        // and decrypt data from it.
        svrCert = await(SuccessType.GET_SE2);
        // The device identifier is sent encrypted under that certificate.
        provider.setServerCert(svrCert, new MagicSE2(context).MagicSE_EncData(svrCert, "device-1".getBytes()));
    }

    @Test
    public void firstLogin_registersDid_storesCredential_andLogsIn() throws Exception {
        registerAndIssue("123456");
        DidRecord did = UserInfoManager.getInstance().getDidRecord();
        VcRecord vc = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential").get(0);
        assertTrue(did.did.startsWith("did:nhis:"));
        assertTrue(did.didDoc.contains(did.did));
        assertEquals(did.did, vc.did);
        assertEquals("NhisPortalIdCredential", vc.vcType);
        assertEquals(vc.vcId, UserInfoManager.getInstance().getVcRecord("NhisPortalIdCredential").vcId);
        // The name from the issued claim is read back from the stored credential.
        assertEquals("Hong Gildong", provider.getVcInfo().getName());

        login();
        assertEquals(HMO_NO, await(SuccessType.VERIFY_VP));
        assertTrue(PortalEndpoints.isCurrentPresentation(provider.getVp()));
    }

    @Test
    public void alteredCredential_isRefused() throws Exception {
        registerAndIssue("123456");
        VcRecord vc = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential").get(0);
        ContentValues values = new ContentValues();
        // One changed name inside the stored credential; login must then fail with a MESSAGE error
        // instead of succeeding.
        values.put("vc", vc.vc.replace("Hong Gildong", "Hong Gilsoon"));
        UserInfoManager.getInstance().updateValueVC(values, "vcId=?", new String[]{vc.vcId});

        login();
        await(ErrorType.MESSAGE);
    }

    @Test
    public void pinChange_reencryptsTheStoredKey() throws Exception {
        registerAndIssue("123456");
        provider.setPassword("nhis000000");
        // A wrong current password ("nhis" + 000000) gives 2; the right one gives 0 and
        // re-encrypts the key under the new PIN.
        assertEquals(2, provider.changeUserPass("654321"));
        provider.setPassword("nhis123456");
        assertEquals(0, provider.changeUserPass("654321"));

        provider.setPassword("nhis123456");
        login();
        // After the change the old PIN no longer opens the key, so the presentation fails.
        await(ErrorType.VP);
        provider.setPassword("nhis654321");
        login();
        assertEquals(HMO_NO, await(SuccessType.VERIFY_VP));
    }

    @Test
    public void certificateLinks_andPdsBackup_areAccepted() throws Exception {
        registerAndIssue("123456");
        MagicSE2 se2 = new MagicSE2(context);
        // The DID is sent encrypted under the server certificate, as each link call expects.
        String encDid = se2.MagicSE_EncData(svrCert, UserInfoManager.getInstance().getDidRecord().did.getBytes());
        provider.regVCCert(context, encDid, "cn=member,ou=personal", HMO_NO);
        await(SuccessType.REG_VC);
        provider.regVCBlocChain(context, encDid, "cn=member,ou=personal");
        await(SuccessType.REG_VC);

        DidRecord record = provider.getSendRecord();
        // The backup payload is the DID and private key as JSON, Base58-encoded, then wrapped with
        // the member number and encrypted.
        String data = provider.getBase58encode("{\"did\":\"" + record.did + "\",\"prikey\":\"" + record.priKey + "\"}");
        String keyAndData = "{\"hmoNo\":\"" + HMO_NO + "\",\"data\":\"" + data + "\"}";
        provider.backupPds(context, se2.MagicSE_EncData(svrCert, keyAndData.getBytes()));
        await(SuccessType.PDS_BACKUP);
    }

    @Test
    public void refusedPdsBackup_isReported() throws Exception {
        // No DID is registered in this test, so the server refuses the backup.
        String data = provider.getBase58encode("{\"did\":\"did:nhis:unregistered\",\"prikey\":\"\"}");
        String keyAndData = "{\"hmoNo\":\"" + HMO_NO + "\",\"data\":\"" + data + "\"}";
        provider.backupPds(context, new MagicSE2(context).MagicSE_EncData(svrCert, keyAndData.getBytes()));
        await(ErrorType.BACKUP_PDS);
    }

    @Test
    public void pinKeyAndPrivateKey_stayOutOfTheLog() throws Exception {
        provider.setPassword("nhis123456");
        provider.registDidDoc(context);
        await(SuccessType.REG_DID);
        // The PIN key in the form the test searches the log for: SHA-1 of the password, Base64
        // without padding or line breaks.
        String pinKey = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest("nhis123456".getBytes()), Base64.NO_PADDING | Base64.NO_WRAP);
        // The private key in hex, as a log line would show raw bytes.
        String privateKey = GSLog.byteArrayToHex(Base58.decode(provider.getSendRecord().priKey));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GSLog.GSLOGPREFIX)) {
            assertFalse(item.msg, item.msg.contains(pinKey) || item.msg.contains(privateKey));
        }
    }

    /** On a phone set to Thai the DID document still carries Gregorian ISO dates. */
    @Test
    public void thaiLocale_registersGregorianDates() throws Exception {
        Locale locale = Locale.getDefault();
        // In Java the th_TH default locale uses the Buddhist calendar, whose year is 543 above the
        // Gregorian one.
        Locale.setDefault(new Locale("th", "TH"));
        try {
            provider.setPassword("nhis123456");
            provider.registDidDoc(context);
            await(SuccessType.REG_DID);
        } finally {
            // The finally restores the default locale even when the job fails, so later tests see
            // the original locale.
            Locale.setDefault(locale);
        }
        DidDocument doc = new DidDocument();
        doc.deserialize(UserInfoManager.getInstance().getDidRecord().didDoc);
        // The created date must begin with the current Gregorian year, taken from a US calendar.
        assertTrue(doc.getCreated(), doc.getCreated().startsWith(Calendar.getInstance(Locale.US).get(Calendar.YEAR) + "-"));
    }

    /** PIN set, DID registered, credential issued, decrypted and stored, as the login does it. */
    private void registerAndIssue(String pin) throws Exception {
        // The password is "nhis" followed by the PIN.
        provider.setPassword("nhis" + pin);
        provider.registDidDoc(context);
        await(SuccessType.REG_DID);
        PortalIdClaim claim = new PortalIdClaim();
        claim.setUuid(HMO_NO);
        claim.setName("Hong Gildong");
        claim.setBirthDate("19800101");
        provider.issueVCFromExternal(claim, HMO_NO);
        // MAKE_DECODE_VC carries the credential encrypted for this device; it is decrypted with
        // the server certificate and handed back to be stored.
        String enc = await(SuccessType.MAKE_DECODE_VC);
        provider.makeVcFromVcaServer(new String(new MagicSE2(context).MagicSE_DecData(svrCert, enc), StandardCharsets.UTF_8));
        await(SuccessType.SEND_SERVER_VC);
    }

    private void login() {
        VcRecord vc = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential").get(0);
        // Logs in with the first stored portal credential; the result arrives later through the
        // listener.
        provider.verifyVP(context, vc, "2.8.0", "push-token", "device-1", "01012345678");
    }

    private String await(Enum<?> expected) throws InterruptedException {
        // Waits up to 60 seconds for the next answer; null means no job reported in time.
        Object[] result = results.poll(60, TimeUnit.SECONDS);
        assertNotNull("no answer, expected " + expected, result);
        // The answer's data is the assertion message, so a wrong type shows what came back
        // instead.
        assertEquals(String.valueOf(result[1]), expected, result[0]);
        return (String) result[1];
    }
}
