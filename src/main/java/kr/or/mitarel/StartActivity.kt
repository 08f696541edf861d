/*
 * Runs the start-up flow. A StartViewModel exposes the current page, system notices, version info
 * and start errors as observable values. This activity reacts by swapping fragments into one
 * container, showing dialogs or finishing. A notice overlay may appear a second after creation,
 * and the back key and the login hand-off both read its visibility. Reaching the MOVE_MAIN page
 * saves view-model state and hands control to a private or corporate login screen.
 */
package kr.or.mitarel

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseActivity
import kr.or.mitarel.databinding.ActivityStartBinding
import kr.or.mitarel.dialogs.SystemNotiDialog
import kr.or.mitarel.magic.Vaccine
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.server.dataset.SystemAosVersion
import kr.or.mitarel.ui.start.AccessInfoFragment
import kr.or.mitarel.ui.start.AppGuideFragment
import kr.or.mitarel.ui.start.SelectLangCheckFragment
import kr.or.mitarel.ui.start.SelectLangFragment
import kr.or.mitarel.ui.start.SelectModeCheckFragment
import kr.or.mitarel.ui.start.SelectModeFragment
import kr.or.mitarel.ui.start.SplashFragment
import kr.or.mitarel.ui.start.TermsFragment
import kr.or.mitarel.utils.PermissionCheck
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.StartViewModel

class StartActivity : BaseActivity<ActivityStartBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityStartBinding = ActivityStartBinding::inflate
    /**
     * Built lazily on first access, through a factory that always returns a StartViewModel backed
     * by a StartRepository tied to this activity; the cast to T is unchecked.
     */
    val viewModel: StartViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StartViewModel(StartRepository(this@StartActivity), application) as T
            }
        }).get(StartViewModel::class.java)
    }
    /**
     * Time in ms of the last back press that opened the exit window; it is 0 until the first
     * press.
     */
    private var lastBackPressTime: Long = 0

    private val pageObserver: Observer<StartViewModel.StartPage> = Observer { page ->
        onPageChanged(page)
    }

    private fun onPageChanged(page: StartViewModel.StartPage) {
        QLogs.d("[Observer]Fragment page : $page")
        showPage(page)
    }

    private fun initLayout() {
        viewModel.currentPage.observe(this, pageObserver)

        // A null notice is ignored. Otherwise a notice dialog is shown, and closing it finishes
        // this activity whatever flag it reports.
        viewModel.systemNoti.observe(this) { data ->
            val notiDialog = data?.let {
                SystemNotiDialog(it).apply {
                    setListener(object : SystemNotiDialog.OnDisMissListener {
                        override fun disMissListener(onOff: Boolean) {
                            this@StartActivity.finish()
                        }
                    })
                }
            } ?: return@observe
            notiDialog.show(supportFragmentManager, "dialog")
        }

        viewModel.systemAosVersion.observe(this) { data: SystemAosVersion? ->
            data ?: return@observe
            // The dialog kind is picked from Const.CHECK rather than from the delivered data,
            // which only has to be non-null. Any value other than MAJOR or MINOR shows nothing.
            if (Const.CHECK == "MAJOR") {
                showMandatoryUpdateDialog()
            } else if (Const.CHECK == "MINOR") {
                showOptionalUpdateDialog(viewModel.currentPage)
            }
        }

        viewModel.errorStart.observe(this) { errorStart: String ->
            if (errorStart.isNotEmpty()) {
                Toast.makeText(this, errorStart, Toast.LENGTH_LONG).show()
                // Cleared before finishing, so a redelivered value fails the non-empty check and
                // no second toast or finish happens.
                viewModel.errorStart.setValue("")
                finish()
            }
        }

        // Called only after every observer above is attached, so the values it produces reach
        // them.
        viewModel.checkAppVersion()

        binding.testMainReset.setOnClickListener { view: View -> onResetClick(view) }
        binding.testPriLogin.setOnClickListener { view: View -> onPrivateLoginClick(view) }
        binding.testCorpLogin.setOnClickListener { view: View -> onCorpLoginClick(view) }
    }

    // 테스트 용 링크 클릭시 사업장 모드로 메인 화면으로 넘어 갑니다.
    private fun onCorpLoginClick(view: View) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("USER_MODE", "USER_CORP")
        startActivity(intent)
        finish()
    }

    // 테스트용 초기화 버튼 클릭시 앱 데이터를 초기화 합니다.
    private fun onResetClick(view: View) {
        SharedUtil(this).resetAppData()
    }

    // 테스트 용 링크 클릭시 개인 모드로 메인 화면으로 넘어 갑니다.
    private fun onPrivateLoginClick(view: View) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("USER_MODE", "USER_PRIVATE")
        startActivity(intent)
        finish()
    }

    /**
     * Returns true only for a second press within TIME_INTERVAL_OF_END_TOAST of the recorded one.
     * Example: with lastBackPressTime 0, a press at 10000 ms records 10000 and returns false. A
     * press at 11500 ms is not past 12000, so it returns true, while a press at 12500 ms would
     * record 12500 and return false again. The recorded time changes only on a false result.
     */
    private fun isWithinExitWindow(): Boolean {
        return if (System.currentTimeMillis() > lastBackPressTime + TIME_INTERVAL_OF_END_TOAST) {
            lastBackPressTime = System.currentTimeMillis()
            false
        } else {
            true
        }
    }

    // onCreate 후 1초 delay 를 두고 공지사항 오버레이 view 셋팅
    private fun setupNoticeView() {
        val use1 = getText(R.string.start_notice_emphasize1).toString()
        val use2 = getText(R.string.start_notice_emphasize2).toString()
        val content1 = getText(R.string.start_notice_content1).toString()
        // Styles content1 so that the two emphasis strings are shown bold in red.
        Utils.textStyle(binding.startTxtContent, content1, use1, use2, Typeface.BOLD,"#F04747", null, false)

        // A listener with an empty body makes the backdrop consume taps, so the screen beneath is
        // not touched while the overlay is up.
        binding.startViewBackground.setOnClickListener { ignoreClick(it) }
        binding.startTxtNever.setOnClickListener { onNeverShowClick(it) }
        binding.startTxtClose.setOnClickListener { onCloseNoticeClick(it) }

        binding.startViewBackground.visibility = View.VISIBLE
    }

    private fun ignoreClick(view: View) {}

    // don't show the notice overlay again
    private fun onNeverShowClick(view: View) {
        // Persisting this flag makes onCreate skip scheduling the overlay on later launches.
        SharedUtil(this).saveNoticeEmphasize(true)

        binding.startViewBackground.visibility = View.GONE
    }

    private fun onCloseNoticeClick(view: View) {
        binding.startViewBackground.visibility = View.GONE
    }

    private fun onMandatoryUpdateClick(dialog: DialogInterface, i: Int) {
        openStoreListing()
    }

    /**
     * Moves the flow back to the splash page; postValue may be called from any thread, and
     * observers receive the value on the main thread.
     */
    private fun onUpdateLater(page: MutableLiveData<StartViewModel.StartPage>, dialog: DialogInterface, i: Int) {
        page.postValue(StartViewModel.StartPage.SPLASH)
    }

    private fun onUpdateStoreClick(dialog: DialogInterface, i: Int) {
        openStoreListing()
    }

    /**
     * Maps each page to a new fragment instance; the language and terms pages get CALL=START in
     * their arguments. MOVE_MAIN and unmatched pages produce null, so no transaction is made.
     * MOVE_MAIN instead saves view-model state and leaves for login.
     */
    fun showPage(page: StartViewModel.StartPage) {
        val fragment: Fragment? = when (page) {
            StartViewModel.StartPage.SPLASH -> SplashFragment()
            StartViewModel.StartPage.SELECT_MODE -> {
                Vaccine(this).checkAndStart()
                SelectModeFragment()
            }

            StartViewModel.StartPage.SELECT_MODE_CHECK -> SelectModeCheckFragment()
            StartViewModel.StartPage.SELECT_LANG -> SelectLangFragment().apply {
                arguments = Bundle().apply {
                    this.putString("CALL", "START")
                }
            }

            StartViewModel.StartPage.SELECT_LANG_CHECK -> SelectLangCheckFragment().apply {
                arguments = Bundle().apply {
                    this.putString("CALL", "START")
                }
            }

            StartViewModel.StartPage.GUIDE -> AppGuideFragment()
            StartViewModel.StartPage.PERMISSION -> AccessInfoFragment()
            StartViewModel.StartPage.TERMS -> TermsFragment().apply {
                arguments = Bundle().apply {
                    this.putString("CALL", "START")
                }
            }

            StartViewModel.StartPage.MOVE_MAIN -> {
                viewModel.neverShowInstallGuide()
                viewModel.saveAppType()
                navigateToLogin()
                null
            }
            else -> null
        }
        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            QLogs.d("[changeFragment] page : $page")
            transaction.replace(R.id.layout_start_main, it)
            // Allowing state loss keeps the commit from throwing if the activity state has already
            // been saved.
            transaction.commitAllowingStateLoss()
        }
    }

    fun openStoreListing() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.or.mitarel&hl=ko"))
        startActivity(intent)
    }

    fun showMandatoryUpdateDialog() {
        val dialog = AlertDialog.Builder(this)
        // Not cancelable, and its only button opens the store listing, so there is no choice that
        // returns to the page flow.
        dialog.setTitle("필수 업데이트 안내").setMessage("업데이트 후에 이용이 가능합니다.").setCancelable(false).setPositiveButton("구글플레이스토어로 이동") { dialog: DialogInterface, i: Int -> onMandatoryUpdateClick(dialog, i) }.create()
        dialog.show()
    }

    fun showOptionalUpdateDialog(page: MutableLiveData<StartViewModel.StartPage>) {
        val dialog = AlertDialog.Builder(this)
        // Also not cancelable: the positive button sends the flow to the splash page and the
        // negative one opens the store.
        dialog.setTitle("업데이트 안내").setMessage("업데이트가 존재합니다.").setCancelable(false).setPositiveButton("나중에") { dialog: DialogInterface, i: Int -> onUpdateLater(page, dialog, i) }.setNegativeButton("구글플레이스토어로 이동") { dialog: DialogInterface, i: Int ->
            onUpdateStoreClick(
                dialog, i
            )
        }.create()
        dialog.show()
    }

    fun navigateToLogin() {
        // USER_PRIVATE is matched by identity, and any other user type goes to the corporate
        // login.
        val intent: Intent = if (viewModel.userType === Const.MODE.USER_PRIVATE) {  // 개인 사용자
            Intent(this, LoginActivity::class.java)
        } else {   // 사업장
            Intent(this, LoginActivityCorp::class.java)
        }
        // Tells the login screen whether the notice overlay was still showing when the flow ended.
        intent.putExtra("CLOSE", binding.startViewBackground.visibility == View.VISIBLE)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // The overlay takes the back press first, so it closes without moving the page flow or
        // opening the exit window.
        if (binding.startViewBackground.visibility == View.VISIBLE) {
            binding.startViewBackground.visibility = View.GONE
            return
        }

        // On the first page, two presses within the window are needed to exit; on any other page,
        // back steps to the previous page.
        if (viewModel.isFirstPage()) {
            if (isWithinExitWindow()) {
                Vaccine(this).checkAndEnd()
                super.onBackPressed()
            } else {
                Toast.makeText(this, getString(R.string.common_end_check), Toast.LENGTH_SHORT).show()
            }
        } else {
            viewModel.preFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The overlay is scheduled only when the never-show flag is unset, and it appears about
        // 1000 ms after creation.
        if (!SharedUtil(this).loadNoticeEmphasize()) {
            Handler(Looper.getMainLooper()).postDelayed({
                setupNoticeView()
            }, 1000)
        }

        initLayout()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission granted in system settings before coming back here
        // is reported to the view model.
        viewModel.trustStart()
        val permissionCheck = PermissionCheck()
        permissionCheck.setContext(this, this)
        val havePermission = permissionCheck.checkPermission()
        viewModel.setHavePermission(havePermission)
    }

    companion object {
        /**
         * Window in ms within which a second back press exits.
         */
        private const val TIME_INTERVAL_OF_END_TOAST = 2000

        @JvmStatic
        fun noOpView(v: View) {}
    }
}
