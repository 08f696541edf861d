/*
 * Inflates the fingerprint registration layout. It declares the same activity-scoped
 * LoginViewModel as the guide fragment, so within one activity both work on a shared instance.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentFingerRegBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginViewModel

class LoginFingerRegFragment: BaseFragment<FragmentFingerRegBinding>(FragmentFingerRegBinding::inflate) {
    /**
     * This is lazy, so the view model is looked up on first access. The factory builds a
     * LoginViewModel backed by a LoginRepository only if the activity has none yet.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(LoginRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(LoginViewModel::class.java)
    }

    private fun initView() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
