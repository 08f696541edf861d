/*
 * Shows a full-screen, untitled dialog telling the user that finger login cannot be used, and
 * tells an optional listener when it closes. onCreate sets the style, onCreateView inflates the
 * binding and wires the views, and onDestroyView drops the binding. Both buttons only dismiss, so
 * every close, by button or otherwise, goes through onDismiss to the listener.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogLoginFingerErrorBinding
import kr.or.mitarel.utils.Utils

class LoginFingerNotUseFragment : DialogFragment() {
    private var dismissListener : OnDisMissListener? = null
    private var binding: DialogLoginFingerErrorBinding? = null //뷰 바인딩

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    fun getBinding(): DialogLoginFingerErrorBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate because the style has to be set before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogLoginFingerErrorBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setUpViews()

        return view
    }

    private fun setUpViews() {

        var targetStr = getText(R.string.login_bio_error_info0_bold).toString()
        var resultString = getText(R.string.login_bio_error_info0).toString()
        // Each info line passes its full text and its bold part, both from resources, to
        // Utils.textStyle with BOLD and #111111.
        Utils.textStyle(binding!!.fingerErrorInfo0,resultString,targetStr,Typeface.BOLD,"#111111",null,false)

        targetStr = getText(R.string.login_bio_error_info1_bold).toString()
        resultString = getText(R.string.login_bio_error_info1).toString()
        Utils.textStyle(binding!!.fingerErrorInfo1,resultString,targetStr,Typeface.BOLD,"#111111",null,false)

        //닫기버튼 클릭시
        binding!!.fingerErrorCloseBtn.setOnClickListener {
            this.dismiss()
        }

        //확인버튼 클릭시
        binding!!.fingerErrorOkBtn.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setListener(callDismiss: OnDisMissListener) {
        dismissListener = callDismiss
    }

    interface OnDisMissListener {
        fun onDisMiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, buttons included, so the listener gets one callback per close;
        // with no listener set nothing happens.
        dismissListener?.onDisMiss()
    }

}
