/*
 * Shows the login start screen in private or corporate mode, restyling the card when the mode is
 * corporate. `checkIntent` picks the mode from the fragment arguments or the saved state.
 * `setupViews` then reads that mode, so `onViewCreated` must run them in that order. Both view
 * models are requested from the host activity's store, so other fragments in the same activity
 * share these instances. The start button hands navigation to whichever view model matches the
 * mode.
 */
package kr.or.mitarel.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.Const.MODE
import kr.or.mitarel.R
import kr.or.mitarel.StartActivity
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginMainBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.LoginCorpViewModel
import kr.or.mitarel.viewmodel.LoginViewModel

class LoginMainFragment : BaseFragment<FragmentLoginMainBinding>(MainBindingInflater){
    /**
     * The factory runs only when the activity has no `LoginViewModel` yet; otherwise the existing
     * instance is returned and no repository is built. The lazy delegate delays
     * `requireActivity()` until first use, after the fragment is attached.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(requireActivity(), object: ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = LoginRepository(requireActivity())
                return LoginViewModel(repo, requireActivity().application) as T
            }
        }).get(LoginViewModel::class.java)
    }
    /**
     * Same activity-scoped lookup as above, but for the corporate view model, used only when
     * `userMode` is `USER_CORP`.
     */
    val loginCorpViewModel by lazy {
        ViewModelProvider(requireActivity(), object: ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = LoginRepository(requireActivity())
                return LoginCorpViewModel(repo, requireActivity().application) as T
            }
        }).get(LoginCorpViewModel::class.java)
    }

    /**
     * Stays private until `checkIntent` runs in `onViewCreated`.
     */
    private var userMode = MODE.USER_PRIVATE

    // The fragment arguments take precedence over the saved instance state
    private fun checkIntent(savedInstanceState: Bundle?) {
        val userType = arguments?.getString("USER_MODE")
        val userTypeInstance = savedInstanceState?.getString("USER_MODE")
        QLogs.d("[checkIntent] intent : $userType, instance : $userTypeInstance")
        // Example: the arguments hold "" and the saved state holds "USER_CORP", so `resultType` is
        // "USER_CORP" and the mode becomes corporate.
        val resultType = if (userType.isNullOrEmpty()) {
            if (userTypeInstance.isNullOrEmpty()) {
                ""
            } else {
                userTypeInstance
            }
        } else {
            userType
        }
        // Any value other than exactly "USER_PRIVATE" selects `USER_CORP`, including the empty
        // string when neither source has a value.
        userMode = if (resultType == "USER_PRIVATE") MODE.USER_PRIVATE else MODE.USER_CORP
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The stored value is the name of the view model's user type, which `checkIntent` compares
        // against "USER_PRIVATE". It is used only when the arguments carry no non-empty
        // `USER_MODE`.
        outState.putString("USER_MODE", loginViewModel.getUserType().name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before `setupViews`, whose styling and click branch read `userMode`.
        checkIntent(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.loginStartLayout.setOnClickListener {
            if (userMode == MODE.USER_PRIVATE) {
                loginViewModel.nextFragment()
            } else {
                loginCorpViewModel.nextFragment()
            }
        }
        binding.layoutMainTitleFirst.setOnClickListener {
            // Clears the stored app data, restarts at `StartActivity`, and finishes this activity
            // so Back does not return here.
            SharedUtil(requireActivity()).resetAppData()
            startActivity(Intent(requireContext(), StartActivity::class.java))
            requireActivity().finish()
        }

        // Only corporate mode changes the views; private mode keeps the layout's defaults.
        if (userMode == MODE.USER_CORP) {
            binding.loginCardTitle.text = getText(R.string.main_corp_card_title)
            binding.loginCardImg.setImageResource(R.drawable.ic_card_corp_login)
            binding.loginMainCardLayout.setBackgroundResource(R.drawable.bg_main_corp)
            binding.loginCardInfo.text = getText(R.string.login_corp_card_info)
            binding.loginCardInfo.setTextColor(ContextCompat.getColor(requireContext(), R.color.corp_main_text_color))
            binding.loginCardMove.text = getText(R.string.login_corp_card_move)
            binding.loginCardMove.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_11))
            binding.loginCardMoveArrow.setBackgroundResource(R.drawable.ic_arrow_black)
            binding.loginStartLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // Runs after the corporate text changes, so each description appends the button suffix to
        // the final visible text.
        if (useAccessibility) {
            binding.loginCardMove.setContentDescription("${binding.loginCardMove.text}${getString(R.string.access_button)}")
            binding.layoutMainTitleFirstStr.setContentDescription("${binding.layoutMainTitleFirstStr.text}${getString(R.string.access_button)}")
        }
    }
}
