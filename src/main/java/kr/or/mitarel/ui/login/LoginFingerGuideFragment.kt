/*
 * Shows the biometric login guide and then either registers a biometric-protected key or skips
 * ahead. All three buttons go through handleBioChoice. Declining calls moveToNextPage directly.
 * Accepting starts registration, whose result arrives later in bioCallBack. A successful
 * registration and a dismissed "device not usable" dialog both end in moveToNextPage, which relies
 * on callBase and the activity-scoped LoginViewModel.
 */
package kr.or.mitarel.ui.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoException
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoResult
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginFingerGuideBinding
import kr.or.mitarel.dialogs.LoginFingerNotUseFragment
import kr.or.mitarel.dialogs.LoginFingerRegResultFragment
import kr.or.mitarel.magic.PriKeyBio
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel

class LoginFingerGuideFragment : BaseFragment<FragmentLoginFingerGuideBinding>(FragmentLoginFingerGuideBinding::inflate) {
    /**
     * Keyed on the hosting activity, so other fragments of that activity asking for LoginViewModel
     * get this same instance; the factory runs only when none exists yet.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(LoginRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(LoginViewModel::class.java)
    }

    /**
     * Chooses where moveToNextPage leads; it stays "LOGIN" only until readArguments replaces it in
     * onViewCreated.
     */
    var callBase: String = "LOGIN"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CALL", callBase)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments(savedInstanceState)

        // 생체 등록 Guide 글씨 수정
        val setBolder = getText(R.string.login_bio_guide_sub_title_bold).toString()
        val setSub = getText(R.string.login_bio_guide_sub_title).toString()
        binding.fingerGuideContent.let { view ->
            Utils.textStyle(view, setSub, setBolder, Typeface.BOLD, null, null, false)
        }

        binding.fingerGuideBackBtn.setOnClickListener { onBackClick(it) }
        binding.fingerGuideLaterBtn.setOnClickListener { onLaterClick(it) }
        binding.fingerGuideUseBtn.setOnClickListener { onUseBioClick(it) }
    }

    /**
     * Receives the asynchronous outcome of regPriKeyBio; the failure paths only log and toast,
     * leaving the user on this screen to retry or skip.
     */
    private val bioCallBack = object : PriKeyBio.BioListener {
        // 인증 성공
        override fun onSucceeded(result: PriKeyBiometricInfoResult) {
            QLogs.d("[Bio onSucceeded]")
            // context is null once the fragment is detached, and then the bio preference is not
            // saved.
            context?.let { SharedUtil(it).saveUseBio(true) }

            // The next page is reached only when the user presses the result dialog's button, not
            // as soon as registration succeeds.
            LoginFingerRegResultFragment().apply {
                setListener(object : LoginFingerRegResultFragment.OnClickBtnListener {
                    override fun onClickBtn() { moveToNextPage() }
                })
            }.let { it.show(childFragmentManager, "dialog") }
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

    private fun readArguments(savedInstanceState: Bundle?) {
        // Replaces the default even when the argument is absent: toString on a null String? yields
        // "null", which matches neither branch of moveToNextPage.
        callBase = arguments?.getString("CALL").toString()
    }

    private fun onBackClick(view: View) {
        handleBioChoice(false)
    }

    private fun onLaterClick(view: View) {
        handleBioChoice(false)
    }

    private fun onUseBioClick(view: View) {
        handleBioChoice(true)
    }

    /**
     * Back and later both pass false, so they behave identically.
     */
    fun handleBioChoice(useBio: Boolean) {
        if (useBio) {
            startBioRegistration()
        } else {
            moveToNextPage()
        }
    }

    fun moveToNextPage() {
        // Only the "LOGIN" caller advances, by setting LOGIN_SUCCESS on the shared view model.
        if (callBase == "LOGIN") {
            viewModel.setCurrentPage(LoginViewModel.LoginPage.LOGIN_SUCCESS)
        } else if (callBase == "MAIN") {
        }
    }

    fun startBioRegistration() {
        // A new PriKeyBio is built on every tap, and init hands it bioCallBack before regPriKeyBio
        // is called.
        val priKeyBio = PriKeyBio(requireContext())
        priKeyBio.init(bioCallBack)
        // When the device check fails, no registration is attempted, and closing the not-usable
        // dialog is the way forward.
        if (priKeyBio.isCheckDevice()) priKeyBio.regPriKeyBio()
        else {
            LoginFingerNotUseFragment().apply {
                setListener(object : LoginFingerNotUseFragment.OnDisMissListener {
                    override fun onDisMiss() { moveToNextPage() }
                })
            }.let {
                it.show(childFragmentManager, "dialog")
            }
        }
    }

}
