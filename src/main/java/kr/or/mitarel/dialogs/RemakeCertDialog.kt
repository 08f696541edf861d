/*
 * Confirmation dialog for remaking a certificate that reports the user's answer as a Boolean
 * through OnSelectedListener. The chosen Option is kept in arguments so it survives recreation
 * through the empty constructor. With PRI, setupViews replaces the title, body and OK text with
 * the pri strings; CORP keeps the layout's own text. OK sends true, while cancel and back send
 * false, and each button then dismisses.
 */
package kr.or.mitarel.dialogs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogRemakeCertBinding
import kr.or.mitarel.utils.Utils

class RemakeCertDialog() : DialogFragment()
{
    // 선택한 옵션: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(option: Option) : this() {
        arguments = Bundle().apply { putSerializable("option", option) }
    }

    /**
     * Throws if the no-arg constructor was used without arguments, because requireArguments finds
     * no Bundle.
     */
    val option: Option
        get() = requireArguments().getSerializable("option") as Option

    interface OnSelectedListener
    {
        fun onSelected(btn: Boolean)
    }

    private var binding: DialogRemakeCertBinding? = null
    private var listener: OnSelectedListener? = null

    private fun setupViews()
    {
        // Only PRI changes the text; for CORP the strings from the layout stay as they are.
        if (option == Option.PRI)
        {
            binding!!.loginRemakeCertTitle.text = getText(R.string.login_pri_remake_title)
            val textBold = getText(R.string.login_pri_remake_sub_bold).toString()
            val text = getText(R.string.login_pri_remake_sub).toString()
            Utils.textStyle(binding!!.loginRemakeCertContent, text, textBold, Typeface.BOLD, null, null, false)
            binding!!.loginRemakeCertOkBtn.text = getText(R.string.login_pri_remake_btn)
        }

        binding!!.loginRemakeCertOkBtn.setOnClickListener {
            // The listener is called before dismiss, so the caller gets the choice first; with no
            // listener, the choice is dropped but the dialog still closes.
            this.listener?.onSelected(true)
            dismiss()
        }
        binding!!.loginRemakeCertCancelBtn.setOnClickListener {
            this.listener?.onSelected(false)
            dismiss()
        }
        // The back button counts as a cancel. A close that does not go through these buttons sends
        // no onSelected call, because this class has no onDismiss override.
        binding!!.loginRemakeCertBackBtn.setOnClickListener {
            this.listener?.onSelected(false)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRemakeCertBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.root
        setupViews()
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

    public enum class Option
    {
        PRI,
        CORP,
    }
}
