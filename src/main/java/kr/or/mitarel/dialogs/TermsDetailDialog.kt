/*
 * Shows one terms document in a full-screen dialog. The term number kept in arguments picks a
 * title resource and, plus one, the page requested from the server. setupViews wires both buttons
 * to dismiss, sets the title and starts loadTermsContent, whose asynchronous callback fills the
 * body text if the view still exists.
 */
package kr.or.mitarel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import kr.or.mitarel.R
import kr.or.mitarel.databinding.DialogTermsDetailBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.dataset.AgreeContent
import kr.or.mitarel.utils.QLogs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermsDetailDialog() : DialogFragment() {
    // 약관 번호: 화면이 다시 만들어질 때 빈 생성자로 복원되므로 arguments 로 보관한다.
    constructor(termNum: Int) : this() {
        arguments = Bundle().apply { putInt("termNum", termNum) }
    }

    private val termNum: Int
        get() = requireArguments().getInt("termNum")

    private var binding: DialogTermsDetailBinding? = null

    /**
     * Indexed by termNum, so only 0, 1 and 2 are valid; any other number throws
     * IndexOutOfBoundsException in setupViews.
     */
    private val titleStr = arrayListOf(R.string.start_terms_detail_title0,
                R.string.start_terms_detail_title1,
                R.string.start_terms_detail_title2)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DialogTermsDetailBinding.inflate(inflater, container, false)

        setupViews()

        return binding!!.root
    }

    fun getBinding() = binding!!

    override fun onCreate(_savedInstanceState: Bundle?) {
        super.onCreate(_savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.FullDialogTheme);
    }

    private fun setupViews() {
        binding!!.termsBackBtn.setOnClickListener {
            dismiss()
        }

        binding!!.termsDetailOkBtn.setOnClickListener {
            dismiss()
        }

        binding!!.termsDetailTitle.setText(getText(titleStr[termNum]))

        loadTermsContent()
    }

    private fun loadTermsContent() {
        // Pages are numbered from one, so termNum 0 requests page "1".
        val page = (termNum+1).toString()
        MainRepository(requireActivity()).requestAgreeContent(page).enqueue(object : Callback<AgreeContent> {
            override fun onResponse(call: Call<AgreeContent>, response: Response<AgreeContent>) {
                // Only resultCd "0" counts; an unsuccessful or differently coded reply leaves the
                // body text untouched and the dialog open.
                if (response.isSuccessful && response.body()?.resultCd == "0") {
                    val termsContent = response.body()?.data?.articleText ?: ""

                    // The reply can arrive after onDestroyView has cleared the binding, and in
                    // that case the text is dropped.
                    binding?.let {
                        it.termsDetailStr.text = termsContent
                    }
                }
            }

            override fun onFailure(call: Call<AgreeContent>, t: Throwable) {
                QLogs.d("[Fail] $page Page Load")
                // A transport failure closes the dialog rather than leaving it without terms.
                dismiss()
            }
        })
    }
}
