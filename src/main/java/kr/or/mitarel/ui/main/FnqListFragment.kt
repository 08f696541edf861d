/*
 * Shows a paged list of FAQ titles in a RecyclerView, backed by a MainViewModel scoped to the host
 * activity. onViewCreated first wires the list, observers and buttons, then asks the view model
 * for page pageNumber. When FAQListReload turns true, the fetched FAQList is appended to the
 * adapter and the flag is reset. Tapping a row stores its articleNo and requests its details, and
 * a FAQDetails update then opens FnqDetailFragment as a dialog.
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
import kr.or.mitarel.databinding.FragmentFnqListBinding
import kr.or.mitarel.dialogs.FnqDetailFragment
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.server.dataset.NotiListData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.MainViewModel

class FnqListFragment : BaseFragment<FragmentFnqListBinding>(FragmentFnqListBinding::inflate) {

    var pageNumber = 0
    /**
     * Scoped to requireActivity(), so the same MainViewModel instance lives across this fragment's
     * view recreations. The factory runs only when no instance exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MainViewModel(MainRepository(requireActivity()),requireActivity().application) as T
            }

        }).get(MainViewModel::class.java)
    }
    /**
     * Collects the FAQList of every reload alongside the adapter's items; here it is read only for
     * the log line.
     */
    private var faqItems: ArrayList<NotiListData>? = arrayListOf<NotiListData>()

    private fun setupFaqList() {
        viewModel.FAQList.clear()
        // Clearing the selection matters because a LiveData observer receives the last stored
        // value on subscribe. With an empty articleNo, the observer below won't reopen an old
        // detail dialog.
        viewModel.selectFAQArticleNo = ""
        binding.fnqRecycler.apply {
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    LinearLayoutManager.VERTICAL
                )
            )
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = context?.let {
                FnqItemAdapter(
                    it,useAccessibility
                ) { select ->
                    QLogs.d("[select qna] select : $select")
                    // The id must be stored before the request, since requestFAQListDetails and
                    // the FAQDetails observer both depend on it.
                    viewModel.selectFAQArticleNo = select.articleNo
                    viewModel.requestFAQListDetails()
                }
            }
        }
        viewModel.FAQDetails.observe(viewLifecycleOwner) { data: NotiDetailsData ->
            if(viewModel.selectFAQArticleNo.isNotEmpty()) {
                FnqDetailFragment(data).show(childFragmentManager,"dialog")
            }
        }
        // Resetting the flag to false after appending keeps a redelivered true from appending the
        // same page twice.
        viewModel.FAQListReload.observe(viewLifecycleOwner) {
            if (it) {
                faqItems?.addAll(viewModel.FAQList)
                QLogs.d("[showfAQList] " + Gson().toJson(faqItems))
                val adapter = binding.fnqRecycler.adapter as FnqItemAdapter
                adapter.addQnaList(viewModel.FAQList)
                viewModel.FAQListReload.value = false
            }
        }

        binding.fnqBackBtn.setOnClickListener {
            viewModel.showFull(false,MainViewModel.Full.FAQ)
        }
        binding.fnqAddMore.setOnClickListener { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFaqList()
        // Called after the observers are registered, so the resulting reload and list updates are
        // received.
        viewModel.requestFAQ(pageNumber)
    }

    class FnqItemAdapter (private val context: Context, private val useAccessibility:Boolean, val itemClick:(NotiListData) -> Unit) : RecyclerView.Adapter<FnqItemAdapter.ViewHolder>() {
        private var items = arrayListOf<NotiListData>()
        var holdersByPosition: HashMap<Int, ViewHolder> = HashMap()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Keeps only the first holder bound at each position; later binds at that position
            // don't replace it.
            if (!holdersByPosition.containsKey(position)) {
                holdersByPosition[position] = holder
            }
            holder.itemView.apply {
                holder.fnq.text = items[position].articleTitle
                if(useAccessibility) {
                    // For a title T, the description reads as the more_item_qna_q string, then T,
                    // then the access_button string, all joined with no separators.
                    val accStr =
                        (this@FnqItemAdapter.context.getString(R.string.more_item_qna_q) + holder.fnq.text + this@FnqItemAdapter.context.getString(R.string.access_button))
                    holder.fnq.contentDescription = accStr
                    QLogs.d("[accStr] $accStr")
                }
                // The click handler reads items[position] for the position captured at bind time.
                this.setOnClickListener { // open detail
                    QLogs.d("[select] $position")
                    itemClick.invoke(items[position])
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_fnq,parent,false))
        }

        fun addQnaList(addItem : ArrayList<NotiListData>) {
            // Appending starts at the old size. For example, with 10 items and 5 new ones,
            // positions 10 to 14 are reported as inserted, and the existing rows are not rebound.
            val size = items.size
            items.addAll(addItem)
            notifyItemRangeInserted(size, addItem.size)
        }

        class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {
            var fnq: TextView = view.findViewById(R.id.more_qna_content)
        }
    }

    companion object {
        /** 목록 행 클릭은 어댑터가 처리하므로 아무것도 하지 않음 (FnqListClickListener 가 부름) */
        @JvmStatic
        fun onFnqClickStub(view: View) {
        }
    }
}
