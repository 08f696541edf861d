/*
 * Runs a swipeable app guide whose page count and content depend on the user type held in the
 * shared StartViewModel. The adapter takes page N's title, highlighted text, body text and icon
 * from parallel resource lists, using either the private or the corporate set. A page-change
 * callback stores the visible position in currentPage and relabels the bottom buttons. The right
 * button reads currentPage to choose between paging forward and leaving the guide. The skip button
 * and the last-page right button both leave through nextFragmentAction.
 */
package kr.or.mitarel.ui.start

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentAppGuideBinding
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.StartViewModel

class AppGuideFragment :
    BaseFragment<FragmentAppGuideBinding>(FragmentAppGuideBinding::inflate) {
    /**
     * The same activity-scoped instance is used by the sibling start fragments, so userType and
     * the navigation calls act on shared state.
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
    /**
     * Tracks the pager position and is written only by onPageSelected; the right button's decision
     * depends on it being current.
     */
    private var currentPage: Int = 0
    private fun setupViews() {
        val adapter = GuidePagerAdapter(context, viewModel)
        binding.appGuideViewpager.adapter = adapter
        // The adapter must already be set on the pager before attach, because the mediator builds
        // one tab per adapter item. The lambda only logs and sets no text, so the tabs serve
        // purely as page markers.
        TabLayoutMediator(
            binding.tabLayout,
            binding.appGuideViewpager
        ) { tab, position -> QLogs.d("[TabLayoutMediator] $position") }.attach()
        binding.appGuideViewpager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    QLogs.d("[onPageSelected] $position")
                    currentPage = position
                    updateButtons(currentPage)
                }
            }
        )
        binding.guideBack.setOnClickListener { viewModel.preFragment() }
        binding.appGuideButtonLeft.setOnClickListener { nextFragmentAction() }
        // For example, with getGuidePage() equal to 3, pages 0 and 1 scroll one page forward, and
        // page 2 leaves the guide.
        binding.appGuideButtonRight.setOnClickListener {
            // On the last page move on, otherwise go to the next page
            if (currentPage == viewModel.getGuidePage() - 1) {
                nextFragmentAction()
            } else {
                binding.appGuideViewpager.currentItem = currentPage + 1
            }
        }
    }

    /**
     * With 3 pages, positions 0 and 1 show "next" on the right and a visible skip button on the
     * left. Position 2 shows "ok" and hides the left button, clearing its text.
     */
    private fun updateButtons(pos: Int) {
        var text = R.string.common_ok
        if (pos < viewModel.getGuidePage() - 1) {
            text = R.string.common_next
            binding.appGuideButtonLeft.visibility = View.VISIBLE
            binding.appGuideButtonLeft.text = resources.getString(R.string.common_jump)
        } else {
            binding.appGuideButtonLeft.visibility = View.GONE
            binding.appGuideButtonLeft.text = ""
        }
        binding.appGuideButtonRight.text = resources.getString(text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Context is nullable, so every getString call may yield null, which leaves that TextView
     * empty rather than throwing.
     */
    class GuidePagerAdapter(private val context: Context?, private val viewModel: StartViewModel) :
        RecyclerView.Adapter<GuidePagerAdapter.PagerViewHolder>() {

        /**
         * Each private and corporate list holds three entries indexed by page position.
         * getGuidePage() therefore must not exceed 3, or binding a later page throws
         * IndexOutOfBoundsException.
         */
        private val priTitleIds = arrayListOf(
            R.string.start_guide_title_pri0,
            R.string.start_guide_title_pri1,
            R.string.start_guide_title_pri2,

            )
        private val priConRedIds = arrayListOf(
            R.string.start_guide_con_red_pri0,
            R.string.start_guide_con_red_pri1,
            R.string.start_guide_con_red_pri2,

            )
        private val priConNormalIds = arrayListOf(
            R.string.start_guide_con_pri0,
            R.string.start_guide_con_pri1,
            R.string.start_guide_con_pri2,

            )
        private val priIconIds = arrayListOf(
            R.drawable.guide_pri_p0,
            R.drawable.guide_pri_p1,
            R.drawable.guide_pri_p2,

            )

        private val corpTitleIds = arrayListOf(
            R.string.start_guide_title_corp0,
            R.string.start_guide_title_corp1,
            R.string.start_guide_title_corp2,

            )
        private val corpConRedIds = arrayListOf(
            R.string.start_guide_con_red_corp0,
            R.string.start_guide_con_red_corp1,
            R.string.start_guide_con_red_corp2,

            )
        private val corpConNormalIds = arrayListOf(
            R.string.start_guide_con_corp0,
            R.string.start_guide_con_corp1,
            R.string.start_guide_con_corp2,

            )
        private val corpIconIds = arrayListOf(
            R.drawable.guide_pri_p0,
            R.drawable.guide_corp_p1,
            R.drawable.guide_corp_p2,

            )

        private fun bindCorpItem(holder: PagerViewHolder, pos: Int) {
            holder.title.text = context?.resources?.getString(corpTitleIds[pos])
            holder.icon.setImageResource(corpIconIds[pos])
            holder.conRed.text = context?.resources?.getString(corpConRedIds[pos])
            holder.conNormal.text = context?.resources?.getString(corpConNormalIds[pos])
        }

        private fun bindPriItem(holder: PagerViewHolder, pos: Int) {
            val title = context?.resources?.getString(priTitleIds[pos])
            // The third private page is the only one whose title is styled through
            // Utils.textStyle. The main title and a smaller subtitle are passed in, and a missing
            // string is passed as empty text.
            if (pos == 2) {
                val subTitle = context?.resources?.getString(R.string.start_guide_title_pri2_small)
                Utils.textStyle(
                    holder.title,
                    title ?: "",
                    subTitle ?: "",
                    null,
                    null,
                    26,
                    false
                )
            } else {
                holder.title.text = title
            }
            holder.icon.setImageResource(priIconIds[pos])
            holder.conRed.text = context?.resources?.getString(priConRedIds[pos])
            holder.conNormal.text = context?.resources?.getString(priConNormalIds[pos])
        }

        /**
         * Modes other than private and corporate bind nothing, so those pages show only what the
         * layout itself provides.
         */
        private fun bindItem(holder: PagerViewHolder, pos: Int) {
            when (viewModel.userType) {
                Const.MODE.USER_PRIVATE -> {
                    bindPriItem(holder, pos)
                }

                Const.MODE.USER_CORP -> bindCorpItem(holder, pos)
                else -> {}
            }
        }

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * viewType is ignored because every page inflates the same layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            return PagerViewHolder(parent)
        }

        /**
         * The button logic uses this same count, so the last page the adapter offers is the one
         * that switches the right button to leaving the guide.
         */
        override fun getItemCount(): Int {
            return viewModel.getGuidePage()
        }

        /**
         * Each view lookup runs once per holder when it is created, and the result is reused
         * whenever the holder is rebound to another page.
         */
        inner class PagerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_pager_app_guide, parent, false
            )
        ) {
            val title: TextView = itemView.findViewById(R.id.guide_content_title)
            val icon: AppCompatImageView = itemView.findViewById(R.id.guide_content_icon)
            val conRed: TextView = itemView.findViewById(R.id.guide_content_text1)
            val conNormal: TextView = itemView.findViewById(R.id.guide_content_text2)
        }
    }

    /**
     * This is the single exit point for both the skip button and the right button on the last
     * page.
     */
    private fun nextFragmentAction() {
        viewModel.nextFragment()
    }

    companion object {
        /**
         * Only logs the position and leaves the tab unchanged.
         */
        @JvmStatic
        fun configureTab(tab: TabLayout.Tab, position: Int) {
            QLogs.d("[TabLayoutMediator] $position")
        }
    }
}
