/*
 * Lets the user type a two-part import number and copy a certificate to local storage, then reacts
 * to import errors reported by the shared LoginCorpViewModel. One TextWatcher on both fields moves
 * focus forward and enables the import button only when each field holds exactly four characters.
 * The button joins the two fields and calls copyCertToLocal. The outcome returns through the
 * importCertError LiveData: for a wrong number, a dialog is shown and the fields are cleared. Once
 * importCertErrorCnt reaches five, the flow moves to RESET_DATA instead, and a save failure shows
 * a toast.
 */
package kr.or.mitarel.ui.login

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpImportBinding
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginCorpViewModel

// 컨넥터 이관시 에러면 다시 입력할 수 있도록
class LoginCorpImportFragment : BaseFragment<FragmentLoginCorpImportBinding>(FragmentLoginCorpImportBinding::inflate) {
    /**
     * Activity-scoped, so the page changes and error state set here are seen by the other login
     * fragments using the same LoginCorpViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider( requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LoginCorpViewModel(
                    repository = LoginRepository(requireActivity()),
                    application = requireActivity().application
                ) as T
        },
        )[LoginCorpViewModel::class.java]
    }

    /**
     * Both fields share this watcher, and it reads the lengths of both fields rather than the
     * edited text, so it gives the same result whichever field changed.
     */
    private val corpTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            val num0Enter = binding.loginCorpImportNum0.length() == 4
            val num1Enter = binding.loginCorpImportNum1.length() == 4

            // Focus is moved and the keyboard hidden automatically only when accessibility mode is
            // off.
            if (!useAccessibility) {
                if (binding.loginCorpImportNum0.isFocused && num0Enter) {
                    binding.loginCorpImportNum1.requestFocus()
                } else if(binding.loginCorpImportNum1.isFocused && num0Enter && num1Enter){
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view?.windowToken, 0)
                }
            }

            // For example, "1234" and "567" keep the button disabled, while "1234" and "5678"
            // enable it.
            binding.loginCorpImportBtn.isEnabled = num0Enter && num1Enter
        }

        override fun beforeTextChanged( p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.loginCorpImportBackBtn.setOnClickListener {
            viewModel.preFragment()
        }

        binding.loginCorpImportBtn.setOnClickListener {
            // The two parts are joined with no separator, so "1234" and "5678" are sent as
            // "12345678".
            val inputString = binding.loginCorpImportNum0.text.toString() + binding.loginCorpImportNum1.text.toString()
            viewModel.copyCertToLocal(requireContext(), inputString)
        }

        binding.loginCorpImportNum0.addTextChangedListener(corpTextWatcher)
        binding.loginCorpImportNum1.addTextChangedListener(corpTextWatcher)

        // Each guide text is passed with its bold substring and a colour to Utils.textStyle.
        val boldText = getText(R.string.login_corp_import_guide_content0_bold).toString()
        Utils.textStyle(binding.loginCorpImportGuideCon0, getText(R.string.login_corp_import_guide_content0).toString(), boldText, Typeface.BOLD, "#111111", null, false)
        val boldText1 = getText(R.string.login_corp_import_guide_content1_bold).toString()
        Utils.textStyle(binding.loginCorpImportGuideCon1, getText(R.string.login_corp_import_guide_content1).toString(), boldText1, Typeface.BOLD, "#111111", null, false)
        val boldText2 = getText(R.string.login_corp_import_guide_content2_0_bold).toString()
        val boldText3 = getText(R.string.login_corp_import_guide_content2_1_bold).toString()
        Utils.textStyle(binding.loginCorpImportGuideCon20, getText(R.string.login_corp_import_guide_content2).toString(), boldText2, boldText3, Typeface.BOLD, "#111111", null, false)

        // The flag is reset to false before it is handled. LiveData redelivers its latest value to
        // a new observer, so a recreated view does not repeat an error that was already shown.
        viewModel.importCertError.observe(viewLifecycleOwner) {
            if (it == true) {
                QLogs.d("[import][CertError] >> "+ viewModel.importCertErrorInfo)
                viewModel.importCertError.value = false
                when (viewModel.importCertErrorInfo) {
                    LoginCorpViewModel.CertImportError.ERROR_INPUT_NUM_CERT -> {
                        // At five or more wrong numbers, no dialog is shown and the flow goes
                        // straight to RESET_DATA; the count itself is kept in the view model.
                        if (viewModel.importCertErrorCnt >= 5) {
                            viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.RESET_DATA)
                        } else {
                            val corpDialog = CorpWrongDialog(CorpWrongDialog.DialogOption.INPUT_NUM_CERT)
                            corpDialog.setListener(object : CorpWrongDialog.OnDisMissListener {
                                override fun onDisMiss(inputType: CorpWrongDialog.DialogOption) {
                                    // Clearing the fields runs corpTextWatcher, which disables the
                                    // import button again until both parts are re-entered.
                                    binding.loginCorpImportNum0.text.clear()
                                    binding.loginCorpImportNum1.text.clear()
                                    binding.loginCorpImportNum0.requestFocus()
                                }
                            })
                            corpDialog.show(childFragmentManager, "dialog")
                        }
                    }
                    LoginCorpViewModel.CertImportError.ERROR_CERT_SAVE -> {
                        Toast.makeText(context, "인증서를 저장하지 못했습니다.", Toast.LENGTH_LONG).show()
                    }
                    else -> { }
                }
            }
        }

        if (useAccessibility) {
            // The descriptions are set as hints but drawn in a transparent colour, so they are not
            // visible on screen.
            binding.loginCorpImportNum0.hint = getString(R.string.login_corp_import_input_description0)
            binding.loginCorpImportNum1.hint = getString(R.string.login_corp_import_input_description1)
            val color = ContextCompat.getColor(requireContext(), R.color.transparent)
            binding.loginCorpImportNum0.setHintTextColor(color)
            binding.loginCorpImportNum1.setHintTextColor(color)

            // Posted so the focus event fires only after the title has been laid out.
            binding.loginCorpImportTitle.post {
                binding.loginCorpImportTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
