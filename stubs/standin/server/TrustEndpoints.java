// Part of the server stand-in (see AppServer): the app server's check of the integrity toolkit's
// result (wbqz998/selectTrustAppTokenCheck.do). It checks what it is sent: trustAppToken must be the
// Base64 AuthToken the toolkit received for package kr.or.mitarel, trustClientValue must have the
// toolkit's form CLIENT_VALUE=<Base64 SHA-256>||APP_HASH=<hash>||RESULT=00||... (RESULT 10 is a
// rooting trace). Answers {resultCd,resultMsg,data}: "0" with the client value as data, else "9".
package standin.server;

import static standin.server.AppServer.q;

import com.aldetor.app.security.aaplus.message.AuthToken;

import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrustEndpoints {
    static final String PACKAGE = "kr.or.mitarel";
    static final Pattern CLIENT_VALUE =
            Pattern.compile("CLIENT_VALUE=([A-Za-z0-9+/]{43}=)\\|\\|APP_HASH=([^|]+)\\|\\|RESULT=(\\d\\d)\\|\\|.*");

    static void register() {
        AppServer.route("/nhis/wbqz998/selectTrustAppTokenCheck.do", r -> {
            String reason = check(r.field("trustAppToken"), r.field("trustClientValue"));
            return reason == null
                    ? "{\"resultCd\":\"0\",\"resultMsg\":\"OK\",\"data\":" + q(r.field("trustClientValue")) + "}"
                    : "{\"resultCd\":\"9\",\"resultMsg\":" + q(reason) + ",\"data\":null}";
        });
    }

    /** Null when the token and client value pass, else why not. */
    static String check(String token, String clientValue) {
        AuthToken authToken = new AuthToken();
        try {
            if (token.isEmpty() || authToken.fromASN1Object(Base64.getDecoder().decode(token)) != 0) {
                return "token not an AuthToken";
            }
        } catch (IllegalArgumentException e) {
            return "token not Base64";
        }
        if (authToken.getAuthTokenInfo() == null || !PACKAGE.equals(authToken.getAuthTokenInfo().getPackageName())) {
            return "token not issued for " + PACKAGE;
        }
        Matcher m = CLIENT_VALUE.matcher(clientValue);
        if (!m.matches()) return "client value malformed";
        if (!"00".equals(m.group(3))) return "client reports rooting (RESULT=" + m.group(3) + ")";
        return null;
    }
}
