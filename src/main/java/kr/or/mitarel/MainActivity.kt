/*
 * Runs the main screen for either a personal user or an institution. onCreate reads the user mode
 * and login extras into MainViewModel, and after that the activity mostly reacts to its LiveData.
 * currentTab drives changeTab, which swaps one fragment into the main layout and marks the
 * matching bottom button. fullFragment drives changeFull, which adds or removes full-screen
 * fragments on a second layout and keeps the view model's stack in step. The auto-logout and
 * duplicate-login observers show a dialog whose button leads to goLogin. Back presses unwind the
 * notice overlay, then the full-screen stack, then the tab, before the activity exits.
 */
package kr.or.mitarel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kr.or.mitarel.base.BaseActivity
import kr.or.mitarel.databinding.ActivityMainBinding
import kr.or.mitarel.dialogs.CommonDialog
import kr.or.mitarel.dialogs.LoginNotiDialog
import kr.or.mitarel.dialogs.SelectProtectBirthDialog
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.ui.login.LoginNumFragment
import kr.or.mitarel.ui.main.CorpInfoFragment
import kr.or.mitarel.ui.main.CorpMainFragment
import kr.or.mitarel.ui.main.CorpScanQrFragment
import kr.or.mitarel.ui.main.FnqListFragment
import kr.or.mitarel.ui.main.MoreFragment
import kr.or.mitarel.ui.main.NoticeListFragment
import kr.or.mitarel.ui.main.PrivateInfoFragment
import kr.or.mitarel.ui.main.PrivateMainFragment
import kr.or.mitarel.ui.main.PrivateMakeQrFragment
import kr.or.mitarel.ui.main.ResetAppFragment
import kr.or.mitarel.ui.main.UserInfoFragment
import kr.or.mitarel.ui.start.SelectLangCheckFragment
import kr.or.mitarel.ui.start.SelectLangFragment
import kr.or.mitarel.ui.start.TermsFragment
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.MainViewModel.Full
import kr.or.mitarel.viewmodel.MainViewModel.Tab
import kr.or.mitarel.widget.QBotTabButton

/**
 * 메인 화면 (개인 / 요양기관). Extras: USER_MODE (Const.MODE name); private LOGIN_DATA (hmoNo),
 * CERT_REV_TIME (seconds between duplicate-login checks), USER_VP, PROTECTED_BIRTH_YN, ALNA;
 * institution USER_ID, YKIHO, REG_NO.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityMainBinding = ActivityMainBinding::inflate

    /**
     * Time of the last back press that only showed the exit toast; 0 means no press yet, so the
     * first press always toasts.
     */
    private var lastBackPressTime = 0L

    /**
     * Created on first access through a factory so MainViewModel receives a MainRepository bound
     * to this activity plus the application; ViewModelProvider hands back the same instance after
     * a configuration change.
     */
    val viewModel: MainViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(this@MainActivity), application) as T
            }
        })[MainViewModel::class.java]
    }

    private val tabListener = object : QBotTabButton.OnTabClickListener {
        override fun onClick(view: QBotTabButton, tabPos: Tab) {
            viewModel.onClickTab(tabPos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without USER_MODE the screen runs as personal; valueOf throws IllegalArgumentException
        // for a name that is not a Const.MODE constant.
        val mode = intent.getStringExtra("USER_MODE") ?: Const.MODE.USER_PRIVATE.name
        viewModel.selectUserType(Const.MODE.valueOf(mode))
        // The user type must be selected first because tabsOf reads isPrivate. Tabs and observers
        // are set up on every creation, before the saved-state return, since views and observers
        // are rebuilt after recreation.
        initTabs()
        observeViewModel()

        // On recreation the view model still holds the first start's values and the system
        // restores the fragments, so the first-start work below is skipped.
        if (savedInstanceState != null) return
        if (viewModel.isPrivate()) {
            viewModel.hmoNo = intent.getStringExtra("LOGIN_DATA") ?: ""
            viewModel.protectedBirthYn = intent.getStringExtra("PROTECTED_BIRTH_YN") ?: ""
            viewModel.protectedBirthAlna = intent.getStringExtra("ALNA") ?: ""
            viewModel.requestLoginNoti()
            // 중복로그인 확인 (CERT_REV_TIME 초 간격)
            val vp = intent.getStringExtra("USER_VP") ?: ""
            // CERT_REV_TIME is seconds as text, so "30" becomes 30000 ms; a missing or non-numeric
            // value leaves loadLoginCheckPeriod as the view model already had it.
            intent.getStringExtra("CERT_REV_TIME")?.toLongOrNull()?.let {
                viewModel.loadLoginCheckPeriod = it * 1000
            }
            // Polling starts only when a VP value was passed.
            if (vp.isNotEmpty()) viewModel.startCheckTimeDuplicatedLogin(vp, viewModel.loadLoginCheckPeriod)
        } else {
            // 요양기관 자동로그아웃은 날짜 기준: 로그인한 날
            SharedUtil(this).saveAutoLogoutStartTime(Utils.getCurrentTime())
            // Missing institution extras fall back to empty strings.
            viewModel.defaultCropData(
                intent.getStringExtra("USER_ID") ?: "",
                intent.getStringExtra("YKIHO") ?: "",
                intent.getStringExtra("REG_NO") ?: ""
            )
            // The UDP link opens only when the PC option is saved as on; onDestroy closes it when
            // the activity finishes.
            if (SharedUtil(this).loadUsePc()) viewModel.udpConnect()
        }
        showNoticeEmphasize()
        // 생년월일 보호 대상: 본인 / 보호 생년월일 중 고른 뒤 메인 (선택이 자격·QR 요청에 쓰임)
        if (viewModel.protectedBirthYn == "Y") viewModel.onClickTab(Tab.PRI_PROT_BIRTH)
        else viewModel.goMain()
    }

    /**
     * Left, center and right in fixed order; initTabs and checkTab pair them with tabsOf by
     * position.
     */
    private fun tabButtons() = listOf(binding.bottomTabLeft, binding.bottomTabCenter, binding.bottomTabRight)

    private fun tabsOf(): List<Tab> =
        if (viewModel.isPrivate()) listOf(Tab.PRI_INFO, Tab.PRI_QR, Tab.PRI_MORE)
        else listOf(Tab.CORP_INFO, Tab.CORP_QR, Tab.CORP_MORE)

    private fun initTabs() {
        tabButtons().zip(tabsOf()).forEach { (button, tab) -> button.initData(tab, tabListener) }
    }

    /** 선택된 탭만 체크 표시 (메인은 모두 해제) */
    private fun checkTab(tab: Tab) {
        // PRI_MAIN and CORP_MAIN are in neither list, so showing a main page clears every button.
        tabButtons().zip(tabsOf()).forEach { (button, t) ->
            if (t == tab) button.checkEnable() else button.checkDisable()
        }
    }

    private fun showNoticeEmphasize() {
        // Once "never" was chosen, the overlay stays hidden on later starts.
        if (SharedUtil(this).loadNoticeEmphasize()) return
        binding.startTxtContent.text = getText(R.string.start_notice_content1)
        // The empty listener makes the overlay clickable, so it takes the taps meant for the
        // screen behind it.
        binding.startViewBackground.setOnClickListener { }
        binding.startTxtNever.setOnClickListener {
            SharedUtil(this).saveNoticeEmphasize(true)
            binding.startViewBackground.visibility = View.GONE
        }
        binding.startTxtClose.setOnClickListener {
            binding.startViewBackground.visibility = View.GONE
        }
        binding.startViewBackground.visibility = View.VISIBLE
    }

    private fun observeViewModel() {
        viewModel.currentTab.observe(this) { changeTab(it) }
        viewModel.fullFragment.observe(this) { changeFull(it) }
        // The message is cleared after it is shown, so LiveData re-delivering the last value to a
        // new observer does not toast again. Null or empty messages are ignored.
        viewModel.toastMessage.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                viewModel.clearToastMsg()
            }
        }
        viewModel.loginNotiShow.observe(this) { show ->
            if (show) {
                // Reset before showing, so re-observation after recreation does not open the
                // notices a second time.
                viewModel.loginNotiShow.value = false
                showLoginNoti(0)
            }
        }
        viewModel.autoLogout.observe(this) { logout ->
            if (logout) {
                viewModel.autoLogout.value = false
                // The logout timer stops while the dialog is up; goLogin stops it again along with
                // duplicate-login polling.
                viewModel.pauseCheckTimeLogout()
                val option = if (viewModel.isPrivate()) CommonDialog.DialogOption.AUTO_LOGOUT_PRI
                else CommonDialog.DialogOption.AUTO_LOGOUT_CORP
                CommonDialog(option).apply {
                    setListener { goLogin() }
                }.show(supportFragmentManager, "dialog")
            }
        }
        viewModel.vpCheckResult.observe(this) { result ->
            // "-200" = 통신 실패 (다음 확인에서 다시 봄), 그 외 "0" 이 아니면 다른 기기 로그인
            if (result != null && result != "0" && result != "-200") {
                // Polling pauses before the dialog opens so later results are not checked while it
                // is shown.
                viewModel.pauseCheckTimeDuplicatedLogin()
                CommonDialog(CommonDialog.DialogOption.AUTO_LOGOUT_PRI).apply {
                    setListener { goLogin() }
                }.show(supportFragmentManager, "dialog")
            }
        }
    }

    /** 로그인 후 공지: 차례로 표시, "다시 보지 않기" 는 수정일자 저장 */
    private fun showLoginNoti(index: Int) {
        // An index past the end ends the chain; with two notices, index 2 returns.
        val noti = viewModel.loginNotiList.getOrNull(index) ?: return
        LoginNotiDialog(noti).apply {
            setListener(object : LoginNotiDialog.OnSelectedListener {
                override fun neverShowing(check: Boolean) {
                    // Only this notice's display date is saved, and the next notice is shown
                    // whether or not the box was checked.
                    if (check) SharedUtil(this@MainActivity).saveLoginNotiDate(noti.updateDtDisplay)
                    showLoginNoti(index + 1)
                }
            })
        }.show(supportFragmentManager, "noti")
    }

    /**
     * Chooses the fragment for a tab. Tabs that restart the app or open a dialog return early.
     * Otherwise it records and marks the tab actually shown, then replaces the main fragment.
     */
    fun changeTab(tab: Tab) {
        QLogs.d("[changeTab] $tab, last : ${viewModel.lastTab}")
        var fragment: Fragment? = null
        when (tab) {
            Tab.PRI_MAIN -> fragment = PrivateMainFragment()
            Tab.PRI_INFO -> fragment = PrivateInfoFragment()
            Tab.PRI_QR -> fragment = PrivateMakeQrFragment()
            Tab.PRI_MORE, Tab.CORP_MORE -> fragment = MoreFragment()
            Tab.CORP_MAIN -> fragment = CorpMainFragment()
            Tab.CORP_INFO -> fragment = CorpInfoFragment()
            // The camera reload case builds a fresh CorpScanQrFragment but is recorded as CORP_QR
            // below.
            Tab.CORP_QR, Tab.CORP_CAMERA_RELOAD -> fragment = CorpScanQrFragment()
            Tab.PRI_MORE_RELOAD -> {
                // 언어 / 글자 크기 변경 후 설정 화면과 탭 이름 다시 그림
                tabButtons().forEach { it.reloadText() }
                fragment = MoreFragment()
            }
            Tab.RESTART_APP -> {
                restartApp()
                // Returns before lastTab or the tab marks change, since the activity is finishing.
                return
            }
            Tab.PRI_PROT_BIRTH -> {
                SelectProtectBirthDialog().apply {
                    // Not cancelable, so the main page opens only after one choice is made.
                    isCancelable = false
                    setListener(object : SelectProtectBirthDialog.OnSelectedListener {
                        override fun onSelected(btn: String) {
                            viewModel.protectBirthSelectYn = btn
                            viewModel.protBirthYn = btn
                            viewModel.goMain()
                        }
                    })
                }.show(supportFragmentManager, "dialog")
                // lastTab is left unchanged while the dialog is up; goMain after the choice moves
                // on.
                return
            }
        }
        // Reload tabs map to the tab they redraw, e.g. PRI_MORE_RELOAD for an institution user
        // becomes CORP_MORE, so lastTab and the marks never hold a reload value.
        val shown = when (tab) {
            Tab.PRI_MORE_RELOAD -> if (viewModel.isPrivate()) Tab.PRI_MORE else Tab.CORP_MORE
            Tab.CORP_CAMERA_RELOAD -> Tab.CORP_QR
            else -> tab
        }
        viewModel.lastTab = shown
        checkTab(shown)
        fragment?.let {
            // replace drops the current main fragment. commitAllowingStateLoss lets the switch run
            // even after state was saved, at the cost of losing it if the activity is then
            // restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.layout_main_fragment, it, shown.name)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Full-screen fragments are added over the main one rather than replacing it, so several can
     * be open. Each is tagged with its Full name so the hide branch can find and remove it.
     */
    fun changeFull(full: MainViewModel.FullDialog) {
        QLogs.d("[changeFull] ${full.show} ${full.tag}, stack : ${viewModel.fullFragmentStack}")
        val manager = supportFragmentManager
        if (full.show) {
            val fragment: Fragment = when (full.tag) {
                Full.USER_INFO -> UserInfoFragment()
                Full.NOTICE -> NoticeListFragment()
                Full.FAQ -> FnqListFragment()
                Full.SELECT_LANGUAGE -> SelectLangFragment()
                Full.CHECK_LANGUAGE -> SelectLangCheckFragment()
                Full.RESET_ALL -> ResetAppFragment()
                Full.TERMS -> TermsFragment()
                // Opens the number screen in password-change mode.
                Full.CHANGE_NUMBER_PASS -> LoginNumFragment().apply {
                    arguments = Bundle().apply { putString("PASS", "PASS_CHANGE") }
                }
            }
            // CALL=MAIN is merged into any existing arguments, so PASS set above survives.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putString("CALL", "MAIN") }
            manager.beginTransaction()
                .add(R.id.layout_main_full_fragment, fragment, full.tag.name)
                .commitAllowingStateLoss()
            // The stack's order lets onBackPressed close the most recently opened one first.
            viewModel.stackFullFragment(true, full.tag)
        } else {
            // A fragment is removed only if it is found by tag, but the stack is updated either
            // way.
            manager.findFragmentByTag(full.tag.name)?.let {
                manager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            viewModel.stackFullFragment(false, full.tag)
        }
    }

    /**
     * Both timers stop before leaving, and the login screen opened matches the user type.
     */
    private fun goLogin() {
        viewModel.pauseCheckTimeLogout()
        viewModel.pauseCheckTimeDuplicatedLogin()
        val login = if (viewModel.isPrivate()) LoginActivity::class.java else LoginActivityCorp::class.java
        startActivity(Intent(this, login))
        finish()
    }

    private fun restartApp() {
        startActivity(Intent(this, StartActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK clears every activity in the task, so the app starts over
            // from StartActivity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }

    override fun onBackPressed() {
        // 공지 → 전체화면 (마지막에 연 것부터) → 메인 탭 → 2초 안에 두 번 누르면 종료
        val stack = viewModel.fullFragmentStack
        if (binding.startViewBackground.visibility == View.VISIBLE) {
            binding.startViewBackground.visibility = View.GONE
        } else if (stack.isNotEmpty()) {
            viewModel.showFull(false, stack.last())
        } else if (!viewModel.isMainPage()) {
            viewModel.goMain()
        } else if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, getString(R.string.common_end_check), Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The logout countdown runs only while the screen is in the foreground.
        viewModel.startCheckTimeLogout()
    }

    override fun onPause() {
        super.onPause()
        // 자동로그아웃 기준 시각: 화면을 떠난 때
        SharedUtil(this).saveAutoLogoutStartTime(Utils.getCurrentTime())
        viewModel.pauseCheckTimeLogout()
    }

    override fun onDestroy() {
        // The QR timer stops on every destroy, rotation included. UDP and duplicate-login polling
        // stop only when really finishing, since the view model outlives a recreation.
        viewModel.qrTimerStop()
        if (isFinishing) {
            viewModel.udpDisConnect()
            viewModel.pauseCheckTimeDuplicatedLogin()
        }
        super.onDestroy()
    }
}
