/*
 * Wraps the nhiqWas service of ServerConnection so login screens can get Retrofit Call objects for
 * authentication, duplicate-id checks, server key lookup and certificate registration. Every
 * method asks ServerConnection.getInstance(context) for the connection when it is called and
 * returns the Call without running it, so the caller decides when to execute or enqueue it and
 * handles the response. The only state is four client fields set at construction. They go in front
 * of the arguments of the login, registration and HMO requests, but not the lookup calls.
 */
package kr.or.mitarel.repository

import android.content.Context
import android.os.Build
import kr.or.mitarel.server.ServerConnection
import kr.or.mitarel.server.dataset.BCResult
import kr.or.mitarel.server.dataset.CheckCorpUser
import kr.or.mitarel.server.dataset.CorpLoginInfo
import kr.or.mitarel.server.dataset.DupChk
import kr.or.mitarel.server.dataset.FinanceLogin
import kr.or.mitarel.server.dataset.LoginCorp
import kr.or.mitarel.server.dataset.PassHmo
import kr.or.mitarel.server.dataset.ServerKey
import kr.or.mitarel.utils.Utils
import okhttp3.CookieJar
import retrofit2.Call

class LoginRepository(val context: Context){

    /**
     * Six of the methods below send client type, app version, device model and IP address in this
     * order, ahead of the arguments of each request.
     */
    private var clientType = "01"
    private var appVersion = "2.8.0"
    private var deviceModel: String = Build.MODEL
    /**
     * Evaluated once when the repository is created, so every later call reuses this address until
     * a new instance is made.
     */
    private var ipAddress = Utils.getIPAddress(true)

    // 쿠키 요청
    fun getCookie(): CookieJar {
        // Taken from the same getInstance(context) object that builds every request below.
        return ServerConnection.getInstance(context).cookie
    }

    // BC 확인
    fun requestCheckBc(): Call<BCResult> {
        return ServerConnection.getInstance(context).nhiqWas().checkBC()
    }

    // 중복아이디 수 조회
    fun requestChkDupId(regNo: String): Call<DupChk> {
        return ServerConnection.getInstance(context).nhiqWas().getCorpDupCnt(regNo)
    }

    // 금융 공동인증서 로그인
    fun requestFinanceLogin(finCrtfDn: String, signData: String): Call<FinanceLogin> {
        // Unlike the certificate login below, this one sends only the certificate DN and signed
        // data, with no server certificate or session key.
        return ServerConnection.getInstance(context).nhiqWas().financeLogin(clientType, appVersion, deviceModel, ipAddress, finCrtfDn, signData)
    }

    // 블록체인 HMO 정보 요청
    fun requestGetBlockChainHmo(ci: String): Call<PassHmo> {
        return ServerConnection.getInstance(context).nhiqWas().requestGetBlockChainHmo(clientType, appVersion, deviceModel, ipAddress, ci)
    }

    // 서버 인증서 조회
    fun requestGetSe2Enc(): Call<ServerKey> {
        return ServerConnection.getInstance(context).nhiqWas().getServerCertEnc()
    }

    // 중복 공인인증 로그인
    fun requestLoginCorpInputDup(regNo: String, signData: String, randomData: String): Call<CorpLoginInfo> {
        // Differs from the next method only in sending no user id, just the registration number
        // with the signature and random data.
        return ServerConnection.getInstance(context).nhiqWas().loginCorpNoIdDup(clientType, appVersion, deviceModel, ipAddress, regNo, signData, randomData)
    }

    // 중복 아이디 공인인증 로그인
    fun requestLoginCorpInputIdDup(regNo: String, userId: String, signData: String, randomData: String): Call<CorpLoginInfo> {
        return ServerConnection.getInstance(context).nhiqWas().loginCorpInputIdDup(clientType, appVersion, deviceModel, ipAddress, regNo, userId, signData, randomData)
    }

    // 아이디 비밀번호 로그인
    fun requestLoginID(id: String, pass: String, serverCert: String, clientSessionKey: String): Call<LoginCorp> {
        // The server certificate and client session key come from the caller; this class keeps
        // neither of them between calls.
        return ServerConnection.getInstance(context).nhiqWas().userIdPwdLogin(clientType, appVersion, deviceModel, ipAddress, id, pass, serverCert, clientSessionKey)
    }

    // 아이디 생성용 고유번호 체크
    fun requestRegNoUserId(regNo: String, userId: String): Call<CheckCorpUser> {
        // Sends no client fields, like the other lookup calls.
        return ServerConnection.getInstance(context).nhiqWas().checkRegNoUserId(regNo, userId)
    }

    // 금융 공동인증서 사용자 등록
    fun requestRegistFinance(jumin: String, finCrtfDn: String, signData: String, svrcert: String, clientSessionKey: String): Call<FinanceLogin> {
        // jumin is forwarded as given, and is neither validated nor kept here.
        return ServerConnection.getInstance(context).nhiqWas().registFinanceLogin(clientType, appVersion, deviceModel, ipAddress, jumin, finCrtfDn, signData, svrcert, clientSessionKey)
    }
}
