/*
 * Shows one article's title and body in a full-screen dialog with two buttons that both just close
 * it. The article is kept in arguments so it survives recreation. setupViews fills the texts at
 * once and sets the image descriptions a little later on the main thread.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kr.or.mitarel.R
import kr.or.mitarel.databinding.FragmentFnqDetailBinding
import kr.or.mitarel.server.dataset.NotiDetailsData

class FnqDetailFragment() : DialogFragment() {
    // 보여 줄 글: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(data: NotiDetailsData) : this() {
        // Putting the data in arguments requires NotiDetailsData to be Serializable. The empty
        // constructor leaves no arguments, so reading data then throws.
        arguments = Bundle().apply { putSerializable("data", data) }
    }

    /**
     * Public and decoded from arguments on every read.
     */
    val data: NotiDetailsData
        get() = requireArguments().getSerializable("data") as NotiDetailsData

    /**
     * Reads throw until onCreateView assigns it.
     */
    private var binding: FragmentFnqDetailBinding? = null
        get() = field!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFnqDetailBinding.inflate(inflater, container, false)
        val root = binding!!.root

        setupViews()

        return root
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun setContentDescriptions() {
        binding!!.qnaDetailQIv.contentDescription = getString(R.string.more_item_qna_q)
        binding!!.qnaDetailAIv.contentDescription = getString(R.string.more_item_qna_a)
    }

    private fun setupViews() {
        binding!!.qnaDetailQText.text = data.articleTitle
        binding!!.qnaDetailContent.text = data.articleText
        binding!!.qnaDetailBackBtn.setOnClickListener(::onBackClick)
        binding!!.qnaDetailBtn.setOnClickListener(::onConfirmClick)

        // Runs 100 ms later. isAdded skips the work if the fragment was removed in the meantime,
        // when getString would throw for lack of a context.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) setContentDescriptions()
        }, 100)
    }
}
