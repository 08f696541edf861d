/*
 * Collects a corporate number typed into three segment fields, plus a user id in one mode, and
 * hands them to a LoginCorpViewModel shared with the host activity. initLayout runs from
 * onViewCreated: it clears the view model's input, wires focus auto-advance and the buttons, and
 * starts observing. The loginMode observer reveals the id field and locks the number fields, and
 * the importCertError observer shows a wrong-input dialog or moves to the RESET_DATA page. submit
 * picks its checks and request from viewModel.currentLoginMode, so that mode must be set before
 * the next button is pressed.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpInputBinding
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.dialogs.LoginCorpSelectDialog
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginCorpViewModel
import kr.or.mitarel.viewmodel.LoginCorpViewModel.CertImportError
import kr.or.mitarel.viewmodel.LoginCorpViewModel.CertLoginMode

class LoginCorpInputFragment : BaseFragment<FragmentLoginCorpInputBinding>(LoginCorpBindingInflater) {
    /**
     * Scoped to the activity, so fragments under the same activity get this instance and its
     * state; the factory runs only when the activity has no LoginCorpViewModel yet.
     */
    private val viewModel: LoginCorpViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val loginRepository = LoginRepository(requireActivity())
                    @Suppress("UNCHECKED_CAST")
                    return LoginCorpViewModel(
                        loginRepository, requireActivity().application
                    ) as T
                }

            })[LoginCorpViewModel::class.java]
    }

    /**
     * Read from the current binding on each use, so a view made again gives its own fields. The
     * list order matches the three number segments; index 0 is the first segment.
     */
    private val inputEditTexts: ArrayList<AppCompatEditText>
        get() = arrayListOf(
            binding.loginCorpInputNum0, binding.loginCorpInputNum1, binding.loginCorpInputNum2
        )

    /**
     * One watcher serves all three fields and finds the changed field by focus. For example,
     * typing the third character in field 0 moves focus to field 1, and the second character in
     * field 1 moves it to field 2; field 2 never advances. It does nothing when useAccessibility
     * is true.
     */
    private val corpTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (useAccessibility) return

            if (inputEditTexts[0].isFocused && inputEditTexts[0].length() == 3) {
                inputEditTexts[1].requestFocus()
            } else if (inputEditTexts[1].isFocused && inputEditTexts[1].length() == 2) {
                inputEditTexts[2].requestFocus()
            }
        }
    }

    /**
     * Handed to BaseFragment so the base class can build the binding.
     */
    private object LoginCorpBindingInflater :
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginCorpInputBinding {
        override fun invoke(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToRoot: Boolean
        ): FragmentLoginCorpInputBinding {
            return FragmentLoginCorpInputBinding.inflate(inflater, viewGroup, attachToRoot)
        }

    }

    private fun initLayout() {
        // Clears input left over in the shared view model before listeners and observers are
        // attached.
        viewModel.resetInputData()

        inputEditTexts[0].addTextChangedListener(corpTextWatcher)
        inputEditTexts[1].addTextChangedListener(corpTextWatcher)
        inputEditTexts[2].addTextChangedListener(corpTextWatcher)

        // In this mode the segment descriptions are set as hints but drawn in a transparent color,
        // so they stay on the fields without being seen.
        if (useAccessibility) {
            inputEditTexts[0].hint = getString(R.string.login_corp_input_description0)
            inputEditTexts[1].hint = getString(R.string.login_corp_input_description1)
            inputEditTexts[2].hint = getString(R.string.login_corp_input_description2)

            // 투명한 힌트 색상 생성
            val transparentColor = ContextCompat.getColor(requireContext(), R.color.transparent)

            // 투명 색상으로 힌트 색상 설정
            inputEditTexts.forEach { editText ->
                editText.setHintTextColor(transparentColor)
            }
        }

        // The id row starts hidden and is shown only by applyLoginMode for INPUT_ID.
        binding.loginCorpInputItem1Title.visibility = View.GONE
        binding.loginCorpInputId.visibility = View.GONE

        binding.loginCorpInputBackBtn.setOnClickListener { onBackClicked(it) }
        binding.loginCorpInputBtn.setOnClickListener { onNextClicked(it) }
        binding.loginCorpInputOtherBtn.setOnClickListener { onOtherClicked(it) }

        // Tied to viewLifecycleOwner, so the observer is removed with the view, and a recreated
        // view gets the current mode applied again.
        viewModel.loginMode.observe(viewLifecycleOwner) { actionMode ->

            QLogs.d("[loginMode] : $actionMode")
            applyLoginMode(actionMode)
        }

        viewModel.importCertError.observe(viewLifecycleOwner) { isError ->
            if (isError == true) {
                // Reset before handling so one error opens one dialog; the callback this reset
                // triggers carries false and is ignored.
                viewModel.importCertError.value = false
                QLogs.d(
                    "[input][CertError] ${viewModel.importCertErrorInfo}"
                )

                when (viewModel.importCertErrorInfo) {
                    CertImportError.ERROR_INPUT_NUM -> {
                        // The error counts live in the view model. At 9 the dialog is shown; at 10
                        // or more the page moves to RESET_DATA instead.
                        if (viewModel.numErrorCnt >= 10) {
                            viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.RESET_DATA)
                        } else {
                            CorpWrongDialog(CorpWrongDialog.DialogOption.CERT_VID).show(
                                childFragmentManager, "dialog"
                            )
                        }
                    }

                    CertImportError.ERROR_INPUT_ID -> {
                        if (viewModel.idErrorCnt >= 10) {
                            viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.RESET_DATA)
                        } else {
                            CorpWrongDialog(CorpWrongDialog.DialogOption.CERT_VID_USER_ID).show(
                                childFragmentManager, "dialog"
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun onBackClicked(v: View?) {
        viewModel.preFragment()
    }

    private fun onNextClicked(v: View?) {
        submit()
    }

    /**
     * Choosing SELECT_ID switches the page to LOGIN_ID without dismissing the dialog here; any
     * other choice only dismisses it.
     */
    private fun onOtherClicked(v: View?) {
        val dialogLoginFind = LoginCorpSelectDialog()
        dialogLoginFind.setListener(object : LoginCorpSelectDialog.OnSelectListener {
            override fun onSelected(select: LoginCorpSelectDialog.SelectItem) {
                if (select == LoginCorpSelectDialog.SelectItem.SELECT_ID) {
                    viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.LOGIN_ID)
                } else {
                    dialogLoginFind.dismiss()
                }
            }
        })
        dialogLoginFind.show(childFragmentManager, "dialog")
    }

    //mode에 맞게 뷰 처리
    fun applyLoginMode(action: CertLoginMode) {
        when (action) {
            CertLoginMode.INPUT_ID -> {
                binding.loginCorpInputItem1Title.visibility = View.VISIBLE
                binding.loginCorpInputId.visibility = View.VISIBLE

                inputEditTexts[0].isEnabled = false
                inputEditTexts[1].isEnabled = false
                inputEditTexts[2].isEnabled = false
                // Drops focus from the last segment so the disabled fields are not left focused.
                inputEditTexts[2].clearFocus()
            }

            else -> {
            }
        }
    }

    // 입력값 검증 및 viewModel 요청
    fun submit() {
        // Segments are joined with no separator, for example "123", "45", "67890" giving
        // "1234567890". Only the joined string is checked for emptiness, not each segment's
        // length.
        val corpNumString =
            inputEditTexts[0].text.toString() + inputEditTexts[1].text.toString() + inputEditTexts[2].text.toString()
        val id = binding.loginCorpInputId.text.toString().trim()

        // Reads the view model's current mode rather than the LiveData; in any other mode pressing
        // next does nothing.
        when (viewModel.currentLoginMode) {
            CertLoginMode.INPUT_ID -> {
                if (corpNumString.isEmpty()) {
                    Toast.makeText(
                        context,
                        getString(R.string.login_corp_input_empty),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (id.isEmpty()) {
                    Toast.makeText(
                        context,
                        getString(R.string.login_corp_input_empty_id),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The input must be stored before the request, which works from the view
                    // model's stored values.
                    viewModel.setInputData(corpNumString, id)

                    viewModel.requestRegNoUserId()
                }
            }


            CertLoginMode.INPUT_NUM -> {
                if (corpNumString.isEmpty()) {
                    Toast.makeText(
                        context,
                        getString(R.string.login_corp_input_empty),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Passes whatever the id field holds even though the field stays hidden in
                    // this mode.
                    viewModel.setInputData(corpNumString, id)

                    viewModel.requestCropId()
                }
            }

            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the binding exists, since initLayout reads binding and viewLifecycleOwner.
        initLayout()
    }

}
