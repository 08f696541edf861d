/*
 * Shows notices page by page in a RecyclerView and opens a detail dialog when a row is tapped. On
 * view creation, setupNoticeList resets the activity-scoped MainViewModel's list and selection and
 * registers the observers. The first page is requested only after that. A tapped row stores its
 * articleNo in the view model and requests details, and notiDetails then drives the dialog. Each
 * time noticeListReload turns true, viewModel.noticeList is appended to the adapter and the flag
 * is set back to false.
 */
package kr.or.mitarel.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentNoticeListBinding
import kr.or.mitarel.dialogs.NoticeDetailFragment
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.server.dataset.NotiListData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel

class NoticeListFragment : BaseFragment<FragmentNoticeListBinding>(
    FragmentNoticeListBinding::inflate
) {

    var pageNo = 0

    /**
     * The ViewModelStore is owned by the activity, so this instance is shared with other fragments
     * of that activity. The factory runs only when the store has no MainViewModel yet.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(this))[MainViewModel::class.java]
    }

    /**
     * Ignores modelClass and builds a MainViewModel from a MainRepository and the application, so
     * it only fits the request for MainViewModel::class.java made above.
     */
    private class ViewModelFactory(
        private val fragment: NoticeListFragment
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(
                MainRepository(fragment.requireActivity()),
                fragment.requireActivity().application
            ) as T
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before requestNotiList, because it clears viewModel.noticeList. Clearing after
        // the request could wipe the response.
        setupNoticeList()
        // 공지사항 리스트 요청
        viewModel.requestNotiList(pageNo)
    }

    /**
     * Collects every batch that is appended, but this class reads it only for the debug log.
     */
    private var notices: ArrayList<NotiListData>? = arrayListOf()
    private fun setupNoticeList() {
        // The shared model may still hold the previous visit's list and selection. An empty
        // selection also stops a notiDetails value that LiveData redelivers on observe from
        // reopening the dialog.
        viewModel.noticeList.clear()
        viewModel.selectNoticeArticleNo = ""
        binding.noticeRecycler.run {
            addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            )
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            adapter = context?.let { con ->
                NoticeItemAdapter(con, useAccessibility) { select ->
                    // 리스트 아이템 선택
                    QLogs.d("[select notice] select : $select")
                    // The selection must be set before requesting details, because the detail
                    // request uses the selection and the notiDetails observer checks it.
                    viewModel.selectNoticeArticleNo = select.articleNo
                    viewModel.requestNotiListDetails()
                }
            }
        }
        viewModel.notiDetails.observe(viewLifecycleOwner) { notiDetails ->
            // 선택한 공지사항 상세
            QLogs.d("[select notice] notiDetails ")
            // Shows the dialog only when a row has been selected since setup.
            if (viewModel.selectNoticeArticleNo.isNotEmpty()) {
                // 공지사항 팝업 show
                NoticeDetailFragment(notiDetails).run {
                    show(this@NoticeListFragment.childFragmentManager, "dialog")
                }
            }
        }

        viewModel.noticeListReload.observe(viewLifecycleOwner) { b ->
            if (b) {
                // Example: if the adapter holds 10 rows and a batch of 10 arrives, notices grows
                // to 20 and the adapter inserts positions 10 to 19.
                notices?.addAll(viewModel.noticeList)
                QLogs.d("[showNotice] ${Gson().toJson(notices)}")
                (binding.noticeRecycler.adapter as NoticeItemAdapter).addNoticeList(viewModel.noticeList)
                // Resetting to false means a redelivered true value on re-observe cannot append
                // the same batch twice.
                viewModel.noticeListReload.value = false
            }
        }

        binding.noticeBackBtn.setOnClickListener {
            viewModel.showFull(false, MainViewModel.Full.NOTICE)
        }
        binding.noticeAddMore.setOnClickListener {
        }

    }


    /**
     * Keeps an append-only list of notices. Each row shows the title and a reformatted creation
     * date, and a tap passes that notice to itemClick.
     */
    class NoticeItemAdapter(
        private val mContext: Context,
        private val useAccessibility: Boolean,
        val itemClick: (NotiListData) -> Unit,
    ) : RecyclerView.Adapter<NoticeItemAdapter.ViewHolder>() {

        private var items = ArrayList<NotiListData>()
        private var holders = HashMap<Int, ViewHolder>()

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var date: TextView = view.findViewById(R.id.notice_item_date)
            var notice: TextView = view.findViewById(R.id.notice_item_content)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.list_item_notice, parent, false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (!holders.containsKey(position)) {
                holders[position] = holder
            }
            holder.apply {
                val item = itemView
                notice.text = items[position].articleTitle
                date.text = Utils.changeDateFormat(items[position].createDtDisplay)
                // The listener uses the position captured at bind time. Items are only appended,
                // so that index keeps pointing to the same notice.
                item.setOnClickListener {
                    itemClick(items[position])
                }
                // Date, title and the access-button label are joined with no separator between
                // them.
                if (useAccessibility) {
                item.contentDescription = "" + date.text +
                        notice.text + mContext.getString(R.string.access_button)
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        /**
         * Inserts at the old end only, so existing rows are not rebound.
         */
        fun addNoticeList(addItem: ArrayList<NotiListData>) {
            val start = items.size
            items.addAll(addItem)
            notifyItemRangeInserted(start, addItem.size)
        }



    }

    companion object {
        /** 목록 행 클릭은 어댑터가 처리하므로 아무것도 하지 않음 (NoticeListClickListener 가 부름) */
        @JvmStatic
        fun noOpClick(view: View) {
        }
    }
}
