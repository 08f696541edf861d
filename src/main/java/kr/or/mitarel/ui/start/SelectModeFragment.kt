/*
 * Lets the user choose private or corporate use. Each button stores its mode in the
 * activity-shared StartViewModel and then advances. setupView is run from onViewCreated; when
 * useAccessibility is set, it also gives each button a spoken label.
 */
package kr.or.mitarel.ui.start

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSelectModeBinding
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.viewmodel.StartViewModel

class SelectModeFragment : BaseFragment<FragmentSelectModeBinding>(FragmentSelectModeBinding::inflate) {

    /**
     * Activity-scoped, so when both fragments run in one activity, the type chosen here is the one
     * SelectModeCheckFragment reads. The factory is only used for the first creation.
     */
    private val viewModel: StartViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StartViewModel(
                    StartRepository(requireActivity()), requireActivity().application
                ) as T
            }
        })[StartViewModel::class.java]
    }

    private fun setupView() {
        binding.selectPrivateUser.setOnClickListener {
            // selectUserType runs before nextFragment, so the type is already stored when the next
            // step begins.
            viewModel.selectUserType(Const.MODE.USER_PRIVATE)
            viewModel.nextFragment()
        }
        binding.selectCorpUser.setOnClickListener {
            viewModel.selectUserType(Const.MODE.USER_CORP)
            viewModel.nextFragment()
        }

        // set accessibility description
        if (useAccessibility) {
            // The label joins the mode name, the select string and the button string in that
            // order, with no separator between them.
            val contentDescriptionPrivate = with(getString(R.string.start_select_private)) {
                this + getString(R.string.start_select) + getString(R.string.access_button)
            }
            val contentDescriptionCorp = with(getString(R.string.start_select_corp)) {
                this + getString(R.string.start_select) + getString(R.string.access_button)
            }
            binding.selectPrivateUser.contentDescription = contentDescriptionPrivate
            binding.selectCorpUser.contentDescription = contentDescriptionCorp
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }
}
