/*
 * Shows a guide screen with a styled title and two buttons that move an activity-scoped
 * LoginViewModel back or forward through its page flow. The fragment keeps no state of its own:
 * initLayout, run from onViewCreated, sets the title and wires the buttons, and each button makes
 * one view model call.
 */
package kr.or.mitarel.ui.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCertGuideBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel

class LoginFingerFragment : BaseFragment<FragmentCertGuideBinding>(CertGuideBindingInflater) {

    /**
     * Scoped to the activity, so the page moves made here act on the same LoginViewModel the
     * activity and other fragments use.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val loginRepository = LoginRepository(requireActivity())
                    @Suppress("UNCHECKED_CAST")
                    return LoginViewModel(loginRepository, requireActivity().application) as T
                }

            })[LoginViewModel::class.java]
    }

    private object CertGuideBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCertGuideBinding {
        override fun invoke(
            inflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean
        ): FragmentCertGuideBinding {
            return FragmentCertGuideBinding.inflate(inflater, viewGroup, attachToRoot)
        }

    }

    private fun initLayout() {
        val titleBold = getText(R.string.login_cert_guide_title_bold_str).toString()
        val title = getText(R.string.login_cert_guide_title_str).toString()

        // The full title and the bold part are read as plain strings and passed with Typeface.BOLD
        // to Utils.textStyle for the title view.
        Utils.textStyle(binding.certGuideTitleStr, title, titleBold, Typeface.BOLD, null, null, false)

        binding.certGuideBackBtn.setOnClickListener { onBackClicked(it) }
        binding.certGuideOkBtn.setOnClickListener { onNextClicked(it) }
    }

    private fun onBackClicked(v: View?) {
        viewModel.preFragment()
    }

    /**
     * Which page comes next is left to the view model.
     */
    private fun onNextClicked(v: View?) {
        viewModel.nextFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

}
