/*
 * Offers two buttons that record a yes/no choice as "Y" or "N" through `setProtBirthYn` on the
 * `LoginViewModel`. That view model is scoped to the host activity, so other fragments sharing it
 * see the recorded choice.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSelectProtectedbirthBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginViewModel

class LoginPrivateSelectProtectBirthFragment : BaseFragment<FragmentSelectProtectedbirthBinding>(ProtectBirthBindingInflater){

    /**
     * The factory builds the view model with its repository only when the activity has none yet;
     * otherwise the shared instance is reused.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), object: ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = LoginRepository(requireActivity())
                return LoginViewModel(repo, requireActivity().application) as T
            }
        }).get(LoginViewModel::class.java)
    }

    private fun setupListeners() {
        binding.selectProtectedBtn.setOnClickListener {
            viewModel.setProtBirthYn("Y")
        }
        binding.selectPersonBtn.setOnClickListener {
            viewModel.setProtBirthYn("N")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
    }
}
