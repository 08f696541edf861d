/*
 * Shows the screen that follows a finished certificate import and sends the user back to the
 * certificate input step. Both the back button and the confirm button set the same activity-scoped
 * LoginCorpViewModel page, LOGIN_CERT_INPUT_DATA. When useAccessibility is set, focus is moved to
 * the centre title once the view is ready.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpLoadBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.viewmodel.LoginCorpViewModel

// 컨넥터 이관 완료
class LoginCorpImportEndFragment : BaseFragment<FragmentLoginCorpLoadBinding>(FragmentLoginCorpLoadBinding::inflate) {
    /**
     * Scoped to the activity, so this fragment gets the same LoginCorpViewModel instance as the
     * other login fragments; the factory only runs if the activity has no instance yet.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        // The back and confirm buttons do the same thing here: both return to
        // LOGIN_CERT_INPUT_DATA.
        binding.loginCorpLoadBackBtn.setOnClickListener {
            viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.LOGIN_CERT_INPUT_DATA)
        }
        binding.loginCorpLoadBtn.setOnClickListener {
            viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.LOGIN_CERT_INPUT_DATA)
        }
        if (useAccessibility) {
            // Posted so the focus event is sent after the title view has been attached and laid
            // out.
            binding.loginNumDialogCenterTitle.post {
                binding.loginNumDialogCenterTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
