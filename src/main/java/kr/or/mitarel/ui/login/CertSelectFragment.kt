/*
 * Shows a two-item choice list for two login pages that share one LoginViewModel scoped to the
 * activity. When currentPage is SELECT_LOGIN_LIST it shows the login-method choices; on any other
 * page it shows the certificate choices. updateView runs once from onViewCreated. It picks the
 * title, backgrounds and texts for the page, makes each item click record selectedPos and refresh
 * the checks, and makes OK advance the view model's page. OK writes selectedPos to
 * viewModel.selectedCertPos, and the select-login page restores it from there.
 */
package kr.or.mitarel.ui.login

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCertListBinding
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel
import kr.or.mitarel.viewmodel.LoginViewModel.DidStep
import kr.or.mitarel.viewmodel.LoginViewModel.LoginPage
import kr.or.mitarel.widget.QCertItemLayout

class CertSelectFragment : BaseFragment<FragmentCertListBinding>(FragmentCertListBinding::inflate) {
    // region init
    private val certItemLayouts: ArrayList<QCertItemLayout> by lazy {
        arrayListOf(binding.certListItem0Layout, binding.certListItem1Layout)
    }
    private var selectedPos = 0
    /**
     * Scoped to the activity, so page state and selectedCertPos are shared with the other login
     * fragments using the same factory.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(LoginRepository(requireActivity()), requireActivity().application) as T
            }
        }).get(LoginViewModel::class.java)
    }

    /**
     * These four lists are read in parallel with certItemLayouts by index, so each needs at least
     * two entries.
     */
    private val certBgList = arrayListOf(
        R.drawable.selector_check_phone,
        R.drawable.selector_check_cert
    )
    private val selectBgList = arrayListOf(
        R.drawable.selector_check_nhis,
        R.drawable.selector_check_cert
    )

    private val certTextList = arrayListOf(R.string.login_cert_list_item0, R.string.login_cert_list_item1)
    private val selectTextList = arrayListOf(R.string.login_select_list_item0, R.string.login_select_list_item1)
    // endregion

    // region set various data
    private fun updateView() {

        val title: String
        val bgList: ArrayList<Int>
        val textList: ArrayList<Int>
        // The page is read once when the view is built, so a later currentPage change does not
        // restyle this screen.
        if (viewModel.currentPage.value == LoginPage.SELECT_LOGIN_LIST) {
            title = getText(R.string.login_select_list).toString()
            bgList = selectBgList
            textList = selectTextList
        } else {
            title = getText(R.string.login_cert_list).toString()
            bgList = certBgList
            textList = certTextList
        }
        binding.certListTitle.text = title

        certItemLayouts.forEachIndexed { index, item ->
            val bg = bgList[index]
            val text = textList[index]
            // The index passed here comes back as pos in onClick and is matched by
            // updateCheckedItems.
            item.initData(index, bg, text, object : QCertItemLayout.OnCertItemListener {
                override fun onClick(pos: Int) {
                    QLogs.d("[cert select] $pos")
                    binding.certListOkBtn.isEnabled = true
                    selectedPos = pos
                    updateCheckedItems()
                    if (useAccessibility) {
                        Utils.sendAccessibilityEvent(requireContext(), getString(R.string.start_select_check))
                    }
                }
            })
        }
        binding.certListBackBtn.setOnClickListener {
            viewModel.preFragment()
        }
        binding.certListOkBtn.setOnClickListener {
            if (viewModel.currentPage.value == LoginPage.SELECT_LOGIN_LIST) {
                // For choice 0, stored VC data leads to the number pad with DidStep
                // LOGIN_NUM_PASS. A null context (fragment detached) or no data leads to
                // CERT_GUIDE.
                when (selectedPos) {
                    0 -> {
                        val ctx = context
                        if (ctx != null && DidDoc(ctx).haveVcData()){
                            viewModel.setDidStep(DidStep.LOGIN_NUM_PASS)
                            viewModel.setCurrentPage(LoginPage.CALL_NUM_PAD)
                        }else{
                            viewModel.setCurrentPage(LoginPage.CERT_GUIDE)
                        }
                    }
                    1 -> viewModel.setCurrentPage(LoginPage.WEB_LOGIN_FINANCIAL)
                }
            } else {
                when (selectedPos) {
                    0 -> viewModel.setCurrentPage(LoginPage.WEB_CERT_PHONE)
                    1 -> {
                        viewModel.setCheckRrNumBefore("BEFORE_CERT")
                        viewModel.setCurrentPage(LoginPage.INPUT_RR_NUM)
                    }
                }
            }
            // Saved after either page's choice. On the select-login page the next updateView
            // restores whatever was saved last.
            viewModel.selectedCertPos = selectedPos
        }

        if (viewModel.currentPage.value == LoginPage.SELECT_LOGIN_LIST) {
            selectedPos = viewModel.selectedCertPos
            // selectedCertPos must be 0 or 1 to index certItemLayouts. OK starts enabled because a
            // choice is already checked.
            certItemLayouts[selectedPos].check = true
            binding.certListOkBtn.isEnabled = true
        }

        if (useAccessibility) {
            binding.certListTitle.apply {
                // post defers the focus action until the title is attached and laid out, so the
                // screen reader starts on the title.
                post {
                    this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                }
            }
        }

    }

    /**
     * Leaves exactly one item checked, the one whose pos equals selectedPos.
     */
    private fun updateCheckedItems() {
        certItemLayouts.forEach { item ->
            item.check = item.pos == selectedPos
        }
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateView()
    }
}
