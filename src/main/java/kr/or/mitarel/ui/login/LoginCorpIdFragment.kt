/*
 * Collects a corporate user ID and password and hands them to the activity-scoped
 * LoginCorpViewModel shared with the other login screens. initLayout runs from onViewCreated. It
 * prefills a remembered ID and wires clear buttons that show only while their field has text. It
 * also observes the view model's login result and toast data with viewLifecycleOwner. Repeated
 * ID/password failures escalate by the view model's error count: a warning dialog at 3, a move to
 * the RESET_DATA page at 5, and a toast otherwise. The other-login button opens a selection dialog
 * whose certificate choice switches the view model to certificate login.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpIdBinding
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.dialogs.LoginCorpSelectDialog
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginCorpViewModel

class LoginCorpIdFragment : BaseFragment<FragmentLoginCorpIdBinding>(FragmentLoginCorpIdBinding::inflate)  {

    private class LoginCorpViewModelFactory constructor(private val fragment:LoginCorpIdFragment) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repository = LoginRepository(fragment.requireActivity())
            return LoginCorpViewModel(repository, fragment.requireActivity().application) as T
        }
    }

    private val viewModel : LoginCorpViewModel by lazy {
        ViewModelProvider(requireActivity(), LoginCorpViewModelFactory(this)).get(LoginCorpViewModel::class.java)
    }

    private fun onPrevClick(view:View){
        viewModel.preFragment()
    }

    private fun onOkClick(view:View){
        // An empty string is saved when the box is unchecked. initLayout treats an empty ID as
        // none saved, so unchecking forgets the ID. The ID is saved before the login attempt, so
        // it is remembered even when the login fails.
        viewModel.saveUserId(
            if(binding.loginCorpIdRememberCheck.isChecked)
                binding.loginCorpIdInputId.text.toString()
            else
                ""
        )
        viewModel.tryIdLogin(binding.loginCorpIdInputId.text.toString(), binding.loginCorpIdInputPass.text.toString())
    }

    private fun onOtherLoginClick(view:View){

        val dlg = LoginCorpSelectDialog()
        dlg.setListener(object : LoginCorpSelectDialog.OnSelectListener{
            override fun onSelected(select: LoginCorpSelectDialog.SelectItem) {
                // Only the certificate choice calls into the view model; every other choice just
                // dismisses the dialog.
                when(select){
                    LoginCorpSelectDialog.SelectItem.SELECT_CERT -> {
                        viewModel.moveCertLogin()
                    }
                    else -> {
                        dlg.dismiss()
                    }
                }
            }

        })
        dlg.show(childFragmentManager,"dialog")
    }


    private fun initLayout(){
        /////////////////////////////////////////////////////////////////////////////////
        ///  load id/pass

        var userId = viewModel.loadUserId()
        // An empty loaded ID means nothing was remembered. Otherwise the box is ticked so the next
        // OK keeps saving it.
        if(userId.isNotEmpty()){
            binding.loginCorpIdInputId.setText(userId)
            binding.loginCorpIdRememberCheck.isChecked = true
            // Set by hand because the text watcher below is added after setText, so it never sees
            // the prefilled ID.
            binding.loginCorpIdInputIdDel.visibility = View.VISIBLE
        }

        binding.loginCorpIdInputId.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than s, so the button is GONE whenever the field
                // is empty, including after a clear click.
                binding.loginCorpIdInputIdDel.visibility = if(binding.loginCorpIdInputId.text.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        binding.loginCorpIdInputPass.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.loginCorpIdInputPassDel.visibility = if(binding.loginCorpIdInputPass.text.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        binding.loginCorpIdInputIdDel.setOnClickListener(::onIdClearClick)
        binding.loginCorpIdInputPassDel.setOnClickListener(::onPassClearClick)

        binding.loginCorpIdBtn.setOnClickListener(::onPrevClick)
        binding.loginCorpIdOkBtn.setOnClickListener(::onOkClick)
        binding.loginCorpIdOtherBtn.setOnClickListener(::onOtherLoginClick)

        ///////////////////////////
        /// Error
        viewModel.idPassResponse.observe(viewLifecycleOwner){
            QLogs.d("[ErrorCnt observe] $it")
            // Only ERROR_ID and ERROR_PASS are handled here; every other mode is ignored by this
            // screen.
            when(it){
                LoginCorpViewModel.IdPassLoginMode.ERROR_ID, LoginCorpViewModel.IdPassLoginMode.ERROR_PASS ->{

                    var errorCnt = viewModel.getIdPassErrorCnt()

                    // Matches exact counts only. For example, failures 1, 2 and 4 show the toast,
                    // 3 shows the dialog, and 5 moves to RESET_DATA. A count above 5 falls back to
                    // the toast.
                    when(errorCnt){
                        3 -> {
                            val dlg = CorpWrongDialog(CorpWrongDialog.DialogOption.ID_PASS_3)
                            dlg.show(childFragmentManager,"dialog")
                        }
                        5 -> {
                            viewModel.moveFragment(LoginCorpViewModel.LoginPage.RESET_DATA)
                        }
                        else->{
                            Toast.makeText(context, "아이디 · 비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show()
                        }
                    }

                }
                else->{}
            }
        }

        // Empty data is skipped, so only non-empty messages are shown. Each shown message is
        // followed by a call to endErrorToast.
        viewModel.errorToast.observe(viewLifecycleOwner){data ->

            if(data.isNotEmpty()){
                Toast.makeText(requireContext(), data, Toast.LENGTH_SHORT).show()
                viewModel.endErrorToast()
            }
        }

    }
    /**
     * Setting empty text fires the ID watcher, which hides this clear button again.
     */
    private fun onIdClearClick(view:View){
        binding.loginCorpIdInputId.setText("")
    }
    /**
     * As with the ID, clearing triggers the password watcher, which hides its clear button.
     */
    private fun onPassClearClick(view:View){
        binding.loginCorpIdInputPass.setText("")
    }

    /**
     * initLayout registers observers with viewLifecycleOwner, which is only valid from
     * onViewCreated onward.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }
}
