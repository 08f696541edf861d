/*
 * Verifies a user certificate against a table of CA certificates. The CA certificates are loaded
 * from file paths, Base64 strings or raw DER. Loading fills the static caInfos table, so every
 * instance shares it. The table must be filled before verifyUserCert is called. Verification takes
 * the CA entry whose subject DN matches the user certificate's issuer DN, ignoring case. It then
 * checks the certificate's signature over its TBS bytes with that CA's public key. Success is
 * reported through the result string, and every failure is thrown as an Exception.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.servertoolkit.HSJProvider;

import java.io.ByteArrayInputStream;

public class CaCertVerifier {

    public final String logPrefix = "CertVerifyWithCA:";
    /**
     * Stays empty until a verification succeeds; a later failure throws before assignment, so the
     * previous success message is kept.
     */
    public String result = "";
    /**
     * Shared by all instances and replaced as a whole by each setCAInfosByDer call; null until the
     * first successful load starts.
     */
    public static CaInfo[] caInfos = null;

    public String getResult() {

        return result;
    }

    /**
     * Builds a fresh engine from the DEFAULT_ALG provider for each call. A signature mismatch
     * returns false rather than throwing, while lookup, key and state failures are rewrapped as
     * plain Exceptions whose message names the failure kind.
     */
    public final boolean verifySignature(String algName, VerifyingKey pubKey, byte[] data, byte[] orgSign) throws Exception {

        try {

            SignatureEngine sign = SignatureEngine.getInstance(algName, CryptoAlgorithms.DEFAULT_ALG);
            sign.initVerify(pubKey);
            sign.update(data);

            return sign.verify(orgSign);

        }
        catch (NoSuchAlgorithmException2 nsae) {
            throw new Exception("CertVerifyWithCA:NoSuchAlgorithmException:" + algName + ":" + nsae.toString());
        }
        catch (InvalidKeyException ike) {
            throw new Exception("CertVerifyWithCA:InvalidKeyException:" + ike.toString());
        }
        catch (SignatureStateException se) {
            throw new Exception("CertVerifyWithCA:SignatureException:" + se.toString());
        }
        catch (Exception e) {
            throw new Exception("CertVerifyWithCA:Exception:" + e);
        }
    }

    /**
     * Holds the values extracted from one CA certificate; verification itself reads only
     * subjectDn, to match issuers, and publicKey, to check signatures.
     */
    public class CaInfo {

        public String serialNumber = null;
        public String subjectDn = null;
        public String notAfter = null;

        public VerifyingKey publicKey = null;

        public CaInfo() {}  // Default constructor
    }

    public static boolean hasCaInfos() {

        if (caInfos == null) return false;
        else return true;
    }

    /**
     * Scans the table linearly and returns the first match, so with duplicate subject DNs the
     * earlier-loaded CA wins. An entry with a null subjectDn never matches, because
     * equalsIgnoreCase returns false for null. Returns -1 both when nothing is loaded and when no
     * DN matches.
     */
    public final int findCaIndex(String inputIssuerDn) {

        if (caInfos == null) {

            System.out.println("CertVerifyWithCA:findCA error. caInfos is null.");
            return -1;
        }

        for (int i = 0; i < caInfos.length; i++) {

            if (inputIssuerDn.equalsIgnoreCase(caInfos[i].subjectDn)) {
                return i;
            }
        }

        System.out.println("CertVerifyWithCA:findCA error. Issuer DN not found in caInfos.(" + inputIssuerDn + ")");

        return -1;
    }

    /**
     * Reads every file before any parsing, so an unreadable path aborts with its index and leaves
     * the existing CA table untouched.
     */
    public void setCAInfosByPath(String[] input) throws Exception {

        if (input == null) throw new Exception("CertVerifyWithCA:SetCAInfosByPath() input is null.");

        int arrayLength = input.length;
        if (arrayLength < 1) throw new Exception("CertVerifyWithCA:SetCAInfosByPath() input length is 0.");

        byte[][] certBinArray = new byte[arrayLength][];

        for (int i = 0; i < arrayLength; i++) {

            try {
                certBinArray[i] = HSJUtil.readFile(input[i]);
            }
            catch(Exception e) {
                throw new Exception("CertVerifyWithCA:SetCAInfosByPath() idx=" + i + " readFile error. PATH=" + input[i]);
            }
        }

        setCAInfosByDer(certBinArray);
    }



    /**
     * Decodes every string before parsing, so a bad Base64 entry aborts with its index and leaves
     * the existing CA table untouched.
     */
    public void setCAInfosByB64(String[] input) throws Exception {

        if (input == null) throw new Exception("CertVerifyWithCA:SetCAInfosByB64() input is null.");

        int arrayLength = input.length;
        if (arrayLength < 1) throw new Exception("CertVerifyWithCA:SetCAInfosByB64() input length is 0.");

        byte[][] certBinArray = new byte[arrayLength][];

        for (int i = 0; i < arrayLength; i++) {

            try {
                certBinArray[i] = HSJUtil.decodeB64(input[i]);
            }
            catch(Exception e) {
                throw new Exception("CertVerifyWithCA:SetCAInfosByPath() idx=" + i + " decodeB64 error. B64_DATA=" + input[i]);
            }
        }

        setCAInfosByDer(certBinArray);
    }

    /**
     * Parses each DER blob into a table entry, in input order, so the indexes returned by
     * findCaIndex follow the order the caller supplied.
     */
    public void setCAInfosByDer(byte[][] input) throws Exception {

        if (input == null) throw new Exception("CertVerifyWithCA:SetCAInfosByDer() input is null.");

        int arrayLength = input.length;
        if (arrayLength < 1) throw new Exception("CertVerifyWithCA:SetCAInfosByDer() input length is 0.");

        // The table is replaced before any parsing. If entry i is null or fails to parse, the
        // table keeps entries from i on with null fields, and later lookups simply do not match
        // them.
        caInfos = new CaInfo[arrayLength];

        // Pre-creates every entry so each index already holds an object when its fields are filled
        // in the next loop.
        for (int i = 0; i < arrayLength; i++) {
            caInfos[i] = new CaInfo();
        }

        for (int i = 0; i < arrayLength; i++) {

            if (input[i] == null) throw new Exception("CertVerifyWithCA:SetCAInfosByDer() idx=" + i + " is null");

            X509Certificate x509cert = new X509Certificate();

            try {
                x509cert.readFrom(new ByteArrayInputStream(input[i]));
            }
            catch(Exception e) {
                e.printStackTrace();
                throw new Exception("CertVerifyWithCA:SetCAInfosByDer() idx=" + i + " decode() exception:" + e);
            }

            try {

                // Parsing Publickey,subjectDN,serialNumber

                caInfos[i].publicKey = x509cert.getPublicKey();

                caInfos[i].subjectDn = x509cert.getSubjectDN().getName();

                ByteArray serialNumberArray = new ByteArray(x509cert.getSerialNumber().toByteArray());

                // The serial's byte form is rendered by ByteArray.bin2str and uppercased; the same
                // rendering is used for the user serial in verifyUserCert, so the two compare in
                // one format.
                caInfos[i].serialNumber = serialNumberArray.bin2str().toString().toUpperCase();
                caInfos[i].notAfter = DateUtil.formatDate(x509cert.getNotBefore(),"yyyyMMdd");
            }
            catch(Exception e) {
                e.printStackTrace();
                throw new Exception("CertVerifyWithCA:SetCAInfosByDer() idx=" + i + " parsing() exception:" + e);
            }
        }

        int arrayCount = caInfos.length;

        // Prints the loaded table to standard output on every load, one block of serial, subject
        // and stored date per index.
        System.out.println("\n****************** CA CERTS INFO START (" + arrayCount + ") ******************\n");

        for (int i = 0; i < arrayCount; i++) {

            System.out.println(" [ " + i + " ] SERIAL=" + caInfos[i].serialNumber);
            System.out.println(" [ " + i + " ] SUBJECT=" + caInfos[i].subjectDn);
            System.out.println(" [ " + i + " ] NOT_AFTER=" + caInfos[i].notAfter);
            System.out.println(" ");
        }

        System.out.println("****************** CA CERTS INFO END   (" + arrayCount + ") ******************");
    }

    /**
     * Demonstrates the call order: install the provider, load the CA table, then verify a user
     * certificate. The load and the verification use two different instances, which works only
     * because caInfos is static. A failed load is only printed, and the verification that follows
     * then fails its issuer lookup.
     */
    public static void runSampleVerification(String[] args) {

        HSJProvider.installProvider("/Users/developer/Downloads/HSJPKI_TestSystem_0.0.0.0.lic");

        String caCertPaths[] = {

                "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/TradeSignCA2.der",
                "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/yessignCAClass1.der",
                "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/yessignCA.der",
        };

        CaCertVerifier caVerifier = new CaCertVerifier();
        try {
            caVerifier.setCAInfosByPath(caCertPaths);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        CaCertVerifier vrf = new CaCertVerifier();
        try {
            String userCertPath = "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/user/testuser.der";
            vrf.verifyUserCertByPath(userCertPath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CaCertVerifier() {}

    /**
     * Parses the DER certificate and extracts its TBS bytes, signature, algorithm name, serial and
     * DNs. It then locates the issuing CA by issuer DN and verifies the signature with that CA's
     * key. Only a true result from verifySignature sets the result string; a missing CA or a false
     * result throws.
     */
    public void verifyUserCert(byte[] dataDer) throws Exception {

        if (dataDer == null) throw new Exception("CertVerifyWithCA:verifyUserCert() input is null.");

        X509Certificate x509cert = new X509Certificate();

        try {
            x509cert.readFrom(new ByteArrayInputStream(dataDer));
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new Exception("CertVerifyWithCA:verifyUserCert() Certificate decode() exception:" + e);
        }

        byte[] tbsBytes = x509cert.getTBSCertificate();
        byte[] signature = x509cert.getSignature();
        String sigalg = x509cert.getSigAlgOID();
        byte[] serialNumber = x509cert.getSerialNumber().toByteArray();
        String serialNumberHex = new ByteArray(serialNumber).bin2str().toString().toUpperCase();
        String subjectDN = x509cert.getSubjectDN().getName();
        String issuerDN = x509cert.getIssuerDN().getName();

        int caIndex = findCaIndex(issuerDN);

        if (caIndex < 0) {
            throw new Exception("CertVerifyWithCA:verifyUserCert() not found in caInfos. SUBJECT_DN=" + subjectDN + ",ISSUER_DN=" + issuerDN);
        }

        // Only names whose lowercase form starts with "sha256" or "sha1" are normalised to RSA
        // engine names; for example "SHA256withRSA" becomes "sha256withrsa" and maps to
        // "SHA256WithRSA". Any other value, including a dotted numeric form, is passed to the
        // engine unchanged.
        String tempOID = sigalg.toLowerCase();
        String sigalgToUse = sigalg;

        if (tempOID.startsWith("sha256")) {
            sigalgToUse = "SHA256WithRSA";
        }
        else if (tempOID.startsWith("sha1")) {
            sigalgToUse = "SHA1WithRSA";
        }

        // caIndex is non-negative here because the negative case threw above.
        boolean verifyResult = verifySignature(sigalgToUse,caInfos[caIndex].publicKey,tbsBytes,signature);

        if (verifyResult == false) {
            throw new Exception("CertVerifyWithCA:verifyWithPubKey() return false." + " subjectDN=" + subjectDN + ",SN=" + serialNumberHex);
        }

        // Success format

        result = "CertVerifyWithCA:verifyWithPubKey() OK. " + "subjectDN=[" + subjectDN + "],SN=" + serialNumberHex + " BY CA_DN=[" + caInfos[caIndex].subjectDn + "]";
    }

    /**
     * Reads the whole file into memory and delegates to verifyUserCert; a read failure is rethrown
     * with the path, and nothing is parsed.
     */
    public void verifyUserCertByPath(String inputPath) throws Exception {

        if (inputPath == null) throw new Exception("CertVerifyWithCA:verifyUserCertByPath() input is null.");

        byte[] userCertDer = null;

        try {
            userCertDer = HSJUtil.readFile(inputPath);
        }
        catch(Exception e) {
            throw new Exception("CertVerifyWithCA:verifyUserCertByPath() read file error. Path=" + inputPath + ". Exception=" + e);
        }

        verifyUserCert(userCertDer);
    }

    /**
     * Decodes the Base64 text and delegates to verifyUserCert; a decoding failure is rethrown with
     * the input text included in the message.
     */
    public void verifyUserCertByB642(String b64Data) throws Exception {

        if (b64Data == null) throw new Exception("CertVerifyWithCA:verifyUserCertByB64() input is null.");

        byte[] userCertDer = null;

        try {
            userCertDer = HSJUtil.decodeB64(b64Data);
        }
        catch(Exception e) {
            throw new Exception("CertVerifyWithCA:verifyUserCertByB64() base64 decoding error. DATA=" + b64Data + ". Exception=" + e);
        }

        verifyUserCert(userCertDer);
    }
}
