/*
 * Shows the personal cards in a ViewPager through PrivateCardAdapter, with a tab strip that only
 * marks the current page. The adapter is built first, then observers are attached, then user info
 * is requested, so the answer reaches the cards. priReload redraws every card and profileImgReload
 * reloads the profile picture. The companion functions hold the page scaling and the tab labels.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.math.abs
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentPrivateMainBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.viewmodel.MainViewModel

/**
 * 개인 메인: 건강보험증 / QR 카드 두 장 (PrivateCardAdapter) 과 페이지 표시 탭.
 */
class PrivateMainFragment : BaseFragment<FragmentPrivateMainBinding>(FragmentPrivateMainBinding::inflate) {

    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }
        })[MainViewModel::class.java]
    }

    /**
     * Nullable, and cleared in onDestroyView, so the observers below can only use it while the
     * view exists.
     */
    private var cardAdapter: PrivateCardAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()

        // 사용자 정보가 오면 카드 이름을, 프로필 사진이 바뀌면 카드 사진을 다시 그림
        viewModel.priReload.observe(viewLifecycleOwner) {
            // Redraws every card, since new user info can change any of them.
            cardAdapter?.notifyDataSetChanged()
        }
        viewModel.profileImgReload.observe(viewLifecycleOwner) {
            cardAdapter?.reloadPriProfile()
        }
        // Requested after the observers are attached, so the reply always finds them in place.
        viewModel.requestUserInfo()
    }

    private fun initLayout() {
        val adapter = PrivateCardAdapter(requireContext(), viewModel)
        cardAdapter = adapter
        binding.privateMainViewpager.adapter = adapter
        binding.privateMainViewpager.setPageTransformer(MainPageTransformer())
        // attach() links the tab strip to the pager, one tab per adapter page.
        TabLayoutMediator(binding.privateMainViewpagerTab, binding.privateMainViewpager, MainTabConfigurator()).attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after the view is gone; observers tied to viewLifecycleOwner no longer fire by
        // then.
        cardAdapter = null
    }

    companion object {
        /** 가운데 카드에서 멀어질수록 조금 작고 흐리게 */
        @JvmStatic
        fun applyPageTransform(view: View, position: Float) {
            // Example: position 0.5 gives offset 0.5, so scaleY 0.95 and alpha 0.75; position -2
            // is capped at offset 1, giving scaleY 0.9 and alpha 0.5.
            val offset = abs(position).coerceAtMost(1f)
            view.scaleY = 1f - offset * 0.1f
            view.alpha = 1f - offset * 0.5f
        }

        /** 탭은 페이지 표시 점: 글자 없이 몇 번째 카드인지만 읽어 줌 */
        @JvmStatic
        fun configureTab(tab: TabLayout.Tab, position: Int) {
            // Example: position 0 reads "1 / N", where N is PrivateCardAdapter.CERT + 1, so the
            // label assumes CERT is the last page index.
            tab.contentDescription = "${position + 1} / ${PrivateCardAdapter.CERT + 1}"
        }
    }
}
