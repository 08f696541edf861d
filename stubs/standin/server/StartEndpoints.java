// Part of the server stand-in (see AppServer): the endpoints of the start screens.
// data keys: "version" (newest app version, default 2.8.0); "noti.title", "noti.contents",
// "noti.from", "noti.to" (yyyyMMddHHmm), "noti.reason", "noti.system" (the emergency notice, none by
// default); "terms.<page>" (terms text). The integrity check is TrustEndpoints'.
package standin.server;

import static standin.server.AppServer.data;
import static standin.server.AppServer.q;

public class StartEndpoints {
    static void register() {
        AppServer.route("/nhis/aosversion.json", r ->
                "{\"version\":" + q(data.getOrDefault("version", "2.8.0")) + "}");

        AppServer.route("/nhis/index_emergency.json", r ->
                "{\"noticeTitle\":" + q(data.getOrDefault("noti.title", ""))
                        + ",\"noticeContents\":" + q(data.getOrDefault("noti.contents", ""))
                        + ",\"fromTime\":" + q(data.getOrDefault("noti.from", ""))
                        + ",\"toTime\":" + q(data.getOrDefault("noti.to", ""))
                        + ",\"reason\":" + q(data.getOrDefault("noti.reason", ""))
                        + ",\"system\":" + q(data.getOrDefault("noti.system", "")) + "}");

        // mblUserClsCd is the terms page, 1..3
        AppServer.route("/nhis/wbqv100/selectAgreeContents.do", r -> {
            String page = r.field("mblUserClsCd");
            if (!page.matches("[1-3]")) {
                return "{\"resultCd\":\"9\",\"resultMsg\":" + q("unknown page " + page) + ",\"data\":null}";
            }
            String text = data.getOrDefault("terms." + page, "Terms " + page + ": the text of this agreement.");
            return "{\"resultCd\":\"0\",\"resultMsg\":\"OK\",\"data\":{\"articleText\":" + q(text) + "}}";
        });
    }
}
