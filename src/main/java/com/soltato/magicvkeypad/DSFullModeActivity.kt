/*
 * Runs a full-screen keypad screen. It reads a MagicVKeypadModel and a keypad type from the
 * launching intent, sets up either the character or the number keypad controller, and mirrors the
 * view model's masked input into the PIN box. onCreate builds and configures the screen first,
 * then observes maskedData, then wires the ok, cancel and clear buttons. Those buttons send button
 * codes to the view model, and ok and cancel also finish the activity. In onDestroy the static
 * callback receives the view model's result, and the headset receiver and accessibility listener
 * registered during setup are released.
 */
package com.soltato.magicvkeypad

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.soltato.magicvkeypad.databinding.DsFullmodeactivityBinding

class DSFullModeActivity : AppCompatActivity() {
    companion object {
        /**
         * This is a companion property, so it is shared by all instances. onDestroy invokes it
         * with viewModel.result, and does nothing when it is null.
         */
        var fullModeResultCallback: ((MagicVKeypadResult) -> Unit)? = null
    }

    private lateinit var fullModeBinding: DsFullmodeactivityBinding
    private val charKeypad = CharKeypadController(this)
    private val numKeypad = KeypadController(this)
    /**
     * Stays 0 until setInitialValue reads the intent extra. A value of 0 matches neither keypad
     * branch, so no controller is set up and the accessibility listener ignores changes.
     */
    private var keypadType = 0
    private val earphoneIntentReceiver = HeadsetReceiver()
    /**
     * Built lazily on first access, which first happens inside setInitialValue.
     */
    val viewModel: MagicVKeypadViewModel by lazy { FullModeViewModelLambda(this).invoke() }

    // keypadType: 200 = character keypad, 100 = number keypad
    private val accessibilityStateChangeListener =
        AccessibilityManager.AccessibilityStateChangeListener { enabled ->
            when (keypadType) {
                MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD -> charKeypad.setAccessibilityMode(enabled)
                MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD -> numKeypad.setClickMode(enabled)
            }
        }

    private fun registerOnClickListener() {
        fullModeBinding.apply {
            ok.setOnClickListener(onClickListener)
            cancel.setOnClickListener(onClickListener)
            insertboxDelete.setOnClickListener(onClickListener)
        }
    }

    // Button codes dispatched to the view model: 10 = ok, 11 = cancel, 15 = clear
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            fullModeBinding.ok.id -> {
                viewModel.encryptedBytes
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)
                finish()
            }

            fullModeBinding.cancel.id -> {
                // The input is reset before the cancel code is dispatched, so cancelling does not
                // keep the typed data.
                viewModel.reset(false)
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CANCEL_BUTTON)
                finish()
            }

            fullModeBinding.insertboxDelete.id -> {
                // Clearing acts only when some masked text exists. A null or empty value skips
                // both the reset and the dispatch.
                viewModel.maskedData.value?.apply {
                    if (this.isNotEmpty()) {
                        viewModel.reset(false)
                        viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
                    }
                }
            }
        }
    }

    private fun setInitialValue() {
        fullModeBinding = DsFullmodeactivityBinding.inflate(layoutInflater)
        setContentView(fullModeBinding.root)
        keypadType = intent.getIntExtra("keypadType", 0)
        // If the extra is missing, null is cast to a non-null type and throws, so the launcher
        // must always supply this model.
        val model = intent.getSerializableExtra("MagicVKeypadModel") as MagicVKeypadModel
        viewModel.fieldName = model.fieldName
        viewModel.inputMode = model.maskingType
        earphoneIntentReceiver.register(this)
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        am.addAccessibilityStateChangeListener(accessibilityStateChangeListener)
        onBackPressedDispatcher.addCallback(this, FullModeBackCallback(this))
        // Caps the length only when the view model reports secure readiness. For example, 200
        // becomes 120, while 80 stays 80.
        if (viewModel.isSecureReady && model.maxLength > 120) {
            model.maxLength = 120
        }
        // This is set from the current orientation before setKeypad runs, so the controller
        // receives the value matching the screen it starts in.
        model.useToolbar = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        model.apply {
            // An empty title falls back to the default title view. Any other title replaces it
            // with the custom title layout.
            if (this.title.isEmpty()) {
                fullModeBinding.title.visibility = View.VISIBLE
                fullModeBinding.titleCustom.root.visibility = View.GONE
            } else {
                fullModeBinding.titleCustom.customTitleTv.text = this.title
                fullModeBinding.titleCustom.root.visibility = View.VISIBLE
                fullModeBinding.title.visibility = View.GONE
            }
        }

        model.apply {
            if (this.subTitle.isEmpty()) {
                // An empty subtitle clears the text but leaves its visibility as the layout
                // defines it.
                fullModeBinding.subTitle.text = ""
            } else {
                fullModeBinding.subTitle.text = this.subTitle
                fullModeBinding.subTitle.visibility = View.VISIBLE
            }
        }

        // Screenshots and screen capture are blocked unless the model explicitly allows them.
        if (model.useScreenShot.not()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        if (model.isPortraitFixed) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (TabletChecker(this).isTablet()) {
            fullModeBinding.insertboxDelete.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        setKeypad(model)
    }

    private fun setKeypad(model: MagicVKeypadModel) {
        // The flag is set on the model before it is handed to either controller.
        model.isFullMode = true
        when (keypadType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD -> charKeypad.initialize(model)
            MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD -> numKeypad.bind(model)
        }
    }

    private fun setObserver() {
        viewModel.maskedData.observe(this) {
            fullModeBinding.insertPin.text = it
            // The clear button shows only while the box holds text. For example, a length of 0
            // hides it and a length of 3 shows it.
            fullModeBinding.insertboxDelete.visibility = when (fullModeBinding.insertPin.text.length) {
                0 -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (keypadType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_PAD -> charKeypad.onConfigurationChanged(
                newConfig
            )

            MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD -> numKeypad.onConfigurationChanged(
                newConfig
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInitialValue()
        setObserver()
        registerOnClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The result is read before reset, so the callback sees the final input rather than a
        // cleared state.
        fullModeResultCallback?.invoke(viewModel.result)
        viewModel.reset(false)
        earphoneIntentReceiver.unregister(this)
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        am.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
    }
}
