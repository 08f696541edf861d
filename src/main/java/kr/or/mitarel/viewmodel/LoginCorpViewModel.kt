/*
 * Holds the state and navigation shared by the corporate login screens: a back stack in
 * pageHistory drives currentPage, which the fragments observe. Login takes one of two paths. In
 * the id/password path a server key is fetched and the encrypted password is then sent. In the
 * certificate path the registration number (plus a user id when several users share it) is
 * checked, a stored certificate is chosen and the number is signed with its password. Certificate
 * import uses MagicMRS with an auth code. Failures raise importCertError with importCertErrorInfo
 * naming the case, or post a toast text.
 */
package kr.or.mitarel.viewmodel

import android.app.Application
import android.content.Context
import android.util.Base64

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.soltato.magicmrs.MRSCertificate
import com.soltato.magicmrs.MagicMRS
import com.soltato.magicmrs.MagicMRSCallback
import com.soltato.magicmrs.MagicMRSResult
import com.soltato.magicxsign.MagicXSign_Exception

import kr.or.mitarel.base.App
import kr.or.mitarel.magic.MXSCertInfo
import kr.or.mitarel.magic.ProcessCertificate
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.server.ServerConst
import kr.or.mitarel.server.dataset.CheckCorpUser
import kr.or.mitarel.server.dataset.CorpLoginInfo
import kr.or.mitarel.server.dataset.DupChk
import kr.or.mitarel.server.dataset.LoginCorp
import kr.or.mitarel.server.dataset.LoginCorpData
import kr.or.mitarel.server.dataset.ServerKey
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

/**
 * 기관 로그인 화면들이 공유하는 ViewModel. Retrofit 과 MagicMRS 결과는 다른 스레드에서 올 수 있으므로 postValue 를 쓴다.
 */
class LoginCorpViewModel(private val repository: LoginRepository, application: Application) : AndroidViewModel(application) {

    /**
     * Pages the fragments switch on; LOGIN_MAIN and LOGIN_MOVE_LAST_ITEM get special handling in
     * setCurrentPage, and nextFragment handles LOGIN_MOVE_LAST_ITEM as well.
     */
    enum class LoginPage {
        LOGIN_MAIN,
        LOGIN_MOVE_LAST_ITEM,
        LOGIN_CERT_IMPORT,
        LOGIN_CERT_IMPORT_GUIDE,
        LOGIN_CERT_IMPORT_END,
        LOGIN_CERT_LIST,
        LOGIN_CERT_PASS,
        LOGIN_CERT_INPUT_DATA,
        LOGIN_ID,
        LOGIN_SUCCESS,
        RESET_DATA,
    }

    enum class CertImportError {
        NONE,
        ERROR_INPUT_NUM_CERT,   // 인증서 가져오기 인증번호 오류
        ERROR_INPUT_NUM,        // 사업자(요양기관) 번호 오류
        ERROR_INPUT_ID,         // 아이디 오류
        ERROR_CERT_PASS,        // 인증서 비밀번호 오류
        ERROR_CERT_SAVE,        // 받은 인증서를 저장하지 못함 (저장소 라이선스 등)
    }

    /**
     * Value of loginMode; INPUT_ID is posted when the number matches more than one user.
     */
    enum class CertLoginMode {
        NONE,
        INPUT_NUM,      // 번호만 입력
        INPUT_ID,       // 번호 + 아이디 입력 (한 번호에 사용자가 여럿)
    }

    /**
     * Value posted on idPassResponse after an id/password attempt.
     */
    enum class IdPassLoginMode {
        NONE,
        SUCCESS,
        ERROR_ID,
        ERROR_PASS,
    }

    /**
     * Saved by loginSuccess as the last login type and read back through loadLastLoginMode.
     */
    companion object {
        const val LOGIN_ID_PASS = "LOGIN_ID_PASS"
        const val LOGIN_CERT = "LOGIN_CERT"
    }

    /**
     * Gives the application context, so no Activity is held; as a member extension it can only be
     * called inside this class.
     */
    fun AndroidViewModel.getContext(): Context = getApplication<Application>().applicationContext

    var currentPage = MutableLiveData<LoginPage>()
    /**
     * Back stack of pages; setCurrentPage and postPage never add the same page twice in a row, and
     * preFragment pops it.
     */
    private val pageHistory = ArrayList<LoginPage>()

    var corpInfo = LoginCorpData("", "", "")

    /**
     * A one-shot flag: the observer sets it back to false once handled, so importCertErrorInfo
     * must be written before the flag is raised.
     */
    var importCertError = MutableLiveData(false)
    var importCertErrorInfo = CertImportError.NONE
    var importCertErrorCnt = 0
    var numErrorCnt = 0
    var idErrorCnt = 0
    /**
     * Failure counters that rise on each matching failure and go back to 0 on the next success;
     * the fragments read them to decide on dialogs or a reset.
     */
    var certPassErrorCnt = 0

    var idPassResponse = MutableLiveData(IdPassLoginMode.NONE)
    private var idPassErrorCnt = 0
    var errorToast = MutableLiveData("")

    var loginMode = MutableLiveData(CertLoginMode.INPUT_NUM)
    /**
     * Falls back to INPUT_NUM when loginMode holds null.
     */
    val currentLoginMode: CertLoginMode get() = loginMode.value ?: CertLoginMode.INPUT_NUM

    private var inputRegNo = ""
    /**
     * Empty means number-only login; certLogin picks its server call by this.
     */
    private var inputUserId = ""
    private var selectedCert: MXSCertInfo? = null

    /**
     * Kept so a new import or onCleared can finalize the previous instance.
     */
    private var magicMRS: MagicMRS? = null

    /////////////////////////////////////////////////////////////
    // 페이지 이동
    fun setCurrentPage(page: LoginPage) {
        // LOGIN_MAIN 이 마지막 로그인 방식의 페이지로 넘기면 그 페이지가 첫 페이지다
        if (page == LoginPage.LOGIN_MOVE_LAST_ITEM) pageHistory.remove(LoginPage.LOGIN_MAIN)
        // LOGIN_MAIN 은 (액티비티를 다시 만들 때도) 새 기록을 시작한다
        if (page == LoginPage.LOGIN_MAIN) pageHistory.clear()
        // Example: with history [LOGIN_MAIN], going to LOGIN_CERT_IMPORT_GUIDE gives [LOGIN_MAIN,
        // LOGIN_CERT_IMPORT_GUIDE]; asking for that page again adds nothing, so one back press
        // still returns to LOGIN_MAIN.
        if (pageHistory.lastOrNull() != page) {
            pageHistory.add(page)
        }
        // setValue must run on the main thread; callbacks use postPage instead.
        currentPage.value = page
    }

    /**
     * Used from network and MRS callbacks. It skips the LOGIN_MAIN and LOGIN_MOVE_LAST_ITEM rules,
     * and history changes at once while currentPage changes later on the main thread.
     */
    private fun postPage(page: LoginPage) {
        synchronized(pageHistory) {
            if (pageHistory.lastOrNull() != page) {
                pageHistory.add(page)
            }
        }
        currentPage.postValue(page)
    }

    fun moveFragment(page: LoginPage) {
        setCurrentPage(page)
    }

    /**
     * True for an empty or one-entry history; preFragment does nothing in that state.
     */
    fun isFirstPage(): Boolean = pageHistory.size <= 1

    fun nextFragment() {
        // Only these four pages have a fixed successor; from any other page the call does nothing.
        val next = when (currentPage.value) {
            LoginPage.LOGIN_MAIN -> LoginPage.LOGIN_CERT_IMPORT_GUIDE
            LoginPage.LOGIN_MOVE_LAST_ITEM, LoginPage.LOGIN_CERT_IMPORT_GUIDE -> LoginPage.LOGIN_CERT_IMPORT
            LoginPage.LOGIN_CERT_LIST -> LoginPage.LOGIN_CERT_PASS
            else -> null
        }
        next?.let { setCurrentPage(it) }
    }

    fun preFragment() {
        if (pageHistory.size > 1) {
            pageHistory.removeAt(pageHistory.size - 1)
            // Example: [LOGIN_MAIN, LOGIN_CERT_IMPORT_GUIDE, LOGIN_CERT_IMPORT] becomes
            // [LOGIN_MAIN, LOGIN_CERT_IMPORT_GUIDE], showing the guide again; loginMode and input
            // data are not rolled back.
            currentPage.value = pageHistory.last()
        }
    }

    /**
     * Returns the type string stored by loginSuccess.
     */
    fun loadLastLoginMode(): String = SharedUtil(getContext()).loadCorpLoginType()

    fun resetInputData() {
        inputRegNo = ""
        inputUserId = ""
        selectedCert = null
        // setValue, so this must be called on the main thread.
        loginMode.value = CertLoginMode.INPUT_NUM
    }

    fun resetAppData() {
        // A failed certificate delete is only logged, and the shared data is reset anyway.
        try {
            ProcessCertificate(getContext()).deleteCert()
        } catch (e: Exception) {
            QLogs.d("[resetAppData] ${e.message}")
        }
        SharedUtil(getContext()).resetAppData()
    }

    /////////////////////////////////////////////////////////////
    // 인증서 가져오기 (MagicMRS 인증번호)
    fun copyCertToLocal(context: Context, authCode: String) {
        // The previous MRS instance is finalized before being replaced, so only one stays active.
        magicMRS?.finalizeMagicMRS()
        val mrs = MagicMRS(context, object : MagicMRSCallback {
            override fun MRSCallbackResult(aMessageType: Int, aResult: MagicMRSResult, aCertificate: MRSCertificate?) {
                QLogs.d("[MRS] type : $aMessageType, code : ${aResult.errorCode}")
                // Success needs both error code 0 and a certificate; anything else counts as a
                // wrong auth code.
                if (aResult.errorCode == 0 && aCertificate != null) {
                    importCertErrorCnt = 0
                    // The list is counted before writing: for example 2 before and still 2 after
                    // means nothing was saved, giving ERROR_CERT_SAVE. importCertErrorCnt is
                    // already reset, so a save failure does not add to it.
                    val storedBefore = loadCertList().size
                    ProcessCertificate(context).writeCert(aCertificate)
                    // writeCert 는 오류를 기록만 하므로 저장 여부는 목록이 늘었는지로 확인한다
                    if (loadCertList().size <= storedBefore) {
                        importCertErrorInfo = CertImportError.ERROR_CERT_SAVE
                        importCertError.postValue(true)
                    } else {
                        postPage(LoginPage.LOGIN_CERT_IMPORT_END)
                    }
                } else {
                    importCertErrorCnt++
                    importCertErrorInfo = CertImportError.ERROR_INPUT_NUM_CERT
                    importCertError.postValue(true)
                }
            }
        })
        magicMRS = mrs
        mrs.initializeMagicMRS()
        mrs.setURL(ServerConst.MRS_SERVER_URL, ServerConst.MRS_SERVER_PORT)
        // Runs after initialization and URL setup; the result arrives only through the callback
        // above.
        mrs.importCertificateWithAuthCodeWithoutUI(authCode)
    }

    /////////////////////////////////////////////////////////////
    // 인증서 목록
    fun loadCertList(): ArrayList<MXSCertInfo> {
        // Only MagicXSign_Exception is caught and turned into an empty list, which moveCertLogin
        // then treats as having no certificate.
        return try {
            ProcessCertificate(getContext()).certList
        } catch (e: MagicXSign_Exception) {
            QLogs.d("[loadCertList] ${e.message}")
            ArrayList()
        }
    }

    fun deleteCert() {
        try {
            ProcessCertificate(getContext()).deleteCert()
        } catch (e: MagicXSign_Exception) {
            QLogs.d("[deleteCert] ${e.message}")
        }
    }

    fun setCert(cert: MXSCertInfo, pos: Int) {
        // pos is only logged; only the certificate is kept.
        QLogs.d("[setCert] $pos")
        selectedCert = cert
    }

    /////////////////////////////////////////////////////////////
    // 아이디 비밀번호 로그인
    fun loadUserId(): String = SharedUtil(getContext()).loadUserId()

    fun saveUserId(id: String) {
        SharedUtil(getContext()).saveUserId(id)
    }

    fun getIdPassErrorCnt(): Int = idPassErrorCnt

    fun endErrorToast() {
        // setValue, so this is called from the main thread after the toast is shown.
        errorToast.value = ""
    }

    // 보안키를 받은 뒤 비밀번호를 MagicSE2 로 암호화해 보낸다
    fun tryIdLogin(id: String, pass: String) {
        // Two chained calls: the login request is sent only after a server key arrives with
        // resultCd "0".
        repository.requestGetSe2Enc().enqueue(object : Callback<ServerKey> {
            override fun onResponse(call: Call<ServerKey>, response: Response<ServerKey>) {
                val key = response.body()
                // A null body (for example, from an error response) is handled like a failed
                // result code.
                if (key == null || key.resultCd != "0") {
                    errorToast.postValue(key?.resultMsg ?: "보안키 조회 실패")
                    return
                }
                App.INSTANCE.svrCert = key.svrcert
                App.INSTANCE.clientCert = key.svrcert
                // A new random UUID is encrypted as the session key on every attempt, stored in
                // App.INSTANCE and sent with the login.
                App.INSTANCE.encSessionKey = Utils.getSe2EncString(getContext(), UUID.randomUUID().toString())
                val encPass = Utils.getSe2EncString(getContext(), pass)
                repository.requestLoginID(id, encPass, key.svrcert, App.INSTANCE.encSessionKey).enqueue(object : Callback<LoginCorp> {
                    override fun onResponse(call: Call<LoginCorp>, response: Response<LoginCorp>) {
                        val body = response.body()
                        val data = body?.data
                        if (body != null && body.resultCd == "0" && data != null) {
                            idPassErrorCnt = 0
                            loginSuccess(data, LOGIN_ID_PASS)
                            idPassResponse.postValue(IdPassLoginMode.SUCCESS)
                        } else if (body != null && (body.resultCd == "1" || body.resultCd == "2")) {
                            // 1: 아이디 없음, 2: 비밀번호 불일치
                            idPassErrorCnt++
                            idPassResponse.postValue(if (body.resultCd == "1") IdPassLoginMode.ERROR_ID else IdPassLoginMode.ERROR_PASS)
                        } else {
                            // Any other code, or a missing body, only shows a toast and leaves the
                            // error counter as it is.
                            errorToast.postValue(body?.resultMsg ?: "로그인 실패")
                        }
                    }

                    override fun onFailure(call: Call<LoginCorp>, t: Throwable) {
                        errorToast.postValue(t.message ?: "로그인 실패")
                    }
                })
            }

            override fun onFailure(call: Call<ServerKey>, t: Throwable) {
                errorToast.postValue(t.message ?: "보안키 조회 실패")
            }
        })
    }

    /**
     * Runs inside a Retrofit callback, which is why the page change goes through postPage.
     */
    private fun loginSuccess(data: LoginCorpData, mode: String) {
        corpInfo = data
        SharedUtil(getContext()).saveCorpLoginType(mode)
        postPage(LoginPage.LOGIN_SUCCESS)
    }

    /////////////////////////////////////////////////////////////
    // 인증서 로그인
    fun moveCertLogin() {
        // With no stored certificate the user is sent to the import guide first.
        setCurrentPage(if (loadCertList().isEmpty()) LoginPage.LOGIN_CERT_IMPORT_GUIDE else LoginPage.LOGIN_CERT_INPUT_DATA)
    }

    fun setInputData(regNo: String, id: String) {
        inputRegNo = regNo
        inputUserId = id
    }

    private fun postInputError(error: CertImportError) {
        // The error kind is written before the flag is posted, so the observer reads the matching
        // kind.
        importCertErrorInfo = error
        importCertError.postValue(true)
    }

    // 번호로 사용자 수 조회: 0 명 오류, 1 명 인증서 목록, 여러 명 아이디 입력
    fun requestCropId() {
        repository.requestChkDupId(inputRegNo).enqueue(object : Callback<DupChk> {
            override fun onResponse(call: Call<DupChk>, response: Response<DupChk>) {
                val body = response.body()
                // A missing or non-numeric count becomes 0 and is an error; for example, "3" leads
                // to the id-input branch.
                val cnt = body?.data?.dupCnt?.toIntOrNull() ?: 0
                if (body == null || body.resultCd != "0" || cnt == 0) {
                    numErrorCnt++
                    postInputError(CertImportError.ERROR_INPUT_NUM)
                } else if (cnt == 1) {
                    numErrorCnt = 0
                    // The id is cleared so certLogin uses the number-only login call.
                    inputUserId = ""
                    postPage(LoginPage.LOGIN_CERT_LIST)
                } else {
                    numErrorCnt = 0
                    // The page stays the same; only the mode changes to ask for a user id.
                    loginMode.postValue(CertLoginMode.INPUT_ID)
                }
            }

            override fun onFailure(call: Call<DupChk>, t: Throwable) {
                errorToast.postValue(t.message ?: "조회 실패")
            }
        })
    }

    // 번호 + 아이디 확인
    fun requestRegNoUserId() {
        repository.requestRegNoUserId(inputRegNo, inputUserId).enqueue(object : Callback<CheckCorpUser> {
            override fun onResponse(call: Call<CheckCorpUser>, response: Response<CheckCorpUser>) {
                val body = response.body()
                // As above, a missing or non-numeric count is treated as 0 and fails.
                val cnt = body?.data?.regNoUserIdChkCnt?.toIntOrNull() ?: 0
                if (body == null || body.resultCd != "0" || cnt == 0) {
                    idErrorCnt++
                    postInputError(CertImportError.ERROR_INPUT_ID)
                } else {
                    idErrorCnt = 0
                    postPage(LoginPage.LOGIN_CERT_LIST)
                }
            }

            override fun onFailure(call: Call<CheckCorpUser>, t: Throwable) {
                errorToast.postValue(t.message ?: "조회 실패")
            }
        })
    }

    // 선택한 인증서로 서명해 로그인. 서명 실패(비밀번호 오류 등)는 false
    fun certLogin(password: ByteArray): Boolean {
        // With no selected certificate it returns false before signing.
        val cert = selectedCert ?: return false
        val signed: ByteArray
        val random: ByteArray?
        val xsign = ProcessCertificate(getContext()).xSing()
        try {
            // 본인확인(VID) 난수: 개인키와 함께 보관된 값
            random = xsign.MEDIA_GetVIDRandom(cert.index, password.copyOf())
            // Signs the registration number bytes, encoded with the platform default charset.
            signed = xsign.MEDIA_SignData(cert.index, password, inputRegNo.toByteArray())
        } catch (e: MagicXSign_Exception) {
            QLogs.d("[certLogin] ${e.errorCode} ${e.message}")
            certPassErrorCnt++
            postInputError(CertImportError.ERROR_CERT_PASS)
            return false
        } finally {
            // Runs on success and on failure, so the caller's password array is always zeroed and
            // the signing module unloaded.
            password.fill(0)
            xsign.MEDIA_UnLoad()
        }
        // Reset once signing succeeds, before the server has answered.
        certPassErrorCnt = 0
        val signData = Base64.encodeToString(signed, Base64.NO_WRAP)
        // A missing random is sent as an empty string.
        val vidRandom = random?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""
        // An empty inputUserId picks the number-only call; otherwise the id is sent too.
        val call = if (inputUserId.isEmpty())
            repository.requestLoginCorpInputDup(inputRegNo, signData, vidRandom)
        else
            repository.requestLoginCorpInputIdDup(inputRegNo, inputUserId, signData, vidRandom)
        call.enqueue(object : Callback<CorpLoginInfo> {
            override fun onResponse(call: Call<CorpLoginInfo>, response: Response<CorpLoginInfo>) {
                val body = response.body()
                if (body != null && body.resultCd == "0" && body.data != null) {
                    loginSuccess(body.data, LOGIN_CERT)
                } else {
                    errorToast.postValue(body?.resultMsg ?: "인증서 로그인 실패")
                }
            }

            override fun onFailure(call: Call<CorpLoginInfo>, t: Throwable) {
                errorToast.postValue(t.message ?: "인증서 로그인 실패")
            }
        })
        // True only means the request was sent; the result arrives later as LOGIN_SUCCESS or an
        // errorToast text.
        return true
    }

    override fun onCleared() {
        // Releases the MRS instance when the ViewModel is cleared.
        magicMRS?.finalizeMagicMRS()
        super.onCleared()
    }
}
