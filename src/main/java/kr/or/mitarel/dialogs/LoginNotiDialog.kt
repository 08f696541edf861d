/*
 * Shows one notice as a full-screen, untitled dialog and reports on close whether the user chose
 * not to see it again. The notice is kept in the fragment arguments and read back on each access.
 * The never-show flag lives only in a field, set by the cancel button or setNeverShowing before
 * dismissal. Every dismissal passes the flag's current value to the listener through onDismiss.
 */
package kr.or.mitarel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogLoginNotiBinding
import kr.or.mitarel.server.dataset.NotiDetailsData

class LoginNotiDialog() : DialogFragment() {
    // 공지는 arguments 로 보관: 화면이 다시 만들어질 때 빈 생성자로 복원된다.
    constructor(notiData: NotiDetailsData) : this() {
        arguments = Bundle().apply { putSerializable("notiData", notiData) }
    }

    /**
     * requireArguments throws when the dialog was made with the empty constructor and no
     * arguments, so the notice is readable only after the one-argument constructor or a restore of
     * its arguments.
     */
    private val notiData: NotiDetailsData
        get() = requireArguments().getSerializable("notiData") as NotiDetailsData

    private var binding: DialogLoginNotiBinding? = null //뷰 바인딩
    /**
     * Not stored in arguments, so a recreated instance starts again at false.
     */
    private var neverShowing : Boolean = false //해당 게시물 다시 안 보기 선택시

    interface OnSelectedListener {
        fun neverShowing(check : Boolean)
    }

    private var listener: OnSelectedListener? = null

    fun setListener(selectListener: OnSelectedListener) {
        listener = selectListener
    }

    fun getBinding(): DialogLoginNotiBinding {
        return binding!!
    }

    fun getNeverShowing(): Boolean {
        return neverShowing
    }

    fun setNeverShowing(value : Boolean) {
        neverShowing = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogLoginNotiBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setUpViews()

        return view
    }

    private fun setUpViews() {
        binding!!.dialogLoginNotiTitle.setText(notiData.articleTitle) //공지사항 제목
        // Lets the content TextView scroll within itself for long notices.
        binding!!.dialogLoginNotiContent.setMovementMethod(ScrollingMovementMethod()); //공지사항 내용
        binding!!.dialogLoginNotiContent.setText(notiData.articleText)

        //체크버튼 클릭시
        binding!!.dialogLoginNotiCancelBtn.setOnClickListener {
            // Set before dismiss so that onDismiss already reports true.
            neverShowing = true
            this.dismiss()
        }

        //확인버튼 클릭시
        binding!!.dialogLoginNotiOkBtn.setOnClickListener {
            // Leaves the flag untouched, so it stays false unless setNeverShowing changed it.
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        listener?.neverShowing(neverShowing)
    }



}
