/*
 * Shows a confirmation screen for the language picked on the previous screen and applies or
 * discards it. The `CALL` argument decides which activity-scoped view model supplies the pending
 * language and handles navigation: `MainViewModel` for "MAIN", otherwise `StartViewModel`.
 * Confirming switches the app locale and saves the choice, then either closes the main overlays or
 * advances the start flow. Declining or going back only navigates away, leaving the stored
 * language unchanged.
 */
package kr.or.mitarel.ui.start

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSelectLangCheckBinding
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.StartViewModel

class SelectLangCheckFragment : BaseFragment<FragmentSelectLangCheckBinding>(
    FragmentSelectLangCheckBinding::inflate
) {
    // "MAIN" when opened from the main screen, otherwise part of the start flow
    private var caller: String = ""
    /**
     * Lazy, so it must first be read after `onViewCreated` sets `caller`; read while `caller` is
     * still empty, it would take the start flow's value and keep it.
     */
    private val tempLanguage: Int
            by lazy { if (caller == "MAIN") getMainViewModel().getTempLanguage() else getStartViewModel().tempLanguage }

    private val viewModelStart: StartViewModel by lazy {
        // Scoped to the activity, so the instance is shared with other fragments there; the
        // factory runs only when none exists yet, and it builds a `StartViewModel` whatever
        // `modelClass` is requested.
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return StartViewModel(StartRepository(requireActivity()), requireActivity().application) as T
            }

        }).get(StartViewModel::class.java)
    }
    private val viewModelMain: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return MainViewModel(MainRepository(requireActivity()), requireActivity().application) as T
            }

        }).get(MainViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or key is treated as "MAIN".
        caller = arguments?.getString("CALL") ?: "MAIN"
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        // All four strings come from the same language index, so the screen always describes the
        // pending choice, not the current locale.
        val selectedLangKr = Const.LanData.getLanKrStr(tempLanguage)
        val selectedLangTxt = Const.LanData.getLanStr(tempLanguage)
        val titleStyle = Const.LanData.getLanTitleStr(tempLanguage)
        val infoText = Const.LanData.getLanInfo(tempLanguage)

        // The language name is passed again so `Utils.textStyle` bolds that part of the formatted
        // sentence.
        context?.getString(R.string.start_select_result_ko, selectedLangKr)?.let {
            Utils.textStyle(
                binding.selectLangResultKr,
                it,
                selectedLangKr, Typeface.BOLD, null, null, true
            )
        }
        context?.getString(titleStyle, selectedLangTxt)?.let {
            Utils.textStyle(
                binding.selectLangResultSelect,
                it,
                selectedLangTxt, Typeface.BOLD, null, null, false
            )
        }
        binding.selectLangResultInfo.text = getText(infoText)

        binding.apply {
            // Back and No behave identically: the main overlay closes, or the start flow steps
            // back.
            langCheckBack.setOnClickListener {
                if (caller == "MAIN")
                    getMainViewModel().showFull(false, MainViewModel.Full.CHECK_LANGUAGE)
                else
                    getStartViewModel().preFragment()
            }
            selectModeNo.setOnClickListener {
                if (caller == "MAIN")
                    getMainViewModel().showFull(false, MainViewModel.Full.CHECK_LANGUAGE)
                else
                    getStartViewModel().preFragment()
            }
            selectModeYes.setOnClickListener {
                // The locale changes before anything is saved or navigated.
                Utils.changeLocale(requireContext(), Const.LanData.getLanCode(tempLanguage))
                // Saving goes through `StartViewModel` for both callers, so that view model is
                // created here even from main.
                getStartViewModel().saveLang(tempLanguage)
                if (caller == "MAIN") {
                    // Both overlays are closed, confirmation first, and the settings list is then
                    // reloaded.
                    getMainViewModel().showFull(false, MainViewModel.Full.CHECK_LANGUAGE)
                    getMainViewModel().showFull(false, MainViewModel.Full.SELECT_LANGUAGE)
                    getMainViewModel().reloadMoreSettings()
                } else
                    getStartViewModel().nextFragment()
            }
        }
    }

    /**
     * The first call creates or fetches the shared instance.
     */
    private fun getStartViewModel(): StartViewModel {
        return viewModelStart
    }

    private fun getMainViewModel(): MainViewModel {
        return viewModelMain
    }
}
