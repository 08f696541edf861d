/*
 * Presents a two-stage screen for clearing app data: a confirmation that turns into a completion
 * screen after the reset runs. Click handlers are companion-object lambdas that take the fragment
 * and are attached in onViewCreated, so each reads the current fragment's state through
 * with(activity). The shared resetEnd flag, set only by showResetComplete, decides whether OK and
 * close trigger resetAppDataMove. onDestroyView reads the same flag, so destroying the view after
 * a reset also calls resetAppDataMove.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentResetAppBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.viewmodel.MainViewModel

class ResetAppFragment : BaseFragment<FragmentResetAppBinding>(FragmentResetAppBinding::inflate) {

    /**
     * Starts false and becomes true only in showResetComplete. It is not written to
     * savedInstanceState.
     */
    var resetEnd = false

    /**
     * Scoped to the host activity, so fragments that request MainViewModel with the same activity
     * receive one instance. The factory only runs when the activity's store has none. First access
     * must come after attachment, because requireActivity throws otherwise.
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
         * Cancel and back do the same thing: showFull(false, RESET_ALL).
         */
        private val onCancelClicked: (ResetAppFragment, View) -> Unit = { activity: ResetAppFragment,_: View ->
            with(activity) {
                viewModel.showFull(false, MainViewModel.Full.RESET_ALL)
            }
        }
        private val onBackClicked: (ResetAppFragment, View) -> Unit = { activity: ResetAppFragment,_: View ->
            with(activity) {
                viewModel.showFull(false, MainViewModel.Full.RESET_ALL)
            }
        }

        /**
         * 초기화 완료, 확인 버튼 클릭
         */
        private val onOkClicked: (ResetAppFragment, View) -> Unit = { activity: ResetAppFragment,_: View ->
            with(activity) {
                // The first OK press runs resetAppData and switches to the completion layout.
                // After that, OK calls resetAppDataMove instead.
                if(resetEnd) {
                    viewModel.resetAppDataMove()
                } else {
                    viewModel.resetAppData()
                    showResetComplete()
                }
            }
        }

        /**
         * 초기화 완료, 닫기 버튼 클릭
         */
        private val onCloseClicked: (ResetAppFragment, View) -> Unit = { activity: ResetAppFragment,_: View ->
            with(activity) {
                // The close button is shown only by showResetComplete. Before that, this handler
                // does nothing.
                if(resetEnd) {
                    viewModel.resetAppDataMove()
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding.loginResetAllBackBtn.setOnClickListener { onBackClicked(this@ResetAppFragment, it) }
        binding.loginResetAllCancelBtn.setOnClickListener { onCancelClicked(this@ResetAppFragment, it)}
        binding.loginResetAllCloseBtn.setOnClickListener { onCloseClicked(this@ResetAppFragment, it)}
        binding.loginResetAllOkBtn.setOnClickListener { onOkClicked(this@ResetAppFragment, it)}
    }

    /**
     * The flag is set before the layout changes, so the handlers treat the next click as
     * post-reset. Back and cancel are hidden, leaving only OK and close.
     */
    fun showResetComplete() {
        resetEnd = true
        binding.apply {
            loginResetAllIcon.setImageResource(R.drawable.ic_circle_big_red_check)
            loginResetAllBackBtn.visibility = View.GONE
            loginResetAllCloseBtn.visibility = View.VISIBLE
            loginResetAllTitle.text = getText(R.string.reset_end_title)
            loginResetAllContent.text = getText(R.string.reset_all_content)
            loginResetAllBotText.visibility = View.VISIBLE
            loginResetAllOkBtn.text = getText(R.string.common_ok)
            loginResetAllCancelBtn.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After a completed reset, tearing down the view also calls resetAppDataMove.
        if(resetEnd) {
            viewModel.resetAppDataMove()
        }
    }

}
