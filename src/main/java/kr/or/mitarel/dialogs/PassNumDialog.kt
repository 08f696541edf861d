/*
 * Shows a full-screen dialog for the result of setting, changing or entering a numeric password,
 * and fills its title, body, button and bottom text from the DialogOption it was built with. The
 * option is kept in the fragment's arguments, so it survives re-creation through the empty
 * constructor, and is read back each time it is used. onCreateView inflates the binding and fills
 * the views. Both buttons only dismiss, and onDismiss then reports the same option to whatever
 * listener was given to setListener.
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
import kr.or.mitarel.databinding.DialogPassNumBinding
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils

class PassNumDialog() : DialogFragment() {
    // 선택한 옵션: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(option: DialogOption) : this() {
        arguments = Bundle().apply { putSerializable("option", option) }
    }

    /**
     * Read again from arguments on every access. It throws if the empty constructor was used and
     * no arguments were set, because requireArguments fails.
     */
    private val option: DialogOption
        get() = requireArguments().getSerializable("option") as DialogOption

    private var _binding:DialogPassNumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Using it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Not kept in arguments, so after re-creation it stays null until setListener is called again.
     * Until then, onDismiss reports nothing.
     */
    private var dismissListener: OnDisMissListener? = null

    // 비밀번호 성공 or 실패 다이얼로그들
    enum class DialogOption {
        SUCCESS_CHANGE_PASS, // 비밀번호 변경 성공
        SUCCESS_MAKE_PASS, // 비밀번호 설정 성공
        FAIL_LOGIN_3, // 로그인 실패 3회
        FAIL_LOGIN_RESET, // 로그인 실패 리셋 알림
        FAIL_CHANGE_CHECK, // 비밀번호 변경 실패
        FAIL_MAKE_CHECK // 비밀번호 설정 실패
    }

    interface OnDisMissListener {
        fun onDisMiss(inputType: DialogOption)
    }

    /**
     * The binding is the receiver here, so the click lambdas use this@PassNumDialog to reach the
     * dialog's own methods.
     */
    private fun setupViews() = with(binding) {
        loginNumDialogOkBtn.setOnClickListener {
            this@PassNumDialog.onOkClick()
        }

        loginNumDialogBackBtn.setOnClickListener {
            this@PassNumDialog.onBackClick()
        }

        // A view not set in a branch keeps the text and visibility from the layout.
        // FAIL_MAKE_CHECK and FAIL_CHANGE_CHECK differ only in their bottom text.
        when(option) {
            DialogOption.SUCCESS_MAKE_PASS -> {

            }

            DialogOption.SUCCESS_CHANGE_PASS -> {
                loginNumDialogTitle.setText(getText(R.string.num_pad_change_pass_complete))
                loginNumDialogContent.setText(getText(R.string.num_pad_change_pass_complete_content))
                loginNumDialogOkBtn.setText(getText(R.string.common_ok))
                loginNumDialogBotIc.visibility = View.GONE
            }

            DialogOption.FAIL_LOGIN_3 -> {
                // getString formats the title resource with 3 as its argument.
                loginNumDialogTitle.setText(getString(R.string.num_pad_dialog_wrong_title, 3))
                val boldText = getText(R.string.num_pad_dialog_wrong_content_bold).toString()
                val etcText = getText(R.string.num_pad_dialog_wrong_content).toString()
                // The body is built from two strings, the bold part and the rest, which are passed
                // to Utils.textStyle with Typeface.BOLD.
                Utils.textStyle(loginNumDialogContent, etcText, boldText, Typeface.BOLD, null, null, false)
                loginNumDialogBotText.setText(getText(R.string.num_pad_reset_info))
                loginNumDialogOkBtn.setText(getText(R.string.num_pad_input_again))
            }
            DialogOption.FAIL_LOGIN_RESET -> {
                loginNumDialogTitle.setText(getString(R.string.reset_end_title))
                loginNumDialogContent.setText(getText(R.string.reset_all_content))
                loginNumDialogBotText.setText(getText(R.string.reset_end_info))
            }
            DialogOption.FAIL_MAKE_CHECK -> {
                loginNumDialogTitle.setText(getString(R.string.num_pad_dialog_wrong_new_pass_title, 3))
                loginNumDialogContent.setText(getText(R.string.num_pad_dialog_change_error))
                loginNumDialogBotText.setText(getText(R.string.num_pad_dialog_make_error_bot))
            }
            DialogOption.FAIL_CHANGE_CHECK -> {
                loginNumDialogTitle.setText(getString(R.string.num_pad_dialog_wrong_new_pass_title, 3))
                loginNumDialogContent.setText(getText(R.string.num_pad_dialog_change_error))
                loginNumDialogBotText.setText(getText(R.string.num_pad_dialog_change_error_bot))
            }
        }
    }

    /**
     * Both buttons end in dismiss. The listener hears about either one only through onDismiss with
     * the same option, so it cannot tell which button was pressed.
     */
    private fun onOkClick() {
        dismiss()
    }

    private fun onBackClick() {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPassNumBinding.inflate(inflater, container, false)
        val view = binding.root
        QLogs.d("[Pass Dialog] type : $option")
        // Must run after inflate, because setupViews reads binding, which needs _binding to be
        // set.
        setupViews()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so that the no-title full theme applies to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not kept. Any later use of binding throws.
        _binding = null
    }

    /**
     * Runs on every dismissal, whether from the buttons or any other way the dialog closes, and
     * passes the current option on.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDisMiss(option)
    }

    /**
     * Replaces any earlier listener, so only the last one set is notified.
     */
    public fun setListener(callDismiss: OnDisMissListener) {
        this.dismissListener = callDismiss
    }

}
