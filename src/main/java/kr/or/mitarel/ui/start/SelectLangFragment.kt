/*
 * Shows the languages from Const.LanData as a single-choice list and serves two hosts, picked by
 * the "CALL" argument: "MAIN" goes through MainViewModel, and any other value goes through
 * StartViewModel. onViewCreated must read that argument before setupLanguageList, which loads the
 * saved index, builds the nested adapter and wires the buttons. Tapping a row updates the
 * adapter's selectPos and passes the index on as a temporary language. OK reads selectPos back
 * and, for the Korean entry only, changes the locale and saves at once.
 */
package kr.or.mitarel.ui.start

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSelectConlangBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.MainViewModel.Full
import kr.or.mitarel.viewmodel.StartViewModel

class SelectLangFragment : BaseFragment<FragmentSelectConlangBinding>(FragmentSelectConlangBinding::inflate) {

    /**
     * Index of the saved language, loaded in setupLanguageList and handed to the adapter as its
     * first selected row.
     */
    private var selectedLang = 0

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance. The
     * factory runs only when the activity's store has no StartViewModel yet. Being lazy, it must
     * first be touched after attach, because requireActivity throws before that.
     */
    private val viewModelStart: StartViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = StartRepository(requireActivity())
                return StartViewModel(repo, requireActivity().application) as T
            }
        }).get(StartViewModel::class.java)
    }

    /**
     * Same activity scoping as viewModelStart, so this fragment and the main screen share one
     * MainViewModel.
     */
    private val viewModelMain : MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory{
            @Suppress("UNCHECKED_CAST")
            override fun <T: ViewModel> create(modelClass: Class<T>): T{
                val repo = MainRepository(requireActivity())
                return MainViewModel(repo, requireActivity().application) as T
            }
        }).get(MainViewModel::class.java)
    }

    /**
     * Empty until onViewCreated fills it; every branch below compares it with "MAIN" or "START".
     */
    private var callFrom = ""

    private fun setupLanguageList() {

        selectedLang = if(callFrom == "MAIN") {
            viewModelMain.loadLang()
        } else {
            viewModelStart.loadLang()
        }

        // A row's adapter position is later used as the language number, compared with LANG_KO.no
        // and passed to getLanCode. So this enum order is what ties a row to a language.
        val langList = Const.LanData.values().map{ it.lanStr }
        with(binding.langRecycler) {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(requireContext())

            // The callback only records a temporary choice in the view model; nothing is saved
            // until OK.
            adapter = context?.let { context ->
                SelectItemAdapter(context, selectedLang, ArrayList(langList)) { pos ->
                    if(callFrom == "MAIN") {
                        viewModelMain.selectTempLanguage(pos)
                    } else {
                        viewModelStart.selectTempLanguage(pos)
                    }
                }
            }
        }

        binding.langBack.setOnClickListener{
            onBackClick(it)
        }

        binding.langOkBtn.setOnClickListener{
            onOkClick(it)
        }

        if(useAccessibility) {
            // Posting waits until the title view is attached and laid out before it asks for
            // accessibility focus.
            binding.langTitle0.post{
                focusTitleAccessibility()
            }
        }

    }

    /**
     * On the main path this closes the full-screen language panel; on any other path it steps back
     * one fragment.
     */
    private fun onBackClick(view: View){
        if(callFrom == "MAIN") {
            viewModelMain.showFull(false, Full.SELECT_LANGUAGE)
        } else {
            viewModelStart.preFragment()
        }
    }

    private fun onOkClick(view: View){
        // The cast relies on setupLanguageList having installed a SelectItemAdapter before the
        // button can be pressed.
        val adapter = binding.langRecycler.adapter as SelectItemAdapter
        val selectPos = adapter.getSelectPos()

        QLogs.d("[selectPos] selectPos : $selectPos, callFrom : $callFrom")

        // 현재 선택된 포지션 저장
        if(callFrom == "MAIN"){
            viewModelMain.selectTempLanguage(selectPos)
            // Korean is applied at once: locale, saved index, panel closed, and settings reloaded
            // so their text follows the new locale.
            if(selectPos == Const.LanData.LANG_KO.no){
                Utils.changeLocale(requireContext(), Const.LanData.getLanCode(selectPos))
                viewModelMain.saveLang(selectPos)
                viewModelMain.showFull(false, Full.SELECT_LANGUAGE)
                viewModelMain.reloadMoreSettings()
            } else {
                // Any other language is not saved here; the check-language screen opens, with the
                // temporary choice already set above.
                viewModelMain.showFull(true, Full.CHECK_LANGUAGE)
            }
        } else if(callFrom == "START") {
            viewModelStart.selectTempLanguage(selectPos)
            // On the start path only Korean is saved here, but navigation moves on for every
            // selection.
            if(selectPos == Const.LanData.LANG_KO.no){
                Utils.changeLocale(requireContext(), Const.LanData.getLanCode(selectPos))
                viewModelStart.saveLang(selectPos)
            }

            viewModelStart.nextFragment()
        }
    }

    private fun  focusTitleAccessibility(){
        binding.langTitle0.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "CALL" argument is treated as the main path.
        callFrom = arguments?.getString("CALL")?: "MAIN"
        setupLanguageList()

    }

    /**
     * selectPos holds the chosen row. Clicks restyle only the cached holders, and rows bound later
     * read selectPos.
     */
    class SelectItemAdapter(private val context: Context, private var selectPos: Int, private val items: ArrayList<String>, val itemClick: (Int)-> Unit) : RecyclerView.Adapter<SelectItemAdapter.ViewHolder>() {
        /**
         * Holds the holder last bound for each position; only these rows are restyled on a click,
         * and other rows take their look from selectPos when bound.
         */
        private val holderMap = HashMap<Int, ViewHolder>()

        private fun handleItemClick(position: Int, view: View?) {
            updateSelection(position)
            itemClick(position)
        }

        /**
         * Unlike a row click, this does not call itemClick, so only selectPos and the look change.
         * OK still picks the choice up through getSelectPos.
         */
        fun selectItemOnly(position: Int, view: View?){
            updateSelection(position)
        }

        fun getSelectPos() : Int{
            return selectPos
        }

        /**
         * Example: select 2 unchecks every cached holder, then checks holder 2 if it is cached. If
         * row 2 is off screen, onBindViewHolder gives it the checked look when it returns.
         */
        private fun updateSelection(select: Int){
            // 이전에 선택된 선택모양 제거
            selectPos = select
            holderMap.forEach {
                    (_, v) -> with(v){
                unCheckView.visibility = View.VISIBLE
                checkView.visibility = View.GONE
              }
            }

            // 새로운 선택 모양 세팅
            holderMap[select]?.let {
                it.unCheckView.visibility = View.GONE
                it.checkView.visibility = View.VISIBLE
            }

            highlightItem(select)
        }

        /**
         * Moves the view's selected state to the chosen row. Like the check marks, only cached
         * holders are touched.
         */
        fun highlightItem(select: Int){
            holderMap.forEach{(k, v) -> with(v){
                itemView.isSelected = false}
            }

            holderMap[select]?.itemView?.isSelected = true
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if(position == 0){
                holder.itemView.isSelected = true
            }

            // A recycled holder may still be filed under its old position. Example: a holder moved
            // from row 0 to row 12 loses its 0 entry, so restyling row 0 cannot change what row 12
            // shows.
            holderMap.values.remove(holder)
            holderMap[position] = holder

            with(holder){
                itemView.isSelected = false
                itemView.contentDescription = items[position] + context.getString(R.string.access_button)
                title.text = items[position]

                // The selected row gets the checked look; every other row gets the unchecked look.
                if(selectPos == position) {
                    unCheckView.visibility = View.GONE
                    checkView.visibility = View.VISIBLE
                    itemView.isSelected = true
                } else {
                    unCheckView.visibility = View.VISIBLE
                    checkView.visibility = View.GONE
                }

                // Only row 0 gets its check label from resources; other rows keep the layout's
                // text.
                if(position == 0) {
                    checkView.text = itemView.resources.getString(R.string.start_select_check)
                }

                // Both listeners capture the position at bind time; rebinding the holder replaces
                // them.
                itemView.setOnClickListener { handleItemClick(position, it) }

                checkView.setOnClickListener {
                    selectItemOnly(position, it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_conlang, parent, false)
            return ViewHolder(view)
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
         * Looks up the title, the check label and the unchecked image once per inflated row.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var title: TextView = itemView.findViewById(R.id.lang_item_title)
            var checkView: TextView = itemView.findViewById(R.id.lang_item_select_str)
            var unCheckView: AppCompatImageView = itemView.findViewById(R.id.lang_item_select_img)
        }
    }
}
