/*
 * Shows the details of the corporation held in the activity-shared MainViewModel, along with a
 * profile image, and has a back button that returns to the main screen. When the view is created,
 * bindViews fills the text fields from a single read of corpInfo and then calls loadProfileImage.
 * Because the view model comes from the activity's store, this fragment sees the corpInfo that
 * CorpMainFragment requested.
 */
package kr.or.mitarel.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentCorpInfoBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.dataset.YoyangInfoData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel

class CorpInfoFragment : BaseFragment<FragmentCorpInfoBinding>(
    CorpInfoFragmentInflater.instance
) {
    /**
     * Scoped to the activity, so the factory runs only when the activity holds no MainViewModel
     * yet. Being lazy, it must first be read after the fragment is attached, because
     * requireActivity throws before that.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = MainRepository(requireActivity())
                val application = requireActivity().application
                return MainViewModel(repository, application) as T
            }
        })[MainViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        binding.mainCorpInfoBackBtn.setOnClickListener { onBackClicked(this, it) }

        // Read once and not observed, so a later change to corpInfo does not refresh these views.
        // A null value leaves every text field with null text.
        val corpInfoData: YoyangInfoData? =
            viewModel.corpInfo.value
        binding.mainCorpInfoName.text = corpInfoData?.yoyangNm

        binding.mainCorpInfoItem0Input.text = corpInfoData?.ykiho
        binding.mainCorpInfoItem1Input.text = corpInfoData?.adminTypeNm
        binding.mainCorpInfoItem2Input.text = corpInfoData?.reprNm
        // A missing date is passed to changeDateFormat as an empty string rather than null.
        binding.mainCorpInfoItem3Input.text = Utils.changeDateFormat(corpInfoData?.estbDt ?: "")
        binding.mainCorpInfoItem4Input.text = Utils.changeDateFormat(corpInfoData?.inqDt ?: "")

        loadProfileImage()
    }

    fun loadProfileImage() {
        // A null bitmap falls back to the default drawable. Any exception is only logged, and the
        // image stays as it was.
        try {
            val bitmap = Utils.getProfileBitmap(requireContext())
            bitmap?.let {
                binding.mainCorpInfoProfileImg.setImageBitmap(it)
            } ?: let {
                binding.mainCorpInfoProfileImg.setImageResource(R.drawable.ic_user_default_main_bg)
            }
        } catch (e: Exception) {
            QLogs.d("[loadImgData] FAIL")
        }
    }

    companion object {
        @JvmStatic
        fun onBackClicked(fragment: CorpInfoFragment, view: View) {
            fragment.viewModel.goMain()
        }
    }
}
