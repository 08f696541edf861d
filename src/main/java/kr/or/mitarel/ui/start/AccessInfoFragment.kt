/*
 * Shows the access-information step of the start flow and hands navigation back to the shared
 * StartViewModel. When the view is created, the corporate section is made visible only for
 * corporate users. The OK button then asks the view model for the next step, and the close button
 * asks for the previous one.
 */
package kr.or.mitarel.ui.start

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.Const
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentAccessInfoBinding
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.viewmodel.StartViewModel

class AccessInfoFragment :
    BaseFragment<FragmentAccessInfoBinding>(FragmentAccessInfoBinding::inflate) {

    /**
     * The provider is scoped to the activity, so every fragment in the same activity gets one
     * shared StartViewModel, and the factory runs only when no instance exists yet. Because
     * requireActivity throws when the fragment is detached, the first access must happen while the
     * fragment is attached, as it does from onViewCreated.
     */
    private val viewModel: StartViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StartViewModel(
                    StartRepository(requireActivity()),
                    requireActivity().application
                ) as T
            }
        }).get(StartViewModel::class.java)
    }

    private fun setupButtons() {
        // Only corporate mode changes the layout; private and any other mode keep the layout's
        // default visibility.
        when (viewModel.userType) {
            Const.MODE.USER_PRIVATE -> {
            }

            Const.MODE.USER_CORP -> {
                binding.accessLayoutCorp.accessCorpMainLayout.visibility = View.VISIBLE

            }

            else -> {
            }
        }
        // The fragment does not navigate itself; the view model decides which step follows or
        // precedes this one.
        binding.accessOkBtn.setOnClickListener { viewModel.nextFragment() }
        binding.accessCloseBtn.setOnClickListener { viewModel.preFragment() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }
}
