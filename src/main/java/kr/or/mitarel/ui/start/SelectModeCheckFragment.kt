/*
 * Shows a confirmation screen for the user type chosen earlier, read from the activity-shared
 * StartViewModel. From onViewCreated, setupView fills in a sentence and a center image for that
 * type. It then wires the two buttons to step back or forward through the viewModel.
 */
package kr.or.mitarel.ui.start

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSelectModeCheckBinding
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.StartViewModel

class SelectModeCheckFragment : BaseFragment<FragmentSelectModeCheckBinding>(FragmentSelectModeCheckBinding::inflate) {

    /**
     * Scoped to the activity, so fragments that build it this way share one instance; the factory
     * only runs when none exists yet.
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
        // Any type other than the two modes gives an empty word, so the sentence is built with
        // nothing inserted.
        val modeText = when(viewModel.userType) {
            Const.MODE.USER_PRIVATE -> getString(R.string.start_select_private)
            Const.MODE.USER_CORP -> getString(R.string.start_select_corp)
            else -> ""
        }

        // The mode word goes into the check0 string, and the sentence and the word are passed to
        // Utils.textStyle with the color #E8272D; a null context skips this.
        context?.getString(R.string.start_select_check0, modeText)?.let {
            Utils.textStyle(binding.selectModeItem0, it, modeText, null, "#E8272D", null, false)
        }

        // Resource id 0 for an unknown user type.
        val resMode = when(viewModel.userType) {
            Const.MODE.USER_PRIVATE -> R.drawable.ic_check_mode_private
            Const.MODE.USER_CORP -> R.drawable.ic_check_mode_corp
            else -> 0
        }
        binding.selectModeCenter.setImageResource(resMode)

        // Neither button changes userType; they only move back via preFragment or forward via
        // nextFragment.
        binding.selectModeNo.setOnClickListener {
            viewModel.preFragment()
        }
        binding.selectModeYes.setOnClickListener {
            viewModel.nextFragment()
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
