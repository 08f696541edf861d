/*
 * Full-screen, title-less dialog that reports a completed certificate step. It is built the same
 * way as the failed-result dialog but uses the success subtitle. OK and back both invoke the
 * registered listener, and neither calls dismiss, so closing is left to the host's callback.
 */
package kr.or.mitarel.dialogs

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogCertResultBinding
import kr.or.mitarel.utils.Utils

class CertResultFragment : DialogFragment() {
    private var _binding : DialogCertResultBinding? = null
    private val binding get() = _binding!!

    /**
     * Set through setListener; if the host never registers one, it stays null and clicks do
     * nothing.
     */
    private var listener: OnClickBtnListener? = null
    private fun onOkBtnClick(view: View) {
        listener?.onClickBtn()
    }

    private fun onBackBtnClick(view: View) {
        listener?.onClickBtn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCertResultBinding.inflate(inflater, container, false)
        val view = binding.root
        initViews()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the dialog is built so the full-screen theme applies.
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
        val successText = getText(R.string.login_cert_complete_sub_title).toString()
        binding.certCompleteSubTitle.apply {
            // Uses the same bold string resource as the failed dialog, paired here with the
            // success subtitle.
            Utils.textStyle(this, successText, boldText, Typeface.BOLD, null, null, false)
        }

        binding.apply {
            certCompleteBackBtn.setOnClickListener(::onBackBtnClick)
            certGuideOkBtn.setOnClickListener(::onOkBtnClick)
        }

    }
}
