/*
 * MainViewModel holds the UI state shared by screens in two modes, private and corp, chosen
 * through userType. Navigation runs through the currentTab LiveData, and full-screen pages are
 * tracked with a separate stack. Network requests go through mainRepository; each returned call is
 * enqueued with a callback object built with this view model. Two java.util.Timer loops run
 * periodic auto-logout and duplicate-login checks, and onCleared cancels both. A UDP receiver is
 * started and used only while the corp mode is active.
 */
package kr.or.mitarel.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.or.mitarel.Const
import kr.or.mitarel.base.App
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.UdpUsbConnect
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.server.dataset.NotiListData
import kr.or.mitarel.server.dataset.QrCodeUserData
import kr.or.mitarel.server.dataset.UserInfo
import kr.or.mitarel.server.dataset.YoyangInfoData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

/**
 * The application is handed to AndroidViewModel so getContext can reach the application context,
 * which field initializers such as qrCameraPos already use during construction.
 */
class MainViewModel(val mainRepository: MainRepository, application: Application) :
    AndroidViewModel(application){
    /**
     * Tab
     */

    enum class Tab{
        /**
         * The first eight values are pages for each mode; CORP_CAMERA_RELOAD, PRI_MORE_RELOAD and
         * RESTART_APP are set by the reload and restart methods below rather than by a tab click.
         */
        PRI_MAIN, PRI_INFO, PRI_QR, PRI_MORE,
        CORP_MAIN, CORP_INFO, CORP_QR, CORP_MORE,
        RESTART_APP, PRI_MORE_RELOAD, CORP_CAMERA_RELOAD, PRI_PROT_BIRTH
    }

    /**
     * Every setter in this class writes through .value, so those methods must run on the main
     * thread.
     */
    var currentTab = MutableLiveData<Tab>()
    var lastTab = Tab.PRI_MAIN
    /**
     * Stays private until selectUserType is called; isPrivate drives goMain, the logout check
     * chosen by the timer, and the UDP guards.
     */
    var userType: Const.MODE = Const.MODE.USER_PRIVATE

    fun isPrivate() = userType == Const.MODE.USER_PRIVATE

    fun onClickTab(tabPos: Tab){
        QLogs.d("[onClickTab] $tabPos")
        currentTab.value = tabPos
    }

    fun goPriQr(){
        currentTab.value = Tab.PRI_QR
    }

    fun reloadMore(){
        currentTab.value = Tab.PRI_MORE
    }

    fun reloadQrCamera(){
        currentTab.value = Tab.CORP_QR
    }

    /**
     * True for either mode's main tab, and false while currentTab has never been set.
     */
    fun isMainPage() = currentTab.value == Tab.PRI_MAIN || currentTab.value == Tab.CORP_MAIN

    fun reloadMoreSettings(){
        App.INSTANCE.changeMoreSettings = true
        // The app-wide flag is raised before the reload tab is emitted, so an observer reacting to
        // PRI_MORE_RELOAD already sees it.
        currentTab.value = Tab.PRI_MORE_RELOAD
    }

    fun changeCameraPos(){
        currentTab.value = Tab.CORP_CAMERA_RELOAD
    }

    /**
     * Stack Full
     */


    enum class Full{
        USER_INFO, NOTICE, FAQ, SELECT_LANGUAGE, CHECK_LANGUAGE,
        RESET_ALL, TERMS, CHANGE_NUMBER_PASS
    }

    /**
     * Pairs a show or hide request with the page it applies to.
     */
    class FullDialog(val show: Boolean, val tag: Full)

    var fullFragment = MutableLiveData<FullDialog>()

    /**
     * Adding appends, so duplicates are kept; removing drops only the first matching entry and
     * logs false when the tag is absent.
     */
    var fullFragmentStack = ArrayList<Full>()

    fun stackFullFragment(add: Boolean, tag: Full){
        if(add) {
            fullFragmentStack.add(tag)
            QLogs.d("[Stack add] $tag")
        }
        else {
            val res = fullFragmentStack.remove(tag)
            QLogs.d("[Stack remove] $tag > $res")
        }
    }

    /**
     * Only emits the request; callers keep fullFragmentStack in step through stackFullFragment.
     */
    fun showFull(show: Boolean, tag: Full){
        fullFragment.value = FullDialog(show, tag)
    }

    /**
     * Common
     */

    var toastMessage = MutableLiveData<String>()
    /**
     * LiveData redelivers its last value to new observers, so resetting stops an old message from
     * being shown again.
     */
    fun clearToastMsg(){
        toastMessage.value = ""
    }

    var loginNotiList = ArrayList<NotiDetailsData>()
    var loginNotiShow = MutableLiveData(false)

    /*************************************************************************
     * 개인회원
     */

    var makeQrString = MutableLiveData<String>()

    /**
     * Seconds left on the current QR, counted from 30 down to 0 by startQrTimer.
     */
    var qrTimeCount = MutableLiveData<Int>()

    var hmoNo = ""

    var loadLoginCheckPeriod = 30000L

    var loginUser: UserInfo = getUserInfoDefault()
    var familyList = ArrayList<UserInfo>()

    /**
     * Falls back to loginUser while tempQrUser still has an empty name, which holds initially and
     * after clearTempQrUser.
     */
    fun getTempQrUser(): UserInfo{
        return if(tempQrUser.name.isEmpty()) loginUser
        else tempQrUser
    }

    var tempLanguage: Int? = null

    private var tempQrUser = getUserInfoDefault()

    var priReload = MutableLiveData<Boolean>()
    var profileImgReload = MutableLiveData<Boolean>()


    /**
     * Every field is empty, and getTempQrUser treats the empty name as "no user selected".
     */
    fun getUserInfoDefault() = UserInfo("", "",
        "", "", "", "", "", "", "", "",
        "", "", "")

    fun getYoyangDefault() = YoyangInfoData("", "", "",
        "", "", "", "", "")

    fun clearTempQrUser(){
        tempQrUser = getUserInfoDefault()
    }

    fun selectTempLanguage(lan: Int){
        tempLanguage = lan
    }

    private var qrTimerJob: Job? = null

    /**
     * Cancelling first keeps one countdown at a time; on viewModelScope the loop runs on the main
     * thread, so .value is allowed. Example: 30 is set, one second later 29, and 0 arrives after
     * 30 seconds, which ends the loop.
     */
    private fun startQrTimer(){
        qrTimerJob?.cancel()
        qrTimeCount.value = 30
        qrTimerJob = viewModelScope.launch {
            if(qrTimeCount.value!! <= 0) return@launch

            delay(1000L)

            while(true){
                qrTimeCount.value = qrTimeCount.value?.minus(1)
                if(qrTimeCount.value!! <= 0) break
                delay(1000L)
            }
        }
    }

    /**
     * The countdown stops at whatever value it had reached.
     */
    fun qrTimerStop(){
        qrTimerJob?.cancel()
    }

    fun resetAppData(){
        SharedUtil(getContext(this)).resetAppData()
    }

    fun resetAppDataMove(){
        currentTab.value = Tab.RESTART_APP
    }

    fun selectUserType(type: Const.MODE){
        QLogs.d("[selectUserType] $type")
        userType = type
    }

    fun setTempQrUser(pos: Int){
        // A position outside familyList throws IndexOutOfBoundsException.
        tempQrUser = familyList[pos]
    }

    /**
     * Returns 0 when no temporary language was selected.
     */
    fun getTempLanguage(): Int = tempLanguage ?: 0

    fun loadLang(): Int{
        return SharedUtil(getContext(this)).loadLang()
    }

    fun saveLang(index: Int){
        SharedUtil(getContext(this)).saveLang(index)
    }

    fun saveTextSize(size: Int){
        SharedUtil(getContext(this)).saveTextSize(size)
    }

    /**
     * Uses whatever hmoNo and protBirthYn hold at call time, so both must be set before the call.
     */
    fun requestUserInfo(){
        QLogs.d("protBirthYn : $protBirthYn")
        viewModelScope.launch {
            mainRepository.requestSmartHic(hmoNo, protBirthYn)
                .enqueue(RequestUserInfoCallback(this@MainViewModel))
        }
    }

    /**
     * The countdown restarts as soon as the call is enqueued, without waiting for its callback.
     */
    fun requestQrString(){
        viewModelScope.launch {
            mainRepository.requestMakeQr(getTempQrUser().hmoNo, protBirthYn)
                .enqueue(QrStringCallback(this@MainViewModel))
            startQrTimer()
        }
    }

    /*************************************************************************
     * 요양회원
     */

    var corpInfo = MutableLiveData<YoyangInfoData>()

    /**
     * Returns the application context, so nothing here holds on to an activity.
     */
    fun getContext(vm: AndroidViewModel): Context{
        return vm.getApplication<Application>().applicationContext
    }

    /**
     * Needs userId and ykiho from defaultCropData; if either is missing, a toast is shown and no
     * request is sent.
     */
    fun requestCorpInfo(){
        val userId = corpInfo.value?.userId ?: ""
        val ykiho = corpInfo.value?.ykiho ?: ""

        if(userId.isEmpty() || ykiho.isEmpty()){
            Toast.makeText(getContext(this), "서버 오류 잠시 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show()
            return
        }

        viewModelScope.launch {
            mainRepository.requestYoyangInfo(userId, ykiho)
                .enqueue(CorpInfoCallback(this@MainViewModel))
        }
    }

    /**
     * Only userId, ykiho and regNo are filled; the other fields keep the empty defaults until a
     * response replaces corpInfo.
     */
    fun defaultCropData(userId: String, ykiho: String, regNo: String){
        val corpData = getYoyangDefault()
        corpData.userId = userId
        corpData.ykiho = ykiho
        corpData.regNo = regNo
        corpInfo.value = corpData

        QLogs.d("defaultCropData : ${corpInfo.value}")
    }

    var qrUserInfo = MutableLiveData<QrCodeUserData>()

    /**
     * Unlike requestCorpInfo there is no guard here, so missing corp data is sent as empty
     * strings.
     */
    fun requestQrChk(qrCode: String){
        viewModelScope.launch {
            val ykiho = corpInfo.value?.ykiho ?: ""
            val regNo = corpInfo.value?.regNo ?: ""
            val corpId = corpInfo.value?.userId ?: ""

            mainRepository.requestChkQr(qrCode, ykiho, regNo, corpId)
                .enqueue(QrChkCallback(this@MainViewModel))
        }
    }

    fun qrLoadClear(){
        qrUserInfo.value = QrCodeUserData("", "", "", "", "", "")
    }

    fun goMain(){
        QLogs.d("[defaultSet] before ${currentTab.value}")
        currentTab.value = if(isPrivate()) Tab.PRI_MAIN else Tab.CORP_MAIN
        QLogs.d("[defaultSet] ${currentTab.value}")
    }

    //udpServer
    private var udpUsbConnect = UdpUsbConnect()

    fun switchCamera(){
        // Toggles between 0 and 1 and saves the choice, so the next construction restores it.
        qrCameraPos = if(qrCameraPos == 0) 1 else 0
        SharedUtil(getContext(this)).saveCorpCameraPos(qrCameraPos)
    }

    var qrCameraPos = SharedUtil(getContext(this)).loadCorpCameraPos()

    var qrToastMessage = MutableLiveData<String>()

    fun clearQrToastMsg(){
        qrToastMessage.value = ""
    }

    /*************************************************************************
     * 자동로그아웃
     */
    var autoLogoutTimerTask: TimerTask? = null
    var autoLogoutStartTime: String = ""
    var autoLogoutTimer = Timer()
    var autoLogout = MutableLiveData(false)

    /**
     * Creates the task only once, then schedules it every 60 000 ms with no initial delay. A
     * TimerTask can be scheduled only once and a cancelled Timer accepts nothing, so
     * pauseCheckTimeLogout must run between two starts.
     */
    fun startCheckTimeLogout() {
        if (autoLogoutTimerTask == null) {
            QLogs.d("[Auto Logout] make new TimerTask")
            autoLogoutTimerTask = object : TimerTask() {
                @SuppressLint("SimpleDateFormat")
                override fun run() {
                    // run executes on the Timer's own thread, which is why both checks publish
                    // with postValue.
                    autoLogoutStartTime = SharedUtil(getContext(this@MainViewModel)).loadAutoLogoutStartTime()
                    QLogs.d("[Auto Logout] load data : $autoLogoutStartTime")

                    if(isPrivate()) checkPriLogout() else checkCorpLogout()
                }
            }
        }

        autoLogoutTimer.schedule(autoLogoutTimerTask, 0, 1000*60)
    }

    @SuppressLint("SimpleDateFormat")
    fun checkPriLogout(){
        if(autoLogoutStartTime.isNotEmpty()){
            val currentCal = Calendar.getInstance()
            val savedFormat = "yyyy-MM-dd HH:mm"
            val sdf = SimpleDateFormat(savedFormat)
            val date = sdf.parse(autoLogoutStartTime)

            QLogs.d("[Auto Logout] current : ${currentCal.time.time}, save : ${date?.time}")

            //밀리초로 변환 후 차이 구하기
            val differeTime = (currentCal.time.time - (date?.time ?: currentCal.time.time)) / (60000)

            if(differeTime >= 10)
                autoLogout.postValue(true)
        }
    }

    /**
     * Logs out once the first ten characters of the current time and the saved time differ. If
     * either string is shorter than ten characters, it logs out immediately. The truncated value
     * is reloaded from storage on the next run.
     */
    fun checkCorpLogout(){
        if(autoLogoutStartTime.isNotEmpty()){
            val currentTime = Utils.getCurrentTime()

            if(currentTime.length >= 10 && autoLogoutStartTime.length >= 10){
                val currentDate = currentTime.substring(0, 10)
                autoLogoutStartTime = autoLogoutStartTime.substring(0, 10)

                QLogs.d("[Auto Logout] current : $currentDate, save : $autoLogoutStartTime")


                if (currentDate == autoLogoutStartTime) return
            }

            autoLogout.postValue(true)
        }
    }

    /**
     * Clearing the reference lets the next start build a fresh task, because a cancelled TimerTask
     * cannot be scheduled again.
     */
    fun pauseCheckTimeLogout(){
        autoLogoutTimerTask?.cancel()
        autoLogoutTimerTask = null
    }

    /**
     * Restarts the UDP receiver only in corp mode.
     */
    fun corpResume(){
        if(!isPrivate())
            udpConnect()
    }

    /*************************************************************************
     * 공지사항
     */
    var noticeList = ArrayList<NotiListData>()
    var noticeListReload = MutableLiveData<Boolean>()
    var selectNoticeArticleNo = ""
    var notiDetails = MutableLiveData<NotiDetailsData>()

    /**
     * Always sends "", "1" and "500"; the page argument is not forwarded.
     */
    fun requestNotiList(page: Int){
        viewModelScope.launch {
            mainRepository.requestNotiList("",
                1.toString(), 500.toString())
                .enqueue(NotiListCallback(this@MainViewModel))
        }
    }

    /**
     * selectNoticeArticleNo must be set before this is called.
     */
    fun requestNotiListDetails(){
        viewModelScope.launch {
            mainRepository.requestNotiListDetails(selectNoticeArticleNo)
                .enqueue(NotiDetailsCallback(this@MainViewModel))
        }
    }

    /*************************************************************************
     * FAQ
     */
    var FAQList = ArrayList<NotiListData>()
    var FAQListReload = MutableLiveData<Boolean>()
    var selectFAQArticleNo = ""
    var FAQDetails = MutableLiveData<NotiDetailsData>()

    fun requestFAQ(page: Int){
        viewModelScope.launch {
            mainRepository.requestFAQList("",
                1.toString(), 500.toString())
                .enqueue(FaqListCallback(this@MainViewModel))
        }
    }

    /**
     * selectFAQArticleNo must be set before this is called.
     */
    fun requestFAQListDetails(){
        viewModelScope.launch {
            mainRepository.requestFAQListDetails(selectFAQArticleNo)
                .enqueue(FaqDetailsCallback(this@MainViewModel))
        }
    }

    /*************************************************************************
     * 알림
     */

    fun requestLoginNoti(){
        viewModelScope.launch {
            mainRepository.requestLoginNoti()
                .enqueue(LoginNotiCallback(this@MainViewModel))
        }
    }

    /******************************************************************************************
     *
     * 중복로그인 확인
     *
     */

    var duplicatedLoginTimerTask: TimerTask? = null
    var duplicatedLoginStartTime: String = ""
    var duplicatedLoginTimer = Timer()

    /**
     * Follows the same scheduling rule as the auto-logout timer; strVp and this view model are
     * bound into the task when it is first created.
     */
    fun startCheckTimeDuplicatedLogin(strVp: String, period: Long) {
        if (duplicatedLoginTimerTask == null) {
            QLogs.d("[Check Duplicated Login] make new TimerTask")
            duplicatedLoginTimerTask = CheckTimeDuplicatedLoginTask(strVp, this)
        }

        duplicatedLoginTimer.schedule(duplicatedLoginTimerTask, 0, period)
    }

    fun pauseCheckTimeDuplicatedLogin(){
        duplicatedLoginTimerTask?.cancel()
        duplicatedLoginTimerTask = null
    }

    /**
     * Cancels both Timers so their threads stop with the view model; viewModelScope jobs are
     * cancelled by the framework.
     */
    override fun onCleared() {
        autoLogoutTimer.cancel()
        duplicatedLoginTimer.cancel()
        super.onCleared()
    }

    /*************************************************************************
     * VP 확인
     */

    var vpCheckResult = MutableLiveData<String>()

    fun requestCheckVp(strVp: String){
        viewModelScope.launch {
            // The package-qualified name calls the top-level requestCheckVp; an unqualified call
            // would resolve to this member and recurse.
            kr.or.mitarel.viewmodel.requestCheckVp(this@MainViewModel, strVp)
        }
    }

    /*************************************************************************
     * 생년월일 보호
     */

    var protectedBirthYn = ""
    var protectBirthSelectYn = "N"
    var protectedBirthAlna = ""
    /**
     * Defaults to "N" and is sent with both the user-info request and the QR request.
     */
    var protBirthYn = "N"
    var protectBirth = MutableLiveData<String>()

    /*************************************************************************
     * udp 연결
     */

    fun udpConnect(){
        // onPacket uses postValue and a main-looper Handler, so it also works when called off the
        // main thread. It replies "ok" 500 ms after the toast is posted.
        udpUsbConnect.receiverStart(object : UdpUsbConnect.OnReceiverPacketListener{
            override fun onPacket(address: String) {
                toastMessage.postValue("PC 연결완료 : $address")

                Handler(Looper.getMainLooper()).postDelayed({
                    sendOk()
                }, 500)
            }

            private fun sendOk(){
                udpSend("ok")
            }
        })
    }

    fun udpDisConnect(){
        if(!isPrivate()) udpUsbConnect.receiverStop()
    }

    /**
     * Does nothing in private mode; when send returns false, a toast reports that there is no
     * connection.
     */
    fun udpSend(qrCode: String){
        if(!isPrivate()){
            if(!udpUsbConnect.send(qrCode))
                toastMessage.postValue("OCS연결이 되어 있지 않습니다.")
        }
    }
}
