// Part of the server stand-in (see AppServer): the endpoints of the main screens (member card,
// family, QR session keys and their check by an institution, institution info, notices, FAQ, popup
// notices, the duplicate-login check, the terms texts). Answers are computed from the request and
// the records in AppServer.data, which register() seeds and a test may change:
//   member.<hmoNo>.name / .birthDate / .alna (as PortalEndpoints reads them), else the table below
//   family.<hmoNo>  = hmoNo,hmoNo,... (each one a member)
//   corp.<userId>.<ykiho> = regNo|yoyangNm|adminTypeNm|reprNm|estbDt
//   notice.<n>, faq.<n> = title|text|createDt (n = 1, 2, ...; articleNo = n)
//   popup.<n>       = title|text|updateDt
//   qr.validSeconds = lifetime of an issued QR session key (30)
// The duplicate-login check accepts only the presentation last accepted at reqVPlogin.do for its
// member (PortalEndpoints): a later login of the same member makes an earlier one stale.
package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainEndpoints {
    private static final String BASE = "/nhis/";
    private static final Map<String, String> data = AppServer.data;
    /** Issued QR session keys: ssKey -> hmoNo|protectBirthYn|issued millis. */
    static final Map<String, String> qrKeys = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** hmoNo, name, birthDate, chwidukDt, jungNo, gaibjaTypeNm, alna, payResYn (the same members as PortalEndpoints) */
    private static final String[][] MEMBERS = {
            {"1234567890", "Hong Gildong", "19800101", "20050301", "12345678901", "Employee", "", "N"},
            {"2345678901", "Kim Minji", "19920315", "20150101", "22345678901", "Self-employed", "", "N"},
            {"3456789012", "Hong Minsu", "20100505", "20100505", "12345678901", "Dependant", "", "N"},
            {"4567890123", "Hong Sora", "20120707", "20120707", "12345678901", "Dependant", "", "Y"},
    };

    static void register() {
        seed("family.1234567890", "3456789012,4567890123");
        seed("corp.corpuser.12345678", "1234567890|미타렐요양병원|요양병원|김원장|19990101");
        seed("notice.1", "시스템 점검 안내|12월 20일 02시부터 04시까지 점검합니다.|20261201");
        seed("notice.2", "자격 확인 QR 안내|QR 은 30초 동안 쓸 수 있습니다.|20261210");
        seed("faq.1", "QR 이 만료되었어요|새로고침을 누르면 새 QR 이 나옵니다.|20260101");
        seed("faq.2", "PC 연결은 어떻게 하나요|설정에서 PC 연결을 켠 뒤 PC 프로그램을 실행하세요.|20260102");
        seed("popup.1", "새 기능 안내|가족 자격도 볼 수 있습니다.|202612150900");
        seed("qr.validSeconds", "30");

        AppServer.route(BASE + "wbqv640/selectSmartHicNew.do", MainEndpoints::smartHic);
        AppServer.route(BASE + "wbqv640/insertQrCodeSessionKey.do", MainEndpoints::insertQrKey);
        AppServer.route(BASE + "wbqw310/selectQrCdQlfChkSuji.do", MainEndpoints::checkQrKey);
        AppServer.route(BASE + "wbqw061/selectYoyangInfoList.do", MainEndpoints::yoyangInfo);
        AppServer.route(BASE + "wbqv610/getSearchNotiList.do", r -> list("notice.", r));
        AppServer.route(BASE + "wbqv610/getNotiView.do", r -> view("notice.", r));
        AppServer.route(BASE + "wbqv610/getSearchFAQList.do", r -> list("faq.", r));
        AppServer.route(BASE + "wbqv610/getFAQView.do", r -> view("faq.", r));
        AppServer.route(BASE + "wbqv120/getSearchPopupNotiList.do", MainEndpoints::popupList);
        AppServer.route(BASE + "wbqv110/reqVPloginCheck.do", MainEndpoints::vpCheck);
    }

    private static void seed(String key, String value) {
        data.putIfAbsent(key, value);
    }

    private static String[] record(String key) {
        String v = data.get(key);
        return v == null ? null : v.split("\\|", -1);
    }

    /** {nm, bday, chwidukDt, jungNo, gaibjaTypeNm, alnaEdpsMgmtNo, payResYn}, or null for no member. */
    static String[] member(String hmoNo) {
        for (String[] m : MEMBERS) {
            if (m[0].equals(hmoNo)) {
                return new String[]{data.getOrDefault("member." + hmoNo + ".name", m[1]),
                        data.getOrDefault("member." + hmoNo + ".birthDate", m[2]), m[3], m[4], m[5],
                        data.getOrDefault("member." + hmoNo + ".alna", m[6]), m[7]};
            }
        }
        String name = data.get("member." + hmoNo + ".name");
        return name == null ? null : new String[]{name, data.getOrDefault("member." + hmoNo + ".birthDate", ""),
                "", "", "", data.getOrDefault("member." + hmoNo + ".alna", ""), "N"};
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static String fail(String code, String msg) {
        return "{\"resultCd\":" + AppServer.q(code) + ",\"resultMsg\":" + AppServer.q(msg) + "}";
    }

    // 자격 조회: data1 = member, data2 = family; the management number only for a protected birth date
    private static String smartHic(AppServer.Request r) {
        String hmoNo = r.field("hmoNo");
        String[] m = member(hmoNo);
        if (m == null) return fail("9", "자격 정보가 없습니다.");
        boolean protect = "Y".equals(r.field("protectBirthYn"));
        StringBuilder sb = new StringBuilder("{\"resultCd\":\"0\",\"resultMsg\":\"\",\"data1\":{");
        sb.append("\"nm\":").append(AppServer.q(m[0]))
                .append(",\"bday\":").append(AppServer.q(m[1]))
                .append(",\"chwidukDt\":").append(AppServer.q(m[2]))
                .append(",\"jungNo\":").append(AppServer.q(m[3]))
                .append(",\"gaibjaTypeNm\":").append(AppServer.q(m[4]))
                .append(",\"alnaEdpsMgmtNo\":").append(protect && !m[5].isEmpty() ? AppServer.q(m[5]) : "null")
                .append("},\"data2\":[");
        String family = data.getOrDefault("family." + hmoNo, "");
        int seq = 0;
        for (String f : family.split(",")) {
            String[] fm = member(f);
            if (fm == null) continue;
            if (seq > 0) sb.append(',');
            seq++;
            sb.append("{\"nm\":").append(AppServer.q(fm[0]))
                    .append(",\"bday\":").append(AppServer.q(fm[1]))
                    .append(",\"chwidukDt\":").append(AppServer.q(fm[2]))
                    .append(",\"relCd\":\"3\",\"jungNo\":").append(AppServer.q(fm[3]))
                    .append(",\"jungSeqNo\":").append(AppServer.q(String.valueOf(seq + 1)))
                    .append(",\"hmoNo\":").append(AppServer.q(f))
                    .append(",\"relCdNm\":").append(AppServer.q(fm[4]))
                    .append(",\"alnaEdpsMgmtNo\":").append(AppServer.q(fm[5])).append('}');
        }
        return sb.append("]}").toString();
    }

    // QR 발급: a fresh random key held with its member and time
    private static String insertQrKey(AppServer.Request r) {
        String hmoNo = r.field("hmoNo");
        if (member(hmoNo) == null) {
            return "{\"result\":\"9\",\"resultMsg\":\"자격 정보가 없습니다.\",\"ssKey\":null}";
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) key.append(String.format("%02X", x));
        qrKeys.put(key.toString(), hmoNo + "|" + r.field("protectBirthYn") + "|" + System.currentTimeMillis());
        return "{\"result\":\"0\",\"resultMsg\":\"\",\"ssKey\":" + AppServer.q(key.toString()) + "}";
    }

    // QR 확인 (요양기관): the institution must be known, the key issued here and not expired
    private static String checkQrKey(AppServer.Request r) {
        if (record("corp." + r.field("userId") + "." + r.field("ykiho")) == null) {
            return fail("8", "요양기관 정보가 없습니다.");
        }
        String issued = qrKeys.get(r.field("ssKey"));
        if (issued == null) return fail("9", "유효하지 않은 QR 코드입니다.");
        String[] k = issued.split("\\|", -1);
        long validMs = Long.parseLong(data.getOrDefault("qr.validSeconds", "30")) * 1000L;
        if (System.currentTimeMillis() - Long.parseLong(k[2]) > validMs) {
            qrKeys.remove(r.field("ssKey"));
            return fail("7", "유효시간이 지난 QR 코드입니다.");
        }
        String[] m = member(k[0]);
        if (m == null) return fail("9", "자격 정보가 없습니다.");
        boolean protect = "Y".equals(k[1]) && !m[5].isEmpty();
        return "{\"resultCd\":\"0\",\"resultMsg\":\"\",\"data\":{"
                + "\"fnm\":" + AppServer.q(m[0])
                + ",\"bday\":" + AppServer.q(protect ? m[5] : m[1])
                + ",\"jungNo\":" + AppServer.q(m[3])
                + ",\"inqDt\":" + AppServer.q(today())
                + ",\"payResYn\":" + AppServer.q(m[6])
                + ",\"alnaEdpsMgmtNo\":" + (protect ? AppServer.q(m[5]) : "null") + "}}";
    }

    private static String yoyangInfo(AppServer.Request r) {
        String[] c = record("corp." + r.field("userId") + "." + r.field("ykiho"));
        if (c == null) return fail("9", "요양기관 정보가 없습니다.");
        return "{\"resultCd\":\"0\",\"resultMsg\":\"\",\"data\":{"
                + "\"userId\":" + AppServer.q(r.field("userId"))
                + ",\"ykiho\":" + AppServer.q(r.field("ykiho"))
                + ",\"regNo\":" + AppServer.q(c[0])
                + ",\"yoyangNm\":" + AppServer.q(c[1])
                + ",\"adminTypeNm\":" + AppServer.q(c[2])
                + ",\"reprNm\":" + AppServer.q(c[3])
                + ",\"estbDt\":" + AppServer.q(c[4])
                + ",\"inqDt\":" + AppServer.q(today()) + "}}";
    }

    private static List<String[]> articles(String prefix) {
        List<String[]> out = new ArrayList<>();
        for (int n = 1; record(prefix + n) != null; n++) out.add(record(prefix + n));
        return out;
    }

    // 목록: rows startRowNo..endRowNo (1-based) of the articles whose title holds srchKeyword
    private static String list(String prefix, AppServer.Request r) {
        int start = Math.max(1, Integer.parseInt(r.field("startRowNo").isEmpty() ? "1" : r.field("startRowNo")));
        int end = Integer.parseInt(r.field("endRowNo").isEmpty() ? "10" : r.field("endRowNo"));
        String keyword = r.field("srchKeyword");
        List<String[]> all = articles(prefix);
        StringBuilder sb = new StringBuilder("{\"resultCd\":\"0\",\"resultMsg\":");
        StringBuilder rows = new StringBuilder();
        int row = 0, count = 0;
        for (int n = 1; n <= all.size(); n++) {
            String[] a = all.get(n - 1);
            if (!a[0].contains(keyword)) continue;
            row++;
            if (row < start || row > end) continue;
            if (count++ > 0) rows.append(',');
            rows.append("{\"articleNo\":").append(AppServer.q(String.valueOf(n)))
                    .append(",\"articleTitle\":").append(AppServer.q(a[0]))
                    .append(",\"createDtDisplay\":").append(AppServer.q(a[2])).append('}');
        }
        sb.append(AppServer.q(count == 0 ? "등록된 글이 없습니다." : "")).append(",\"data\":[").append(rows);
        return sb.append("]}").toString();
    }

    private static String view(String prefix, AppServer.Request r) {
        String[] a = record(prefix + r.field("articleNo"));
        if (a == null) return fail("9", "글이 없습니다.");
        return "{\"resultCd\":\"0\",\"resultMsg\":\"\",\"data\":{"
                + "\"articleTitle\":" + AppServer.q(a[0])
                + ",\"articleText\":" + AppServer.q(a[1])
                + ",\"createDtDisplay\":" + AppServer.q(a[2])
                + ",\"updateDtDisplay\":" + AppServer.q(a[2]) + "},\"dataList\":null}";
    }

    private static String popupList(AppServer.Request r) {
        StringBuilder sb = new StringBuilder("{\"resultCd\":\"0\",\"resultMsg\":\"\",\"data\":null,\"dataList\":[");
        List<String[]> all = articles("popup.");
        for (int i = 0; i < all.size(); i++) {
            String[] a = all.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"articleTitle\":").append(AppServer.q(a[0]))
                    .append(",\"articleText\":").append(AppServer.q(a[1]))
                    .append(",\"createDtDisplay\":").append(AppServer.q(a[2]))
                    .append(",\"updateDtDisplay\":").append(AppServer.q(a[2])).append('}');
        }
        return sb.append("]}").toString();
    }

    // 중복 로그인: "0" while the VP is the one last accepted for its member
    private static String vpCheck(AppServer.Request r) {
        String vp = r.field("strVp");
        if (vp.isEmpty()) return fail("1", "VP 가 없습니다.");
        if (PortalEndpoints.isCurrentPresentation(vp)) return fail("0", "");
        return fail("9", "다른 기기에서 로그인되었습니다.");
    }
}
