/*
 * Lets the user pick one of two options, shown as two item layouts that behave like radio buttons,
 * and reports the choice through OnSelectListener when OK is pressed. selectedIndex is the single
 * piece of state. Item clicks update it, updateCheckedState redraws the checks from it, and
 * onOkClick maps it to a SelectItem. Back dismisses the dialog, while OK does not dismiss it by
 * itself.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogLoginSelectCorpBinding
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.widget.QCertItemLayout

class LoginCorpSelectDialog() : DialogFragment() {

    enum class SelectItem {
        SELECT_CERT,
        SELECT_ID
    }

    interface OnSelectListener {
        fun onSelected(select: SelectItem)
    }

    private var binding: DialogLoginSelectCorpBinding? = null
        get() = field!!
    private var listener: OnSelectListener? = null
    /**
     * Index into certItemLayouts, starting at 0 so the first item is checked on open. It is not
     * saved, so a recreated dialog starts at 0 again.
     */
    private var selectedIndex: Int = 0
    /**
     * Lazy, so it must first be read after binding is set. It keeps the layouts from the first
     * view creation.
     */
    private val certItemLayouts: ArrayList<QCertItemLayout> by lazy {
        arrayListOf(
            binding!!.loginSelectCorpItem0Layout,
            binding!!.loginSelectCorpItem1Layout,
        )
    }
    /**
     * Index-aligned with certItemLayouts and certTextIds. All three must have the same length, or
     * setupViews indexes past the end.
     */
    private val certBgIds = arrayListOf(
        R.drawable.selector_login_corp_cert,
        R.drawable.selector_login_corp_id
    )
    private val certTextIds = arrayListOf(
        R.string.login_corp_select_cert,
        R.string.login_corp_select_id
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLoginSelectCorpBinding.inflate(inflater, container, false)
        val root = binding!!.root
        setupViews()

        return root
    }

    private fun setupViews() {
        // Each item gets its index, background and text. A click reports the item's pos: tapping
        // the second item with pos 1 sets selectedIndex to 1, and updateCheckedState then unchecks
        // item 0.
        certItemLayouts.forEachIndexed { index, layout ->
            layout.initData(index, certBgIds[index], certTextIds[index], object: QCertItemLayout.OnCertItemListener {
                override fun onClick(pos: Int) {
                    QLogs.d("[LoginCorp select] $pos")
                    selectedIndex = pos
                    updateCheckedState()
                }
            })
        }
        binding!!.loginSelectCorpBackBtn.setOnClickListener(::onBackClick)
        binding!!.loginSelectCorpOkBtn.setOnClickListener(::onOkClick)
        // Sets the initial check directly, without going through updateCheckedState.
        certItemLayouts[selectedIndex].check = true
    }

    private fun onOkClick(view: View) {
        // Index 0 maps to SELECT_CERT and 1 to SELECT_ID. Any other value sends nothing.
        when (selectedIndex) {
            0 -> {
                listener?.onSelected(SelectItem.SELECT_CERT)
            }
            1 -> {
                listener?.onSelected(SelectItem.SELECT_ID)
            }
        }
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setListener(callDismiss: OnSelectListener) {
        listener = callDismiss
    }

    /**
     * Sets check on every item by comparing its pos with selectedIndex, so only the items whose
     * pos matches end up checked.
     */
    fun updateCheckedState() {
        for (layout in certItemLayouts) {
            layout.check = layout.pos == selectedIndex
        }
    }

}
