/*
 * Shows the certificates loaded from the shared view model as a selectable list and lets the user
 * confirm one, re-import, or switch to ID login. Each item's expiration flag is set before the
 * adapter is built, and the adapter's bind and click logic reads that flag to dim and disable
 * expired rows. A tap on a row restyles it through the adapter's holder map and reports the
 * position back, which the fragment keeps in selectedPos and enables the confirm button. On
 * confirm, the item at that index goes to the view model, which then moves to the next page.
 */
package kr.or.mitarel.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentLoginCorpCertListBinding
import kr.or.mitarel.dialogs.LoginCorpSelectDialog
import kr.or.mitarel.dialogs.RemakeCertDialog
import kr.or.mitarel.magic.MXSCertInfo
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginCorpViewModel

class LoginCorpCertListFragment :
    BaseFragment<FragmentLoginCorpCertListBinding>(FragmentLoginCorpCertListBinding::inflate) {
    /**
     * Index into the loaded list, read by onConfirmClick; it starts at 0 and changes only when the
     * adapter reports a tap on a non-expired row.
     */
    var selectedPos: Int = 0

    private val viewModel: LoginCorpViewModel by lazy {
        // Scoped to the activity, so fragments of the same activity share one instance; the
        // factory runs only when none exists yet.
        ViewModelProvider(
            requireActivity(), object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return LoginCorpViewModel(
                        LoginRepository(requireActivity()), requireActivity().application
                    ) as T
                }
            }
        ).get(LoginCorpViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        val addList = viewModel.loadCertList()
        for(item in addList){
            // Must run before the adapter is created, because binding reads expiration to decide
            // whether a row is dimmed and clickable.
            item.setExpiration(isExpired(item.expirationTo))
        }

        binding.loginCorpCertListRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.loginCorpCertListRecycler.adapter =
            CertItemAdapter(binding.loginCorpCertListRecycler.context, addList) { pos ->
                selectedPos = pos
                binding.loginCorpCertListBtn.isEnabled = true
                QLogs.d("[Corp] select : $pos")
            }

        binding.loginCorpCertListBackBtn.setOnClickListener {
            onBackClick(it)
        }

        binding.loginCorpReimportBtn.setOnClickListener {
            onReimportClick(it)
        }

        binding.loginCorpCertListBtn.setOnClickListener {
            onConfirmClick(addList, it)
        }

        binding.loginCorpErtListOtherBtn.setOnClickListener {
            onOtherCertClick(it)
        }

        if(useAccessibility){
            // Appends the button hint to the visible label so screen readers announce the text as
            // a button.
            binding.loginCorpReimportStr.contentDescription = binding.loginCorpReimportStr.text.toString() + getString(R.string.access_button)
        }
    }

    private fun onBackClick(view: View) {
        viewModel.preFragment()
    }

    private fun onReimportClick(view: View) {
        val dialog = RemakeCertDialog(RemakeCertDialog.Option.CORP)
        dialog.setListener(object : RemakeCertDialog.OnSelectedListener {
            override fun onSelected(btn: Boolean) {
                // Only a positive answer acts: the stored certificate is deleted first, then the
                // flow moves to the import page.
                if (btn) {
                    viewModel.deleteCert()
                    viewModel.moveFragment(LoginCorpViewModel.LoginPage.LOGIN_CERT_IMPORT)
                }
            }
        })
        dialog.show(childFragmentManager, "numDialog")
    }

    private fun onConfirmClick(addList: ArrayList<MXSCertInfo>, view: View) {
        //cert 업데이트 작업
        QLogs.d("[select Cert] ${Gson().toJson(addList[selectedPos])}")
        // The position is passed along with the item so the view model gets both the certificate
        // and its index in the list.
        viewModel.setCert(addList[selectedPos], selectedPos)
        viewModel.nextFragment()
    }

    private fun onOtherCertClick(view: View) {
        val dialog = LoginCorpSelectDialog()
        dialog.setListener(object : LoginCorpSelectDialog.OnSelectListener {
            override fun onSelected(select: LoginCorpSelectDialog.SelectItem) {
                // Any choice other than SELECT_ID just closes the dialog and leaves this page as
                // it is.
                if(select == LoginCorpSelectDialog.SelectItem.SELECT_ID){
                    viewModel.setCurrentPage(LoginCorpViewModel.LoginPage.LOGIN_ID)
                }else{
                    dialog.dismiss()
                }
            }
        })
        dialog.show(childFragmentManager, "dialog")
    }

    // An end date that cannot be parsed counts as expired
    @SuppressLint("SimpleDateFormat")
    fun isExpired(endDate: String): Boolean {

        try {
            // Today is formatted and parsed back with the same pattern, which drops the time of
            // day, so both dates are compared as whole calendar days.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")

            val currentDateString: String = dateFormat.format(Date())

            // parse reads only as much as the pattern needs, so a value with trailing time text
            // still yields its date; text that cannot be parsed throws and lands in the catch.
            val parsedEndDate = dateFormat.parse(endDate)!!
            val parsedCurrDate = dateFormat.parse(currentDateString)!!

            val compare = parsedEndDate.compareTo(parsedCurrDate)
            QLogs.d("[compare] $compare")
            // An end date equal to today gives 0, so the certificate still counts as usable on its
            // last day; only an end date before today gives a negative result and marks it
            // expired.
            return if (compare >= 0) {
                QLogs.d("[compare] 사용가능")
                false
            }else{
                QLogs.d("[compare] 만료")
                true
            }

        } catch (e : Exception){
            return true
        }
    }

    class CertItemAdapter(
        private val mContext: Context,
        private val listItem: ArrayList<MXSCertInfo>,
        val itemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CertItemAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var layout: ConstraintLayout = itemView.findViewById(R.id.corp_cert_item_layout)
            var title: TextView = itemView.findViewById(R.id.corp_cert_item_title0)
            var name: TextView = itemView.findViewById(R.id.corp_cert_item_name)
            var date: TextView = itemView.findViewById(R.id.corp_cert_item_date)
            var maker: TextView = itemView.findViewById(R.id.corp_cert_item_maker)
        }

        /**
         * Keys are adapter positions. A holder sits under at most one key, because bind removes
         * its old entry before adding the new one.
         */
        private val holderMap = HashMap<Int, ViewHolder>()
        /**
         * Starts at NO_POSITION (-1), so no row is bound with the selected background until the
         * first tap.
         */
        private var selectedPosition = RecyclerView.NO_POSITION

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemCount(): Int {
            return listItem.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_corp_cert, parent, false
                )
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Keeps the holder currently bound at each position so updateSelection can restyle rows
            // without rebinding them.
            holderMap.values.remove(holder)
            holderMap[position] = holder
            val view = holder.itemView
            // Shows only the CN part of the subject and of the issuer, not the full distinguished
            // name.
            holder.name.text = extractCn(listItem[position].subjectDN)
            holder.date.text = "${trimDate(listItem[position].expirationFrom)} ~ ${trimDate(listItem[position].expirationTo)}"
            holder.maker.text = extractCn(listItem[position].ca)
            // Holders are recycled, so the selected flag, the background and the click listener
            // are all reset on every bind.
            view.isSelected = false
            if(listItem[position].expiration){
                holder.layout.setBackgroundResource(R.drawable.bg_corp_cert_list_dim)
                // Clearing the listener keeps a recycled holder from carrying over a click handler
                // from an earlier non-expired row.
                view.setOnClickListener(null)
            }else{
                holder.layout.setBackgroundResource(if (position == selectedPosition) R.drawable.bg_corp_cert_list_select else R.drawable.bg_gray_box_out_line)
                view.setOnClickListener {
                    onItemClick(position, it)
                }
            }
            // Each bind resets the title description to the unselected prefix; updateSelection
            // swaps in the selected prefix for the tapped row.
            holder.title.contentDescription = mContext.getString(R.string.access_non_first) + mContext.getString(R.string.login_corp_cert_list_item0)
            holder.maker.contentDescription = holder.maker.text.toString() + mContext.getString(R.string.access_button)
        }

        private fun onItemClick(position: Int, view: View) {
            // Restyling happens before the fragment callback, so the row already shows as selected
            // when the fragment records the position.
            updateSelection(position)
            itemClick(position)
        }

        fun trimDate(date: String): String {
            // Keeps the first 10 characters, which is the yyyy-MM-dd part of a longer timestamp; a
            // 19-character value with a time suffix becomes 10 characters, and shorter values pass
            // through unchanged.
            return if (date.length > 10) {
                date.substring(0, 10)
            }else{
                date
            }
        }

        fun extractCn(paramDN: String): String {
            // Only a lowercase "cn=" is matched; a DN without it is returned whole.
            if(paramDN.indexOf("cn=") > -1) {
                val start: Int = paramDN.indexOf("cn=") + 3
                var end: Int = paramDN.indexOf(",", start)
                val end2 = paramDN.indexOf("(", start)

                // The value ends at whichever of "," or "(" comes first after it, or at the end of
                // the string if neither follows. For "cn=ABC(123),o=XYZ", the comma comes after
                // the parenthesis, so end takes the parenthesis index and the result is "ABC".
                if(end == -1 || (end2 != -1 && end > end2)) end = end2
                if(end == -1) end = paramDN.length

                return paramDN.substring(start, end)
            }

            return paramDN
        }

        fun updateSelection(select: Int) {
            selectedPosition = select
            for (pair in holderMap) {
                // Every bound, non-expired row is first reset to the unselected look, which clears
                // the previous selection without tracking it separately.
                if(!listItem[pair.key].expiration) {
                    pair.value.layout.setBackgroundResource(R.drawable.bg_gray_box_out_line)
                    pair.value.name.typeface =
                        ResourcesCompat.getFont(mContext, R.font.pretendard_regular)
                    pair.value.name.setTextColor(ContextCompat.getColor(mContext, R.color.black_55))
                    pair.value.date.typeface =
                        ResourcesCompat.getFont(mContext, R.font.pretendard_regular)
                    pair.value.date.setTextColor(ContextCompat.getColor(mContext, R.color.black_55))
                    pair.value.maker.typeface =
                        ResourcesCompat.getFont(mContext, R.font.pretendard_regular)
                    pair.value.maker.setTextColor(ContextCompat.getColor(mContext, R.color.black_55))
                }
            }
            // The tapped position can be missing from the map, so the safe calls skip the styling
            // instead of failing.
            val holder = holderMap[select]
            holder?.layout?.setBackgroundResource(R.drawable.bg_corp_cert_list_select)
            holder?.name?.typeface = ResourcesCompat.getFont(mContext, R.font.pretendard_semibold)
            holder?.name?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            holder?.date?.typeface = ResourcesCompat.getFont(mContext, R.font.pretendard_semibold)
            holder?.date?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            holder?.maker?.typeface = ResourcesCompat.getFont(mContext, R.font.pretendard_semibold)
            holder?.maker?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
            holder?.title?.contentDescription = mContext.getString(R.string.access_sel_first) + holder?.title?.text
        }
    }
}
