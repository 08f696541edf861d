/*
 * Shows the certificate guide step of the login flow, a title with a bold part and back and OK
 * buttons. The buttons move the shared LoginViewModel to the previous or next fragment.
 */
package kr.or.mitarel.ui.login

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCertGuideBinding
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel

class CertGuideFragment : BaseFragment<FragmentCertGuideBinding>(FragmentCertGuideBinding::inflate) {
    private val viewModel by lazy {
        // The provider is scoped to the activity, so this fragment shares one LoginViewModel with
        // the activity's other fragments, and the factory runs only when none exists yet.
        ViewModelProvider(requireActivity(), CertGuideViewModelFactory(this)).get(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        val boldText = getText(R.string.login_cert_guide_title_bold_str).toString()
        val titleText = getText(R.string.login_cert_guide_title_str).toString()
        Utils.textStyle(binding.certGuideTitleStr, titleText, boldText, Typeface.BOLD, null, null, false)

        binding.certGuideBackBtn.setOnClickListener { onBackClick(it) }
        binding.certGuideOkBtn.setOnClickListener { onOkClick(it) }
    }

    private fun onBackClick(view: View) {
        // The view argument is not used; each handler only steps the view model.
        viewModel.preFragment()
    }

    private fun onOkClick(view: View) {
        viewModel.nextFragment()
    }
}
