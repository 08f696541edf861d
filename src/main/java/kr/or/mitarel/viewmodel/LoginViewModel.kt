/*
 * Drives the personal login screens. A page history decides which screen is shown and where back
 * goes, while network callbacks and the DID SDK's listener callbacks move the flow forward from
 * worker threads. A user gets in either with a financial certificate (requestCertLoginData, or
 * requestServerCert to register one) or with phone identity data (setPassData); both registration
 * paths end by posting MAKE_NUM_PASS to didStep. checkSvrCert then starts a chain in which each
 * onSuccessed case makes the next didDoc call, ending in VERIFY_VP, which fills userInfo and posts
 * the final page. userInfo, passCi and fideCertData are shared by these paths, and login,
 * registration and SDK failures are reported as text through toastMessage.
 */
package kr.or.mitarel.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.soltato.provider.listener.DidProviderListener

import kr.or.mitarel.Const
import kr.or.mitarel.base.App
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.server.dataset.BCResult
import kr.or.mitarel.server.dataset.FinanceLogin
import kr.or.mitarel.server.dataset.PassHmo
import kr.or.mitarel.server.dataset.ServerKey
import kr.or.mitarel.server.dataset.UserInfo
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

/**
 * 개인 로그인 화면들이 공유하는 ViewModel. DID SDK 의 결과는 OkHttp 스레드에서 오므로 LiveData 는 postValue 로 갱신한다.
 */
class LoginViewModel(private val repository: LoginRepository, application: Application) : AndroidViewModel(application), DidProviderListener {

    /**
     * Screens of the login flow. setCurrentPage and postPage push them onto pageHistory, and
     * nextFragment only moves forward from LOGIN_MAIN, CERT_GUIDE and FINGER_GUIDE_USER_CHECK.
     */
    enum class LoginPage {
        LOGIN_MAIN,
        SELECT_LOGIN_LIST,
        CERT_GUIDE,
        SELECT_CERT_LIST,
        WEB_LOGIN_FINANCIAL,
        WEB_CERT_PHONE,
        WEB_CERT_FINANCIAL,
        INPUT_RR_NUM,
        CALL_NUM_PAD,
        LOGIN_SUCCESS,
        FINGER_GUIDE_USER_CHECK,
        FINGER_REG,
    }

    /**
     * Posted so observers know which simple number step comes next: MAKE_NUM_PASS after a
     * certificate registration or phone check succeeds, and LOGIN_NUM_PASS once the PDS backup is
     * done.
     */
    enum class DidStep {
        NONE,
        MAKE_NUM_PASS,      // 간편번호 등록 후 DID 생성
        LOGIN_NUM_PASS,     // 간편번호 입력 후 VP 로그인
    }

    /**
     * Relayed from the web view through webViewInterFaceAction into callUrl; initWebFido resets it
     * to NONE.
     */
    enum class WebAction {
        NONE,
        MAKE_AUTO,
        SET_AUTO,
        GO_SING,
        END_FIDO_WEB,
    }

    enum class CertStatus {
        NONE,
        CERT_IMPORT,        // 인증서 가져오기
        CERT_REMAKE,        // 인증서 재발급
    }

    /**
     * Holds the result of the web certificate step. certDn and certSigned are sent to the server,
     * and a non-empty certDn makes SEND_SERVER_VC link the certificate rather than the phone CI.
     */
    class FideCertData {
        var certSeqNum = ""
        var certSigned = ""
        var certDn = ""
    }

    /**
     * Uses the application context, so calls made from network and SDK callbacks do not depend on
     * any screen still being alive.
     */
    fun AndroidViewModel.getContext(): Context = getApplication<Application>().applicationContext

    /**
     * Created before the init block runs, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    private val didDoc = DidDoc(getContext())

    /**
     * Set with value on the main thread by setCurrentPage and preFragment, and with postValue by
     * postPage from callback threads.
     */
    var currentPage = MutableLiveData<LoginPage>()
    /**
     * Back stack of visited pages, guarded by its own monitor because postPage runs on callback
     * threads. Consecutive duplicates are never pushed, so the top entry is the current page.
     */
    private val pageHistory = ArrayList<LoginPage>()

    /**
     * Turns true when back is pressed with at most one page in history, so the screen can leave
     * the flow.
     */
    var callBackKey = MutableLiveData(false)
    var toastMessage = MutableLiveData("")
    // JavaScriptInterface 에서 (메인 스레드가 아닌 곳에서) 설정한다
    var toastMsg: String
        get() = toastMessage.value ?: ""
        set(value) = toastMessage.postValue(value)

    /**
     * Holds the server's resultCd as text, or "-1" when there is no body or the call fails.
     */
    var bcCheckResult = MutableLiveData<String>()
    var didStep = MutableLiveData(DidStep.NONE)
    var callUrl = MutableLiveData(WebAction.NONE)
    var passEnd = MutableLiveData(false)
    /**
     * Set true when a DID step ends: after the PDS backup, after VP verification and on any SDK
     * failure.
     */
    var passLoadingStop = MutableLiveData(false)
    var certImportStatus = CertStatus.NONE

    var selectedCertPos = 0
    var fideCertData = FideCertData()

    private var checkRrNumBefore = ""
    private var jumin = ""
    /**
     * CI from the phone check. When it is non-empty, hasPassData returns true, and it is linked to
     * the DID at SEND_SERVER_VC when no certificate DN is set. A successful certificate
     * registration clears it.
     */
    private var passCi = ""
    /**
     * Filled step by step by setPhoneNumber, setPassData, setMember and VERIFY_VP, and handed to
     * issueVc at REG_DID.
     */
    private var userInfo = UserInfo("", "", "", "", "", "", "", "", "", "", "N", "", "")

    init {
        // Registers this view model as the SDK listener, so the didDoc calls below report back
        // through onSuccessed and onFailed.
        didDoc.initDidDoc(this, repository.getCookie())
    }

    /////////////////////////////////////////////////////////////
    // 페이지 이동
    fun setCurrentPage(page: LoginPage) {
        synchronized(pageHistory) {
            // If the page is already on top it is not pushed again, so setting the same page twice
            // still needs only one back press.
            if (pageHistory.lastOrNull() != page) {
                pageHistory.add(page)
            }
        }
        currentPage.value = page
    }

    private fun postPage(page: LoginPage) {
        synchronized(pageHistory) {
            if (pageHistory.lastOrNull() != page) {
                pageHistory.add(page)
            }
        }
        // History is updated at once, while the page change reaches observers later on the main
        // thread.
        currentPage.postValue(page)
    }

    /**
     * True for zero or one entries, which are exactly the cases where preFragment sets callBackKey
     * instead of going back.
     */
    fun isFirstPage(): Boolean = synchronized(pageHistory) { pageHistory.size <= 1 }

    fun nextFragment() {
        val next = when (currentPage.value) {
            LoginPage.LOGIN_MAIN -> LoginPage.CERT_GUIDE
            LoginPage.CERT_GUIDE -> LoginPage.SELECT_CERT_LIST
            LoginPage.FINGER_GUIDE_USER_CHECK -> LoginPage.LOGIN_SUCCESS
            else -> null
        }
        next?.let { setCurrentPage(it) }
    }

    fun preFragment() {
        synchronized(pageHistory) {
            // Example: history [LOGIN_MAIN, CERT_GUIDE, SELECT_CERT_LIST] drops SELECT_CERT_LIST
            // and shows CERT_GUIDE. With only [LOGIN_MAIN] left, history stays as it is and
            // callBackKey turns true.
            if (pageHistory.size > 1) {
                pageHistory.removeAt(pageHistory.size - 1)
                currentPage.value = pageHistory.last()
            } else {
                callBackKey.value = true
            }
        }
    }

    fun clearToastMsg() {
        // Sets the value directly, so it must run on the main thread. A toastMsg post queued
        // earlier can still arrive after this call.
        toastMessage.value = ""
    }

    /////////////////////////////////////////////////////////////
    // 사용자 정보
    fun getUserType(): Const.MODE = SharedUtil(getContext()).loadUserType()

    fun getUserInfo(): UserInfo = userInfo

    fun loadLang(): Int = SharedUtil(getContext()).loadLang()

    fun setPhoneNumber(phone: String) {
        userInfo.phone = phone
    }

    fun setProtBirthYn(yn: String) {
        userInfo.protectedBirthYn = yn
    }

    fun getCheckRrNumBefore(): String = checkRrNumBefore

    fun setCheckRrNumBefore(call: String) {
        checkRrNumBefore = call
    }

    // 주민등록번호 입력 (FinCertJuminAcpt)
    fun setJumin(input: String) {
        // Kept only in memory and read by requestServerCert, which encrypts it, so it must be set
        // before that request.
        jumin = input
    }

    fun setDidStep(step: DidStep) {
        didStep.value = step
    }

    fun currentDidStep(): DidStep? = didStep.value

    fun loadAutoConnInfo(): String = SharedUtil(getContext()).loadAutoConnInfo()

    fun saveAutoConnInfo(info: String) {
        SharedUtil(getContext()).saveAutoConnInfo(info)
    }

    fun loadUuid(): String = SharedUtil(getContext()).loadUuid()

    fun saveUuid(uuid: String) {
        SharedUtil(getContext()).saveUuid(uuid)
    }

    private fun setMember(hmoNo: String?, name: String?, birthday: String?) {
        // hmoNo is always overwritten, with null becoming an empty string. Name and birthday keep
        // their earlier values when the reply has none; for example, a name from setPassData
        // survives a reply with an empty name.
        userInfo.hmoNo = hmoNo ?: ""
        if (!name.isNullOrEmpty()) userInfo.name = name
        if (!birthday.isNullOrEmpty()) {
            userInfo.birthday = birthday
            SharedUtil(getContext()).saveUserBDay(birthday)
        }
    }

    /////////////////////////////////////////////////////////////
    // 블록체인 상태 확인
    fun requestCheckBc() {
        repository.requestCheckBc().enqueue(object : Callback<BCResult> {
            override fun onResponse(call: Call<BCResult>, response: Response<BCResult>) {
                // An HTTP error response also has a null body here, so it reads as "-1" as well.
                val result = response.body()?.resultCd ?: "-1"
                QLogs.d("[requestCheckBc] $result")
                bcCheckResult.postValue(result)
            }

            override fun onFailure(call: Call<BCResult>, t: Throwable) {
                QLogs.d("[requestCheckBc] ${t.message}")
                bcCheckResult.postValue("-1")
            }
        })
    }

    /////////////////////////////////////////////////////////////
    // 금융인증서 (FIDO web)
    fun initWebFido() {
        // A fresh holder ensures that a DN or signature from an earlier attempt is not sent or
        // used to choose the link at SEND_SERVER_VC.
        fideCertData = FideCertData()
        callUrl.value = WebAction.NONE
    }

    fun webViewInterFaceAction(action: WebAction) {
        // Uses postValue, so it may be called from a thread other than the main one.
        callUrl.postValue(action)
    }

    // 금융인증서 로그인 (블록체인을 쓸 수 없을 때)
    fun requestCertLoginData() {
        // Success needs a body with resultCd "0". The member data is then stored and the success
        // page is posted directly, without going through the DID chain.
        repository.requestFinanceLogin(fideCertData.certDn, fideCertData.certSigned).enqueue(object : Callback<FinanceLogin> {
            override fun onResponse(call: Call<FinanceLogin>, response: Response<FinanceLogin>) {
                val body = response.body()
                if (body != null && body.resultCd == "0") {
                    setMember(body.hmoNo, body.name, body.birthday)
                    postPage(LoginPage.LOGIN_SUCCESS)
                } else {
                    toastMsg = body?.resultMsg ?: "금융인증서 로그인 실패"
                }
            }

            override fun onFailure(call: Call<FinanceLogin>, t: Throwable) {
                toastMsg = t.message ?: "금융인증서 로그인 실패"
            }
        })
    }

    // 금융인증서 사용자 등록: 보안키를 받은 뒤 주민번호를 암호화하여 등록
    fun requestServerCert() {
        // Two chained calls: the registration starts only inside the success branch of the server
        // key fetch.
        repository.requestGetSe2Enc().enqueue(object : Callback<ServerKey> {
            override fun onResponse(call: Call<ServerKey>, response: Response<ServerKey>) {
                val body = response.body()
                if (body == null || body.resultCd != "0") {
                    toastMsg = body?.resultMsg ?: "보안키 조회 실패"
                    return
                }
                // Key material goes into App.INSTANCE before encryption, because
                // requestRegistFinance then reads svrCert and encSessionKey from there.
                setSe2Key(body.svrcert)
                val encJumin = Utils.getSe2EncString(getContext(), jumin)
                repository.requestRegistFinance(encJumin, fideCertData.certDn, fideCertData.certSigned, App.INSTANCE.svrCert, App.INSTANCE.encSessionKey)
                    .enqueue(object : Callback<FinanceLogin> {
                        override fun onResponse(call: Call<FinanceLogin>, response: Response<FinanceLogin>) {
                            val result = response.body()
                            if (result != null && result.resultCd == "0") {
                                setMember(result.hmoNo, result.name, result.birthday)
                                // Clears the phone CI so that hasPassData reports false after a
                                // certificate registration.
                                passCi = ""
                                didStep.postValue(DidStep.MAKE_NUM_PASS)
                            } else {
                                toastMsg = result?.resultMsg ?: "금융인증서 등록 실패"
                            }
                        }

                        override fun onFailure(call: Call<FinanceLogin>, t: Throwable) {
                            toastMsg = t.message ?: "금융인증서 등록 실패"
                        }
                    })
            }

            override fun onFailure(call: Call<ServerKey>, t: Throwable) {
                toastMsg = t.message ?: "보안키 조회 실패"
            }
        })
    }

    /////////////////////////////////////////////////////////////
    // 휴대폰 본인확인 (PASS)
    fun hasPassData(): Boolean = passCi.isNotEmpty()

    fun clearPassData() {
        passCi = ""
    }

    fun setPassData(ci: String, di: String, name: String, phone: String) {
        // Only the length of di is logged; di itself is not kept.
        QLogs.d("[setPassData] di length : ${di.length}")
        userInfo.name = name
        userInfo.phone = phone
        passCi = ci
        // Clearing certDn makes SEND_SERVER_VC link passCi to the DID instead of a certificate.
        fideCertData.certDn = ""
        repository.requestGetBlockChainHmo(ci).enqueue(object : Callback<PassHmo> {
            override fun onResponse(call: Call<PassHmo>, response: Response<PassHmo>) {
                val body = response.body()
                if (body != null && body.resultCd == "0") {
                    setMember(body.hmoNo, body.name, body.birthday)
                    didStep.postValue(DidStep.MAKE_NUM_PASS)
                } else {
                    toastMsg = body?.resultMsg ?: "PASS 인증 실패"
                }
            }

            override fun onFailure(call: Call<PassHmo>, t: Throwable) {
                toastMsg = t.message ?: "PASS 인증 실패"
            }
        })
    }

    /////////////////////////////////////////////////////////////
    // DID
    private fun setSe2Key(svrCert: String) {
        // 보안전송 키는 서버 인증서 문자열에서 양쪽이 같이 만든다
        App.INSTANCE.svrCert = svrCert
        App.INSTANCE.clientCert = svrCert
        // A new random UUID is encrypted on each call, so every key fetch produces a new session
        // key.
        App.INSTANCE.encSessionKey = Utils.getSe2EncString(getContext(), UUID.randomUUID().toString())
    }

    // 간편번호 변경: 0 성공, 1 DB 오류, 2 번호 오류
    fun didChangePass(pass: String?): Int {
        didDoc.setPass()
        // A null number becomes an empty string, and didDoc's result code is returned unchanged.
        return didDoc.changePass(pass ?: "")
    }

    // 간편번호 등록 후 보안키 → DID 등록 → VC 발급 → 인증서 연결 → PDS 백업 → VP 로그인
    fun checkSvrCert() {
        // Starts the registration chain; the SDK answers with GET_SE2 in onSuccessed, or through
        // onFailed.
        didDoc.getMagicSe2Svr()
    }

    fun didVerifyVP() {
        didDoc.setPass()
        // The result arrives later as VERIFY_VP in onSuccessed.
        didDoc.verifyVP()
    }

    /**
     * Runs on the SDK's callback thread, which is why it uses postValue and postPage. Each handled
     * case makes the next didDoc call; types that are not listed are ignored.
     */
    override fun onSuccessed(successType: DidProviderListener.SuccessType, data: String) {
        QLogs.d("[did onSuccessed] $successType")
        when (successType) {
            DidProviderListener.SuccessType.GET_SE2 -> {
                // Sets up the same keys as requestServerCert, then hands them to didDoc before the
                // DID document is registered.
                setSe2Key(data)
                didDoc.setMagicSe2Svr(App.INSTANCE.svrCert, App.INSTANCE.encSessionKey)
                didDoc.setPass()
                didDoc.setNewMakeDic()
                didDoc.didProvider.registDidDoc(getContext())
            }
            DidProviderListener.SuccessType.REG_DID -> {
                didDoc.issueVc(userInfo)
            }
            DidProviderListener.SuccessType.MAKE_DECODE_VC -> {
                // The VC arrives encrypted and is decrypted with the session key material before
                // it is saved.
                didDoc.saveAntNextVC(Utils.getSe2DecString(getContext(), data))
            }
            DidProviderListener.SuccessType.SEND_SERVER_VC -> {
                val userDid = didDoc.getUserDid()
                // Example: after a certificate registration certDn is non-empty, so the
                // certificate and hmoNo are linked; after setPassData it is empty, so passCi is
                // linked.
                if (fideCertData.certDn.isNotEmpty()) {
                    didDoc.registFinCert(userDid, fideCertData.certDn, userInfo.hmoNo)
                } else {
                    didDoc.registBlocChain(userDid, passCi)
                }
            }
            DidProviderListener.SuccessType.REG_VC -> {
                didDoc.backupPds(userInfo.hmoNo)
            }
            DidProviderListener.SuccessType.PDS_BACKUP -> {
                passLoadingStop.postValue(true)
                didStep.postValue(DidStep.LOGIN_NUM_PASS)
                didDoc.verifyVP()
            }
            DidProviderListener.SuccessType.VERIFY_VP -> {
                // Here data carries the member number, which replaces any hmoNo set earlier.
                userInfo.hmoNo = data
                userInfo.certRevTime = didDoc.getCerRevTime()
                userInfo.vp = didDoc.getVP()
                userInfo.protectedBirthYn = didDoc.getProtectedBirthYn()
                userInfo.alna = didDoc.getAlna()
                passLoadingStop.postValue(true)
                // 새로 만든 DID 라면 생체인증 등록 안내를 거친다
                postPage(if (didDoc.isNewMakeDoc()) LoginPage.FINGER_GUIDE_USER_CHECK else LoginPage.LOGIN_SUCCESS)
            }
            else -> {}
        }
    }

    /**
     * No next SDK call is made, so the chain stops here. The message falls back to the error
     * type's name when the exception has no message.
     */
    override fun onFailed(errorType: DidProviderListener.ErrorType, e: Exception) {
        QLogs.d("[did onFailed] $errorType : ${e.message}")
        passLoadingStop.postValue(true)
        toastMsg = e.message ?: errorType.name
    }
}
