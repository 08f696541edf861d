/*
 * Full-screen, untitled dialog that shows one scanned user's record: name, birthday or the
 * alnaEdpsMgmtNo value, number, inquiry date and pay flag. The record is kept in arguments, so the
 * empty constructor used on recreation can restore it. onCreateView inflates the binding and fills
 * it through bindUserInfo, and onDestroyView drops it, so the binding is only valid between those
 * two calls. Both buttons dismiss, and each dismissal reaches onDismiss, which notifies the
 * listener passed to setListener.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogQrLoadInfoBinding
import kr.or.mitarel.server.dataset.QrCodeUserData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils

class QrLoadInfoDialog() : DialogFragment()
{
    // 보여 줄 사용자: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(userInfo: QrCodeUserData) : this() {
        arguments = Bundle().apply { putSerializable("userInfo", userInfo) }
    }

    /**
     * Read from arguments on every access; requireArguments throws if the no-arg constructor was
     * used without arguments, and the cast fails if the stored value is not a QrCodeUserData.
     */
    private val userInfo: QrCodeUserData
        get() = requireArguments().getSerializable("userInfo") as QrCodeUserData

    interface OnDisMissListener
    {
        fun onDisMiss()
    }

    private var binding: DialogQrLoadInfoBinding? = null
    private var listener: OnDisMissListener? = null

    private fun bindUserInfo()
    {
        binding!!.priInfoName.text = this.userInfo.fnm

        // When alnaEdpsMgmtNo is non-empty, the birthday label switches to
        // pri_info_protect_birthday and that value is shown instead of bday; otherwise the label
        // keeps its layout text.
        if (!this.userInfo.alnaEdpsMgmtNo.isNullOrEmpty())
        {
            val protectInfoTxt = getText(R.string.pri_info_protect_birthday).toString()
            binding!!.priInfoBirthdayStr.text = protectInfoTxt
            binding!!.priInfoBirthday.text = this.userInfo.alnaEdpsMgmtNo
        }
        else
        {
            binding!!.priInfoBirthday.text = Utils.changeDateFormat(this.userInfo.bday)
        }

        binding!!.priInfoNumber.text = this.userInfo.jungNo
        // A null inqDt is turned into an empty string before formatting.
        binding!!.priInfoInquiryDate.text = Utils.changeDateFormat(this.userInfo.inqDt ?: "")
        binding!!.priInfoStartPay.text = this.userInfo.payResYn

        binding!!.corpInfoCloseBtn.setOnClickListener {
            dismiss()
        }
        binding!!.corpInfoOkBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogQrLoadInfoBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.root
        bindUserInfo()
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

    private val timer: CountDownTimer = object : CountDownTimer(15000, 5000)
    {
        override fun onTick(millisUntilFinished: Long) {
            QLogs.d("[onTick]")
        }

        override fun onFinish() {
            dismiss()
        }
    }

    /**
     * Runs after the dialog closes by any route, including both buttons, so the listener hears of
     * every close; with no listener set, nothing is called.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDisMiss()
    }

    fun setListener(callDismiss: OnDisMissListener)
    {
        this.listener = callDismiss
    }
}
