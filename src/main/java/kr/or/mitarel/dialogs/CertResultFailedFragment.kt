/*
 * Full-screen, title-less dialog that reports a failed certificate step, with part of its subtitle
 * set in bold. The OK and back buttons both invoke the one listener that the host registers
 * through setListener. Neither button calls dismiss, so closing the dialog is left to that
 * callback. The binding exists from onCreateView to onDestroyView.
 */
package kr.or.mitarel.dialogs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogCertResultFailedBinding
import kr.or.mitarel.utils.Utils

class CertResultFailedFragment : DialogFragment() {
    private var _binding : DialogCertResultFailedBinding? = null
    private val binding get() = _binding!!

    /**
     * Null until setListener is called; until then a click does nothing.
     */
    private var listener: OnClickBtnListener? = null
    private fun onOkBtnClick(view: View) {
        listener?.onClickBtn()
    }

    private fun onBackBtnClick(view: View) {
        listener?.onClickBtn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCertResultFailedBinding.inflate(inflater, container, false)
        val view = binding.root
        initViews()
        return view
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the full-screen theme takes effect.
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun interface OnClickBtnListener {
        fun onClickBtn()
    }

    fun setListener(onClick: OnClickBtnListener) {
        listener = onClick
    }

    private fun initViews() {
        val boldText = getText(R.string.login_cert_complete_sub_title_bold).toString()
        val failedText = getText(R.string.login_cert_failed_sub_title).toString()

        binding.certFailedSubTitle.apply {
            // Passes failedText, boldText and Typeface.BOLD to the shared helper, the same call
            // the success dialog makes with its own text.
            Utils.textStyle(
                this,
                failedText,
                boldText,
                Typeface.BOLD,
                null,
                null,
                false
            )
        }

        binding.apply {
            certCompleteBackBtn.setOnClickListener(::onBackBtnClick)
            certGuideOkBtn.setOnClickListener(::onOkBtnClick)
        }
    }
}
