/*
 * Full-screen, untitled notice dialog that carries no data of its own. onCreateView inflates the
 * layout and wires the back and OK buttons, and both of them only dismiss. Every dismissal reaches
 * onDismiss, which calls the listener registered through setListener, if there is one.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogQrNotiInfoBinding

class QrNotiInfoDialog : DialogFragment()
{
    interface OnDisMissListener
    {
        fun onDisMiss()
    }

    private var binding: DialogQrNotiInfoBinding? = null
    private var listener: OnDisMissListener? = null

    /**
     * Uses binding!!, so it must run after inflate in onCreateView and before onDestroyView clears
     * the binding.
     */
    private fun bindButtons()
    {
        binding!!.qrInfoBackBtn.setOnClickListener {
            dismiss()
        }
        binding!!.qrInfoOkBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogQrNotiInfoBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.root
        bindButtons()
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Also fires for closes that do not come from the buttons, so the listener sees every
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDisMiss()
    }

    fun setListener(callDismiss: OnDisMissListener)
    {
        this.listener = callDismiss
    }
}
