/*
 * Takes the certificate password through the secure character keypad and hands the encrypted bytes
 * to LoginCorpViewModel.certLogin. It watches importCertError only for the password-error case: it
 * shows a message on every failure, a dialog at the third and a move to RESET_DATA from the fifth.
 * Texts from errorToast are shown once each and then cleared. The login button is enabled only
 * while encrypted bytes are held, and the reference is dropped after each attempt.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.soltato.magicvkeypad.MagicVKeypad
import com.soltato.magicvkeypad.MagicVKeypadModel

import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCertPassBinding
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginCorpViewModel

/**
 * 선택한 인증서의 비밀번호 입력 (보안 키패드) 후 인증서 로그인.
 */
class LoginCorpCertPassFragment : BaseFragment<FragmentLoginCertPassBinding>(FragmentLoginCertPassBinding::inflate) {

    /**
     * Shared with the other corporate login fragments through the activity scope.
     */
    private val viewModel: LoginCorpViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginCorpViewModel(LoginRepository(requireActivity()), requireActivity().application) as T
            }
        })[LoginCorpViewModel::class.java]
    }

    private val keypad = MagicVKeypad(MagicVKeypadModel(fieldName = "certPass", maskingType = 1001))
    /**
     * Held between the keypad callback and the click; certLogin zeroes this same array when it
     * finishes.
     */
    private var password: ByteArray? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginCorpInputPassBackBtn.setOnClickListener { viewModel.preFragment() }
        binding.loginCorpInputPassBtn.isEnabled = false
        binding.loginCorpInputPassBtn.setOnClickListener { onLoginClick() }

        // Only ERROR_CERT_PASS is handled here; a raised flag for any other error kind is left as
        // it is.
        viewModel.importCertError.observe(viewLifecycleOwner) { isError ->
            if (isError == true && viewModel.importCertErrorInfo == LoginCorpViewModel.CertImportError.ERROR_CERT_PASS) {
                // The flag is cleared first, so a later observer, for example after the view is
                // recreated, does not replay the same error.
                viewModel.importCertError.value = false
                binding.loginCorpInputPassErrorStr.text = getString(R.string.login_corp_cert_input_pass_error)
                // With consecutive failures 1 and 2 only the message appears, 3 adds the dialog, 4
                // shows the message again, and 5 or more leaves for RESET_DATA; a successful
                // signature resets the count to 0.
                if (viewModel.certPassErrorCnt == 3) {
                    CorpWrongDialog(CorpWrongDialog.DialogOption.CERT_PASS_3).show(childFragmentManager, "dialog")
                } else if (viewModel.certPassErrorCnt >= 5) {
                    viewModel.moveFragment(LoginCorpViewModel.LoginPage.RESET_DATA)
                }
            }
        }
        // Clearing the value after showing it stops the same text from reappearing when the
        // observer is attached again; empty values are skipped.
        viewModel.errorToast.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                viewModel.endErrorToast()
            }
        }

        // 보안 키패드 초기화 (라이선스 확인). 실패하면 그 코드를 보여주고 입력을 받지 않는다
        val result = keypad.initializeMagicVKeypad(requireActivity(), "")
        // On failure the keypad is never attached to the input box, so no password can be entered.
        if (result != 0) {
            val message = "보안 키패드 초기화 오류 ($result)"
            binding.loginCorpInputPassErrorStr.text = message
            binding.loginCorpInputBox.isEnabled = false
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            return
        }
        binding.loginCorpInputBox.setOnClickListener {
            keypad.startCharKeypad(it) { keypadResult ->
                binding.loginCorpInputBox.text = keypadResult?.maskingData ?: ""
                password = keypad.getEncryptData()
                // A null or empty result keeps the button disabled.
                binding.loginCorpInputPassBtn.isEnabled = password?.isNotEmpty() == true
            }
        }
    }

    private fun onLoginClick() {
        // Without a keypad result the click does nothing.
        val pass = password ?: return
        binding.loginCorpInputPassErrorStr.text = ""
        viewModel.certLogin(pass)
        // certLogin has already zeroed these bytes, so a retry needs a new keypad entry.
        password = null
    }

    override fun onDestroyView() {
        // Released on every view destruction, matching the initialization in onViewCreated.
        keypad.finalizeMagicVKeypad()
        super.onDestroyView()
    }
}
