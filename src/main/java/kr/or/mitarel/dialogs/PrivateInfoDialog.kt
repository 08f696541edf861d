/*
 * Shows a full-screen dialog with one UserInfo's name, birthday, number and inquiry date. The
 * UserInfo is kept in the fragment's arguments so it is still there when the dialog is re-created
 * through the empty constructor. onCreateView inflates the binding and fills the views, and both
 * buttons simply dismiss. The binding is cleared in onDestroyView.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogPrivateInfoBinding
import kr.or.mitarel.server.dataset.UserInfo

class PrivateInfoDialog() : DialogFragment() {
    // 보여 줄 사용자: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(userInfo: UserInfo) : this() {
        arguments = Bundle().apply { putSerializable("userInfo", userInfo) }
    }

    /**
     * Read from arguments again on every access. It throws if no arguments were set.
     */
    private val userInfo: UserInfo
        get() = requireArguments().getSerializable("userInfo") as UserInfo

    private var _binding:DialogPrivateInfoBinding? = null
    /**
     * Non-null access that works only while the view exists.
     */
    private val binding get() = _binding!!

    private fun setupViews() = with(binding) {
        privateInfoTitle.setText(userInfo.gaibjaName)
        priInfoName.setText(userInfo.name)
        priInfoBirthday.setText(userInfo.birthday)
        priInfoNumber.setText(userInfo.jungNo)
        priInfoInquiryDate.setText(userInfo.inquiryDate)
        // An empty management number leaves the layout's birthday note as it is. Any non-empty
        // value, even a single character, replaces the note with the protection text.
        if ((userInfo.alnaEdpsMgmtNo.length) > 0) {
            // 관리번호가 있으면 생년월일 보호 문구 표시
            val content = getText(R.string.pri_info_protect_birthday).toString()
            priInfoBirthdayStr.setText(content)
        }
        privateInfoCloseBtn.setOnClickListener {
            this@PrivateInfoDialog.onCloseClick()
        }
        privateInfoOkBtn.setOnClickListener {
            this@PrivateInfoDialog.onOkClick()
        }

    }
    /**
     * The close and OK buttons do the same thing. Neither passes a result back.
     */
    private fun onCloseClick() {
        dismiss()
    }

    private fun onOkClick() {
        dismiss()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPrivateInfoBinding.inflate(inflater, container, false)
        val view = binding.root
        setupViews()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
