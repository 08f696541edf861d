/*
 * Entry screen of corporate login. The back and certificate buttons step through the page history
 * of the shared LoginCorpViewModel, and the other button offers more login methods through
 * LoginCorpSelectDialog.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpBinding
import kr.or.mitarel.dialogs.LoginCorpSelectDialog
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginCorpViewModel

/**
 * 기관 로그인 안내: 인증서 가져오기 또는 다른 로그인 방법 선택.
 */
class LoginCorpFragment : BaseFragment<FragmentLoginCorpBinding>(FragmentLoginCorpBinding::inflate) {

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginCorpBackBtn.setOnClickListener { viewModel.preFragment() }
        // nextFragment only moves from pages with a fixed successor (LOGIN_MAIN goes to
        // LOGIN_CERT_IMPORT_GUIDE, for example); from any other page the click does nothing.
        binding.loginCorpCertBtn.setOnClickListener { viewModel.nextFragment() }
        binding.loginCorpOtherBtn.setOnClickListener { onOtherClick() }
    }

    private fun onOtherClick() {
        val dialog = LoginCorpSelectDialog()
        dialog.setListener(object : LoginCorpSelectDialog.OnSelectListener {
            override fun onSelected(select: LoginCorpSelectDialog.SelectItem) {
                // Choosing the id login switches the page and leaves the dialog to the page
                // change; any other choice only dismisses the dialog.
                if (select == LoginCorpSelectDialog.SelectItem.SELECT_ID) {
                    viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.LOGIN_ID)
                } else {
                    dialog.dismiss()
                }
            }
        })
        // Shown on the child fragment manager, so it belongs to this fragment.
        dialog.show(childFragmentManager, "dialog")
    }
}
