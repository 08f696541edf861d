/*
 * Shows a guide screen in the corporate login flow whose only job is to let the user step back or
 * forward. Both buttons forward to the shared LoginCorpViewModel, which is scoped to the activity,
 * so this screen and the ID login screen drive the same instance. The private factory builds that
 * view model only when the activity has none yet. Listeners are bound in onViewCreated, once the
 * view exists.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpGuideBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginCorpViewModel

class LoginCorpGuideFragment  : BaseFragment<FragmentLoginCorpGuideBinding>(FragmentLoginCorpGuideBinding::inflate) {

    private class LoginCorpViewModelFactory constructor(private val fragment:LoginCorpGuideFragment) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repository = LoginRepository(fragment.requireActivity())
            // The unchecked cast holds because this factory is only handed to get with
            // LoginCorpViewModel.
            return LoginCorpViewModel(repository, fragment.requireActivity().application) as T
        }
    }

    /**
     * Lazy, so requireActivity is not called until a click first needs the view model.
     */
    private val viewModel : LoginCorpViewModel by lazy {
        ViewModelProvider(requireActivity(), LoginCorpViewModelFactory(this)).get(LoginCorpViewModel::class.java)
    }

    private fun bindListeners(){
        binding.loginCorpGuideBackBtn.setOnClickListener(::onBackClick)
        binding.loginCorpGuideBtn.setOnClickListener(::onNextClick)
    }

    private fun onBackClick(view:View){
        viewModel.preFragment()
    }
    private fun onNextClick(view:View){
        viewModel.nextFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }
}
