/*
 * Runs the splash screen. It picks a background from today's date, switches the app locale to the
 * saved language, and then starts the StartViewModel splash timer. Lunar holidays take priority
 * over the season of the solar month, and SplashBgData maps each case to a drawable.
 */
package kr.or.mitarel.ui.start

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kr.or.mitarel.Const
import kr.or.mitarel.R
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentSplashBinding
import kr.or.mitarel.repository.StartRepository
import kr.or.mitarel.utils.KoreanLunarCalendar
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.StartViewModel

class SplashFragment : BaseFragment<FragmentSplashBinding>(FragmentSplashBinding::inflate) {

    private val viewModel: StartViewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return StartViewModel(
                    StartRepository(requireActivity()), requireActivity().application
                ) as T
            }
        })[StartViewModel::class.java]
    }

    private fun initSplash() {
        updateBackground()

        // loadLang's value is mapped to a code by Const.LanData.getLanCode; the timer only starts
        // after the background and locale are set.
        Utils.changeLocale(requireContext(), Const.LanData.getLanCode(viewModel.loadLang()))
        viewModel.startSplashTimer()
    }

    fun updateBackground() {
        val calendar = KoreanLunarCalendar.getInstance()

        // Yields a (lunar month, lunar day) pair. Any exception while formatting, parsing or
        // converting gives 0 to 0, which matches no holiday and falls through to the season.
        val lunarMonthDay = try {
            val locale = Locale.getDefault()

            val sdf = SimpleDateFormat("yyyyMMdd", locale)
            val currentDateTime = sdf.format(Calendar.getInstance().time)
            // The yyyyMMdd string is cut at fixed offsets 0-4, 4-6 and 6-8 into year, month and
            // day.
            val year = currentDateTime.substring(0, 4).toInt()
            val month = currentDateTime.substring(4, 6).toInt()
            val day = currentDateTime.substring(6, 8).toInt()

            calendar.setSolarDate(year, month, day)
            calendar.lunarYear

            val korLunarMonth = calendar.lunarMonth
            val korLunarDay = calendar.lunarDay

            korLunarMonth to korLunarDay
        } catch (e: Exception) {
            QLogs.d("[Splash] date Error")
            0 to 0
        }

        // 가장 먼저 음력 명절 데이트부터
        val background = when(lunarMonthDay.first) {
            // Lunar 1/1-1/2 and 12/29-12/30 give NEW_YEAR, and lunar 8/14-8/16 gives CHUSEOK. Any
            // other pair leaves null, so the elvis picks a season.
            1 -> { // 음력 1월 설날
                when(lunarMonthDay.second) {
                    1, 2 -> SplashBgData.NEW_YEAR.bg
                    else -> null
                }
            }
            12 -> { // 음력 12월 설날
                when(lunarMonthDay.second) {
                    29, 30 -> SplashBgData.NEW_YEAR.bg
                    else -> null
                }
            }
            8 -> { // 음력 8월 추석
                when(lunarMonthDay.second) {
                    14, 15, 16 -> SplashBgData.CHUSEOK.bg
                    else -> null
                }
            }
            else -> null
        } ?: when(calendar.solarMonth) {
            // Uses the calendar's solarMonth: for example, month 4 reaches the else branch and
            // gives SPRING, while month 12 gives WINTER.
            1, 2, 12 -> SplashBgData.WINTER
            6, 7, 8 -> SplashBgData.SUMMER
            9, 10, 11 -> SplashBgData.AUTUMN
            else -> SplashBgData.SPRING
        }.bg

        // set splash background
        binding.splashBg.setBackgroundResource(background)
        // Compared by drawable id. Only the AUTUMN background swaps the bottom logo to the white
        // one; other backgrounds keep the layout's image.
        if (background == SplashBgData.AUTUMN.bg) {
            binding.splashBotImg.setImageResource(R.drawable.splash_logo_white)
        }
    }

    /**
     * Each entry holds the drawable id used as the splash background.
     */
    enum class SplashBgData(@DrawableRes val bg: Int) {
        NEW_YEAR(R.drawable.splash_new_year),
        CHUSEOK(R.drawable.splash_chuseok),
        SPRING(R.drawable.splash_spring),
        SUMMER(R.drawable.splash_summer),
        AUTUMN(R.drawable.splash_autumn),
        WINTER(R.drawable.splash_winter);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSplash()
    }
}
