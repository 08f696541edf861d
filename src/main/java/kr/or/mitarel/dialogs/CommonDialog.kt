/*
 * Full-screen message dialog whose title and body are chosen from string resources by a
 * DialogOption kept in the fragment arguments. The secondary constructor writes the option into
 * arguments, and each read takes it from there again. This lets the option survive when the
 * framework recreates the fragment through the empty constructor. Both buttons dismiss, and
 * onDismiss reports the option to the registered listener, so one callback can tell the four cases
 * apart.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogCommonBinding

/**
 * 공통 Dialog
 *
 * @property binding 공통 Dialog Binding
 * @property dismissListener Callback interface
 * @param type 표시할 Dialog 종류
 */
class CommonDialog() : DialogFragment() {
    // 표시할 종류: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(type: DialogOption) : this() {
        arguments = Bundle().apply { putSerializable("type", type) }
    }

    private var _binding : DialogCommonBinding? = null
    private val binding get() = _binding!!
    /**
     * Re-read from arguments on each access; a dialog created with the empty constructor and no
     * arguments throws here.
     */
    private val option get() = requireArguments().getSerializable("type") as DialogOption
    /**
     * Not kept in arguments, so after recreation it is null until setListener runs again, and
     * dismissals go unreported.
     */
    private var dismissListener : OnDisMissListener? = null

    /** Dialog 확인 */
    private fun onOkBtnClick(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCommonBinding.inflate(inflater, container, false)
        val view = binding.root
        initViews()
        return view
    }

    private fun initViews() {
        with(binding) {
            dialogCommonOkBtn.setOnClickListener (::onOkBtnClick)
            dialogCommonCloseBtn.setOnClickListener (::onCloseBtnClick)
        }
        // The buttons are wired before the texts are set, and the texts come from the option. For
        // example, MORE_BIO_CHANGE gets the shared certificate title and the biometric body.
        when (option) {
            DialogOption.MORE_PASS_CHANGE -> {
                binding.dialogCommonTitle.text = getText(R.string.more_item_dialog_cert_title)
                binding.dialogCommonContent.text = getText(R.string.more_item_dialog_cert_con_pass)
            }
            DialogOption.MORE_BIO_CHANGE -> {
                binding.dialogCommonTitle.text = getText(R.string.more_item_dialog_cert_title)
                binding.dialogCommonContent.text = getText(R.string.more_item_dialog_cert_con_bio)
            }
            DialogOption.AUTO_LOGOUT_CORP -> {
                binding.dialogCommonTitle.text = getText(R.string.main_corp_auto_logout_title)
                binding.dialogCommonContent.text = getText(R.string.main_corp_auto_logout_con)
            }
            DialogOption.AUTO_LOGOUT_PRI -> {
                binding.dialogCommonTitle.text = getText(R.string.main_pri_auto_logout_title)
                binding.dialogCommonContent.text = getText(R.string.main_corp_auto_logout_con)
            }
        }
    }

    private fun onCloseBtnClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for either button and for any other dismissal, passing the option so the caller
        // knows which dialog closed.
        dismissListener?.onDisMiss(option)
    }

    fun interface OnDisMissListener {
        fun onDisMiss(inputType: DialogOption)
    }

    fun setListener(callDismiss : OnDisMissListener) {
        dismissListener = callDismiss
    }

    enum class DialogOption {
        AUTO_LOGOUT_CORP, AUTO_LOGOUT_PRI, MORE_PASS_CHANGE, MORE_BIO_CHANGE;
    }
}
