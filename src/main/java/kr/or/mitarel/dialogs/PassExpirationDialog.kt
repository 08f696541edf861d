/*
 * Asks the user what to do about an expired pass in a full-screen, untitled dialog and reports the
 * choice on close. Each button stores a DialogOption in resultValue and then dismisses, and
 * onDismiss hands that stored value to the listener, so the value has to be set before dismiss is
 * called.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogPassExpirationBinding

class PassExpirationDialog() : DialogFragment() {

    enum class DialogOption {
        END_APP,
        RESET_APP,
        CHANGE
    }

    /**
     * Starts as END_APP, so a close without any button, such as back, reports END_APP unless
     * setResultValue changed it.
     */
    private var resultValue : DialogOption = DialogOption.END_APP
    private var binding: DialogPassExpirationBinding? = null //뷰 바인딩
    private var listener : OnDisMissListener? = null

    fun getBinding(): DialogPassExpirationBinding {
        return binding!!
    }

    fun setListener(callDismiss: OnDisMissListener) {
        listener = callDismiss
    }

    fun getResultValue() : DialogOption {
        return resultValue
    }

    fun setResultValue(value : DialogOption) {
        resultValue = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPassExpirationBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setUpViews()

        return view
    }

    private fun setUpViews() {

        //나중에 설정 버튼 클릭시
        binding!!.passExpirationCancelBtn.setOnClickListener {
            // The cancel button reports RESET_APP, the OK button CHANGE and the close button
            // END_APP.
            resultValue = DialogOption.RESET_APP
            this.dismiss()
        }

        //설정 버튼 클릭시
        binding!!.passExpirationOkBtn.setOnClickListener {
            resultValue = DialogOption.CHANGE
            this.dismiss()
        }

        //닫기 클릭시
        binding!!.passExpirationCloseBtn.setOnClickListener {
            resultValue = DialogOption.END_APP
            this.dismiss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
         // With no listener set, the choice is dropped.
         listener?.onDisMiss(resultValue)
    }

    interface OnDisMissListener {
        fun onDisMiss(result : DialogOption)
    }
}
