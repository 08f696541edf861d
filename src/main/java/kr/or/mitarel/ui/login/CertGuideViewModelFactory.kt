/*
 * Builds LoginViewModel from a LoginRepository and the application, both taken from the fragment's
 * activity.
 */
package kr.or.mitarel.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginViewModel

class CertGuideViewModelFactory(private val fragment: CertGuideFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = LoginRepository(fragment.requireActivity())
        val application = fragment.requireActivity().application
        // A LoginViewModel is returned whatever modelClass asks for, through an unchecked cast.
        return LoginViewModel(repository, application) as T
    }
}
