// Part of the server stand-in (see AppServer): the certificate relay that MagicMRS posts to
// (MagicMRSConfig.mURL; setURL keeps the app's path, the root, and takes the host and port from
// app.server.url). Its client side is the stand-in for MagicMRSv2's natives
// (src/test/java/com/soltato/magicmrs/ShadowMagicMRSv2.java). One JSON message per POST:
//   {"cmd":"init_export", signCert, signPri, kmCert, kmPri (Base64)} -> {"result":0, session, authCode, sessionTime}
//     the package is held under a fresh 8-digit auth code for sessionTime seconds;
//   {"cmd":"finish_export", session} -> waits until an importer takes the package: {"result":0},
//     or the session ends (a few seconds after sessionTime, so the exporter's own timeout comes first): 45;
//   {"cmd":"init_import"} -> {"result":0, session, sessionTime};
//   {"cmd":"finish_import", session, authCode} -> {"result":0, signCert, signPri, kmCert, kmPri}
//     and the package leaves the relay; a code held by no exporter gives 43 ("message": tries left),
//     the MAX_TRIES-th wrong code 44 and ends the session; an unknown or ended session 45.
// Error replies: {"result":nRv, "serverCode":n, "message":"..."}. Settings in AppServer.data:
// relay.sessionTime (seconds, default 180). hold() stages a package as an exporter on a PC would.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RelayEndpoints {
    static final int MAX_TRIES = 5;
    private static final String[] PARTS = {"signCert", "signPri", "kmCert", "kmPri"};
    private static final long GRACE_MS = 5000;

    /** An exporter's package, held under its auth code until an importer takes it. */
    private static class Export {
        final String code;
        final JsonObject pack = new JsonObject();
        final long deadline;
        boolean taken;

        Export(String code, long deadline) {
            this.code = code;
            this.deadline = deadline;
        }
    }

    /** An importer's session: when it ends and how many wrong codes it gave. */
    private static class Import {
        final long deadline;
        int tries;

        Import(long deadline) {
            this.deadline = deadline;
        }
    }

    private static final Map<String, Export> exportsByCode = new HashMap<>();
    private static final Map<String, Export> exportsBySession = new HashMap<>();
    private static final Map<String, Import> imports = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        AppServer.route("/", RelayEndpoints::handle);
    }

    static String handle(AppServer.Request request) throws Exception {
        JsonObject msg = JsonParser.parseString(request.text()).getAsJsonObject();
        String cmd = msg.get("cmd").getAsString();
        switch (cmd) {
            case "init_export": return initExport(msg);
            case "finish_export": return finishExport(str(msg, "session"));
            case "init_import": return initImport();
            case "finish_import": return finishImport(str(msg, "session"), str(msg, "authCode"));
            default: return error(45, 1, "unknown cmd " + cmd);
        }
    }

    /**
     * Holds a package as an exporter on another device (a PC) would, for a test or the launcher;
     * returns its auth code.
     */
    public static String hold(byte[] signCert, byte[] signPri, byte[] kmCert, byte[] kmPri) {
        JsonObject msg = new JsonObject();
        byte[][] parts = {signCert, signPri, kmCert, kmPri};
        for (int i = 0; i < PARTS.length; i++) {
            if (parts[i] != null) msg.addProperty(PARTS[i], Base64.getEncoder().encodeToString(parts[i]));
        }
        return JsonParser.parseString(initExport(msg)).getAsJsonObject().get("authCode").getAsString();
    }

    private static synchronized String initExport(JsonObject msg) {
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (exportsByCode.containsKey(code));
        int sessionTime = sessionTime();
        Export export = new Export(code, System.currentTimeMillis() + sessionTime * 1000L);
        for (String part : PARTS) {
            if (msg.has(part)) export.pack.add(part, msg.get(part));
        }
        String session = UUID.randomUUID().toString();
        exportsByCode.put(code, export);
        exportsBySession.put(session, export);
        JsonObject reply = ok();
        reply.addProperty("session", session);
        reply.addProperty("authCode", code);
        reply.addProperty("sessionTime", sessionTime);
        return reply.toString();
    }

    private static synchronized String finishExport(String session) throws InterruptedException {
        Export export = exportsBySession.get(session);
        if (export == null) return error(45, 1, "no such session");
        long end = export.deadline + GRACE_MS;
        for (long now = System.currentTimeMillis(); !export.taken && now < end; now = System.currentTimeMillis()) {
            RelayEndpoints.class.wait(end - now);
        }
        exportsBySession.remove(session);
        exportsByCode.remove(export.code);
        return export.taken ? ok().toString() : error(45, 2, "session expired");
    }

    private static synchronized String initImport() {
        String session = UUID.randomUUID().toString();
        int sessionTime = sessionTime();
        imports.put(session, new Import(System.currentTimeMillis() + sessionTime * 1000L));
        JsonObject reply = ok();
        reply.addProperty("session", session);
        reply.addProperty("sessionTime", sessionTime);
        return reply.toString();
    }

    private static synchronized String finishImport(String session, String code) {
        Import imp = imports.get(session);
        long now = System.currentTimeMillis();
        if (imp == null || now > imp.deadline) {
            imports.remove(session);
            return error(45, 2, "session expired");
        }
        Export export = exportsByCode.get(code);
        if (export == null || export.taken || now > export.deadline) {
            imp.tries++;
            if (imp.tries >= MAX_TRIES) {
                imports.remove(session);
                return error(44, 0, "too many tries");
            }
            return error(43, 0, (MAX_TRIES - imp.tries) + " tries left");
        }
        imports.remove(session);
        exportsByCode.remove(code);
        export.taken = true;
        RelayEndpoints.class.notifyAll();
        JsonObject reply = ok();
        for (String part : PARTS) {
            if (export.pack.has(part)) reply.add(part, export.pack.get(part));
        }
        return reply.toString();
    }

    private static int sessionTime() {
        return Integer.parseInt(AppServer.data.getOrDefault("relay.sessionTime", "180"));
    }

    private static String str(JsonObject msg, String name) {
        return msg.has(name) ? msg.get(name).getAsString() : "";
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        return reply;
    }

    private static String error(int result, int serverCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("serverCode", serverCode);
        reply.addProperty("message", message);
        return reply.toString();
    }
}
