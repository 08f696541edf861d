// Part of the server stand-in (see AppServer): the DID portal and ID registry that the DID SDK
// (com.soltato.provider.MagicDidProvider, URLs from DSConstract) calls. The server has its own
// Ed25519 key and DID, issues one-use challenges, checks every signature it is sent against the
// registered DID documents and issues portal-ID credentials it signs itself, MagicSE2-encrypted
// under its secure-transport certificate (svrcert). Members: AppServer.data "member.<hmoNo>.name",
// "member.<hmoNo>.birthDate", ".protectBirthYn", ".alna", else the small table below.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltato.dsdid.DIDGenerator;
import com.soltato.dsdid.crypto.AsymmKeySet;
import com.soltato.dsdid.crypto.KeySetGeneratorEdDSA;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKey;
import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.utils.Base58;
import com.soltato.dsdid.vp.VerifiablePresentation;
import com.soltato.e2e.MagicSE2;
import com.soltato.provider.vc.MsgPortalIdVCReq;
import com.soltato.provider.vc.NhisPortalIdCredSubject;
import com.soltato.provider.vc.NhisPortalIdVc;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.AppServer.data;
import static standin.server.AppServer.q;

public class PortalEndpoints {
    private static final String IDM = "/IDManager/v1";
    private static final String SVC = "/svc";
    private static final String TYPE = "NhisPortalIdCredential";
    /** hmoNo, name, birthDate */
    private static final String[][] MEMBERS = {
            {"1234567890", "Hong Gildong", "19800101"},
            {"2345678901", "Kim Minji", "19920315"},
    };

    private static AsymmKeySet keys;
    private static String did;
    private static String svrCert;
    private static final Set<String> idmChallenges = ConcurrentHashMap.newKeySet();
    private static final Set<String> vcChallenges = ConcurrentHashMap.newKeySet();
    private static final Set<String> vpChallenges = ConcurrentHashMap.newKeySet();
    /** registered DID documents by DID */
    private static final Map<String, String> documents = new ConcurrentHashMap<>();
    /** the last accepted presentation per member (hmoNo) */
    private static final Map<String, JsonNode> presentations = new ConcurrentHashMap<>();

    static void register() {
        try {
            keys = KeySetGeneratorEdDSA.generateEdDSA();
            did = DIDGenerator.generate("nhis", 30).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        svrCert = Base64.getEncoder().encodeToString(keys.getPublicKeyEncoded());

        AppServer.route(IDM + "/did/challenge", r -> challenge(idmChallenges));
        AppServer.route(IDM + "/didDoc", PortalEndpoints::registerDocument);
        AppServer.route(SVC + "/wbqv110/blockVcChallenge.do", r -> "{\"vcchallenge\":" + q(challenge(vcChallenges)) + "}");
        AppServer.route(SVC + "/wbqv110/blockVcIssue.do", PortalEndpoints::issue);
        AppServer.route(SVC + "/wbqv110/blockVpChallenge.do", r -> "{\"vpchallenge\":" + q(challenge(vpChallenges)) + "}");
        AppServer.route(SVC + "/wbqv110/reqVPlogin.do", PortalEndpoints::login);
        AppServer.route(SVC + "/wbqv400/selectMagicSESvrCertEnc.do", r -> "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"svrcert\":" + q(svrCert) + "}");
        AppServer.route(SVC + "/wbqv400/registPdsBackup.do", PortalEndpoints::backup);
        AppServer.route(SVC + "/wbqv110/registFinCert.do", r -> {
            checkTransport(r);
            return registered(decrypt(r.field("didCrtfDn"))) && !r.field("finCrtfDn").isEmpty() && member(r.field("hmoNo")) != null
                    ? result("0", "Success") : result("1", "The certificate could not be linked.");
        });
        AppServer.route(SVC + "/wbqv110/registBlocChainCert.do", r -> {
            checkTransport(r);
            return registered(decrypt(r.field("didCrtfDn"))) && !r.field("ci").isEmpty()
                    ? result("0", "Success") : result("1", "The certificate could not be linked.");
        });
    }

    /** The secure-transport certificate (svrcert) this server hands out and encrypts under. */
    public static String serverCert() {
        return svrCert;
    }

    /** Whether strVp is the presentation last accepted for its member (a later login makes it stale). */
    public static boolean isCurrentPresentation(String strVp) {
        try {
            return strVp != null && presentations.containsValue(new ObjectMapper().readTree(strVp));
        } catch (Exception e) {
            return false;
        }
    }

    private static String challenge(Set<String> issued) {
        String challenge = Challenge.generate(20, Challenge.ENCODING_BASE58);
        issued.add(challenge);
        return challenge;
    }

    /** POST didDoc: the proof must carry an issued challenge and verify under the document's own key. */
    private static String registerDocument(AppServer.Request r) throws Exception {
        DidDocument doc = new DidDocument();
        doc.deserialize(r.text());
        Proof proof = doc.getProof();
        String method = proof.getVerificationMethod();
        if (!idmChallenges.remove(String.valueOf(proof.getChallenge()))
                || !"authentication".equals(proof.getProofPurpose())
                || !contains(doc.getAuthentication(), method)
                || !doc.verify(((DidPublicKey) doc.findPublicKey(method)).getPublicKeyEncoded())) {
            throw new IllegalArgumentException("DID document refused: challenge or proof does not verify");
        }
        documents.put(doc.getDid(), r.text());
        return "{\"resultCd\":\"0\",\"did\":" + q(doc.getDid()) + "}";
    }

    /** POST blockVcIssue.do: a request signed by a registered DID for a known member gets a credential. */
    private static String issue(AppServer.Request r) throws Exception {
        checkTransport(r);
        MsgPortalIdVCReq req = new MsgPortalIdVCReq();
        req.deserialize(r.field("vcIssueMsg"));
        Proof proof = req.getProof();
        String holder = holderKeyOwner(proof.getVerificationMethod());
        String[] member = member(r.field("hmoNo"));
        if (!registered(holder) || !vcChallenges.remove(String.valueOf(proof.getChallenge()))
                || !req.verify(holderKey(holder, proof.getVerificationMethod()))) {
            return refuseVc("The request signature does not verify.");
        }
        if (member == null || !member[0].equals(req.getUUID()) || !member[1].equals(req.getName())
                || !member[2].equals(req.getBirthDate())) {
            return refuseVc("No member matches the request.");
        }

        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("id", holder);
        subject.put("name", member[1]);
        subject.put("birthDate", member[2]);
        subject.put("uuid", member[0]);
        Date now = new Date();
        Map<String, Object> vcMap = new LinkedHashMap<>();
        vcMap.put("id", "urn:uuid:" + UUID.randomUUID());
        vcMap.put("issuer", did);
        vcMap.put("issuanceDate", date(now));
        vcMap.put("expirationDate", date(new Date(now.getTime() + 365L * 24 * 3600 * 1000)));
        vcMap.put("credentialSubject", subject);
        NhisPortalIdVc vc = new NhisPortalIdVc();
        vc.deserialize(vcMap);

        Proof vcProof = new Proof();
        vcProof.setType("Ed25519Signature2018");
        vcProof.setCreated(now);
        vcProof.setChallenge(proof.getChallenge());
        vcProof.setDomain(proof.getDomain());
        vcProof.setProofPurpose("assertionMethod");
        vcProof.setVerificationMethod(did + "#keys-1");
        vc.sign(vcProof, Arrays.copyOf(keys.getPrivateKeyEncoded(), 32));

        String enc = new MagicSE2(null).MagicSE_EncData(svrCert, vc.serialize().getBytes(StandardCharsets.UTF_8));
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"verifiableCredential\":" + q(enc) + "}";
    }

    /**
     * POST reqVPlogin.do: the holder's DID is registered, the presentation's proof verifies with an
     * issued challenge, and its credential is this server's, unaltered, the holder's and unexpired.
     */
    private static String login(AppServer.Request r) throws Exception {
        String strVp = r.field("strVp");
        VerifiablePresentation vp = new VerifiablePresentation();
        vp.deserialize(strVp);
        Proof proof = vp.getProof();
        String holder = vp.getHolder();
        if (!registered(holder) || !holder.equals(holderKeyOwner(proof.getVerificationMethod()))
                || !vpChallenges.remove(String.valueOf(proof.getChallenge()))
                || !vp.verify(holderKey(holder, proof.getVerificationMethod()))) {
            return result("1", "The presentation could not be verified.");
        }
        JsonNode tree = new ObjectMapper().readTree(strVp);
        JsonNode creds = tree.path("verifiableCredential");
        NhisPortalIdVc vc = new NhisPortalIdVc();
        vc.deserialize(creds.isArray() ? creds.path(0).toString() : creds.toString());
        NhisPortalIdCredSubject subject = (NhisPortalIdCredSubject) vc.getCredentialSubject(0);
        if (!did.equals(vc.getIssuer()) || vc.getProof() == null
                || !(did + "#keys-1").equals(vc.getProof().getVerificationMethod())
                || !vc.verify(keys.getPublicKeyEncoded())) {
            return result("1", "The credential was not issued by this portal.");
        }
        if (subject == null || !holder.equals(subject.getId()) || member(subject.getUuid()) == null
                || vc.getExpirationDate() == null || !parse(vc.getExpirationDate()).after(new Date())) {
            return result("1", "The credential is not valid for this member.");
        }
        String hmoNo = subject.getUuid();
        presentations.put(hmoNo, tree);
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\""
                + ",\"certRevTime\":" + q(data.getOrDefault("certRevTime", "30"))
                + ",\"protectBirthYn\":" + q(data.getOrDefault("member." + hmoNo + ".protectBirthYn", "N"))
                + ",\"alna\":" + q(data.getOrDefault("member." + hmoNo + ".alna", ""))
                + ",\"hmoNo\":" + q(hmoNo) + "}";
    }

    /** POST registPdsBackup.do: keyAndData decrypts to {hmoNo, data} with data the Base58 backup of a registered DID. */
    private static String backup(AppServer.Request r) throws Exception {
        checkTransport(r);
        JsonNode keyAndData = new ObjectMapper().readTree(decrypt(r.field("keyAndData")));
        JsonNode backup = new ObjectMapper().readTree(new String(Base58.decode(keyAndData.path("data").asText()), StandardCharsets.UTF_8));
        return member(keyAndData.path("hmoNo").asText()) != null && registered(backup.path("did").asText())
                ? result("0", "Success") : result("1", "The backup was refused.");
    }

    /** svrcert must be this server's, and clientSessionKey must decrypt under it. */
    private static void checkTransport(AppServer.Request r) throws Exception {
        if (!svrCert.equals(r.field("svrcert"))) {
            throw new IllegalArgumentException("unknown server certificate");
        }
        decrypt(r.field("clientSessionKey"));
    }

    private static String decrypt(String enc) throws Exception {
        if (enc.isEmpty()) {
            throw new IllegalArgumentException("a field is missing");
        }
        return new String(new MagicSE2(null).MagicSE_DecData(svrCert, enc), StandardCharsets.UTF_8);
    }

    private static boolean registered(String holder) {
        return holder != null && documents.containsKey(holder);
    }

    /** The DID part of a verification method (did#key), or null. */
    private static String holderKeyOwner(String method) {
        return method == null || method.indexOf('#') < 0 ? null : method.substring(0, method.indexOf('#'));
    }

    /** The registered public key of the holder under that id. */
    private static byte[] holderKey(String holder, String method) throws Exception {
        DidDocument doc = new DidDocument();
        doc.deserialize(documents.get(holder));
        return ((DidPublicKey) doc.findPublicKey(method)).getPublicKeyEncoded();
    }

    /** {hmoNo, name, birthDate} from AppServer.data, else the table, else null. */
    private static String[] member(String hmoNo) {
        for (String[] m : MEMBERS) {
            if (m[0].equals(hmoNo)) {
                return new String[]{hmoNo, data.getOrDefault("member." + hmoNo + ".name", m[1]),
                        data.getOrDefault("member." + hmoNo + ".birthDate", m[2])};
            }
        }
        String name = data.get("member." + hmoNo + ".name");
        return name == null ? null : new String[]{hmoNo, name, data.getOrDefault("member." + hmoNo + ".birthDate", "")};
    }

    private static boolean contains(JsonArrayList<String> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) return true;
        }
        return false;
    }

    private static String refuseVc(String msg) {
        return "{\"resultCd\":\"1\",\"resultMsg\":" + q(msg) + ",\"verifiableCredential\":\"\"}";
    }

    private static String result(String cd, String msg) {
        return "{\"resultCd\":" + q(cd) + ",\"resultMsg\":" + q(msg) + "}";
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String date(Date d) {
        return format().format(d);
    }

    private static Date parse(String s) throws Exception {
        return format().parse(s);
    }
}
