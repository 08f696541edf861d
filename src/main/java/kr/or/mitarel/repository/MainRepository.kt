/*
 * Forwards main-screen requests to the nhiqWas service: FAQ and notice lists and details,
 * agreement text, QR lookup and creation, care institution info, HIC info and the post-login
 * notice. It holds no state of its own. Each method fetches ServerConnection.getInstance(context)
 * per call and returns the Retrofit Call without running it, so the caller handles execution,
 * threading and errors. Arguments are passed through unchanged and are not checked here.
 */
package kr.or.mitarel.repository

import android.content.Context
import kr.or.mitarel.server.ServerConnection
import kr.or.mitarel.server.dataset.AgreeContent
import kr.or.mitarel.server.dataset.BCResult
import kr.or.mitarel.server.dataset.NotiDetails
import kr.or.mitarel.server.dataset.Notilist
import kr.or.mitarel.server.dataset.QrCodeUser
import kr.or.mitarel.server.dataset.QrData
import kr.or.mitarel.server.dataset.UserHicInfo
import kr.or.mitarel.server.dataset.YoyangInfo
import okhttp3.RequestBody
import retrofit2.Call

class MainRepository(val context: Context) {

    // FAQ 리스트
    fun requestFAQList(searchKey: String, startRow: String, endRow: String): Call<Notilist> {
        // startRow and endRow arrive as strings and are not checked or converted, so the caller
        // owns the paging values and their format.
        return ServerConnection.getInstance(context).nhiqWas().searchFAQList(searchKey, startRow, endRow)
    }

    // FAQ 리스트 상세
    fun requestFAQListDetails(articleNo: String): Call<NotiDetails> {
        return ServerConnection.getInstance(context).nhiqWas().searchFAQListDetails(articleNo)
    }

    // VP값 확인
    fun requestCheckVp(strVp: RequestBody): Call<BCResult> {
        // Takes a prepared RequestBody rather than a string, so the caller sets both the content
        // and the media type of the VP payload.
        return ServerConnection.getInstance(context).nhiqWas().checkVp(strVp)
    }

    // 동의내용 조회
    fun requestAgreeContent(no: String): Call<AgreeContent> {
        return ServerConnection.getInstance(context).nhiqWas().selectAgreeContent(no)
    }

    // 생성된 QR 정보 조회
    fun requestChkQr(ssKey: String, ykiho: String, regNo: String, userId: String): Call<QrCodeUser> {
        // The four identifiers are forwarded in this order, and since all are String, swapping
        // ykiho and regNo would still compile.
        return ServerConnection.getInstance(context).nhiqWas().selectQrCdChk(ssKey, ykiho, regNo, userId)
    }

    // 요양기관 기본 정보 가져오기
    fun requestYoyangInfo(userId: String, ykiho: String): Call<YoyangInfo> {
        return ServerConnection.getInstance(context).nhiqWas().getCorpName(userId, ykiho)
    }

    // 로그인 후 공지 조회
    fun requestLoginNoti(): Call<NotiDetails> {
        return ServerConnection.getInstance(context).nhiqWas().requestLoginNoti()
    }

    // 스마트 HIC 정보 조회
    fun requestSmartHic(hmoNo: String, protectedYn: String): Call<UserHicInfo> {
        // protectedYn is forwarded as a plain string, so the caller must supply whatever flag
        // value the server expects.
        return ServerConnection.getInstance(context).nhiqWas().selectSmartHicNew(hmoNo, protectedYn)
    }

    // 신규 QR 정보 생성
    fun requestMakeQr(hmoNo: String, protectBirthYn: String): Call<QrData> {
        // The flag name differs from requestSmartHic's protectedYn, but it is forwarded the same
        // way as a plain string.
        return ServerConnection.getInstance(context).nhiqWas().createSmartQr(hmoNo, protectBirthYn)
    }

    // 공지사항 리스트
    fun requestNotiList(searchKey: String, startRow: String, endRow: String): Call<Notilist> {
        return ServerConnection.getInstance(context).nhiqWas().searchNotiList(searchKey, startRow, endRow)
    }

    // 공지사항 리스트 상세
    fun requestNotiListDetails(articleNo: String): Call<NotiDetails> {
        return ServerConnection.getInstance(context).nhiqWas().searchNotiListDetails(articleNo)
    }
}
