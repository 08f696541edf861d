/*
 * Builds the main-screen card that greets the corporation by name and opens the corp-info tab when
 * tapped. bindViews asks the activity-shared MainViewModel to load corpInfo and then observes it
 * with the view lifecycle. Each new value rebuilds the bolded greeting and, when useAccessibility
 * is set, the card's spoken description.
 */
package kr.or.mitarel.ui.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCorpMainBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel

class CorpMainFragment : BaseFragment<FragmentCorpMainBinding>(
    CorpMainFragmentInflater.instance
) {
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = MainRepository(requireActivity())
                val application = requireActivity().application
                return MainViewModel(repository, application) as T
            }
        })[MainViewModel::class.java]
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        binding.mainCorpLayout.setOnClickListener { onCorpLayoutClicked(this, it) }

        // The observer is registered right after the request. LiveData delivers any value it
        // already holds at registration, then each later update while the view exists.
        viewModel.requestCorpInfo()
        viewModel.corpInfo.observe(viewLifecycleOwner) {
            val userName = it.yoyangNm
            // Puts the name into the greeting text, and textStyle then bolds that name inside the
            // message.
            val helloMsg = context?.getString(R.string.main_corp_card_user, userName)
            helloMsg?.let { msg ->
                Utils.textStyle(binding.mainCorpName, msg, userName, Typeface.BOLD, null, null, false)
            }

            if (useAccessibility) {
                // Joins the card title, greeting and info labels into one phrase, so a screen
                // reader announces the whole card as a single button.
                binding.mainCorpLayout.contentDescription =
                    getString(R.string.main_corp_card_title) + ", " +
                        getString(R.string.main_corp_card_hello) + "," + helloMsg + ", " +
                        getString(R.string.main_corp_card_info) +
                        getString(R.string.access_button)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onCorpLayoutClicked(fragment: CorpMainFragment, view: View) {
            // Only asks the shared view model to switch tabs; CorpInfoFragment then reads the
            // corpInfo already loaded here.
            fragment.viewModel.onClickTab(MainViewModel.Tab.CORP_INFO)
        }
    }
}
