package kr.or.mitarel.viewmodel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.soltato.trustapp.TrustAppToolkit

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.server.dataset.SystemAosVersion
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartViewModel(private val repository: StartRepository, application: Application) : AndroidViewModel(application) {
    companion object {
        const val APP_VERSION = "2.8.0"
        const val SPLASH_TIME = 2000L
        const val GUIDE_PAGE = 3

        /**
         * 서버 버전과 앱 버전 비교 (SystemVersionCheckDialog 와 같은 규칙)
         * 메이저 버전이 다르거나 마이너 버전 차이가 3 이상이면 "MAJOR", 마이너 버전이 다르거나
         * 패치 버전 차이가 3 이상이면 "MINOR", 그 외는 "". 숫자가 아닌 부분이 있거나 세 부분이
         * 안 되는 서버 버전은 무시한다 ("").
         */
        fun compareVersion(serverVersion: String, clientVersion: String = APP_VERSION): String {
            val client = clientVersion.split(".").map { it.toInt() }
            val server = serverVersion.split(".").map { it.trim().toIntOrNull() ?: return "" }
            if (server.size < 3) return ""
            return when {
                server[0] != client[0] || (server[1] - client[1] >= 3) -> "MAJOR"
                server[1] != client[1] || (server[2] - client[2] >= 3) -> "MINOR"
                else -> ""
            }
        }

        /**
         * 공지 시간(yyyyMMddHHmm) 안에 now 가 있으면 true
         */
        fun isNotiInForce(noti: SystemNoti, now: Date = Date()): Boolean {
            val current = SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(now)
            val from = noti.fromTime ?: return false
            val to = noti.toTime ?: return false
            val time = Regex("[0-9]{12}")
            return from.matches(time) && to.matches(time) && current >= from && current <= to
        }
    }

    enum class StartPage {
        SPLASH,             // 스플래시
        SELECT_MODE,        // 개인 / 사업장 선택
        SELECT_MODE_CHECK,  // 선택 확인
        SELECT_LANG,        // 언어 선택
        SELECT_LANG_CHECK,  // 언어 확인 (한국어는 건너뜀)
        GUIDE,              // 앱 가이드
        PERMISSION,         // 접근 권한 안내
        TERMS,              // 약관 동의
        MOVE_MAIN,          // 로그인 화면으로 이동
    }

    fun AndroidViewModel.getContext(): Context = getApplication<Application>().applicationContext

    val currentPage = MutableLiveData<StartPage>()

    private val _systemNoti = MutableLiveData<SystemNoti?>()
    val systemNoti: LiveData<SystemNoti?> get() = _systemNoti

    private val _systemAosVersion = MutableLiveData<SystemAosVersion?>()
    val systemAosVersion: LiveData<SystemAosVersion?> get() = _systemAosVersion

    val errorStart = MutableLiveData<String>()

    var userType: Const.MODE = Const.MODE.NONE

    var tempLanguage: Int = Const.LanData.LANG_KO.no

    private var havePermission = false

    private val handler = Handler(Looper.getMainLooper())

    // 앱 버전 확인 후 시스템 공지 확인
    fun checkAppVersion() {
        repository.requestSystemAppVersion().enqueue(object : Callback<SystemAosVersion> {
            override fun onResponse(call: Call<SystemAosVersion>, response: Response<SystemAosVersion>) {
                val data = response.body()
                Const.CHECK = data?.version?.let { compareVersion(it) } ?: ""
                QLogs.d("[checkAppVersion] server : ${data?.version}, check : ${Const.CHECK}")
                if (Const.CHECK == "MAJOR" || Const.CHECK == "MINOR") {
                    _systemAosVersion.postValue(data)
                } else {
                    currentPage.postValue(StartPage.SPLASH)
                }
                requestSystemNoti()
            }

            override fun onFailure(call: Call<SystemAosVersion>, t: Throwable) {
                QLogs.d("[checkAppVersion] fail : ${t.message}")
                Const.CHECK = ""
                currentPage.postValue(StartPage.SPLASH)
                requestSystemNoti()
            }
        })
    }

    private fun requestSystemNoti() {
        repository.requestSystemNoti().enqueue(object : Callback<SystemNoti> {
            override fun onResponse(call: Call<SystemNoti>, response: Response<SystemNoti>) {
                val noti = response.body() ?: return
                if (isNotiInForce(noti)) _systemNoti.postValue(noti)
            }

            override fun onFailure(call: Call<SystemNoti>, t: Throwable) {
                QLogs.d("[requestSystemNoti] fail : ${t.message}")
            }
        })
    }

    // 앱 무결성 검증 (화면 재개 시 마다)
    /**
     * The integrity gate: the TrustApp client hashes the app and gets its token (this blocks, so
     * it runs off the main thread), the server checks token and client value, and the client takes
     * the server's answer. Any failure closes the app through errorStart.
     */
    fun trustStart() {
        val context = getContext()
        val errorText = context.getString(R.string.trust_error)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                TrustAppToolkit.init(context, true, false)
                val toolkit = TrustAppToolkit()
                // No package licence has been issued to this app, so the client refuses (AAP000).
                toolkit.process(context, "", "", false)
                val result = repository.requestTrust(toolkit.token, toolkit.clientValue).execute().body()
                if (result?.resultCd != "0" || toolkit.setServerValue(result.data) == 0) {
                    errorStart.postValue(errorText)
                }
            } catch (e: Throwable) {
                QLogs.d("[trustStart] fail : ${e.message}")
                errorStart.postValue(errorText)
            }
        }
    }

    fun setHavePermission(have: Boolean) {
        havePermission = have
    }

    fun isFirstPage(): Boolean {
        val page = currentPage.value ?: return true
        return page.ordinal <= StartPage.SELECT_MODE.ordinal
    }

    // 다음 화면 (한국어는 언어 확인, 권한이 있으면 권한 안내를 건너뜀)
    fun nextFragment() {
        var page = currentPage.value ?: StartPage.SPLASH
        do {
            page = StartPage.values()[minOf(page.ordinal + 1, StartPage.MOVE_MAIN.ordinal)]
        } while (isSkipPage(page))
        currentPage.value = page
    }

    // 이전 화면 (모드 선택이 첫 화면)
    fun preFragment() {
        var page = currentPage.value ?: return
        if (page.ordinal <= StartPage.SELECT_MODE.ordinal) return
        do {
            page = StartPage.values()[page.ordinal - 1]
        } while (isSkipPage(page))
        currentPage.value = page
    }

    private fun isSkipPage(page: StartPage): Boolean = when (page) {
        StartPage.SELECT_LANG_CHECK -> tempLanguage == Const.LanData.LANG_KO.no
        StartPage.PERMISSION -> havePermission
        else -> false
    }

    // 가이드를 이미 본 사용자는 바로 로그인으로
    fun startSplashTimer() {
        handler.postDelayed({
            if (currentPage.value != StartPage.SPLASH) return@postDelayed
            if (SharedUtil(getContext()).loadInstallGuideEnd()) {
                userType = SharedUtil(getContext()).loadUserType()
                currentPage.value = StartPage.MOVE_MAIN
            } else {
                currentPage.value = StartPage.SELECT_MODE
            }
        }, SPLASH_TIME)
    }

    fun neverShowInstallGuide() {
        SharedUtil(getContext()).saveInstallGuideEnd(true)
    }

    fun saveAppType() {
        SharedUtil(getContext()).saveUserType(userType)
    }

    fun selectUserType(type: Const.MODE) {
        userType = type
    }

    fun loadLang(): Int = SharedUtil(getContext()).loadLang()

    fun saveLang(lang: Int) {
        SharedUtil(getContext()).saveLang(lang)
    }

    fun selectTempLanguage(lang: Int) {
        tempLanguage = lang
    }

    fun getGuidePage(): Int = GUIDE_PAGE

    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
    }
}
