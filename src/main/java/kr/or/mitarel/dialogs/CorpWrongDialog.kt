/*
 * Shows a full-screen notice whose icon, texts and button label are chosen by a DialogOption, and
 * reports that option back when the dialog closes. The secondary constructor writes the option
 * into arguments, and it is read back from there on every access, so it survives recreation.
 * onCreateView inflates the binding and setupViews fills it. onDismiss then hands the option to
 * whatever listener setListener installed. Both buttons only call dismiss, so every way of closing
 * ends in the same callback.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogCorpWrongBinding
import kr.or.mitarel.utils.QLogs

class CorpWrongDialog() : DialogFragment() {
    // 선택한 옵션: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(type: DialogOption) : this() {
        // Keeping the option in arguments rather than in a field lets the system rebuild the
        // dialog with the empty constructor and still find it. An instance made with the empty
        // constructor has no arguments, so reading type would throw.
        arguments = Bundle().apply { putSerializable("type", type) }
    }

    /**
     * Decoded from arguments on each read and never cached. requireArguments throws if the dialog
     * was not built with the DialogOption constructor.
     */
    private val type: DialogOption
        get() = requireArguments().getSerializable("type") as DialogOption

    /**
     * The custom getter makes any read throw instead of returning null while no view exists, that
     * is, before onCreateView or after onDestroyView.
     */
    private var binding: DialogCorpWrongBinding? = null
        get() = field!!
    /**
     * Held only in this instance, not in arguments. After recreation it is null until setListener
     * is called again, and the dismissal then notifies nobody.
     */
    private var listener: OnDisMissListener? = null

    enum class DialogOption {
        ID_PASS_3,
        RESET_APP_DATA,
        CERT_PASS_3,
        CERT_VID_USER_ID,
        CERT_VID,
        INPUT_NUM_CERT,
        CERT_UNKNOWN
    }

    /**
     * Receives the option the dialog was shown with, once per dismissal.
     */
    interface OnDisMissListener {
        fun onDisMiss(inputType: DialogOption)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCorpWrongBinding.inflate(inflater, container, false)
        val root = binding!!.root

        QLogs.d("[Pass Dialog] type : $type")

        // Must run after binding is assigned, because setupViews reads it through the throwing
        // getter.
        setupViews()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. From here until the next onCreateView, the getter throws.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for both buttons and for any other dismissal, since each button just calls dismiss.
        listener?.onDisMiss(type)
    }

    private fun onOkClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun setupViews() {
        binding!!.loginCorpWrongOkBtn.setOnClickListener(::onOkClick)
        binding!!.loginCorpWrongBackBtn.setOnClickListener(::onBackClick)

        // Each branch overrides the layout's default texts. RESET_APP_DATA is the only branch that
        // changes the icon, hides the bottom layout and shows the centred text instead.
        when (type) {
            DialogOption.ID_PASS_3 -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_error_id_pass3)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_error_id_pass3_content)
                // The integer 5 is the format argument of the shared info string, while
                // CERT_VID_USER_ID, CERT_VID and CERT_UNKNOWN pass 10. With context?. the text
                // becomes null if the fragment is detached.
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_error_id_pass_info, 5)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.login_corp_error_id_pass3_btn)
            }
            DialogOption.RESET_APP_DATA -> {
                binding!!.loginCorpWrongIcon.setImageResource(R.drawable.ic_check_big_red)
                binding!!.loginCorpWrongTitle.text = getText(R.string.reset_end_title)
                binding!!.loginCorpWrongContent.text = getText(R.string.reset_all_content)
                // INVISIBLE rather than GONE keeps the bottom layout's space, so the dialog keeps
                // the same height as in the other options.
                binding!!.loginCorpWrongBotLayout.visibility = View.INVISIBLE
                binding!!.loginCorpWrongBotCenterText.text = getText(R.string.reset_end_info)
                binding!!.loginCorpWrongBotCenterText.visibility = View.VISIBLE
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.common_ok)
            }
            DialogOption.CERT_PASS_3 -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_cert_pass)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_cert_pass_content)
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_error_id_pass_info, 5)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.login_corp_error_id_pass3_btn)
            }
            DialogOption.CERT_VID_USER_ID -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_cert_vid_user_id)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_cert_vid_user_id_content)
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_error_id_pass_info, 10)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.login_corp_error_id_pass3_btn)
            }
            DialogOption.CERT_VID -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_cert_vid)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_cert_vid_content)
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_error_id_pass_info, 10)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.login_corp_error_id_pass3_btn)
            }
            DialogOption.INPUT_NUM_CERT -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_cert_import_num)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_cert_import_num_content)
                // This branch uses its own info string and the common OK label instead of the
                // shared ones.
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_cert_import_num_info, 5)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.common_ok)
            }
            // Shows exactly the same texts and number as CERT_VID_USER_ID.
            DialogOption.CERT_UNKNOWN -> {
                binding!!.loginCorpWrongTitle.text = getText(R.string.login_corp_cert_vid_user_id)
                binding!!.loginCorpWrongContent.text = getText(R.string.login_corp_cert_vid_user_id_content)
                binding!!.loginCorpWrongBotText.text = context?.getString(R.string.login_corp_error_id_pass_info, 10)
                binding!!.loginCorpWrongOkBtn.text = getText(R.string.login_corp_error_id_pass3_btn)
            }
        }
    }

    /**
     * Must be called before the dialog closes for the callback to fire. A later call replaces the
     * earlier listener.
     */
    fun setListener(callDismiss: OnDisMissListener) {
        listener = callDismiss
    }
}
