// Part of the server stand-in (see AppServer): the DID portal and registry that the DID SDK calls
// (DSConstract: PORTALSERVER = app.server.url, IDMSERVER = PORTALSERVER/IDManager). The secure
// channel is the MagicSE2 stand-in's: the client encrypts under the server certificate string it was
// given (data "se2.svrcert"), so every sealed field is opened here with that string.
//   GET  /IDManager/v1/did/challenge          -> plain-text challenge (remembered)
//   POST /IDManager/v1/didDoc                 DID document; its proof must carry an issued challenge
//                                             and its key must be the DID's own -> did.<did> = document
//   GET  /svc/wbqv110/blockVcChallenge.do     -> {"vcchallenge"}
//   POST /svc/wbqv110/blockVcIssue.do         vcIssueMsg (signed by a registered DID, issued challenge),
//                                             hmoNo of a member (member.<hmoNo>) -> the sealed portal-ID VC
//   GET  /svc/wbqv110/blockVpChallenge.do     -> {"vpchallenge"}
//   POST /svc/wbqv110/reqVPlogin.do           strVp: holder registered, issued challenge, a VC this
//                                             portal issued to that holder -> hmoNo, certRevTime,
//                                             protectBirthYn (protect.<hmoNo>, default N), alna;
//                                             vp.current = that VP
//   GET  /svc/wbqv400/selectMagicSESvrCertEnc.do -> {"svrcert"}
//   POST /svc/wbqv400/registPdsBackup.do      sealed {"hmoNo","data"} -> pds.<hmoNo> = data
//   POST /svc/wbqv110/registFinCert.do        sealed DID, finCrtfDn, hmoNo -> fincert.<dn> = hmoNo
//   POST /svc/wbqv110/registBlocChainCert.do  sealed DID, ci -> ci.<ci> = hmoNo of the DID's VC
// Other data keys: vc.<vcId> = did|hmoNo (issued VCs), vcdid.<did> = hmoNo.
package standin.server;

import static standin.server.AppServer.data;
import static standin.server.AppServer.q;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltato.e2e.MagicSE2;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalEndpoints {
    private static final Set<String> challenges = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        data.putIfAbsent("se2.svrcert", "MIIstand-in-server-certificate-" + UUID.randomUUID());

        AppServer.route("/IDManager/v1/did/challenge", r -> challenge());
        AppServer.route("/IDManager/v1/didDoc", PortalEndpoints::registDidDoc);
        AppServer.route("/svc/wbqv110/blockVcChallenge.do", r -> "{\"vcchallenge\":" + q(challenge()) + "}");
        AppServer.route("/svc/wbqv110/blockVcIssue.do", PortalEndpoints::issueVc);
        AppServer.route("/svc/wbqv110/blockVpChallenge.do", r -> "{\"vpchallenge\":" + q(challenge()) + "}");
        AppServer.route("/svc/wbqv110/reqVPlogin.do", PortalEndpoints::vpLogin);
        AppServer.route("/svc/wbqv400/selectMagicSESvrCertEnc.do", r -> serverCert());
        AppServer.route("/svc/wbqv400/registPdsBackup.do", PortalEndpoints::pdsBackup);
        AppServer.route("/svc/wbqv110/registFinCert.do", PortalEndpoints::registFinCert);
        AppServer.route("/svc/wbqv110/registBlocChainCert.do", PortalEndpoints::registBlocChain);
    }

    static String serverCert() {
        return "{\"resultCd\":\"0\",\"resultMsg\":\"\",\"svrcert\":" + q(data.get("se2.svrcert")) + "}";
    }

    static String fail(String code, String msg) {
        return "{\"resultCd\":" + q(code) + ",\"resultMsg\":" + q(msg) + "}";
    }

    private static String challenge() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String c = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        challenges.add(c);
        return c;
    }

    /** A challenge counts once. */
    private static boolean useChallenge(JsonObject proof) {
        return proof != null && proof.has("challenge") && challenges.remove(proof.get("challenge").getAsString());
    }

    /** Opens a field sealed under the server certificate; the sender must name that certificate. */
    static String open(AppServer.Request r, String field) throws Exception {
        String cert = data.get("se2.svrcert");
        String sent = r.field("svrcert").isEmpty() ? r.field("serverCert") : r.field("svrcert");
        if (!cert.equals(sent)) throw new IllegalArgumentException("unknown server certificate");
        // the session key must open as well: the client sealed it under the same certificate
        new MagicSE2(null).MagicSE_DecData(cert, r.field("clientSessionKey"));
        return new String(new MagicSE2(null).MagicSE_DecData(cert, r.field(field)), StandardCharsets.UTF_8);
    }

    static String seal(String text) throws Exception {
        return new MagicSE2(null).MagicSE_EncData(data.get("se2.svrcert"), text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject proofOf(JsonObject doc) {
        JsonElement p = doc.get("proof");
        if (p == null) return null;
        if (p.isJsonArray()) return ((JsonArray) p).size() > 0 ? ((JsonArray) p).get(0).getAsJsonObject() : null;
        return p.getAsJsonObject();
    }

    /** The DID that a proof's verificationMethod ("<did>#keys-1") names, if registered. */
    private static String signer(JsonObject proof) {
        if (proof == null || !proof.has("verificationMethod")) return null;
        String did = proof.get("verificationMethod").getAsString().split("#")[0];
        return data.containsKey("did." + did) ? did : null;
    }

    private static String registDidDoc(AppServer.Request r) {
        JsonObject doc = JsonParser.parseString(r.text()).getAsJsonObject();
        String did = doc.get("id").getAsString();
        if (!did.startsWith("did:")) return null;
        JsonObject proof = proofOf(doc);
        if (!useChallenge(proof)) return null;
        if (!proof.get("verificationMethod").getAsString().startsWith(did + "#")) return null;
        data.put("did." + did, r.text());
        return "{\"result\":\"registered\",\"did\":" + q(did) + "}";
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String issueVc(AppServer.Request r) throws Exception {
        JsonObject msg = JsonParser.parseString(r.field("vcIssueMsg")).getAsJsonObject();
        JsonObject proof = proofOf(msg);
        String did = signer(proof);
        if (did == null) return fail("11", "등록되지 않은 DID 입니다.");
        if (!useChallenge(proof)) return fail("12", "challenge 가 올바르지 않습니다.");
        String hmoNo = r.field("hmoNo");
        String member = data.get("member." + hmoNo);
        if (member == null) return fail("13", "가입자 정보가 없습니다.");
        open(r, "clientSessionKey");
        String[] m = member.split("\\|", -1);
        long now = System.currentTimeMillis();
        String vcId = "urn:uuid:" + UUID.randomUUID();
        JsonObject subject = new JsonObject();
        subject.addProperty("id", did);
        subject.addProperty("name", m[0]);
        subject.addProperty("birthDate", m[1]);
        subject.addProperty("uuid", hmoNo);
        JsonObject vcProof = new JsonObject();
        vcProof.addProperty("type", "Ed25519Signature2018");
        vcProof.addProperty("created", utc(now));
        vcProof.addProperty("proofPurpose", "assertionMethod");
        vcProof.addProperty("verificationMethod", "did:nhis:portal#keys-1");
        vcProof.addProperty("jws", Base64.getUrlEncoder().withoutPadding().encodeToString((vcId + did).getBytes(StandardCharsets.UTF_8)));
        JsonObject vc = new JsonObject();
        JsonArray context = new JsonArray();
        context.add("https://www.w3.org/2018/credentials/v1");
        context.add("https://www.credentials.example/vc");
        vc.add("@context", context);
        vc.addProperty("id", vcId);
        JsonArray type = new JsonArray();
        type.add("VerifiableCredential");
        type.add("NhisPortalIdCredential");
        vc.add("type", type);
        vc.addProperty("issuer", "did:nhis:portal");
        vc.addProperty("issuanceDate", utc(now));
        vc.addProperty("expirationDate", utc(now + 365L * 24 * 3600 * 1000));
        vc.add("credentialSubject", subject);
        vc.add("proof", vcProof);
        data.put("vc." + vcId, did + "|" + hmoNo);
        data.put("vcdid." + did, hmoNo);
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"verifiableCredential\":" + q(seal(vc.toString())) + "}";
    }

    private static String vpLogin(AppServer.Request r) {
        JsonObject vp = JsonParser.parseString(r.field("strVp")).getAsJsonObject();
        String holder = vp.has("holder") ? vp.get("holder").getAsString() : "";
        JsonObject proof = proofOf(vp);
        if (!data.containsKey("did." + holder) || !holder.equals(signer(proof))) return fail("21", "등록되지 않은 DID 입니다.");
        if (!useChallenge(proof)) return fail("22", "challenge 가 올바르지 않습니다.");
        JsonElement vcs = vp.get("verifiableCredential");
        JsonObject vc = vcs == null ? null : vcs.isJsonArray() ? vcs.getAsJsonArray().get(0).getAsJsonObject() : vcs.getAsJsonObject();
        String issued = vc == null ? null : data.get("vc." + vc.get("id").getAsString());
        if (issued == null || !issued.startsWith(holder + "|")) return fail("23", "발급되지 않은 자격증명입니다.");
        String hmoNo = issued.substring(holder.length() + 1);
        String[] m = data.getOrDefault("member." + hmoNo, "").split("\\|", -1);
        data.put("vp.current", r.field("strVp"));
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"hmoNo\":" + q(hmoNo)
                + ",\"certRevTime\":" + q(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                + ",\"protectBirthYn\":" + q(data.getOrDefault("protect." + hmoNo, "N"))
                + ",\"alna\":" + q(m.length > 5 ? m[5] : "") + "}";
    }

    private static String pdsBackup(AppServer.Request r) throws Exception {
        JsonObject kd = JsonParser.parseString(open(r, "keyAndData")).getAsJsonObject();
        String hmoNo = kd.get("hmoNo").getAsString();
        if (!data.containsKey("member." + hmoNo)) return fail("31", "가입자 정보가 없습니다.");
        data.put("pds." + hmoNo, kd.get("data").getAsString());
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\"}";
    }

    private static String registFinCert(AppServer.Request r) throws Exception {
        String did = open(r, "didCrtfDn");
        String hmoNo = r.field("hmoNo");
        if (!hmoNo.equals(data.get("vcdid." + did))) return fail("41", "DID 와 가입자가 맞지 않습니다.");
        if (r.field("finCrtfDn").isEmpty()) return fail("42", "인증서 DN 이 없습니다.");
        data.put("fincert." + r.field("finCrtfDn"), hmoNo);
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\"}";
    }

    private static String registBlocChain(AppServer.Request r) throws Exception {
        String did = open(r, "didCrtfDn");
        String hmoNo = data.get("vcdid." + did);
        if (hmoNo == null) return fail("51", "자격증명이 없는 DID 입니다.");
        if (r.field("ci").isEmpty()) return fail("52", "CI 가 없습니다.");
        data.put("ci." + r.field("ci"), hmoNo);
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\"}";
    }
}
