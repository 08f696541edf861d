/*
 * Generic activity base that inflates a view binding through the subclass-supplied inflater,
 * applies the saved language, and switches screen protection on resume and pause.
 * attachBaseContext runs first and wraps the context with the saved locale. onCreate then
 * inflates, checks accessibility and sets the content view. onResume reloads the saved text size
 * into App.INSTANCE.minText and enables protection, and onPause disables it.
 */
package kr.or.mitarel.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.talsara.safer.SAFER

import kr.or.mitarel.Const
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    private var _binding: VB? = null
    /**
     * Throws if read before onCreate or after onDestroy, because the backing field is null outside
     * that span.
     */
    val binding get() = _binding!!

    abstract val bindingInflater: (LayoutInflater) -> VB

    private var safer: SAFER? = null
    private val saferHandler = SaferHandler(Looper.getMainLooper())
    var useAccessibility = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = bindingInflater.invoke(layoutInflater)
        // Runs after inflation and before setContentView, because it changes flags on the root
        // view.
        checkAccessibility()
        setContentView(binding.root)
    }

    private fun checkAccessibility() {
        try {
            val manager = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (manager.isEnabled) {
                useAccessibility = true
                // When an accessibility service is on, the root stops taking clicks and focus.
                // useAccessibility is public, so subclasses can read it and adapt.
                binding.root.isClickable = false
                binding.root.isFocusable = false
            }
        } catch (e: Exception) {
            QLogs.d("[talkBack] read Status Fail..")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        updateSecureState(false)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a size changed on another screen takes effect when the user
        // comes back here.
        App.INSTANCE.minText = SharedUtil(this).loadTextSize().toFloat()
        QLogs.d("[minText] ${App.INSTANCE.minText}")
        updateSecureState(true)
    }

    class SaferHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            QLogs.d("[SaferHandler] msg : ${msg.what}")
        }
    }

    private fun updateSecureState(enable: Boolean) {
        /* API 34 이상은 FLAG_SECURE, 그 미만은 SAFER 이벤트로 화면 보안 처리 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The flag is set on resume and kept through pause.
            if (enable) window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            if (!enable) {
                safer?.setEvent(SAFER.APPLICATION_EVENT.APP_PAUSE)
            } else {
                // Below API 34 a new instance is fetched on each resume, and the next pause event
                // goes to the instance fetched last.
                safer = SAFER.getInstance(this, saferHandler, true)
                safer?.setEvent(SAFER.APPLICATION_EVENT.APP_RESUME)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        val sharedUtil = SharedUtil(base)
        val lanCode = Const.LanData.getLanCode(sharedUtil.loadLang())
        val context = Utils.changeLocaleBase(base, lanCode)
        super.attachBaseContext(context)
    }
}
