/*
 * Wraps a family of on-screen keypads behind one entry point: it obtains a shared view model bound
 * to the host's ViewModelStoreOwner, and on a zero result builds one controller per keypad style.
 * The start calls close any open keypad, store a click listener or a lambda on the view model, and
 * then either open the chosen controller in place or start a full-screen activity. Errors are kept
 * in MagicVKeypadResult.errorCode and reported by calling both kinds of listener with the view
 * model's result. Callers must initialize before starting, and close or finalize to unregister
 * listeners.
 */
package com.soltato.magicvkeypad

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MagicVKeypad(private val model: MagicVKeypadModel) {
    internal var viewModel: MagicVKeypadViewModel? = null

    /**
     * Without initialization this records the uninitialized error and returns null through the
     * safe call, and the view model is never reached.
     */
    fun getDecryptData(secretKey: ByteArray): ByteArray? {
        if (viewModel == null) MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_UNINITIALIZED
        return viewModel?.decodeValue(secretKey)
    }

    fun getEncryptData(): ByteArray? {
        if (viewModel == null) MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_UNINITIALIZED
        return viewModel?.encryptedBytes
    }

    val version: String = "1.5.13"
    /**
     * Returns the view model's key check result, or 4 when no view model is obtained, and only a
     * result of 0 builds the controllers and clears any pending error. The context must implement
     * ViewModelStoreOwner, or the cast throws. Calling this again on the same owner gets the same
     * view model back from ViewModelProvider.
     */
    fun initializeMagicVKeypad(context: Context, clientKey: String): Int {
        this.context = context
        if (this.context != null) {
            val provider = ViewModelProvider(context as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            val vm: MagicVKeypadViewModel? = provider[MagicVKeypadViewModel::class.java]
            viewModel = vm
            resultCode = viewModel?.resolveKeyId(this.context!!, clientKey) ?: 4
        } else {
            MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CONTEXT_NULL
        }
        if (resultCode == 0) {
            charKeypad = CharKeypadController(context)
            numKeypad = KeypadController(context)
            translucentKeypad = MagicVKeypadController(context)
            widgetKeypad = WidgetKeypadController(context)
            fourLineKeypad = FourLineKeypadController(context)
            accessibilityHelper = HeadsetReceiver()
            HeadsetReceiver.overridden = model.useSpeaker
            DSFullModeActivity.fullModeResultCallback = KeypadResultHandler(this)
            MagicVKeypadResult.errorCode = null
        }
        return resultCode
    }

    /**
     * Closing comes first because closeKeypad needs the controller references. Once they are
     * nulled, later start calls reach no controller until initializeMagicVKeypad runs again.
     */
    fun finalizeMagicVKeypad() {
        if (isKeypadOpen) closeKeypad()
        viewModel?.reset(true)
        charKeypad = null
        numKeypad = null
        widgetKeypad = null
        translucentKeypad = null
        fourLineKeypad = null
    }

    /**
     * In full mode the listener is never called. Otherwise the listener goes to the controller
     * picked by the last launched keypad type, and an unknown number-pad style is reported as an
     * error to both listener kinds.
     */
    fun getKeypadHeight(heightListener: MagicVKeypadHeightListener) {
        if (model.isFullMode) return
        when (keypadType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD -> when (model.numKeypadType) {
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT -> numKeypad?.measureHeight(heightListener)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM -> widgetKeypad?.setHeightListener(heightListener)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT -> translucentKeypad?.measureKeypadHeight(heightListener)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES -> fourLineKeypad?.measureHeight(heightListener)
                else -> {
                    MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_INVALID_NUMKEYPAD_TYPE
                    // The stored result is passed to whichever of the click listener and the
                    // lambda is set, and if both are set, both are called.
                    viewModel?.let { it.clickListener?.onMagicVKeypadClick(it.result); it.resultCallback?.invoke(it.result) }
                }
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD -> charKeypad?.setHeightListener(heightListener)
        }
    }

    fun setE2EPublicKey(e2eKey: String, isCA: Boolean) {
        if (viewModel == null) MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_UNINITIALIZED
        viewModel?.setKeyData(e2eKey, isCA)
    }

    fun isE2EPublicKeyExist(): Boolean {
        if (viewModel == null) MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_UNINITIALIZED
        return viewModel?.isSecureReady ?: false
    }

    fun configurationChanged(newConfig: Configuration) {
        when (keypadType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD -> numKeypad?.onConfigurationChanged(newConfig)
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD -> charKeypad?.onConfigurationChanged(newConfig)
        }
    }

    /**
     * True when any one of the five controllers reports itself active; null controllers count as
     * closed.
     */
    val isKeypadOpen: Boolean
        get() {
            return charKeypad?.isRunning() == true ||
                numKeypad?.active == true ||
                widgetKeypad?.isInitialized() == true ||
                translucentKeypad?.isActive() == true ||
                fourLineKeypad?.initialized == true
        }

    fun closeKeypad() {
        // Only the first active controller in this order is released, because a when stops at its
        // first matching branch.
        when {
            charKeypad?.isRunning() == true -> charKeypad?.reset()
            numKeypad?.active == true -> numKeypad?.dispose()
            widgetKeypad?.isInitialized() == true -> widgetKeypad?.release()
            translucentKeypad?.isActive() == true -> translucentKeypad?.release()
            fourLineKeypad?.initialized == true -> fourLineKeypad?.release()
        }
        // This runs even when nothing was open or registered, so the unregister calls must
        // tolerate a receiver or listener that was never added.
        context?.let {
            accessibilityHelper?.unregister(it)
            val mgr = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            mgr.removeAccessibilityStateChangeListener(accessibilityListener)
        }
    }

    /**
     * Set only by the overloads that take a view and never reset here, so a later start without a
     * view still attaches to the last view given.
     */
    private var anchorView: View? = null
    fun startCharKeypad(view: View, listener: MagicVKeypadClickListener) { anchorView = view; startCharKeypad(listener) }
    fun startCharKeypad(clickListener: MagicVKeypadClickListener) {
        // Closing first keeps at most one keypad on screen. The lambda stored by an earlier start
        // is left in place, so error reports can reach it as well.
        if (isKeypadOpen) closeKeypad()
        viewModel?.clickListener = clickListener
        launchCharKeypad()
    }

    fun startNumKeypad(view: View, listener: MagicVKeypadClickListener) { anchorView = view; startNumKeypad(listener) }
    fun startNumKeypad(clickListener: MagicVKeypadClickListener) {
        if (isKeypadOpen) closeKeypad()
        viewModel?.clickListener = clickListener
        launchNumKeypad()
    }

    fun startCharKeypad(view: View, lambda: (MagicVKeypadResult?) -> Unit) { anchorView = view; startCharKeypad(lambda) }
    fun startCharKeypad(lambda: (MagicVKeypadResult?) -> Unit) {
        if (isKeypadOpen) closeKeypad()
        viewModel?.resultCallback = lambda
        launchCharKeypad()
    }

    fun startNumKeypad(view: View, lambda: (MagicVKeypadResult?) -> Unit) { anchorView = view; startNumKeypad(lambda) }
    fun startNumKeypad(lambda: (MagicVKeypadResult?) -> Unit) {
        if (isKeypadOpen) closeKeypad()
        viewModel?.resultCallback = lambda
        launchNumKeypad()
    }

    /**
     * Stays -1 until initialization, so the launch checks refuse to open anything before then.
     */
    private var resultCode = -1
    private var context: Context? = null
    /**
     * Holds the pad kind from the latest launch and decides routing in getKeypadHeight,
     * configurationChanged and setAccessibilityEnabled.
     */
    private var keypadType = 0
    private var charKeypad: CharKeypadController? = null
    private var numKeypad: KeypadController? = null
    private var translucentKeypad: MagicVKeypadController? = null
    private var widgetKeypad: WidgetKeypadController? = null
    private var fourLineKeypad: FourLineKeypadController? = null
    private var accessibilityHelper: HeadsetReceiver? = null
    /**
     * Kept as one instance because removeAccessibilityStateChangeListener must receive the same
     * object that was added.
     */
    private val accessibilityListener = AccessibilityManager.AccessibilityStateChangeListener { isEnabled ->
        setAccessibilityEnabled(isEnabled)
    }

    private fun launchCharKeypad() {
        // A failed initialization or a pending error reports the current result at once instead of
        // opening a keypad.
        if (resultCode != 0 || MagicVKeypadResult.errorCode != null) {
            viewModel?.let { it.clickListener?.onMagicVKeypadClick(it.result); it.resultCallback?.invoke(it.result) }
            return
        }
        keypadType = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD
        viewModel?.fieldName = model.fieldName
        viewModel?.inputMode = model.maskingType

        // Only the in-place keypad registers the headset receiver and the accessibility listener;
        // full mode hands the model to DSFullModeActivity through intent extras.
        if (!model.isFullMode) {
            context?.let {
                accessibilityHelper?.register(it)
                val accessibilityManager = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener)
            }
            val v = anchorView
            if (v == null) charKeypad?.initialize(model) else charKeypad?.attach(v, model)
        } else {
            val intent = Intent(context, DSFullModeActivity::class.java).apply {
                putExtra("keypadType", keypadType)
                putExtra("MagicVKeypadModel", model)
            }
            context?.startActivity(intent)
        }
    }

    private fun launchNumKeypad() {
        if (resultCode != 0 || MagicVKeypadResult.errorCode != null) {
            viewModel?.let { it.clickListener?.onMagicVKeypadClick(it.result); it.resultCallback?.invoke(it.result) }
            return
        }
        keypadType = MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD
        viewModel?.fieldName = model.fieldName
        viewModel?.inputMode = model.maskingType

        if (model.isFullMode) {
            val intent = Intent(context, DSFullModeActivity::class.java).apply {
                putExtra("keypadType", keypadType)
                putExtra("MagicVKeypadModel", model)
            }
            context?.startActivity(intent)
            return
        }

        // Registration happens before the style is checked, so the invalid-style branch's
        // closeKeypad undoes it again.
        context?.let {
            accessibilityHelper?.register(it)
            val accessibilityManager = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener)
        }

        when (model.numKeypadType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT -> { val v = anchorView; if (v == null) numKeypad?.bind(model) else numKeypad?.attach(v, model) }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM -> { val v = anchorView; if (v == null) widgetKeypad?.setModel(model) else widgetKeypad?.attach(v, model) }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT -> { val v = anchorView; if (v == null) translucentKeypad?.setModel(model) else translucentKeypad?.attachToView(v, model) }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES -> { val v = anchorView; if (v == null) fourLineKeypad?.setModel(model) else fourLineKeypad?.attach(v, model) }
            else -> {
                closeKeypad()
                MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_INVALID_NUMKEYPAD_TYPE
                viewModel?.let { it.clickListener?.onMagicVKeypadClick(it.result); it.resultCallback?.invoke(it.result) }
            }
        }
    }

    /**
     * Passes the new accessibility state to the controller of the active pad. Number-pad styles
     * outside the four listed are ignored.
     */
    private fun setAccessibilityEnabled(enabled: Boolean) {
        Logger.debug(TAG, "접근성 설정 : $enabled")
        if (keypadType == MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD) {
            charKeypad?.setAccessibilityMode(enabled)
        } else {
            when (model.numKeypadType) {
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT -> numKeypad?.setClickMode(enabled)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM -> widgetKeypad?.setClickMode(enabled)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT -> translucentKeypad?.setAccessibilityEnabled(enabled)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES -> fourLineKeypad?.setClickMode(enabled)
            }
        }
    }

    companion object {
        private const val TAG = "MagicVKeypad"
    }
}
