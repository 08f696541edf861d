/*
 * Two-button choice dialog that reports "Y" for the protected button or "N" for the person button
 * through OnSelectedListener, and then closes. It takes no arguments: onCreateView inflates the
 * layout and wires the buttons, and onDestroyView releases the binding. Closing it any other way
 * sends nothing to the listener.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogSelectProtectedbirthBinding

class SelectProtectBirthDialog  : DialogFragment() {
    private var binding: DialogSelectProtectedbirthBinding? = null

    //타질 경우 위임 받음.
    interface OnSelectedListener
    {
        // btn receives only "Y" or "N" from this dialog.
        fun onSelected(btn: String)
    }

    private var listener: OnSelectedListener? = null


    private fun bindButtons()
    {
        binding!!.selectProtectedBtn.setOnClickListener {
            // The listener is notified before dismiss; a missing listener just means the dialog
            // closes silently.
            this.listener?.onSelected("Y")
            dismiss()
        }
        binding!!.selectPersonBtn.setOnClickListener {
            this.listener?.onSelected("N")
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = DialogSelectProtectedbirthBinding.inflate(inflater, container, false)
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

    fun setListener(selectListener: OnSelectedListener)
    {
        this.listener = selectListener
    }
}
