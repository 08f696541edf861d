/*
 * Shows the finger registration result in a full-screen, untitled dialog, its text styled between
 * two bold markers, and sends both buttons to one listener. Neither button dismisses the dialog
 * here; closing is left to whoever receives onClickBtn.
 */
package kr.or.mitarel.dialogs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogLoginFingerRegResultBinding
import kr.or.mitarel.utils.Utils

class LoginFingerRegResultFragment  : DialogFragment() {
    private var binding: DialogLoginFingerRegResultBinding? = null //뷰 바인딩

    interface OnClickBtnListener {
        fun onClickBtn()
    }

    private var listener: OnClickBtnListener? = null

    fun setListener(onClick: OnClickBtnListener) {
        listener = onClick
    }

    fun getBinding(): DialogLoginFingerRegResultBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogLoginFingerRegResultBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setUpViews()

        return view
    }

    private fun setUpViews() {

        var boldStarStr = getText(R.string.login_bio_reg_result_info_bold0).toString()
        val boldEndStr = getText(R.string.login_bio_reg_result_info_bold1).toString()
        val content = getText(R.string.login_bio_reg_result_info).toString()

        // Uses the form of Utils.textStyle that takes a start and an end bold string around the
        // content, with BOLD and #111111.
        Utils.textStyle(binding!!.fingerResultContent,content,boldStarStr,boldEndStr,Typeface.BOLD,"#111111",null,false)

        //닫기버튼 클릭시
        binding!!.fingerResultCloseBtn.setOnClickListener {
            // Close and OK call the same callback, so the listener cannot tell them apart; with no
            // listener set a tap does nothing.
            listener?.onClickBtn()
        }

        //확인버튼 클릭시
        binding!!.fingerResultOkBtn.setOnClickListener {
            listener?.onClickBtn()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views can be freed; getBinding throws from here until the next
        // onCreateView.
        binding = null
    }
}
