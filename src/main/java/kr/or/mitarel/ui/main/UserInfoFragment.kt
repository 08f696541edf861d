/*
 * Shows the logged-in user's name and two buttons on the activity-scoped MainViewModel. Both
 * buttons call showFull(false, USER_INFO). The click lambdas live in the companion object and
 * receive the fragment, and the name and listeners are set once in onViewCreated through
 * bindViews.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentUserInfoBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.viewmodel.MainViewModel

class UserInfoFragment : BaseFragment<FragmentUserInfoBinding>(FragmentUserInfoBinding::inflate) {

    /**
     * Uses the same activity scope as ResetAppFragment, so both fragments in one activity share
     * this instance and its loginUser.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(MainViewModel::class.java)
    }

    companion object {
        /**
         * OK and back behave identically.
         */
        private val onOkClicked: (UserInfoFragment, View) -> Unit = { activity: UserInfoFragment,_: View ->
            with(activity) {
                viewModel.showFull(false, MainViewModel.Full.USER_INFO)
            }
        }
        private val onBackClicked: (UserInfoFragment, View) -> Unit = { activity: UserInfoFragment,_: View ->
            with(activity) {
                viewModel.showFull(false, MainViewModel.Full.USER_INFO)
            }
        }
    }

    private fun bindViews() {
        binding.apply {
            // The name is read once when the view is built, so later changes to loginUser do not
            // refresh it.
            moreUserInfoName.text = viewModel.loginUser.name
            moreUserInfoOkBtn.setOnClickListener { onOkClicked(this@UserInfoFragment, it) }
            moreUserInfoBack.setOnClickListener { onBackClicked(this@UserInfoFragment, it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

}
