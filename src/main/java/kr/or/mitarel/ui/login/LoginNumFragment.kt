/*
 * A shuffled numeric PIN pad screen that creates a new password, changes an existing one, or
 * checks it for login, with an optional biometric login. onViewCreated reads the "CALL" and "PASS"
 * arguments to pick a starting mode, then wires buttons and observers; digit taps go to
 * LoginNumViewModel, which posts a NextAction that this fragment turns into prompts, dot updates,
 * dialogs or calls into LoginViewModel. All three view models are scoped to the activity, so their
 * state is shared with other screens of the same activity and outlives this fragment's view.
 * initFromArguments must run before bindListeners, because bindListeners and later handlers branch
 * on actionFrom.
 */
package kr.or.mitarel.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.soltato.dsdid.android.bio.PriKeyBiometricInfoException
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoResult

import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginNumBinding
import kr.or.mitarel.dialogs.PassExpirationDialog
import kr.or.mitarel.dialogs.PassNumDialog
import kr.or.mitarel.dialogs.RemakeCertDialog
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.magic.PriKeyBio
import kr.or.mitarel.magic.Vaccine
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.single.LoginNumViewModel

/**
 * The binding inflater comes from the companion object, so BaseFragment can inflate the view
 * before any of the lazy members below are read.
 */
class LoginNumFragment : BaseFragment<FragmentLoginNumBinding>(BindingInflater) {

    /**
     * Scoped to the activity, so other login screens see the same instance. The factory ignores
     * modelClass and always builds a LoginViewModel, so it is only valid for this one class. Lazy,
     * so requireActivity runs after the fragment is attached.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return LoginViewModel(
                        LoginRepository(requireActivity()), requireActivity().application
                    ) as T
                }
            }
        )[LoginViewModel::class.java]
    }

    /**
     * Holds the entered digits, the current NumPadMode and the error counters. Because it is
     * activity-scoped, leftover input from an earlier visit can survive, which is why several
     * paths call clearData before starting.
     */
    private val loginNumViewModel by lazy {
        ViewModelProvider(requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return LoginNumViewModel(
                        LoginRepository(requireActivity()), requireActivity().application
                    ) as T
                }
            }
        )[LoginNumViewModel::class.java]
    }

    /**
     * Used only to close the full-screen view, on back when callFrom is "MAIN" and after a
     * successful change dialog.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return MainViewModel(
                        MainRepository(requireActivity()), requireActivity().application
                    ) as T
                }
            }
        )[MainViewModel::class.java]
    }

    /**
     * Four dot indicators; dot i shows as selected once i + 1 digits are entered, as updateDots
     * keeps it.
     */
    private val dotViews by lazy {
        arrayListOf(
            binding.loginNumDot0,
            binding.loginNumDot1,
            binding.loginNumDot2,
            binding.loginNumDot3
        )
    }

    /**
     * Buttons in fixed layout order; the digit each one shows comes from digitList by the same
     * index, not from its name.
     */
    private val digitButtons by lazy {
        arrayListOf(
            binding.loginNumPadLayout.btnDigit0,
            binding.loginNumPadLayout.btnDigit1,
            binding.loginNumPadLayout.btnDigit2,
            binding.loginNumPadLayout.btnDigit3,
            binding.loginNumPadLayout.btnDigit4,
            binding.loginNumPadLayout.btnDigit5,
            binding.loginNumPadLayout.btnDigit6,
            binding.loginNumPadLayout.btnDigit7,
            binding.loginNumPadLayout.btnDigit8,
            binding.loginNumPadLayout.btnDigit9
        )
    }
    /**
     * Shuffled in place by shuffleDigitButtons; index i holds the label for digitButtons[i].
     */
    private val digitList = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
    /**
     * Defaults apply when the arguments are missing: callFrom becomes "MAIN" and actionFrom
     * "PASS_MAKE".
     */
    private var callFrom = ""
    private var actionFrom = ""
    /**
     * Maps actionFrom onto the view model's starting mode; any other value leaves the mode
     * unchanged and sets no title.
     */
    private fun initFromArguments() {
        callFrom = arguments?.getString("CALL") ?: "MAIN"
        actionFrom = arguments?.getString("PASS") ?: "PASS_MAKE"
        QLogs.d("[Intent] callFrom : $callFrom, actionFrom : $actionFrom")

        when (actionFrom) {
            "PASS_MAKE" -> {
                loginNumViewModel.setPassMakeMode(true) // 맨처음 패스워드 만들기
                loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_PASS_MAKE)
            }

            "PASS_CHANGE" -> {
                // The change flow first asks for the current password, so the title is switched
                // before the mode is set.
                binding.loginNumTitle.text = getString(R.string.num_pad_title_current)
                loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_TRY_CHANGE_PASS)
            }

            "PASS_LOGIN" -> {
                // Clears digits that may remain in the activity-scoped view model before a fresh
                // login attempt.
                loginNumViewModel.clearData()
                loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_TRY_NORMAL_PASS)
            }
        }
    }

    /**
     * Sets up click handlers, the info box, both LiveData observers and the loading state, and
     * shuffles the pad. Observers use viewLifecycleOwner so they stop with the view.
     */
    private fun bindListeners() {
        binding.loginNumBackBtn.setOnClickListener(this::onBackClick)
        binding.loginNumPadLayout.btnDigit0Left.setOnClickListener(this::onDelDigitLeftClick)
        binding.loginNumPadLayout.btnDigit0Right.setOnClickListener(this::onDelDigitRightClick)
        binding.passCertNewMake.setOnClickListener(this::onNewMakeClick)
        binding.passCertImport.setOnClickListener(this::onImportCertClick)

        // The top box with name and expiry appears only when a password already exists, that is
        // for login and change.
        if (actionFrom == "PASS_LOGIN" || actionFrom == "PASS_CHANGE") {
            showLoginInfo(true)
        }

        //  번호 입력 자리수
        loginNumViewModel.inputPassNum.observe(viewLifecycleOwner) {
            // passNum may be null; updateDots then changes no dot, and the accessibility text gets
            // the null length.
            QLogs.d("[inputPassNum] ${loginNumViewModel.passNum?.length}")
            val inputLen = loginNumViewModel.passNum?.length
            updateDots(inputLen)
        }

        //  처리 액션
        loginNumViewModel.nextAction.observe(viewLifecycleOwner) { result ->
            QLogs.d("[nextAction] : $result")
            // Each NextAction posted by the view model after a digit or delete is handled here;
            // values not listed are ignored.
            when (result) {
                LoginNumViewModel.NextAction.ACTION_SUCCESS -> {
                    handleSuccess()
                }

                LoginNumViewModel.NextAction.ACTION_WRONG_INPUT -> {
                    handleWrongInput()
                }

                LoginNumViewModel.NextAction.ACTION_WRONG_MAKE_CHECK -> {
                    handleWrongChangeInput()
                }

                LoginNumViewModel.NextAction.ACTION_MAKE_PASS_CHECK -> {
                    showChangeCheckError()
                }

                LoginNumViewModel.NextAction.ACTION_MAKE_PASS -> {
                    showChangePassStep()
                }

                LoginNumViewModel.NextAction.ACTION_VALIDATION_0,
                LoginNumViewModel.NextAction.ACTION_VALIDATION_1,
                LoginNumViewModel.NextAction.ACTION_VALIDATION_2,
                LoginNumViewModel.NextAction.ACTION_VALIDATION_3 -> {
                    showValidationError(result)
                }

                LoginNumViewModel.NextAction.ACTION_RESET -> {
                    handleResetApp()
                }

                else -> {}
            }
        }

        // Runs once per view creation, so the layout stays the same across wrong attempts until
        // the view is rebuilt.
        shuffleDigitButtons()

        // 로딩 완료 시점
        binding.loginNumLoading.hide()
        // Reset to false before observing so a true left by an earlier screen does not clear data
        // at once; the observer posts false after handling, so each true is acted on once.
        loginViewModel.passLoadingStop.value = false
        loginViewModel.passLoadingStop.observe(viewLifecycleOwner) { result ->
            if (result) {
                loginNumViewModel.clearData()
                loginViewModel.passLoadingStop.postValue(false)
                binding.loginNumLoading.hide()
            }
        }

        // did 생성완료 시점
        loginViewModel.setDidStep(LoginViewModel.DidStep.NONE)

        // 테스트용 did 초기화
        binding.testDeleteDid.setOnClickListener(this::onDeleteDidClick)
    }

    /**
     * Removes every stored DID document on tap, with no confirmation.
     */
    private fun onDeleteDidClick(view: View) {
        context?.let {
            DidDoc(it).deleteAll()
        }
    }

    private fun onBackClick(view: View) {
        handleBack()
    }

    private fun onDelDigitLeftClick(view: View) {
        // The left and right buttons beside 0 differ only in this flag; every reset after an
        // action in this fragment also passes true.
        loginNumViewModel.delPassNum(true)
    }

    private fun onDelDigitRightClick(view: View) {
        loginNumViewModel.delPassNum(false)
    }

    private fun onNewMakeClick(view: View) {
        showRemakeCertDialog()
    }

    private fun onImportCertClick(view: View) {
        // The status is set before the page change so the certificate list page reads CERT_IMPORT.
        loginViewModel.certImportStatus = LoginViewModel.CertStatus.CERT_IMPORT
        loginViewModel.setCurrentPage(LoginViewModel.LoginPage.SELECT_CERT_LIST)
    }

    /**
     * Biometric login starts only if the user setting is on; initBioUse checks the setting again
     * and also requires the login flow.
     */
    private fun checkBioUse() {
        context?.let {
            val userSetting = SharedUtil(it).loadUseBio()
            if (userSetting) {
                initBioUse()
            }
        }
    }

    private fun onDigitClick(button: AppCompatButton, view: View) {
        QLogs.d("[add]")
        // Adds the label shown on the button, not its index: if the shuffle puts 7 first,
        // btnDigit0 shows "7" and adds "7". The cast assumes the text is a String, as set in
        // shuffleDigitButtons.
        loginNumViewModel.addPassNum(button.text as String)
    }

    /**
     * On confirm, all DID documents are deleted before marking CERT_REMAKE and opening the
     * certificate guide page; cancel does nothing.
     */
    private fun showRemakeCertDialog() {
        val dialog = RemakeCertDialog(
            RemakeCertDialog.Option.PRI
        )
        dialog.setListener(
            object : RemakeCertDialog.OnSelectedListener {
                override fun onSelected(btn: Boolean) {
                    if (btn) {
                        dialog.context?.let {
                            DidDoc(it).deleteAll()
                        }
                        loginViewModel.certImportStatus = LoginViewModel.CertStatus.CERT_REMAKE
                        loginViewModel.setCurrentPage(LoginViewModel.LoginPage.CERT_GUIDE)
                    }
                }
            })
        dialog.show(childFragmentManager, "numDialog")
    }

    /**
     * Starts the new-password entry step: clears input, resets the message colour from any earlier
     * error red, and picks make or change texts from isPassMake.
     */
    private fun showChangePassStep() {
        loginNumViewModel.delPassNum(true)
        binding.loginNumMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_33))
        QLogs.d("[actionChangePass] " + loginNumViewModel.isPassMake)
        if (loginNumViewModel.isPassMake) {
            binding.loginNumTitle.text = getString(R.string.num_pad_make_title)
            binding.loginNumMessage.text = getString(R.string.num_pad_make_message)
        } else {
            binding.loginNumTitle.text = getString(R.string.num_pad_change_title)
            binding.loginNumMessage.text = getString(R.string.num_pad_change_message)
        }
        binding.passValCheckLayout.visibility = View.VISIBLE
    }

    /**
     * Prompts to enter the new password again. The first prompt shows the normal message; once
     * inputChangeErrorCnt is 1 or more, the error message is shown instead.
     */
    private fun showChangeCheckError() {
        loginNumViewModel.delPassNum(true)
        binding.loginNumMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_33))
        if (loginNumViewModel.isPassMake) { // 패스워드 만들기 번호 체크
            binding.loginNumTitle.text = getString(R.string.num_pad_make_check_title)
            if (loginNumViewModel.inputChangeErrorCnt == 0) { // 패스워드 틀린 횟수가 0회
                binding.loginNumMessage.text = getString(R.string.num_pad_make_check_message)
            } else { // 패스워드 틀린 횟수가 1회 이상
                binding.loginNumMessage.text = getString(R.string.num_pad_change_check_error)
            }
        } else { // 패스워드 변경 번호 체크
            binding.loginNumTitle.text = getString(R.string.num_pad_change_check_title)
            if (loginNumViewModel.inputChangeErrorCnt == 0) { // 패스워드 틀린 횟수가 0회
                binding.loginNumMessage.text = getString(R.string.num_pad_change_message)
            } else { // 패스워드 틀린 횟수가 1회 이상
                binding.loginNumMessage.text = getString(R.string.num_pad_change_check_error)
            }
        }
    }

    /**
     * Each validation code maps to its own toast; any other value gives an empty text and no
     * toast. Input is cleared in every case.
     */
    private fun showValidationError(nextAction: LoginNumViewModel.NextAction) {
        val validationText: CharSequence = when (nextAction) {
            LoginNumViewModel.NextAction.ACTION_VALIDATION_0 -> getString(R.string.num_pad_validation0)
            LoginNumViewModel.NextAction.ACTION_VALIDATION_1 -> getString(R.string.num_pad_validation1)
            LoginNumViewModel.NextAction.ACTION_VALIDATION_2 -> getString(R.string.num_pad_validation2)
            LoginNumViewModel.NextAction.ACTION_VALIDATION_3 -> getString(R.string.num_pad_validation3)
            else -> ""
        }

        if (validationText.isNotEmpty()) {
            Toast.makeText(context, validationText, Toast.LENGTH_SHORT).show()
        }

        loginNumViewModel.delPassNum(true)
    }

    /**
     * Clears input, wipes the stored app data, then shows the reset dialog, whose dismissal
     * restarts the app.
     */
    private fun handleResetApp() {
        loginNumViewModel.delPassNum(true)
        context?.let {
            SharedUtil(it).resetAppData()
        }
        showPassDialog(PassNumDialog.DialogOption.FAIL_LOGIN_RESET)
    }

    /**
     * Moves the mode forward after a correct entry. In the change flow: current password OK goes
     * to MODE_PASS_MAKE, the next success goes to MODE_PASS_MAKE_CHECK, and a matching re-entry
     * saves it. The make flow starts at MODE_PASS_MAKE.
     */
    private fun handleSuccess() {
        QLogs.d("[actionSuccess] : ${loginNumViewModel.passMode}")
        when (loginNumViewModel.passMode) {
            LoginNumViewModel.NumPadMode.MODE_TRY_NORMAL_PASS -> {
                QLogs.d("[actionFrom] : $actionFrom")
                if (actionFrom == "PASS_LOGIN") {
                    startVerification()
                } else {
                    QLogs.d("[Error Pass] Normal : ${loginNumViewModel.passMode}")
                }
            }

            LoginNumViewModel.NumPadMode.MODE_TRY_CHANGE_PASS -> {
                showLoginInfo(false)
                loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_PASS_MAKE)
            }

            LoginNumViewModel.NumPadMode.MODE_PASS_MAKE -> {
                loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_PASS_MAKE_CHECK)
            }

            LoginNumViewModel.NumPadMode.MODE_PASS_MAKE_CHECK -> {
                QLogs.d("[actionFrom] : $actionFrom")
                if (actionFrom == "PASS_CHANGE") {
                    // 패스워드 변경 처리
                    val did = loginViewModel.didChangePass(loginNumViewModel.passNum)
                    QLogs.d("[password change] $did")
                    if (did == 0) {
                        loginNumViewModel.savePass()
                    }
                    handleChangePassResult(did)
                } else if (actionFrom == "PASS_MAKE") {
                    // Shows the loading view, marks the DID step, saves the password and starts
                    // the server certificate check; the loading view is hidden when
                    // passLoadingStop turns true.
                    binding.loginNumLoading.show()
                    loginViewModel.setDidStep(LoginViewModel.DidStep.MAKE_NUM_PASS)
                    // 패스워드 저장 후 did 생성 완료 대기시점
                    loginNumViewModel.savePass()
                    loginViewModel.checkSvrCert()
                } else {
                    QLogs.d("[Error Pass] make Check : ${loginNumViewModel.passMode}")
                }
            }

            else -> {}
        }
    }

    /**
     * Called after a wrong password: clears input and shows the error count against
     * PASS_RESET_COUNT in the wrong-input colour; the dialog shows only when the view model sets
     * isShowWrongDialog.
     */
    private fun handleWrongInput() {
        loginNumViewModel.delPassNum(true)
        binding.loginNumMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.login_num_wrong_color))
        val errorCnt = loginNumViewModel.inputErrorCnt
        val errorText = getString(R.string.num_pad_wrong, errorCnt, LoginNumViewModel.PASS_RESET_COUNT)
        binding.loginNumMessage.text = errorText
        // Screen reader users get the same two counts as an announcement, since the message change
        // alone may not be read out.
        if (useAccessibility) {
            val descriptionText = getString(R.string.num_pad_wrong_description, LoginNumViewModel.PASS_RESET_COUNT, loginNumViewModel.inputErrorCnt)
            Utils.sendAccessibilityEvent(requireContext(), descriptionText)
        }
        if (loginNumViewModel.isShowWrongDialog) {
            showPassDialog(PassNumDialog.DialogOption.FAIL_LOGIN_3)
        }
    }

    /**
     * Called when the re-entered new password does not match; same pattern as handleWrongInput,
     * but counted with inputChangeErrorCnt against CHANGE_END_COUNT.
     */
    private fun handleWrongChangeInput() {
        loginNumViewModel.delPassNum(true)

        binding.loginNumMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.login_num_wrong_color))
        val errorCnt = loginNumViewModel.inputChangeErrorCnt
        val errorText = getString(R.string.num_pad_wrong, errorCnt, LoginNumViewModel.CHANGE_END_COUNT)
        binding.loginNumMessage.text = errorText
        if (useAccessibility) {
            val descriptionText = getString(R.string.num_pad_wrong_description, LoginNumViewModel.CHANGE_END_COUNT, loginNumViewModel.inputChangeErrorCnt)
            Utils.sendAccessibilityEvent(requireContext(), descriptionText)
        }
        if (loginNumViewModel.isShowMakeCheckWrongDialog) {
            // The dialog choice sets how dismissal restarts the make step, with either make or
            // change texts.
            val option = if (loginNumViewModel.isPassMake) {
                PassNumDialog.DialogOption.FAIL_MAKE_CHECK
            } else {
                PassNumDialog.DialogOption.FAIL_CHANGE_CHECK
            }
            showPassDialog(option)
        }
    }

    private fun endApp() {
        // The check runs before the activity is finished.
        Vaccine(requireContext()).checkAndEnd()
        requireActivity().finish()
    }

    /**
     * 0 means the change succeeded. Coming from login after expiry, login goes on straight to
     * verification; otherwise a success dialog is shown, and its dismissal closes the full-screen
     * view. Codes 1 and 2 are only logged.
     */
    private fun handleChangePassResult(did: Int) {
        when (did) {
            0 -> {
                if (callFrom == "LOGIN" && actionFrom == "PASS_CHANGE") {
                    startVerification()
                } else {
                    showPassDialog(PassNumDialog.DialogOption.SUCCESS_CHANGE_PASS)
                }
            }

            1 -> QLogs.d("[change Pass DB Error]")
            2 -> QLogs.d("[change Pass Num Error]")
            else -> {}
        }
    }

    /**
     * Updates dots step by step: each length n fills dot n-1 and clears dot n, which covers both
     * adding and deleting one digit. From 3 to 2, dot 1 stays filled and dot 2 is cleared. Length
     * 0 clears all four; null or other lengths change no dot.
     */
    private fun updateDots(inputLen: Int?) {
        when (inputLen) {
            0 -> {
                dotViews[0].setBackgroundResource(R.drawable.ic_login_num_dot_default)
                dotViews[1].setBackgroundResource(R.drawable.ic_login_num_dot_default)
                dotViews[2].setBackgroundResource(R.drawable.ic_login_num_dot_default)
                dotViews[3].setBackgroundResource(R.drawable.ic_login_num_dot_default)
            }

            1 -> {
                dotViews[0].setBackgroundResource(R.drawable.ic_login_num_dot_select)
                dotViews[1].setBackgroundResource(R.drawable.ic_login_num_dot_default)
            }

            2 -> {
                dotViews[1].setBackgroundResource(R.drawable.ic_login_num_dot_select)
                dotViews[2].setBackgroundResource(R.drawable.ic_login_num_dot_default)
            }

            3 -> {
                dotViews[2].setBackgroundResource(R.drawable.ic_login_num_dot_select)
                dotViews[3].setBackgroundResource(R.drawable.ic_login_num_dot_default)
            }

            4 -> {
                dotViews[3].setBackgroundResource(R.drawable.ic_login_num_dot_select)
            }
        }
        // Gives screen readers the entered count, since the dots carry no text.
        if (useAccessibility) {
            val contentDescription = getString(R.string.num_pad_input_description, inputLen)
            binding.loginNumAccessibilityPass.contentDescription = contentDescription
        }
    }

    /**
     * END_APP finishes the app and RESET_APP wipes data and restarts; other results do nothing,
     * leaving the pad in change mode.
     */
    private fun showExpirationDialog() {
        val dialog = PassExpirationDialog()
        dialog.setListener(
            object : PassExpirationDialog.OnDisMissListener {
                override fun onDisMiss(result: PassExpirationDialog.DialogOption) {
                    when (result) {
                        PassExpirationDialog.DialogOption.END_APP -> {
                            endApp()
                        }
                        PassExpirationDialog.DialogOption.RESET_APP -> {
                            handleResetApp()
                        }
                        else -> {}
                    }
                }
            }
        )
        dialog.show(childFragmentManager, "numDialog")
    }

    /**
     * Back goes to the previous login page unless the screen was opened from the main screen.
     */
    private fun handleBack() {
        when (callFrom) {
            "MAIN" -> mainViewModel.showFull(false, MainViewModel.Full.CHANGE_NUMBER_PASS)

            else -> loginViewModel.preFragment()
        }
    }

    /**
     * Shuffles and relabels all ten buttons, replacing each click listener so each button adds its
     * new label.
     */
    private fun shuffleDigitButtons() {
        digitList.shuffle()
        digitButtons.forEachIndexed { index, button ->
            button.text = digitList[index].toString()
            button.setOnClickListener { onDigitClick(button, it) }
        }
    }

    /**
     * Shows the name and the first ten characters of the credential's expiry; an expiry shorter
     * than ten characters makes substring throw, and a missing credential leaves both texts null.
     * Hiding also hides the new-certificate button.
     */
    private fun showLoginInfo(show: Boolean) {
        if (show) {
            if (actionFrom == "PASS_LOGIN") {
                binding.passCertNewMake.visibility = View.VISIBLE
            }

            binding.loginNumTopBox.visibility = View.VISIBLE
            val vcVal = context?.let {
                DidDoc(it).getVcInfo()
            }
            binding.loginNumName.text = vcVal?.getName()
            binding.loginNumDay.text = vcVal?.expiration?.substring(0,10)
            binding.loginNumMake.text = "https://www.insurer.example"
        } else {
            binding.passCertNewMake.visibility = View.GONE
            binding.loginNumTopBox.visibility = View.GONE
        }
    }

    /**
     * Shows a result dialog; what happens next is decided in onDisMiss from the option the dialog
     * returns.
     */
    private fun showPassDialog(type: PassNumDialog.DialogOption) {
        val dialog = PassNumDialog(type)

        dialog.setListener(object : PassNumDialog.OnDisMissListener {
            override fun onDisMiss(inputType: PassNumDialog.DialogOption) {
                QLogs.d("[dialog dismiss] $inputType, ${loginNumViewModel.passMode}")
                when (inputType) {
                    PassNumDialog.DialogOption.SUCCESS_CHANGE_PASS -> {
                        loginNumViewModel.clearData()
                        mainViewModel.showFull(false, MainViewModel.Full.CHANGE_NUMBER_PASS)
                    }

                    PassNumDialog.DialogOption.FAIL_LOGIN_RESET -> {
                        loginNumViewModel.clearData()
                        // Finds the app's launch activity, starts it as a new task with the old
                        // one cleared, then ends the process with System.exit.
                        val intent: Intent? = dialog.requireActivity().packageManager.getLaunchIntentForPackage(
                            dialog.requireActivity().packageName
                        )
                        val componentName = intent?.component
                        val mainIntent = Intent.makeRestartActivityTask(componentName)
                        dialog.startActivity(mainIntent)
                        System.exit(0)
                    }

                    // After too many mismatches, entry starts over at the first new-password step;
                    // the two options differ only in the isPassMake flag, which picks make or
                    // change texts.
                    PassNumDialog.DialogOption.FAIL_MAKE_CHECK -> {
                        loginNumViewModel.clearData()
                        loginNumViewModel.setPassMakeMode(true)
                        loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_PASS_MAKE)
                    }

                    PassNumDialog.DialogOption.FAIL_CHANGE_CHECK -> {
                        loginNumViewModel.clearData()
                        loginNumViewModel.setPassMakeMode(false)
                        loginNumViewModel.modeChange(LoginNumViewModel.NumPadMode.MODE_PASS_MAKE)
                    }

                    else -> {}
                }
            }
        })

        dialog.show(childFragmentManager, "numDialog")
    }

    /**
     * Shows loading and asks LoginViewModel to verify; loading is hidden again when
     * passLoadingStop turns true.
     */
    private fun startVerification() {
        binding.loginNumLoading.show()
        loginViewModel.didVerifyVP()
    }

    /**
     * A successful biometric check leads to the same verification as a correct PIN; failures and
     * exceptions only show a toast, so the pad stays usable.
     */
    private val bioCallBack = object : PriKeyBio.BioListener {
        override fun onSucceeded(result: PriKeyBiometricInfoResult) {
            QLogs.d("[Bio onSucceeded]")
            startVerification()
        }

        override fun onFailed(result: PriKeyBiometricInfoResult) {
            QLogs.d("[Bio onFailed] code : ${result.errorCode}, message : ${result.errorMessage}")
            Toast.makeText(context, result.errorMessage, Toast.LENGTH_SHORT).show()
        }

        override fun onException(type: PriKeyBio.Error, e: PriKeyBiometricInfoException) {
            QLogs.d("[Bio onFailed][$type] code : ${e.errorCode}, message : ${e.message}")
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFromArguments()
        bindListeners()

        // Returning from login to change an expired password shows the expiration dialog instead
        // of offering biometrics.
        if (callFrom == "LOGIN" && actionFrom == "PASS_CHANGE") {
            showExpirationDialog()
        } else {
            // Posted to the main looper, so the biometric check runs about 100 ms after this
            // method returns.
            Handler(Looper.getMainLooper()).postDelayed({
                checkBioUse()
            }, 100)
        }
    }

    /**
     * Only the login flow with the setting on creates the biometric helper; the prompt starts only
     * when its status is USE_OK, and other statuses are skipped silently.
     */
    private fun initBioUse() {
        val userSetting = context?.let {
            SharedUtil(it).loadUseBio()
        } ?: false
        QLogs.d("[initBioUse] userSetting : $userSetting")
        QLogs.d("[initBioUse] callFrom : $callFrom, actionFrom : $actionFrom")
        if (actionFrom == "PASS_LOGIN" && userSetting) {
            val bio = PriKeyBio(requireContext())
            bio.init(bioCallBack)
            when (bio.getUseBioStatus()) {
                PriKeyBio.STATUS.USE_OK -> {
                    bio.checkPriKeyBio()
                }

                else -> {}
            }
        }
    }

    /**
     * Method reference to the generated inflate, passed to BaseFragment in the class header.
     */
    companion object {
        private val BindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginNumBinding =
            FragmentLoginNumBinding::inflate
    }
}
