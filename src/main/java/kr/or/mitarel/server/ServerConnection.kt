/*
 * Gives the app one shared object through which it builds Retrofit calls to a fixed set of POST
 * endpoints: login by ID and password or by certificate signature, QR session data, blockchain
 * checks, agreement, notice and FAQ boards, and version and notice JSON files. getInstance lazily
 * creates the single ServerConnection under a lock and keeps the first Context it was given in a
 * static field. nhiqWas() then builds the NhiqInterface proxy once and reuses it. Each interface
 * method only returns an unexecuted Call, so the caller chooses whether to run it with execute or
 * enqueue.
 */
package kr.or.mitarel.server

import android.annotation.SuppressLint
import android.content.Context

import kr.or.mitarel.server.base.BaseRetrofit
import kr.or.mitarel.server.dataset.AgreeContent
import kr.or.mitarel.server.dataset.BCResult
import kr.or.mitarel.server.dataset.CheckCorpUser
import kr.or.mitarel.server.dataset.CorpLoginInfo
import kr.or.mitarel.server.dataset.DupChk
import kr.or.mitarel.server.dataset.FinanceLogin
import kr.or.mitarel.server.dataset.LoginCorp
import kr.or.mitarel.server.dataset.NotiDetails
import kr.or.mitarel.server.dataset.Notilist
import kr.or.mitarel.server.dataset.PassHmo
import kr.or.mitarel.server.dataset.QrCodeUser
import kr.or.mitarel.server.dataset.QrData
import kr.or.mitarel.server.dataset.ServerKey
import kr.or.mitarel.server.dataset.SystemAosVersion
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.server.dataset.TrustResult
import kr.or.mitarel.server.dataset.UserHicInfo
import kr.or.mitarel.server.dataset.YoyangInfo

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Extends BaseRetrofit, which supplies the nhiqWas overload that takes an interface class and is
 * used below to build the proxy.
 */
class ServerConnection : BaseRetrofit() {
    companion object {
        /**
         * Assigned only when the singleton is first built, so a Context passed to later
         * getInstance calls is ignored.
         */
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ServerConnection? = null

        /**
         * Double-checked locking: the outer null check avoids taking the lock once the instance
         * exists, and the inner check stops a second object being built. If two threads both see
         * null, one enters the lock and creates the instance, and the other then finds it non-null
         * and returns it.
         */
        fun getInstance(_context: Context): ServerConnection {
            return instance ?: synchronized(this){
                instance ?: ServerConnection().also {
                    // appContext is set before instance is published, so any thread that sees the
                    // instance also sees the Context.
                    appContext = _context
                    instance = it
                }
            }

        }
    }

    interface NhiqInterface {
        /**
         * 자동로그인부스터
         */
        //보안키 획득 & 인증서 시험
        @POST("wbqv400/selectMagicSESvrCertEnc.do")
        fun getServerCertEnc(): Call<ServerKey>

        //ID PWD 로그인
        @FormUrlEncoded
        @POST("wbqw220/selectUserIdPwdLogin.do")
        fun userIdPwdLogin(
                @Field("cnctOsSpcd") cnctOsSpcd: String,
                @Field("cnctApVer") cnctApVer: String,
                @Field("cnctModlNm") cnctModlNm: String,
                @Field("cnctIp") cnctIp: String,
                @Field("userId") userId: String,
                @Field("encPasswd") encPasswd: String,
                @Field("serverCert") serverCert: String,
                @Field("clientSessionKey") clientSessionKey: String): Call<LoginCorp>

        //인터넷 기관 인증서 로그인
        @FormUrlEncoded
        @POST("wbqw210/selectCorpCertLogin.do")
        fun loginCorpNoIdDup(
                @Field("cnctOsSpcd") cnctOsSpcd: String,
                @Field("cnctApVer") cnctApVer: String,
                @Field("cnctModlNm") cnctModlNm: String,
                @Field("cnctIp") cnctIp: String,
                @Field("regNo") regNo: String,
                @Field("signData") signData: String,
                @Field("vidRandom") vidRandom: String): Call<CorpLoginInfo>

        /**
         * Posts only regNo and parses the reply into DupChk.
         */
        @FormUrlEncoded
        @POST("wbqw210/selectRegNoUserIdDupChk.do")
        fun getCorpDupCnt(@Field("regNo") regNo: String): Call<DupChk>

        /**
         * Posts the regNo and userId pair together and parses the reply into CheckCorpUser.
         */
        @FormUrlEncoded
        @POST("wbqw210/selectRegNoUserIdTbwblb01Cnt.do")
        fun checkRegNoUserId(@Field("regNo") regNo: String,
                             @Field("userId") userId: String): Call<CheckCorpUser>

        //인터넷 기관 다중 사용자 선택로그인
        @FormUrlEncoded
        @POST("wbqw210/selectCorpCertUserIdLogin.do")
        fun loginCorpInputIdDup(@Field("cnctOsSpcd") cnctOsSpcd: String,
                                @Field("cnctApVer") cnctApVer: String,
                                @Field("cnctModlNm") cnctModlNm: String,
                                @Field("cnctIp") cnctIp: String,
                                @Field("regNo") regNo: String,
                                @Field("userId") userId: String,
                                @Field("signData") signData: String,
                                @Field("vidRandom") vidRandom: String): Call<CorpLoginInfo>

        //인터넷 기관 요양기관명 조회
        @FormUrlEncoded
        @POST("wbqw061/selectYoyangInfoList.do")
        fun getCorpName(
                @Field("userId") userId: String,
                @Field("ykiho") ykiho: String): Call<YoyangInfo>

        //notification
        @POST("aosversion.json")
        fun requestSystemAppVersion():Call<SystemAosVersion>

        @POST("index_emergency.json")
        fun requestSystemNoti():Call<SystemNoti>

        /**
         * 스마트큐알코드
         */
        //스마트큐알 스마트겅인 상태 확인
        @FormUrlEncoded
        @POST("wbqw310/selectQrCdQlfChkSuji.do")
        fun selectQrCdChk(@Field("ssKey") ssKey:String,
                          @Field("ykiho") ykiho: String,
                          @Field("regNo") regNo: String,
                          @Field("userId") userId: String) : Call<QrCodeUser>

        //스마트큐알 QR코드 생성
        @FormUrlEncoded
        @POST("wbqv640/insertQrCodeSessionKey.do")
        fun createSmartQr(@Field("hmoNo") hmoNo: String,
                          @Field("protectBirthYn") protectBirthYn: String): Call<QrData>

        //스마트큐알 QR코드 조회
        @FormUrlEncoded
        @POST("wbqv640/selectSmartHicNew.do")
        fun selectSmartHicNew(@Field("hmoNo") hmoNo: String,
                              @Field("protectBirthYn") protecBirthYn: String): Call<UserHicInfo>

        /**
         * 개인
         */
        //공인인증서 로그인(금결원)
        @FormUrlEncoded
        @POST("wbqv200/financelogin.do")
        fun financeLogin(@Field("cnctOsSpcd") os: String,
                         @Field("cnctApVer") version : String,
                         @Field("cnctModlNm") model : String,
                         @Field("cnctIp") ip : String,
                         @Field("finCrtfDn") finCrtfDn : String,
                         @Field("signData") signData : String) : Call<FinanceLogin>

        //공인인증서 로그인(금결원_
        @FormUrlEncoded
        @POST("wbqv200/registFinanceLogin.do")
        fun registFinanceLogin(@Field("cnctOsSpcd") os: String,
                               @Field("cnctApVer") version : String,
                               @Field("cnctModlNm") model : String,
                               @Field("cnctIp") ip : String,
                               @Field("jumin") jumin : String,
                               @Field(value="finCrtfDn", encoded=true) finCrtfDn : String,
                               @Field("signData") signData : String,
                               @Field("svrcert") svrcert: String,
                               @Field("clientSessionKey") clientSessionKey:String) : Call<FinanceLogin>

        //APP 최종동의일시 조회(스마트패스/패스)
        @FormUrlEncoded
        @POST("wbqv100/selectAgreeContents.do")
        fun selectAgreeContent(@Field("mblUserClsCd") mblUserClsCd: String) : Call<AgreeContent>

        //BlockChain VpCheck
        @Multipart
        @POST("wbqv110/reqVPloginCheck.do")
        fun checkVp(@Part("strVp") strVp : RequestBody) : Call<BCResult>

        //BlockChain BlockChhainCheck
        @POST("wbqv100/blockChainCheck.do")
        fun checkBC() : Call<BCResult>

        //BlockChain case hmono Hash value
        @FormUrlEncoded
        @POST("wbqv110/getBlockChainHmoNo.do")
        fun requestGetBlockChainHmo(@Field("cnctOsSpcd") os: String,
                                    @Field("cnctApVer") version : String,
                                    @Field("cnctModlNm") model : String,
                                    @Field("cnctIp") ip : String,
                                    @Field("ci") ci : String) : Call<PassHmo>

        // notification
        @POST("wbqv120/getSearchPopupNotiList.do")
        fun requestLoginNoti() : Call<NotiDetails>

        // trust app check
        @FormUrlEncoded
        @POST("wbqz998/selectTrustAppTokenCheck.do")
        fun checkTrustApp(@Field("trustAppToken") token: String,
                          @Field("trustClientValue") clientValue: String,
                          @Field("userInfo") userInfo: String): Call<TrustResult>

        /**
         * 알림 게시판
         */
        // 알림 게시판 조회
        @FormUrlEncoded
        @POST("wbqv610/getSearchNotiList.do")
        fun searchNotiList(@Field("srchKeyword") searchKey:String,
                           @Field("startRowNo") startRow : String,
                           @Field("endRowNo") endRow : String) : Call<Notilist>

        // 알림 게시판 세부조회
        @FormUrlEncoded
        @POST("wbqv610/getNotiView.do")
        fun searchNotiListDetails(@Field("articleNo") articleNo : String) :Call<NotiDetails>

        /**
         * FAQ
         */
        // FAQ 조회
        @FormUrlEncoded
        @POST("wbqv610/getSearchFAQList.do")
        fun searchFAQList(@Field("srchKeyword") searchKey: String,
                          @Field("startRowNo") startRow: String,
                          @Field("endRowNo") endRow: String): Call<Notilist>

        // FAQ 세부 조회
        @FormUrlEncoded
        @POST("wbqv610/getFAQView.do")
        fun searchFAQListDetails(@Field("articleNo") articleNo: String): Call<NotiDetails>

    }

    /**
     * Null until the first nhiqWas() call. It is then kept for the life of the singleton, so every
     * caller shares one proxy.
     */
    private var nhiqInterface : NhiqInterface? = null
    fun nhiqWas() : NhiqInterface {
        if (nhiqInterface == null) {
            // The overload's result is cast to NhiqInterface; if it were some other type, the cast
            // would throw ClassCastException.
            nhiqInterface = nhiqWas(NhiqInterface::class.java) as NhiqInterface
        }
        // The cast is needed because Kotlin cannot smart-cast a mutable var property to non-null
        // after the check.
        return nhiqInterface as NhiqInterface
    }
}
