/*
 * Hosts the login flow as a single activity whose content area is swapped between fragments
 * according to the page that LoginViewModel publishes. onCreate may show a one-time notice
 * overlay, applies the saved language, reads the REMAKE_CERT extra, subscribes to the view model
 * and only then asks it for the bcCheckResult that picks the first page. Every page change passes
 * through pageObserver, which needs the permissions from PermissionCheck; if they are missing it
 * requests them, and onRequestPermissionsResult replays the current page once they are granted.
 * Back presses close the overlay, step back a page, or leave after a second press within two
 * seconds.
 */
package kr.or.mitarel

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kr.or.mitarel.base.BaseActivity
import kr.or.mitarel.databinding.ActivityLoginBinding
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.magic.Vaccine
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.ui.login.CertGuideFragment
import kr.or.mitarel.ui.login.CertSelectFragment
import kr.or.mitarel.ui.login.ConnectWebFidoFragment
import kr.or.mitarel.ui.login.ConnectWebPassFragment
import kr.or.mitarel.ui.login.FinCertJuminAcpt
import kr.or.mitarel.ui.login.LoginFingerGuideFragment
import kr.or.mitarel.ui.login.LoginFingerRegFragment
import kr.or.mitarel.ui.login.LoginMainFragment
import kr.or.mitarel.ui.login.LoginNumFragment
import kr.or.mitarel.utils.PermissionCheck
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel
import kr.or.mitarel.viewmodel.LoginViewModel.LoginPage

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityLoginBinding = LoginBindingInflater

    private var lastBackPressTime = 0L
    /**
     * Reading this getter has a side effect. A press more than 2000 ms after the stored time
     * records the new time and returns false. A press within the window returns true and leaves
     * the time unchanged. Example: presses at 10000 and 11500 return false then true, while a
     * second press at 12500 would return false and restart the window.
     */
    private val isBackPressedRecently: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            return if (currentTime > lastBackPressTime + 2000) {
                lastBackPressTime = currentTime
                false
            } else {
                true
            }
        }
    /**
     * Set only by checkRemakeCert. It sends a user without local VC data to SELECT_CERT_LIST
     * instead of LOGIN_MAIN when bcCheckResult is "0".
     */
    private var remakeCert = false

    object LoginBindingInflater : (LayoutInflater) -> ActivityLoginBinding {
        override fun invoke(inflater: LayoutInflater): ActivityLoginBinding = ActivityLoginBinding.inflate(inflater)
    }

    /**
     * The factory ignores modelClass and always builds a LoginViewModel backed by a
     * LoginRepository on this activity. It is lazy, so it is first created on first use in
     * onCreate.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return LoginViewModel(LoginRepository(this@LoginActivity), application) as T
                }
            },
        )[LoginViewModel::class.java]
    }

    var permissionCheck = PermissionCheck()

    private val pageObserver = Observer<LoginPage> { page ->
        QLogs.d("[Observer]page : $page")
        // When permissions are missing the page is not shown. onRequestPermissionsResult re-posts
        // the current page after a grant so this observer runs again.
        if (permissionCheck.checkPermission()) {
            changeFragment(page)
        } else {
            permissionCheck.requestPermission()
        }
    }

    /**
     * Maps each page to a new fragment and its arguments. LOGIN_SUCCESS leaves fragment null, so
     * no transaction is made and the activity starts MainActivity and finishes instead. Some pages
     * share a fragment class: both SELECT pages use CertSelectFragment, and both FINANCIAL pages
     * use ConnectWebFidoFragment.
     */
    fun changeFragment(page: LoginPage) {
        var fragment: Fragment? = null
        // Passed as CALL only to the two finger-print fragments. The CALL_NUM_PAD branch declares
        // its own call, which hides this one.
        val call = "LOGIN"
        when (page) {
            LoginPage.LOGIN_MAIN -> {
                fragment = LoginMainFragment()
                val bundle = Bundle()
                bundle.putString("USER_MODE", viewModel.getUserType().name)
                fragment.arguments = bundle
            }

            LoginPage.SELECT_LOGIN_LIST -> {
                fragment = CertSelectFragment()
            }

            LoginPage.CERT_GUIDE -> {
                fragment = CertGuideFragment()
            }

            LoginPage.SELECT_CERT_LIST -> {
                fragment = CertSelectFragment()
            }

            LoginPage.WEB_LOGIN_FINANCIAL ->
                // 금결원 + 은행 지문 로그인 프래그먼트
                fragment = ConnectWebFidoFragment()

            LoginPage.WEB_CERT_PHONE ->
                // 휴대폰 간편 등록 프래그먼트
                fragment = ConnectWebPassFragment()

            LoginPage.WEB_CERT_FINANCIAL ->
                // 금결원 + 은행 지문 등록 프래그먼트
                fragment = ConnectWebFidoFragment()

            LoginPage.INPUT_RR_NUM -> {
                fragment = FinCertJuminAcpt()
                val bundle = Bundle()
                bundle.putString("CALL", viewModel.getCheckRrNumBefore())
                fragment.arguments = bundle
            }

            LoginPage.CALL_NUM_PAD -> {
                fragment = LoginNumFragment()
                val bundle = Bundle()
                // The local call goes into PASS: the MAKE_NUM_PASS step gives PASS_MAKE and any
                // other step gives PASS_LOGIN, while CALL stays the literal LOGIN.
                val call =
                    (if (viewModel.currentDidStep() == LoginViewModel.DidStep.MAKE_NUM_PASS) "PASS_MAKE" else "PASS_LOGIN")
                bundle.putString("CALL", "LOGIN")
                bundle.putString("PASS", call)
                fragment.arguments = bundle
            }

            LoginPage.LOGIN_SUCCESS -> {
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                intent.putExtra("USER_MODE", viewModel.getUserType().name)
                // All login data for MainActivity comes from getUserInfo at this moment, so it
                // must be filled before LOGIN_SUCCESS is posted.
                intent.putExtra("LOGIN_DATA", viewModel.getUserInfo().hmoNo)
                intent.putExtra("CERT_REV_TIME", viewModel.getUserInfo().certRevTime)
                intent.putExtra("USER_VP", viewModel.getUserInfo().vp)
                intent.putExtra("PROTECTED_BIRTH_YN", viewModel.getUserInfo().protectedBirthYn)
                intent.putExtra("ALNA", viewModel.getUserInfo().alna)
                startActivity(intent)
                finish()
            }

            LoginPage.FINGER_GUIDE_USER_CHECK ->
                // 지문인증 사용자 여부 체크 프래그먼트
                fragment = LoginFingerGuideFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("CALL", call)
                    arguments = bundle
                }

            LoginPage.FINGER_REG ->
                // 지문인증 사용자 등록 프래그먼트
                fragment = LoginFingerRegFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("CALL", call)
                    arguments = bundle
                }
        }

        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            QLogs.d("[changeFragment] page : $page")
            transaction.replace(R.id.layout_login_frame, it)
            // Allowing state loss lets the swap run even after onSaveInstanceState, for example
            // when a page is replayed from a permission result, at the risk that the swap is not
            // restored.
            transaction.commitAllowingStateLoss()
        }
    }

    private fun checkRemakeCert() {
        val result = intent.getStringExtra("REMAKE_CERT")
        if (result == "REMAKE") {
            remakeCert = true
        }
    }

    private fun observeViewModel() {
        viewModel.currentPage.observe(this, pageObserver)
        viewModel.callBackKey.observe(this) { callBack ->
            if (callBack) {
                onBackPressed()
                // Reset after handling so a re-delivered true value does not trigger another back
                // action.
                viewModel.callBackKey.value = false
            }
        }
        viewModel.toastMessage.observe(this) { message ->
            if (message.isNotEmpty()) {
                Toast.makeText(this@LoginActivity, message, Toast.LENGTH_LONG).show()
                // Cleared after display so the same message is not shown again when the LiveData
                // re-delivers its value. The isNotEmpty check skips that cleared value.
                viewModel.clearToastMsg()
            }
        }
        // Chooses the starting page. With "0" and stored VC data, it sets the LOGIN_NUM_PASS step
        // and shows CALL_NUM_PAD. With "0", no VC data and remakeCert set, it shows
        // SELECT_CERT_LIST. With "0" otherwise, it shows LOGIN_MAIN. Any other value goes to
        // SELECT_LOGIN_LIST.
        viewModel.bcCheckResult.observe(this) {
            var page = LoginPage.LOGIN_MAIN
            if (it == "0") {
                if (DidDoc(applicationContext).haveVcData()) { // 내부 did가 있으면 넘어가자
                    viewModel.setDidStep(LoginViewModel.DidStep.LOGIN_NUM_PASS)
                    page = LoginPage.CALL_NUM_PAD
                } else if (remakeCert) {
                    page = LoginPage.SELECT_CERT_LIST
                } else {
                    page = LoginPage.LOGIN_MAIN
                }
            } else {
                page = LoginPage.SELECT_LOGIN_LIST
            }
            viewModel.setCurrentPage(page)
        }
    }

    companion object {
        // 배경 터치를 소비만 함
        @JvmStatic
        fun noOpView(view: View) {
        }
    }

    private fun setTouchCancelBackground() = with(binding) {
        // 배경 터치를 소비만 함
        startViewBackground.setOnClickListener {
        }
    }

    private fun initUI() {
        setTouchCancelBackground()
        binding.startTxtNever.setOnClickListener {
            // Saving the flag stops the overlay from appearing on later launches, since onCreate
            // checks loadNoticeEmphasize. The close button below hides it only for this launch.
            SharedUtil(this).saveNoticeEmphasize(true)
            binding.startViewBackground.visibility = View.GONE
        }
        binding.startTxtClose.setOnClickListener {
            binding.startViewBackground.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val isRead = SharedUtil(this).loadNoticeEmphasize()
        if (!isRead) {
            // The overlay appears only when the notice is unread and the launching intent set
            // CLOSE to true. Without CLOSE the notice stays unread but hidden.
            if (intent.getBooleanExtra("CLOSE", false)) {
                overridePendingTransition(0, 0)
                val notice1 = getText(R.string.start_notice_emphasize1).toString()
                val notice2 = getText(R.string.start_notice_emphasize2).toString()
                val contentTxt1 = getText(R.string.start_notice_content1).toString()
                Utils.textStyle(
                    binding.startTxtContent,
                    contentTxt1,
                    notice1,
                    notice2,
                    Typeface.BOLD,
                    "#F04747",
                    null,
                    false,
                )
                initUI()
                binding.startViewBackground.visibility = View.VISIBLE
            }
        }
        permissionCheck.setContext(this, this)
        // The locale is applied before any page is observed, so fragments created later use the
        // saved language.
        Utils.changeLocale(this, Const.LanData.getLanCode(viewModel.loadLang()))
        // This must run before requestCheckBc so that remakeCert is already set when bcCheckResult
        // arrives.
        checkRemakeCert()
        observeViewModel()
        viewModel.requestCheckBc()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A denial shows a dialog whose only button finishes the activity. A grant re-posts the
        // current page so pageObserver can now display it.
        if (!permissionCheck.permissionResult(requestCode, permissions, grantResults)) {
            // 동의를 하지 않았을때 종료처리
            val dialog = AlertDialog.Builder(
                this@LoginActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth,
            )
            dialog.setTitle(getString(R.string.common_ok))
            dialog.setMessage(getString(R.string.permissions_finish))
            dialog.setPositiveButton(
                getString(R.string.common_ok),
            ) { _, _ ->
                finish()
            }
            dialog.show()
        } else {
            viewModel.currentPage.value?.let {
                viewModel.setCurrentPage(it)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // 백신 체크
        Vaccine(this).checkAndStart()
        Utils.getPhoneNumber(this, permissionCheck, viewModel)
    }

    override fun onBackPressed() {
        QLogs.d("[onBackPressed] first : ${viewModel.isFirstPage()}")
        // The checks run in priority order: an open overlay is closed first, then the first page
        // needs a confirming second press, and any other page returns to the previous one through
        // preFragment.
        if (binding.startViewBackground.visibility == View.VISIBLE) {
            binding.startViewBackground.visibility = View.GONE
        } else if (viewModel.isFirstPage()) {
            if (isBackPressedRecently) {
                Vaccine(this).checkAndEnd()
                super.onBackPressed()
            } else {
                Toast.makeText(this, getString(R.string.common_end_check), Toast.LENGTH_SHORT).show()
            }
        } else {
            viewModel.preFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.getUserType().let {
            // Writes the current user type under the same USER_MODE key used in the fragment
            // arguments and the MainActivity intent.
            outState.putString("USER_MODE", it.name)
        }
    }
}
