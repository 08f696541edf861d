/*
 * Wraps a biometric private-key helper so a DID key password can be registered under a biometric
 * prompt and later released by one. init must run first: it stores the listener and loads the user
 * DID and the key password into the single helper. getUseBioStatus tells callers whether
 * registration or authentication can be offered. regPriKeyBio and checkPriKeyBio show a prompt and
 * route the helper's results through one callback to the listener, while thrown exceptions go to
 * onException tagged with the step.
 */
package kr.or.mitarel.magic

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.soltato.dsdid.android.bio.PriKeyBiometricInfo
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoCallback
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoException
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoPrompt
import com.soltato.dsdid.android.bio.PriKeyBiometricInfoResult

import kr.or.mitarel.R
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil

/**
 * 생체인증으로 DID 개인키 비밀번호를 보호한다 (PriKeyBiometricInfo). context 는 AppCompatActivity 여야 한다.
 */
class PriKeyBio(private val context: Context) {

    enum class Error {
        CHECK_DEVICE,   // 단말 생체인증 확인
        REGISTER,       // 등록
        AUTHENTICATE,   // 인증
    }

    enum class STATUS {
        USE_OK,         // 사용 가능
        NOT_DEVICE,     // 단말이 지원하지 않음
        NOT_REG,        // 등록되지 않음
    }

    /**
     * Results delivered by the helper arrive in onSucceeded or onFailed. Exceptions thrown while
     * starting registration or authentication arrive in onException.
     */
    interface BioListener {
        fun onSucceeded(result: PriKeyBiometricInfoResult)
        fun onFailed(result: PriKeyBiometricInfoResult)
        fun onException(type: Error, e: PriKeyBiometricInfoException)
    }

    private val bioInfo = PriKeyBiometricInfo()
    private var listener: BioListener? = null

    /**
     * The cast is made on each access, so a Context that is not an AppCompatActivity throws
     * ClassCastException at the first check or prompt, not at construction.
     */
    private val activity: AppCompatActivity get() = context as AppCompatActivity

    /**
     * Both helper results pass through here. Before init, listener is null and results are
     * dropped.
     */
    private val callback = object : PriKeyBiometricInfoCallback {
        override fun onSucceeded(_result: PriKeyBiometricInfoResult) {
            listener?.onSucceeded(_result)
        }

        override fun onFailed(_result: PriKeyBiometricInfoResult) {
            listener?.onFailed(_result)
        }
    }

    fun init(bioListener: BioListener) {
        listener = bioListener
        try {
            // A missing DID is only logged, and the password below is still set.
            bioInfo.setUserDid(DidDoc(context).getUserDid())
        } catch (e: Exception) {
            QLogs.d("[PriKeyBio] no DID : ${e.message}")
        }
        // DidDoc.setPass 와 같은 비밀번호
        bioInfo.setDidKeyPasswd("nhis" + SharedUtil(context).loadSimplePass())
    }

    /**
     * The helper signals lack of support by throwing. Returning normally means available; an
     * exception is logged and becomes false.
     */
    fun isCheckDevice(): Boolean {
        return try {
            bioInfo.checkBiometricFeatureAvailable(activity)
            true
        } catch (e: PriKeyBiometricInfoException) {
            QLogs.d("[PriKeyBio] device : ${e.errorCode}, ${e.message}")
            false
        }
    }

    fun isUserRegBio(): Boolean {
        return try {
            bioInfo.checkBiometricInfoRegistered(activity)
            true
        } catch (e: PriKeyBiometricInfoException) {
            QLogs.d("[PriKeyBio] registered : ${e.errorCode}, ${e.message}")
            false
        }
    }

    /**
     * Device support is checked first. A device without support gives NOT_DEVICE without checking
     * registration, and a supported but unregistered one gives NOT_REG.
     */
    fun getUseBioStatus(): STATUS {
        return when {
            !isCheckDevice() -> STATUS.NOT_DEVICE
            !isUserRegBio() -> STATUS.NOT_REG
            else -> STATUS.USE_OK
        }
    }

    fun regPriKeyBio() {
        val prompt = PriKeyBiometricInfoPrompt().apply {
            setTitle(context.getString(R.string.login_bio_reg_title))
            setSubtitle(context.getString(R.string.login_bio_reg_sub_title))
            setNegativeButtonText(context.getString(R.string.login_bio_cancel))
        }
        try {
            bioInfo.register(activity, prompt, callback)
        } catch (e: PriKeyBiometricInfoException) {
            // Only exceptions thrown when starting registration land here. The later result comes
            // through callback.
            listener?.onException(Error.REGISTER, e)
        }
    }

    fun checkPriKeyBio() {
        val prompt = PriKeyBiometricInfoPrompt().apply {
            setTitle(context.getString(R.string.login_bio_title))
            setSubtitle(context.getString(R.string.login_bio_title_reg))
            setNegativeButtonText(context.getString(R.string.login_bio_cancel))
        }
        try {
            bioInfo.authenticate(activity, prompt, callback)
        } catch (e: PriKeyBiometricInfoException) {
            listener?.onException(Error.AUTHENTICATE, e)
        }
    }
}
