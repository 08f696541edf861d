/*
 * Lets the user pick one family member from a list, then hands the chosen position to the
 * activity's MainViewModel and calls goPriQr. Besides the binding, the dialog keeps no state of
 * its own: the list and the birthday-protection flag are read from the view model, which is taken
 * from the hosting MainActivity each time. setupViews wires the buttons, sets the title note and
 * attaches SelectItemAdapter. The adapter's onSelect callback sends the tapped row's position to
 * onMemberClick.
 */
package kr.or.mitarel.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kr.or.mitarel.MainActivity
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogPrivateInfoSelectBinding
import kr.or.mitarel.server.dataset.UserInfo
import kr.or.mitarel.viewmodel.MainViewModel

class PrivateInfoSelectDialog : DialogFragment() {
    // 빈 생성자로 복원될 때도 같은 것을 쓰도록, 뷰모델은 늘 액티비티의 것을 읽는다.
    val viewModel: MainViewModel
        get() = (requireActivity() as MainActivity).viewModel

    private var _binding:DialogPrivateInfoSelectBinding? = null
    private val binding get() = _binding!!

    private fun setupViews() = with(binding) {
        infoSelectCloseBtn.setOnClickListener {
            this@PrivateInfoSelectDialog.onCloseClick()
        }
        infoSelectOkBtn.setOnClickListener {
            this@PrivateInfoSelectDialog.onOkClick()
        }
        // Only the exact string "Y" switches the title to the pay-end protection note. Any other
        // value leaves the layout text.
        if (viewModel.protBirthYn == "Y")  {
            val content = getText(R.string.pri_info_protect_birthday_pay_end).toString()
            infoSelectListTitlePay.setText(content)
        }

        infoSelectList.layoutManager = LinearLayoutManager(requireContext())
        // The adapter holds the view model's familyList itself, so a position passed to onSelect
        // indexes the same list that setTempQrUser receives.
        infoSelectList.adapter = infoSelectList.context?.let { SelectItemAdapter(it, viewModel.familyList).apply { onSelect = ::onMemberClick } }
    }

    // The chosen family member's QR code
    private fun onMemberClick(pos: Int) {
        // The position is stored before goPriQr is called. Both calls go through the same view
        // model taken from the activity.
        viewModel.setTempQrUser(pos)
        dismiss()
        viewModel.goPriQr()
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onOkClick() {
        dismiss()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPrivateInfoSelectBinding.inflate(inflater, container, false)
        val view = binding.root
        setupViews()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Binds each UserInfo in listItem to one row. getItemCount follows the list's size, so a
     * change to the list shows only after the adapter is notified.
     */
    class SelectItemAdapter(
        private val mContext: Context,
        private val listItem: ArrayList<UserInfo>
    ):RecyclerView.Adapter<SelectItemAdapter.ViewHolder>(){
        private var holderMap: HashMap<Int, ViewHolder> = HashMap()
        /**
         * Set by the dialog after construction. While it is null, tapping a row does nothing.
         */
        var onSelect: ((Int) -> Unit)? = null

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var name: TextView = view.findViewById(R.id.info_select_name)
            var payDate: TextView = view.findViewById(R.id.info_select_pay)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (!holderMap.containsKey(position)) {
                holderMap[position] = holder
            }

            holder.itemView.apply {

                holder.name.setText(listItem[position].name)
                // Birthday and startPay are joined with a newline, so the row shows them on two
                // lines.
                holder.payDate.setText(listItem[position].birthday+"\n"+listItem[position].startPay)
                // The position is read when the row is tapped, not when it is bound, so it stays
                // correct if items have moved since. It can be RecyclerView.NO_POSITION (-1) while
                // the item is being removed.
                setOnClickListener { onSelect?.invoke(holder.bindingAdapterPosition) }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches rows itself.
            val view = LayoutInflater.from(mContext).inflate(R.layout.list_item_private_info_select, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return listItem.size
        }

    }

}
