// Part of the server stand-in (see AppServer): the endpoints of the login screens, under /nhis/.
// Answers come from the records in AppServer.data (register() seeds them, a test may change them):
//   bc.status           = resultCd of the blockchain check ("0" = available)
//   members as MainEndpoints keeps them (MainEndpoints.member)
//   jumin.<13 digits>   = hmoNo   (resident number -> member, for the financial-certificate sign-up)
//   ci.<ci>             = hmoNo   (phone check CI -> member; the phone identity page at
//                         wbqv100/retrieveMobileAuthNBirthRUrlNew.do makes CI = ci(name, birth date))
//   fincert.<dn>        = hmoNo   (registered financial certificates)
//   corpid.<userId>     = password|ykiho|regNo (institution users)
//   corpcert.<regNo>    = Base64 DER certificate registered for that number (checks the signature
//                         and the VID in its subjectAltName against the identity random sent)
//   se2.svrcert         = this server's secure-transport certificate; sealed fields (jumin, encPasswd)
//                         are MagicSE2-encrypted under it and opened here with it
package standin.server;

import static standin.server.AppServer.data;
import static standin.server.AppServer.q;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.soltato.e2e.MagicSE2;

public class LoginEndpoints {
    private static final String BASE = "/nhis/";

    static void register() {
        data.putIfAbsent("se2.svrcert", "MIIstand-in-app-server-certificate-" + UUID.randomUUID());
        data.putIfAbsent("bc.status", "0");
        data.putIfAbsent("jumin.8001011234567", "1234567890");
        data.putIfAbsent("ci.CI-1234567890", "1234567890");
        data.putIfAbsent("ci." + ci("CI", "Hong Gildong", "19800101"), "1234567890");
        data.putIfAbsent("corpid.corpuser", "pass1234!|12345678|1234567890");

        AppServer.route(BASE + "wbqv100/blockChainCheck.do", r -> {
            String cd = data.getOrDefault("bc.status", "0");
            return fail(cd, "0".equals(cd) ? "Success" : "블록체인 서비스를 사용할 수 없습니다.");
        });
        AppServer.route(BASE + "wbqv400/selectMagicSESvrCertEnc.do", r -> "{\"resultCd\":\"0\",\"resultMsg\":\"\",\"svrcert\":" + q(data.get("se2.svrcert")) + "}");
        AppServer.route(BASE + "wbqv200/financelogin.do", LoginEndpoints::financeLogin);
        AppServer.route(BASE + "wbqv200/registFinanceLogin.do", LoginEndpoints::registFinance);
        AppServer.route(BASE + "wbqv110/getBlockChainHmoNo.do", LoginEndpoints::blockChainHmo);
        AppServer.route(BASE + "wbqv100/retrieveMobileAuthNBirthRUrlNew.do", LoginEndpoints::passPage);
        AppServer.route(BASE + "wbqw220/selectUserIdPwdLogin.do", LoginEndpoints::idPwdLogin);
        AppServer.route(BASE + "wbqw210/selectRegNoUserIdDupChk.do", LoginEndpoints::dupCnt);
        AppServer.route(BASE + "wbqw210/selectRegNoUserIdTbwblb01Cnt.do", LoginEndpoints::regNoUserIdCnt);
        AppServer.route(BASE + "wbqw210/selectCorpCertLogin.do", r -> corpCertLogin(r, false));
        AppServer.route(BASE + "wbqw210/selectCorpCertUserIdLogin.do", r -> corpCertLogin(r, true));
    }

    private static String fail(String code, String msg) {
        return "{\"resultCd\":" + q(code) + ",\"resultMsg\":" + q(msg) + "}";
    }

    /** Opens a field sealed under this server's certificate; the sender must name that certificate. */
    private static String open(AppServer.Request r, String field) throws Exception {
        String cert = data.get("se2.svrcert");
        String sent = r.field("svrcert").isEmpty() ? r.field("serverCert") : r.field("svrcert");
        if (!cert.equals(sent)) throw new IllegalArgumentException("unknown server certificate");
        // the session key is sealed under the same certificate
        new MagicSE2(null).MagicSE_DecData(cert, r.field("clientSessionKey"));
        return new String(new MagicSE2(null).MagicSE_DecData(cert, r.field(field)), StandardCharsets.UTF_8);
    }

    /** The four client fields every login sends. */
    private static boolean clientOk(AppServer.Request r) {
        return "01".equals(r.field("cnctOsSpcd")) && !r.field("cnctApVer").isEmpty() && !r.field("cnctModlNm").isEmpty();
    }

    private static String member(String code, String hmoNo) {
        String[] m = MainEndpoints.member(hmoNo);
        if (m == null) return fail("1", "가입자 정보가 없습니다.");
        return "{\"resultCd\":" + q(code) + ",\"resultMsg\":\"Success\",\"hmoNo\":" + q(hmoNo)
                + ",\"name\":" + q(m[0]) + ",\"birthday\":" + q(m[1]) + "}";
    }

    private static String financeLogin(AppServer.Request r) {
        if (!clientOk(r)) return fail("9", "접속 정보가 없습니다.");
        String hmoNo = data.get("fincert." + r.field("finCrtfDn"));
        if (hmoNo == null) return fail("1", "등록되지 않은 인증서입니다.");
        if (r.field("signData").isEmpty()) return fail("2", "서명값이 없습니다.");
        return member("0", hmoNo);
    }

    private static String registFinance(AppServer.Request r) throws Exception {
        if (!clientOk(r)) return fail("9", "접속 정보가 없습니다.");
        String jumin = open(r, "jumin");
        String hmoNo = data.get("jumin." + jumin);
        if (hmoNo == null) return fail("1", "가입자 정보를 찾을 수 없습니다.");
        if (r.field("finCrtfDn").isEmpty() || r.field("signData").isEmpty()) return fail("2", "인증서 정보가 없습니다.");
        data.put("fincert." + r.field("finCrtfDn"), hmoNo);
        return member("0", hmoNo);
    }

    private static String blockChainHmo(AppServer.Request r) {
        if (!clientOk(r)) return fail("9", "접속 정보가 없습니다.");
        String hmoNo = data.get("ci." + r.field("ci"));
        return hmoNo == null ? fail("1", "CI 매핑 정보를 찾을 수 없습니다.") : member("0", hmoNo);
    }

    /** The identity service's person key: Base64 SHA-512 over the kind, name and birth date. */
    static String ci(String kind, String name, String birth) {
        try {
            return Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-512")
                    .digest((kind + "|" + name.trim() + "|" + birth.trim()).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    // Phone identity page: GET gives the form; its POST answers with a page whose script hands
    // "CI&DI&Name&Phone&CODE" (fields Base64) to the app's bridge. Empty fields give FAIL.
    private static String passPage(AppServer.Request r) throws Exception {
        if (!"POST".equals(r.method)) {
            return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>휴대폰 본인확인</title></head><body>"
                    + "<h3>휴대폰 본인확인</h3><form method=\"post\">"
                    + "<p>이름 <input name=\"name\"></p>"
                    + "<p>생년월일 <input name=\"birth\" placeholder=\"YYYYMMDD\"></p>"
                    + "<p>휴대폰 번호 <input name=\"phone\"></p>"
                    + "<button type=\"submit\">확인</button></form></body></html>";
        }
        String name = r.field("name"), birth = r.field("birth"), phone = r.field("phone");
        String result = name.isBlank() || !birth.matches("\\d{8}") || !phone.matches("\\d{10,11}")
                ? "&&&&FAIL"
                : b64(ci("CI", name, birth)) + "&" + b64(ci("DI", name, birth)) + "&" + b64(name) + "&" + b64(phone) + "&SUCCESS";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>"
                + "<script>window.yeskeyAndroid.passResult('" + result + "');</script></body></html>";
    }

    private static String[] corpUser(String userId) {
        String v = data.get("corpid." + userId);
        return v == null ? null : v.split("\\|", -1);
    }

    private static String corpData(String userId, String[] u) {
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"data\":{\"userId\":" + q(userId)
                + ",\"ykiho\":" + q(u[1]) + ",\"regNo\":" + q(u[2]) + "}}";
    }

    // 1: no such ID, 2: wrong password
    private static String idPwdLogin(AppServer.Request r) throws Exception {
        if (!clientOk(r)) return fail("9", "접속 정보가 없습니다.");
        String pass = open(r, "encPasswd");
        String[] u = corpUser(r.field("userId"));
        if (u == null) return fail("1", "아이디가 없습니다.");
        if (!u[0].equals(pass)) return fail("2", "비밀번호가 일치하지 않습니다.");
        return corpData(r.field("userId"), u);
    }

    private static List<String> usersOf(String regNo) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (e.getKey().startsWith("corpid.") && e.getValue().endsWith("|" + regNo)) ids.add(e.getKey().substring(7));
        }
        return ids;
    }

    private static String dupCnt(AppServer.Request r) {
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"data\":{\"dupCnt\":" + q(String.valueOf(usersOf(r.field("regNo")).size())) + "}}";
    }

    private static String regNoUserIdCnt(AppServer.Request r) {
        String userId = r.field("userId");
        int idCnt = corpUser(userId) == null ? 0 : 1;
        int both = usersOf(r.field("regNo")).contains(userId) ? 1 : 0;
        return "{\"resultCd\":\"0\",\"resultMsg\":\"Success\",\"data\":{\"userIdChkCnt\":" + q(String.valueOf(idCnt))
                + ",\"regNoUserIdChkCnt\":" + q(String.valueOf(both)) + "}}";
    }

    // The signature over the registration number must verify with the certificate registered for it,
    // and the identity random sent (vidRandom) with the number must give the certificate's VID.
    private static String corpCertLogin(AppServer.Request r, boolean withId) throws Exception {
        if (!clientOk(r)) return fail("9", "접속 정보가 없습니다.");
        String regNo = r.field("regNo");
        List<String> users = usersOf(regNo);
        String userId = withId ? r.field("userId") : (users.size() == 1 ? users.get(0) : null);
        if (userId == null || !users.contains(userId)) return fail("1", "사용자를 찾을 수 없습니다.");
        String cert = data.get("corpcert." + regNo);
        if (cert == null) return fail("2", "등록된 인증서가 없습니다.");
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(x509.getPublicKey());
        sig.update(regNo.getBytes(StandardCharsets.UTF_8));
        if (!sig.verify(Base64.getMimeDecoder().decode(r.field("signData")))) return fail("3", "서명 검증에 실패했습니다.");
        // 본인확인: the VID in the certificate's subjectAltName must be the hash over the number sent
        // and the key's random (the PKI library's own check; its certificate parser needs its licence)
        byte[] random = Base64.getMimeDecoder().decode(r.field("vidRandom"));
        byte[] san = x509.getExtensionValue("2.5.29.17");
        CertHashVerifier vid = new CertHashVerifier();
        byte[] digest = san == null ? null : vid.extractDigest(san);
        if (random.length == 0 || digest == null || !vid.matchesDigest(regNo.getBytes(StandardCharsets.UTF_8), random, digest)) {
            return fail("4", "본인확인에 실패했습니다.");
        }
        return corpData(userId, corpUser(userId));
    }
}
