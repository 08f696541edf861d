/*
 * Drives the corporate login screens by turning each LoginPage emitted by the view model's
 * currentPage LiveData into a fragment in layout_login_frame, or into an action such as opening
 * MainActivity or resetting app data. Control runs one way: fragments and back presses change the
 * page in the view model, the observer checks permissions, and only then does changeFragment run.
 * If permissions are missing it requests them, and onRequestPermissionsResult posts the current
 * page again. A notice overlay, shown when entered with the CLOSE extra, takes back presses until
 * it is closed, and on the first page two presses within 2000 ms are needed to exit.
 */
package kr.or.mitarel

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseActivity
import kr.or.mitarel.databinding.ActivityCorpLoginBinding
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.dialogs.CorpWrongDialog.DialogOption
import kr.or.mitarel.magic.Vaccine
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.ui.login.LoginCorpCertListFragment
import kr.or.mitarel.ui.login.LoginCorpCertPassFragment
import kr.or.mitarel.ui.login.LoginCorpFragment
import kr.or.mitarel.ui.login.LoginCorpIdFragment
import kr.or.mitarel.ui.login.LoginCorpImportEndFragment
import kr.or.mitarel.ui.login.LoginCorpImportFragment
import kr.or.mitarel.ui.login.LoginCorpInputFragment
import kr.or.mitarel.ui.login.LoginMainFragment
import kr.or.mitarel.utils.PermissionCheck
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginCorpViewModel
import kr.or.mitarel.viewmodel.LoginCorpViewModel.LoginPage

class LoginActivityCorp : BaseActivity<ActivityCorpLoginBinding>() {

    /**
     * Time in milliseconds of the press that opened the current two-press exit window; at zero the
     * first press always opens a new window.
     */
    private var lastBackPressTime: Long = 0

    override val bindingInflater: (LayoutInflater) -> ActivityCorpLoginBinding = ActivityCorpLoginBinding::inflate

    /**
     * Built through a factory because LoginCorpViewModel needs a LoginRepository and the
     * application; ViewModelProvider keeps one instance per activity, so create runs only when
     * none exists yet.
     */
    val viewModel: LoginCorpViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginCorpViewModel(LoginRepository(this@LoginActivityCorp), application) as T
            }
        }).get(LoginCorpViewModel::class.java)
    }

    /**
     * Needs setContext before any check, so onCreate calls it before observeCurrentPage.
     */
    private val permissionCheck = PermissionCheck()
    
    companion object {
        // 클릭 이벤트만 소비하고 아무것도 하지 않는다
        @JvmStatic
        fun ignoreView(view: View) {
        }

        // Saves the flag that onCreate reads through loadNoticeEmphasize, so the overlay is not
        // shown on later entries, then hides it.
        private fun onNeverShowClick(activity: LoginActivityCorp, view: View) {
            SharedUtil(activity).saveNoticeEmphasize(true)
            activity.binding.startViewBackground.visibility = View.GONE
        }

        // Hides the overlay without saving the flag, so the next entry with CLOSE shows it again.
        private fun onCloseNoticeClick(activity: LoginActivityCorp, view: View) {
            activity.binding.startViewBackground.visibility = View.GONE
        }

        // Finishes the activity once the user accepts the permission-denied dialog.
        private fun onExitConfirmed(activity: LoginActivityCorp, dialog: DialogInterface, which: Int) {
            activity.finish()
        }
    }
    
    /**
     * A page blocked by missing permissions stays as the LiveData value, which lets
     * onRequestPermissionsResult post it again; the first page is set only after observing starts.
     */
    private fun observeCurrentPage() {
        viewModel.currentPage.observe(this) { page ->
            val result = permissionCheck.checkPermission()
            if (result) {
                changeFragment(page)
            } else {
                permissionCheck.requestPermission()
            }
        }

        viewModel.setCurrentPage(LoginPage.LOGIN_MAIN)
    }

    /**
     * Returns true only inside 2000 ms of the stored press. Example: a press at 10000 stores 10000
     * and returns false; one at 11500 is not above 12000 and returns true; one at 12500 opens a
     * new window instead.
     */
    private fun isRecentBackPress(): Boolean {
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis()
            return false
        }
        return true
    }

    /**
     * Pages that only navigate, redirect or show a dialog leave fragment null, so no transaction
     * runs for them.
     */
    fun changeFragment(page: LoginPage) {
        QLogs.d("Corp [changeFragment] : $page")
        var fragment: Fragment? = null
        
        when(page) {
            LoginPage.LOGIN_MAIN -> {
                val lastMode = viewModel.loadLastLoginMode()
                if(lastMode.isEmpty()) {
                    val loginMain = LoginMainFragment().apply {
                        arguments = Bundle().apply {
                            putString("USER_MODE", "USER_CORP")
                        }
                    }
                    fragment = loginMain
                } else {
                    // With a saved last mode the main page is skipped; this update makes the
                    // observer call changeFragment again with LOGIN_MOVE_LAST_ITEM.
                    viewModel.setCurrentPage(LoginPage.LOGIN_MOVE_LAST_ITEM)
                }
            }
            LoginPage.LOGIN_MOVE_LAST_ITEM -> {
                val lastMode = viewModel.loadLastLoginMode()
                // "LOGIN_ID_PASS" opens the ID fragment, "LOGIN_CERT" the input fragment, and any
                // other value falls back to LoginCorpFragment, the same screen as the import
                // guide.
                fragment = when {
                    lastMode == "LOGIN_ID_PASS" -> LoginCorpIdFragment()
                    lastMode == "LOGIN_CERT" -> LoginCorpInputFragment()
                    else -> LoginCorpFragment()
                }
            }
            LoginPage.LOGIN_CERT_IMPORT -> fragment = LoginCorpImportFragment()
            LoginPage.LOGIN_CERT_IMPORT_GUIDE -> fragment = LoginCorpFragment()
            LoginPage.LOGIN_CERT_IMPORT_END -> fragment = LoginCorpImportEndFragment()
            LoginPage.LOGIN_CERT_LIST -> fragment = LoginCorpCertListFragment()
            LoginPage.LOGIN_CERT_PASS -> fragment = LoginCorpCertPassFragment()
            LoginPage.LOGIN_CERT_INPUT_DATA -> fragment = LoginCorpInputFragment()
            LoginPage.LOGIN_ID -> fragment = LoginCorpIdFragment()
            LoginPage.LOGIN_SUCCESS -> {
                val intent = Intent(this, MainActivity::class.java).apply {
                    putExtra("USER_MODE", "USER_CORP")
                    putExtra("USER_ID", viewModel.corpInfo.userId)
                    putExtra("YKIHO", viewModel.corpInfo.ykiho)
                    putExtra("REG_NO", viewModel.corpInfo.regNo)
                }
                // Runs after the extras were read from corpInfo, so the reset does not empty what
                // MainActivity receives.
                viewModel.resetInputData()
                startActivity(intent)
                finish()
            }
            LoginPage.RESET_DATA -> {
                // Data is cleared before the dialog appears; closing the dialog restarts the flow
                // from StartActivity.
                viewModel.resetAppData()
                val dialog = CorpWrongDialog(DialogOption.RESET_APP_DATA).apply {
                    setListener(object : CorpWrongDialog.OnDisMissListener {
                        override fun onDisMiss(inputType: DialogOption) {
                            restartActivity()
                        }
                    })
                }
                dialog.show(supportFragmentManager, "dialog")
            }
        }
        
        // fragment null 이 아니라면 .. (사항에 따라 null) 해당 프레그먼트 화면에 표시
        if(fragment != null) {
            // commitAllowingStateLoss lets the replace go through even when a page arrives after
            // the state was saved, though that change may be lost if the activity is restored.
            supportFragmentManager.beginTransaction().apply {
                QLogs.d("[changeFragment] page : $page")
                replace(R.id.layout_login_frame, fragment)
                commitAllowingStateLoss()
            }
        }
    }

    fun restartActivity() {
        // Opens StartActivity and finishes this screen, so the login flow starts again from the
        // beginning.
        startActivity(Intent(this, StartActivity::class.java))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("USER_MODE", "USER_CORP")
    }

    override fun onBackPressed() {
        // 안내 화면이 노출된 상태인 경우 닫는다
        if (binding.startViewBackground.visibility == View.VISIBLE) {
            binding.startViewBackground.visibility = View.GONE
            return
        }
        
        // 첫페이지 상태일 경우 앱종료 처리 한다.
        if(viewModel.isFirstPage()) {
            if (isRecentBackPress()) {
                // Called before the default back handling finishes the activity.
                Vaccine(this@LoginActivityCorp).checkAndEnd()
                super.onBackPressed()
            } else {
                Toast.makeText(this, getString(R.string.common_end_check), Toast.LENGTH_SHORT).show()
            }
            return
        }
        
        // Not the first page, so the view model steps back and its observer shows the earlier
        // page.
        viewModel.preFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(binding.root)
        
        // 안내 문구를 아직 확인하지 않았고 CLOSE 로 진입한 경우 안내 화면 표시
        if (!SharedUtil(this@LoginActivityCorp).loadNoticeEmphasize() && intent.getBooleanExtra("CLOSE", false)) {
            // Opens without the transition animation.
            overridePendingTransition(0, 0)

            val replaceStr1 = getText(R.string.start_notice_emphasize1).toString()
            val replaceStr2 = getText(R.string.start_notice_emphasize2).toString()
            val contentStr = getText(R.string.start_notice_content1).toString()

            // Builds the notice text from the content string and the two emphasis strings, with
            // bold style and colour #F04747.
            Utils.textStyle(binding.startTxtContent, contentStr, replaceStr1, replaceStr2, Typeface.BOLD, "#F04747", null, false)
            // Consumes taps on the overlay so they do not reach the login screen below it.
            binding.startViewBackground.setOnClickListener { ignoreView(it) }
            binding.startTxtNever.setOnClickListener { onNeverShowClick(this, it) }
            binding.startTxtClose.setOnClickListener { onCloseNoticeClick(this, it) }
            binding.startViewBackground.visibility = View.VISIBLE
        }
        
        permissionCheck.setContext(this, this)
        observeCurrentPage()
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // On denial the only way out is the button that finishes the activity; on grant the
        // current page is posted again so the observer checks again and shows the page it blocked.
        if(!permissionCheck.permissionResult(requestCode, permissions, grantResults)) {
            val builder = AlertDialog.Builder(
                this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
            with(builder) {
                setTitle(getString(R.string.common_ok))
                setMessage(getString(R.string.permissions_finish))
                setPositiveButton(getString(R.string.common_ok)) { dialog, which ->
                    onExitConfirmed(this@LoginActivityCorp, dialog, which)
                }
                show()
            }
        } else {
            val currentPage = viewModel.currentPage.value
            if(currentPage != null) {
                viewModel.setCurrentPage(currentPage)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from permission prompts and other apps.
        Vaccine(this@LoginActivityCorp).checkAndStart()
    }
}
