/*
 * Takes a resident registration number in two parts: the first six digits from a plain field and
 * the rest from the secure number keypad. It joins them, stores the result in the shared
 * LoginViewModel and moves to the financial certificate web page. The next button stays disabled
 * until both parts are present. If the keypad fails to initialize, the back field is disabled and
 * the error code is shown instead.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.soltato.magicvkeypad.MagicVKeypad
import com.soltato.magicvkeypad.MagicVKeypadModel

import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginRrNumberBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginViewModel

/**
 * 주민등록번호 입력 (금융인증서 등록 전). 뒷자리는 보안 키패드로만 받는다.
 */
class FinCertJuminAcpt : BaseFragment<FragmentLoginRrNumberBinding>(FragmentLoginRrNumberBinding::inflate) {

    /**
     * Scoped to the activity, so every login fragment that asks for LoginViewModel this way gets
     * the same instance; the factory runs only when none exists yet.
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
     * maxLength 7 limits the keypad to the seven back digits.
     */
    private val keypad = MagicVKeypad(MagicVKeypadModel(fieldName = "jumin", maxLength = 7, maskingType = 1001))
    /**
     * Encrypted back part from the keypad; it stays null until the keypad has returned at least
     * once.
     */
    private var backNumber: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        QLogs.d("[FinCertJuminAcpt] CALL : ${arguments?.getString("CALL")}")

        binding.loginRrNumberBackBtn.setOnClickListener { viewModel.preFragment() }
        // Kept disabled until the keypad callback at the check below finds both parts filled.
        binding.loginRrNumberBtn.isEnabled = false
        binding.loginRrNumberBtn.setOnClickListener { onNextClick() }

        // 보안 키패드 초기화 (라이선스 확인). 실패하면 그 코드를 보여주고 입력을 받지 않는다
        val result = keypad.initializeMagicVKeypad(requireActivity(), "")
        // A nonzero result returns before the click listener is attached, so the back field can
        // never open the keypad.
        if (result != 0) {
            val message = "보안 키패드 초기화 오류 ($result)"
            binding.loginRrNumberSubTitle.text = message
            binding.loginRrNumberEdit1.isEnabled = false
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            return
        }
        binding.loginRrNumberEdit1.setOnClickListener {
            keypad.startNumKeypad(it) { keypadResult ->
                binding.loginRrNumberEdit1.text = keypadResult?.maskingData ?: ""
                // The encrypted bytes are turned into a String with the platform default charset.
                backNumber = keypad.getEncryptData()?.let { data -> String(data) }
                // For example, a front of "900101" (length 6) with a non-empty backNumber enables
                // the button, while a five-character front keeps it disabled; this check only runs
                // when the keypad returns.
                binding.loginRrNumberBtn.isEnabled = binding.loginRrNumberEdit0.length() == 6 && !backNumber.isNullOrEmpty()
            }
        }
    }

    private fun onNextClick() {
        // The stored value is the plain front text followed by the encrypted back string; with no
        // keypad result only the front is sent.
        viewModel.setJumin(binding.loginRrNumberEdit0.text.toString() + (backNumber ?: ""))
        viewModel.setCurrentPage(LoginViewModel.LoginPage.WEB_CERT_FINANCIAL)
    }

    override fun onDestroyView() {
        // Released on every view destruction, matching the initialization done in each
        // onViewCreated.
        keypad.finalizeMagicVKeypad()
        super.onDestroyView()
    }
}
