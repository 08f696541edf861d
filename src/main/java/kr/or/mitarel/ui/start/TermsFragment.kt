/*
 * Shows a terms-consent screen in one of two modes, chosen by the "CALL" argument read in
 * onViewCreated before setupView builds the UI. In "MAIN" mode it shows the extra-terms layout
 * with the OK button already enabled, and it exits through the activity-scoped MainViewModel. In
 * any other mode it shows the start layout. There, an all-agree checkbox and two item checkboxes
 * keep each other in sync through two listeners, and OK only becomes enabled once both items are
 * checked. In that mode OK and back hand navigation to StartViewModel.
 */
package kr.or.mitarel.ui.start

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentTermsBinding
import kr.or.mitarel.dialogs.TermsDetailDialog
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.StartViewModel

class TermsFragment : BaseFragment<FragmentTermsBinding>(FragmentTermsBinding::inflate) {

    /**
     * The activity is the owner, so this returns the activity's shared StartViewModel, and the
     * factory only runs if none exists yet.
     */
    private val startViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StartViewModel(StartRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(StartViewModel::class.java)
    }

    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(MainViewModel::class.java)
    }

    /**
     * Both listeners are read when they run, not when they are created, so allCheckListener can
     * use itemCheckListener even though that is assigned after it.
     */
    private var allCheckListener : CompoundButton.OnCheckedChangeListener? = null
    private var itemCheckListener : CompoundButton.OnCheckedChangeListener? = null

    val itemButtons : ArrayList<AppCompatButton> by lazy {
         arrayListOf(
             binding.termsItem0,
             binding.termsItem1
         )
    }

    val moreItemButtons : ArrayList<AppCompatButton> by lazy {
        arrayListOf(
            binding.termsMoreItem0,
            binding.termsMoreItem1,
            binding.termsMoreItem2
        )
    }

    val moreItemLayouts : ArrayList<LinearLayout> by lazy {
        arrayListOf(
            binding.termsMoreItem0Layout,
            binding.termsMoreItem1Layout,
            binding.termsMoreItem2Layout
        )
    }

    /**
     * itemLayouts, itemChecks and itemButtons share index order, so index 0 of one list always
     * pairs with index 0 of the others.
     */
    val itemLayouts : List<LinearLayout> by lazy {
        listOf(
            binding.termsItem0Layout,
            binding.termsItem1Layout
        )
    }

    val itemChecks : List<AppCompatCheckBox> by lazy {
        listOf(
            binding.termsItem0Check,
            binding.termsItem1Check
        )
    }

    /**
     * Holds the "CALL" argument, or "MAIN" if it is absent; any other value selects the start
     * screen.
     */
    private var callType = ""

    private fun setupView() {
        binding.termsOkBtn.setOnClickListener {
            if(callType == "MAIN") mainViewModel.showFull(false, MainViewModel.Full.TERMS)
            else startViewModel.nextFragment()
        }

        binding.termsBack.setOnClickListener {
            if(callType == "MAIN") mainViewModel.showFull(false, MainViewModel.Full.TERMS)
            else startViewModel.preFragment()
        }

        // No checkbox listeners are installed in this mode, and OK is enabled without any consent.
        if(callType == "MAIN") {
            //추가 동의 화면
            binding.termsStartLayout.visibility = View.GONE
            binding.termsMoreLayout.visibility = View.VISIBLE

            binding.termsTitle.text = getString(R.string.more_terms_title)
            binding.termsOkBtn.isEnabled = true

            moreItemLayouts.forEachIndexed { index, layout ->
                layout.setOnClickListener {
                    // Index 2 opens an external link with ACTION_VIEW; indexes 0 and 1 open
                    // TermsDetailDialog with that index.
                    if(index == 2) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nhis.or.kr/nhis/etc/wbhaze01980m01.do")))
                    else TermsDetailDialog(index).show(childFragmentManager, "termDetail")
                }
            }

            moreItemButtons.forEachIndexed { index, appCompatButton ->
                appCompatButton.setOnClickListener {
                    if(index == 2) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nhis.or.kr/nhis/etc/wbhaze01980m01.do")))
                    else TermsDetailDialog(index).show(childFragmentManager, "termDetail")
                }
            }
        } else {
            //start screen
            binding.termsStartLayout.visibility = View.VISIBLE
            binding.termsMoreLayout.visibility = View.GONE

            allCheckListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                itemChecks.forEach { check ->
                    check.setOnCheckedChangeListener(null)
                    check.isChecked = isChecked
                    // itemCheckListener is attached again so that later taps on single items still
                    // update the all checkbox.
                    check.setOnCheckedChangeListener(itemCheckListener)
                }
                binding.termsOkBtn.isEnabled = isChecked
            }

            itemCheckListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                binding.termsAllCheck.setOnCheckedChangeListener(null)
                // The all-agree box is detached and then reattached so that setting it here does
                // not run allCheckListener and overwrite the items. For example, unchecking item 1
                // while item 0 is checked gives false, and item 0 stays checked.
                binding.termsAllCheck.isChecked = itemChecks[0].isChecked && itemChecks[1].isChecked
                binding.termsOkBtn.isEnabled = itemChecks[0].isChecked && itemChecks[1].isChecked
                binding.termsAllCheck.setOnCheckedChangeListener(allCheckListener)
            }

            binding.termsAllCheck.setOnCheckedChangeListener(allCheckListener)

            // Toggling the checkbox from its label fires allCheckListener just as a direct tap
            // would.
            binding.termsAllCheckStr.setOnClickListener {
                binding.termsAllCheck.isChecked = !binding.termsAllCheck.isChecked
            }

            itemChecks.forEach { check ->
                check.setOnCheckedChangeListener(itemCheckListener)
            }

            // Tapping a row toggles its checkbox, which fires itemCheckListener to update the all
            // box and OK.
            itemLayouts.forEachIndexed { index, appCompatButton ->
                appCompatButton.setOnClickListener {
                    itemChecks[index].isChecked = !itemChecks[index].isChecked
                }
            }

            itemButtons.forEachIndexed { index, appCompatButton ->
                appCompatButton.setOnClickListener {
                    // Opening a term's detail also marks that term as agreed, so OK can become
                    // enabled with no separate tap on the checkbox.
                    itemChecks[index].isChecked = true
                    TermsDetailDialog(index).show(childFragmentManager, "termDetail")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupView, because every branch in setupView reads callType.
        callType = arguments?.getString("CALL") ?: "MAIN"

        setupView()
    }

}
