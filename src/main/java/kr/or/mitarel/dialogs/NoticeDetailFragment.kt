/*
 * Shows one notice's date, title and body in a full-screen, untitled dialog, with back and close
 * buttons that both just dismiss it. The notice is kept in the fragment arguments under "data" and
 * read from there each time the data property is used.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.FragmentNoticeDetailBinding
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.utils.Utils

class NoticeDetailFragment() : DialogFragment() {
    // 보여 줄 공지: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(data: NotiDetailsData) : this() {
        arguments = Bundle().apply { putSerializable("data", data) }
    }

    /**
     * The private property's getter would compile to getData(), clashing with the public getData
     * below, so it gets a different JVM name.
     */
    @get:JvmName("argumentData") // getData() 가 따로 있다
    private val data: NotiDetailsData
        get() = requireArguments().getSerializable("data") as NotiDetailsData

    private var binding: FragmentNoticeDetailBinding? = null //뷰 바인딩

    /**
     * Throws before onCreateView, since binding is null until then.
     */
    fun getBinding(): FragmentNoticeDetailBinding {
        return binding!!
    }

    fun getData(): NotiDetailsData {
        return data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentNoticeDetailBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setUpViews()

        return view
    }

    private fun setUpViews() {

        val content = data.articleText
        // The raw createDtDisplay value goes through Utils.changeDateFormat before it is shown.
        binding!!.noticeDetailTitleDate.setText(Utils.changeDateFormat(data.createDtDisplay))
        binding!!.noticeDetailTitleStr.setText(data.articleTitle)
        binding!!.noticeDetailContent.setText(content)

        //back 버튼 클릭시
        binding!!.noticeDetailBackBtn.setOnClickListener {
            this.dismiss()
        }

        //닫기 버튼 클릭시
        binding!!.noticeDetailCloseBtn.setOnClickListener {
            this.dismiss()
        }

    }
}
