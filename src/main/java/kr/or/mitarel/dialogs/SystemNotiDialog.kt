/*
 * Shows a system notice from a SystemNoti kept in arguments, so recreation through the empty
 * constructor can restore it. setupViews fills the title and a scrollable body built from the
 * notice contents, reason, formatted start and end times and target system. OK dismisses, and
 * every dismissal reaches onDismiss, which calls disMissListener with a value that is always true
 * in this code. The binding exists only between onCreateView and onDestroyView.
 */
package kr.or.mitarel.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogSystemNotiBinding
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.utils.Utils

class SystemNotiDialog() : DialogFragment()
{
    // 보여 줄 공지: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(notiData: SystemNoti) : this() {
        arguments = Bundle().apply { putSerializable("notiData", notiData) }
    }

    private val notiData: SystemNoti
        get() = requireArguments().getSerializable("notiData") as SystemNoti

    interface OnDisMissListener
    {
        fun disMissListener(check: Boolean)
    }

    private var binding: DialogSystemNotiBinding? = null
    private var listener: OnDisMissListener? = null

    /**
     * Silences the lint warning about passing concatenated text to a TextView.
     */
    @SuppressLint("SetTextI18n")
    private fun setupViews()
    {
        binding!!.dialogLoginNotiTitle.text = notiData.noticeTitle
        // Lets the content TextView scroll on its own when the built text is taller than the view.
        binding!!.dialogLoginNotiContent.movementMethod = ScrollingMovementMethod()

        val content = notiData.noticeContents
        val disableFrom = Utils.changeDateFormatTime(notiData.fromTime)
        val disableTo = Utils.changeDateFormatTime(notiData.toTime)
        val reason = notiData.reason
        val systemTxt = notiData.system

        // With content A, reason R, times F and T and system S, the text becomes "A \n\n• 사유 : R
        // \n• 일시 : F ~ T\n• 대상 : S \n", which puts a blank line between the body and the three
        // bullet lines.
        binding!!.dialogLoginNotiContent.text = content + " " +
                "\n\n\u2022 사유 : " + reason + " " +
                "\n\u2022 일시 : " + disableFrom + " " + "~" + " " + disableTo +
                "\n\u2022 대상 : " + systemTxt + " " + "\n"

        binding!!.dialogLoginNotiOkBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSystemNotiBinding.inflate(inflater, container, false)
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

    /**
     * Fires for both the OK button and any other close, and always passes true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.disMissListener(true)
    }

    fun setListener(selectListener: OnDisMissListener)
    {
        this.listener = selectListener
    }
}
