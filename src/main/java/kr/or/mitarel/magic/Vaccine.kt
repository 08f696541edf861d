/*
 * Wraps the MagicmVaccine SDK for a screen. checkAndStart() creates the SDK instance, builds scan
 * options and starts the SDK with vaccineListener. It stores the start result in the app-wide
 * App.INSTANCE.useRealTime flag, so later starts are skipped while the flag is set. checkAndEnd()
 * stops the SDK and clears that flag. vaccineListener turns results into UI: a toast for a clean
 * result, and an exit for a rooted device or detected malware. After a rooting result it stops the
 * SDK and finishes the Activity at once; after detected malware it does so once the alert is
 * dismissed. The context must therefore be an Activity.
 */
package kr.or.mitarel.magic

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.soltato.magic_mvaccine.MagicResult
import com.soltato.magic_mvaccine.MagicmVaccine
import com.soltato.magic_mvaccine.MagicmVaccineListener
import com.soltato.magic_mvaccine.ScanData
import com.soltato.magic_mvaccine.exception.MagicConnectivityException
import com.soltato.magic_mvaccine.exception.MagicEssentialPermissionException
import com.soltato.magic_mvaccine.exception.MagicIOException
import com.soltato.magic_mvaccine.exception.MagicIntegrityCheckException
import com.soltato.magic_mvaccine.exception.MagicLicenseExpireException
import com.soltato.magic_mvaccine.exception.MagicLicenseInvalidException
import com.soltato.magic_mvaccine.exception.MagicLicenseKeyNotFoundException
import com.soltato.magic_mvaccine.exception.MagicLicenseOverException
import com.soltato.magic_mvaccine.exception.MagicNullInstance
import com.soltato.magic_mvaccine.exception.MagicNullPointerException
import com.soltato.magic_mvaccine.exception.MagicTimeoutException
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions
import com.google.gson.Gson

import java.util.ArrayList

import kr.or.mitarel.R
import kr.or.mitarel.base.App
import kr.or.mitarel.utils.QLogs

/**
 * Holds the Context used for toasts, the alert and SDK creation; it is cast to Activity whenever
 * the screen must close.
 */
class Vaccine(val context:Context) {
    companion object {
        /**
         * The first argument to MagicmVaccineOptions.Builder in checkAndStart().
         */
        const val OPTIONS_ALL = 110
    }

    /**
     * Passed to startVaccine. Its callbacks use the outer Vaccine's context and call that same
     * Vaccine's checkAndEnd() before finishing the Activity.
     */
    val vaccineListener: MagicmVaccineListener = object :
        MagicmVaccineListener {
        override fun OnSuccess(magicResult: MagicResult?) {
            QLogs.d("[Vaccine] OnSuccess magicResult : $magicResult")

            // A null result is ignored. Only RESULT_OK shows a toast; every other value is dropped
            // without action.
            magicResult?.run {
                when (this) {
                    MagicResult.RESULT_OK -> {
                        Toast.makeText(context, "[성공] 악성 코드 검출되지 않음 !!", Toast.LENGTH_LONG).show()

                    }

                    else -> {}
                }
            }
        }

        override fun OnFailure(magicResult: MagicResult?) {
            QLogs.d("[Vaccine] OnSuccess magicResult : $magicResult")
        }

        override fun OnDetected(magicResult: MagicResult?, scanData: ArrayList<ScanData>?) {
            QLogs.d("[Vaccine] OnSuccess magicResult : $magicResult, data : ${Gson().toJson(scanData)}")

            // Stays empty when scanData is null or empty, so the alert then shows only its fixed
            // line. Otherwise only the first entry's package name is shown, so three detections
            // still name a single package.
            var pkgName = ""

            if(scanData != null && scanData.size > 0) {
                QLogs.d("[Vaccine] 악성코드 개수 : ${scanData.size}")
                pkgName = scanData.get(0).pkgName
            }

            magicResult?.run {
                when (this) {
                    // On a rooted device there is no alert: checkAndEnd() stops the SDK and clears
                    // the flag, and then the Activity is finished.
                    MagicResult.ROOTING_DEVICE -> {
                        Toast.makeText(context,"루팅된 단말에서 사용하실 수 없습니다.", Toast.LENGTH_LONG).show()

                        checkAndEnd()
                        (context as Activity).finish()
                    }

                    // Both detection results share this alert. OK and any other way of closing it
                    // end in onDialogDismissed, so the Activity finishes in every case.
                    MagicResult.DETECTED,
                    MagicResult.REMAINED_MALWARE_DATA,
                    -> {
                        // build dialog
                        AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                            .run {
                                setTitle("악성코드가 검출되었습니다.")
                                setMessage("악성코드 앱 삭제 후 재실행해 주세요.\n" + pkgName)
                                setPositiveButton(
                                    this@Vaccine.context.getString(R.string.common_ok), ::onNoOpClick
                                )
                                setOnDismissListener(::onDialogDismissed)
                                show()
                            }
                    }

                    else -> {}
                }
            }

        }

        // Empty on purpose in effect: pressing OK still closes the alert, and the exit work runs
        // in the dismiss listener.
        private fun onNoOpClick(di: DialogInterface, i: Int) {}

        private fun onDialogDismissed(di: DialogInterface) {
            finishAfterDismiss(di)
        }

        // The DialogInterface is unused. This repeats the rooted-device exit: stop the SDK, clear
        // useRealTime, then finish the Activity.
        private fun finishAfterDismiss(self: DialogInterface) {
            checkAndEnd()
            (context as Activity).finish()
        }
    }

    /**
     * Every caught SDK exception, and also a false result, only logs and returns, so
     * checkAndStart() still goes on to getInstance(). A missing instance there is caught as
     * MagicNullInstance.
     */
    fun initVaccine() {
        var useVaccine: Boolean?
        var exceptionString: String? = null

        // useVaccine ends up null only when one of the listed exceptions is caught;
        // exceptionString then holds that exception's message.
        try {
            useVaccine = MagicmVaccine.createInstance(context, "YOUR_MVACCINE_LICENSE_KEY")
        } catch (e: MagicNullPointerException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicIOException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicTimeoutException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicEssentialPermissionException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicConnectivityException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicIntegrityCheckException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicLicenseExpireException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicLicenseOverException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicLicenseInvalidException) {
            useVaccine = null
            exceptionString = e.message
        } catch (e: MagicLicenseKeyNotFoundException) {
            useVaccine = null
            exceptionString = e.message
        }

        // A null result (exception) and a false result (creation refused) both end here. When the
        // result is false, exceptionString is still null, and the log prints null.
        if (useVaccine == null || !useVaccine) {
            QLogs.d("[createVaccine] error : $exceptionString")
            return
        }
    }
    fun checkAndEnd() {
        try {
            // A missing instance is only logged, so the flag below is cleared even when nothing
            // was running.
            MagicmVaccine.getInstance().stopVaccine()
        } catch (e: MagicNullInstance) {
            QLogs.d("[MagicmVaccine] e : ${e.message}")
        }

        // Clearing the shared flag lets the next checkAndStart() from any Vaccine create and start
        // the SDK again.
        App.INSTANCE.useRealTime = false

        QLogs.d("[checkAndEnd] useRealTime : ${App.INSTANCE.useRealTime}")
    }

    fun checkAndStart() {
        // The check reads the app-wide flag, not this object. A start that succeeded from any
        // other Vaccine also makes this call return early.
        if (App.INSTANCE.useRealTime) {
            return
        } else {
            initVaccine()

            // The options are rebuilt on every start, so any change here takes effect on the next
            // checkAndStart() after checkAndEnd().
            val options = MagicmVaccineOptions.Builder(
                OPTIONS_ALL,
                true
            )
                /* 로고 이미지 */
                .setUseIntro(true)
                /* 백그라운드 진단 미사용*/
                .setUseNotification(false)
                /* 결과 화면 상태바 표시 */
                .setUseProgressBar(false)
                /* 각 단계별 진단 결과 콜백 전달 수신 */
                .setPassUpdateResult(true)
                /* 결과 화면 구현 */
                .setUseResultUI(false)

                .build()

            // useRealTime takes the value startVaccine returns, so a false start leaves the flag
            // clear and the next call tries again. If MagicNullInstance is thrown, the flag stays
            // as it was.
            try {
                /* sdk 시작 */
                    App.INSTANCE.useRealTime = MagicmVaccine.getInstance().startVaccine(options, vaccineListener)
                    QLogs.d("[useRealTime] : ${App.INSTANCE.useRealTime}")

            } catch (e: MagicNullInstance) {
                QLogs.d("[MagicmVaccine] e : ${e.message}")
            }
        }

    }
}
