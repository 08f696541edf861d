/*
 * Shows the logged-in user's qualification fields from MainViewModel.loginUser and redraws them on
 * each priReload emission. A detail dialog receives the user read at click time, and the family
 * list dialog opens only when familyList has entries.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentPrivateInfoBinding
import kr.or.mitarel.dialogs.PrivateInfoDialog
import kr.or.mitarel.dialogs.PrivateInfoSelectDialog
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.viewmodel.MainViewModel

/**
 * 개인 자격 정보 탭: 로그인 사용자 정보, 상세 (PrivateInfoDialog), 가족 목록 (PrivateInfoSelectDialog).
 */
class PrivateInfoFragment : BaseFragment<FragmentPrivateInfoBinding>(FragmentPrivateInfoBinding::inflate) {

    /**
     * Shared with the other main-screen fragments through the activity scope.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        })[MainViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        // If priReload already holds a value, LiveData calls the observer at once, so the views
        // may be bound twice on creation.
        viewModel.priReload.observe(viewLifecycleOwner) { bindViews() }
    }

    /**
     * Reads loginUser afresh on every call, and reassigns the click listeners each time, replacing
     * the earlier ones.
     */
    private fun bindViews() = with(binding) {
        val user = viewModel.loginUser
        priInfoTitleStr.text = user.gaibjaName
        priInfoName.text = user.name
        priInfoBirthday.text = user.birthday
        priInfoNumber.text = user.jungNo
        priInfoStartPay.text = user.startPay
        priInfoInquiryDate.text = user.inquiryDate
        // 관리번호가 있으면 생년월일 보호 문구 표시
        if (user.alnaEdpsMgmtNo.isNotEmpty()) {
            priInfoBirthdayStr.text = getText(R.string.pri_info_protect_birthday)
        } else {
            priInfoBirthdayStr.text = getText(R.string.pri_info_birthday)
        }

        priInfoBackBtn.setOnClickListener { viewModel.goMain() }
        priInfoDetails.setOnClickListener {
            // The dialog gets the user as it is at click time, not as it was when the views were
            // bound.
            PrivateInfoDialog(viewModel.loginUser).show(childFragmentManager, "dialog")
        }
        // 가족이 있을 때만 가족 목록
        priInfoTitle.setOnClickListener {
            // With an empty family list the title click does nothing.
            if (viewModel.familyList.isNotEmpty())
                PrivateInfoSelectDialog().show(childFragmentManager, "dialog")
        }
    }
}
