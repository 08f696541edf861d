/*
 * Runs an on-screen digit keypad that has a portrait grid and a landscape row, and turns key
 * presses into bytes stored in a view model. The first bind finds both layouts, either in the
 * activity or in an attached host view, and collects ten digit buttons for each layout. It then
 * wires the listeners and starts an observer. Every bind after that reapplies the model: the
 * length cap, the replace key and which layout is shown. Digit input goes through appendDigit, and
 * function keys go through onButtonClick to the view model's confirm, reset and delete calls.
 * dispose detaches the callbacks and hides or removes the views.
 */
package com.soltato.magicvkeypad

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.soltato.magicvkeypad.databinding.DsNumkeypadBinding
import com.soltato.magicvkeypad.databinding.DsNumkeypadrowBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives the secure number keypad in its portrait and landscape layouts.
 */
class KeypadController(internal val context: Context) {

    /**
     * The helpers are assigned once inside the firstRun block of bind, so any call that reads them
     * before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var resourceHelper: KeypadResources
    private lateinit var layoutBuilder: KeypadViewHelper
    private lateinit var keypadSettings: TabletChecker

    /**
     * Replaced on every bind, so later taps read the newest model's maxLength, useReplace,
     * useMultiClick and isFullMode.
     */
    private lateinit var model: MagicVKeypadModel

    /**
     * Gates onConfigurationChanged; dispose sets it back to false.
     */
    var active = false

    private var portraitParams: LinearLayout.LayoutParams? = null
    private var landscapeParams: LinearLayout.LayoutParams? = null
    private var ownLayoutParams: RelativeLayout.LayoutParams? = null
    /**
     * Screen width in pixels, refreshed in onConfigChanged and read by computeKeyHeight.
     */
    private var width = 0
    internal lateinit var numpadBinding: DsNumkeypadBinding
    internal lateinit var rowBinding: DsNumkeypadrowBinding

    /**
     * Each list is filled by findButtons at the first bind, in the same order, so an index names
     * the same digit position in both layouts.
     */
    private val portraitButtons = mutableListOf<ImageButton>()
    private val landscapeButtons = mutableListOf<ImageButton>()

    /**
     * Holds the shuffled digit order while replace is on and is null while it is off; appendDigit
     * maps a tapped position through it.
     */
    private var replaceDigits: MutableList<Int>? = mutableListOf()
    /**
     * Extra keys shown as pressed along with the touched one; it is kept empty between gestures so
     * each new touch draws a fresh set.
     */
    private var multiClickKeys: MutableList<Int> = mutableListOf()

    private var firstRun: Boolean = true

    /**
     * Built on first access by PinViewModelInitializer, which receives this controller.
     */
    internal val viewModel by lazy(PinViewModelInitializer(this))

    // Height derived from the screen width; 0 when the toolbar is not used.
    private fun computeKeyHeight(isLandscape: Boolean): Int {
        // Example: a 1080-pixel-wide portrait screen is at most 2048, giving 1080 / 12 = 90; a
        // 2400-pixel landscape width is above 2048, giving 2400 / 20 = 120.
        val keyPx = if (!isLandscape) {
            if (width <= 2048) width / 12 else width / 15
        } else {
            if (width > 2048) width / 20 else width / 15
        }
        return if (model.useToolbar) keyPx else 0
    }

    private val clickListener = View.OnClickListener { selectButton(it) }
    private val touchListener = View.OnTouchListener { v, event -> onPadTouch(v, event) }
    private val keyClickListener = View.OnClickListener { onButtonClick(it) }
    private val keyLongClickListener = View.OnLongClickListener { onButtonLongClick(it) }

    /**
     * Matches by view id against the list for the current orientation and sends a hover-enter
     * accessibility event for the match; if no id matches, or the orientation is neither case, it
     * returns 0.
     */
    private fun indexOfButton(view: View): Int {
        var index = 0
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (i in portraitButtons.indices) {
                if (view.id == portraitButtons[i].id) {
                    portraitButtons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                    index = i
                }
            }
        } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (i in landscapeButtons.indices) {
                if (view.id == landscapeButtons[i].id) {
                    landscapeButtons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                    index = i
                }
            }
        }
        return index
    }

    private fun selectButton(view: View) {
        appendDigit(indexOfButton(view))
    }

    /**
     * Returns true so the pad consumes the whole gesture. A digit is appended only on ACTION_UP,
     * and ACTION_CANCEL just releases the pressed states.
     */
    private fun onPadTouch(view: View, event: MotionEvent): Boolean {
        val index = indexOfButton(view)

        if (multiClickKeys.isEmpty() && model.useMultiClick) {
            // Pick extra keys to light up together with the touched one
            do {
                // Draws again until the touched index is not among the decoys, so releasing the
                // decoys never un-presses the real key early.
                multiClickKeys = layoutBuilder.pickRandomDistinct(3, 0, 9)
            } while (multiClickKeys.contains(index))
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both layouts are pressed at the same index, so the hidden layout's state stays
                // in step with the visible one.
                portraitButtons[index].isPressed = true
                landscapeButtons[index].isPressed = true
                if (model.useMultiClick) {
                    for (key in multiClickKeys) {
                        portraitButtons[key].isPressed = true
                        landscapeButtons[key].isPressed = true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                portraitButtons[index].isPressed = false
                landscapeButtons[index].isPressed = false
                if (model.useMultiClick) {
                    for (key in multiClickKeys) {
                        portraitButtons[key].isPressed = false
                        landscapeButtons[key].isPressed = false
                    }
                    // Empties the list so the next ACTION_DOWN picks new decoy keys.
                    multiClickKeys.removeAll(multiClickKeys)
                }
                if (event.action == MotionEvent.ACTION_UP) appendDigit(index)
            }
        }
        return true
    }

    private fun onButtonClick(view: View) {
        val id = view.id
        // Each branch accepts the id from either layout because both layouts share this listener.
        // The replace key reshuffles the digit order when replace is on.
        if (id == numpadBinding.keyNpReplace.id || id == rowBinding.keyRowReplace.id) {
            updateReplaceState(model.useReplace)
        } else if (id == numpadBinding.numOk.id || id == rowBinding.numRowkeyOk.id) {
            viewModel.confirmInput()
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)
            // In full mode the context must be an Activity, because it is cast and finished right
            // after the OK result is dispatched.
            if (model.isFullMode) {
                (context as Activity).finish()
            }
        } else if (id == numpadBinding.numCancel.id || id == rowBinding.numRowkeyCancel.id) {
            viewModel.reset(false)
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CANCEL_BUTTON)
        } else if (id == numpadBinding.keyNpDelete.id || id == rowBinding.keyRowDelete.id) {
            // Delete and clear-all do nothing on empty input, so no remove event is sent for an
            // empty field.
            if (!viewModel.maskedData.value.isNullOrEmpty()) {
                viewModel.deleteLastByte()
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_REMOVE_BUTTON)
            }
        } else if (id == numpadBinding.numInsertboxDelete.id || id == rowBinding.rowInsertboxDelete.id) {
            if (!viewModel.maskedData.value.isNullOrEmpty()) {
                viewModel.reset(false)
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
            }
        }
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    private fun onButtonLongClick(view: View): Boolean {
        val id = view.id
        // Returning true consumes the long press, so a held delete key clears all input without
        // also firing the single-byte delete click.
        if (id == numpadBinding.keyNpDelete.id || id == rowBinding.keyRowDelete.id) {
            if (!viewModel.maskedData.value.isNullOrEmpty()) {
                viewModel.reset(false)
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
            }
        }
        return true
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (active) {
            onConfigChanged(newConfig)
        }
    }

    /**
     * t is a button position from 0 to 9. The stored byte is digitKeys at that position (or at
     * replaceDigits[t] when replace is on) plus 128, narrowed to a byte. For example, an entry of
     * 5 gives 133, which is stored as -123.
     */
    private fun appendDigit(t: Int) {
        val length= viewModel.maskedData.value?.length ?: 0
        if (length < model.maxLength) {
            val value = if (model.useReplace && replaceDigits != null) {
                (layoutBuilder.digitKeys[replaceDigits!![t]] + 128).toByte()
            } else {
                (layoutBuilder.digitKeys[t]+128).toByte()
            }

            viewModel.appendByte(value)
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)
        } else if (length >= model.maxLength) {
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
        }
    }

    /**
     * The callbacks are cleared at once, but the view changes are queued on the main dispatcher
     * and may run after dispose returns.
     */
    fun dispose() {
        CoroutineScope(Dispatchers.Main).launch {
            // Mode 0 only hides the host view; other modes remove both keypad roots from their
            // parents.
            if (layoutBuilder.keypadMode == 0) {
                hostView?.visibility = View.INVISIBLE
            } else {
                (numpadBinding.root.parent as? ViewGroup)?.removeView(numpadBinding.root)
                (rowBinding.root.parent as? ViewGroup)?.removeView(rowBinding.root)
            }
        }
        viewModel.resultCallback = null
        viewModel.clickListener = null
        active = false
    }

    /**
     * Shows only the layout that fits the new orientation, so one of the two bindings is always
     * GONE.
     */
    private fun onConfigChanged(newConfig: Configuration) {
        CoroutineScope(Dispatchers.Main).launch {
            width = context.resources.displayMetrics.widthPixels
            val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            numpadBinding.root.visibility = if (isLandscape) View.GONE else View.VISIBLE
            rowBinding.root.visibility = if (isLandscape) View.VISIBLE else View.GONE
        }
    }

    private var hostView: View? = null

    /**
     * hostView must be set before the first bind so the layouts are looked up inside it rather
     * than in the activity.
     */
    fun attach(k: View, model: MagicVKeypadModel) {
        hostView = k
        bind(model)
    }

    /**
     * The height is reported through KeypadHeightLayoutListener once the numpad root is laid out,
     * so numpadBinding must already be bound.
     */
    fun measureHeight(listener: MagicVKeypadHeightListener) {
        val height = MagicVKeypadHeight()
        height.context = context
        numpadBinding.root.getViewTreeObserver().addOnGlobalLayoutListener(
            KeypadHeightLayoutListener(height, this, listener)
        )
    }

    /**
     * Digit buttons get either click or touch handling. Function keys always use click listeners,
     * and delete also gets the long-press clear.
     */
    fun setClickMode(useClick: Boolean) {
        portraitButtons.forEach {
            if (useClick)
                it.setOnClickListener(clickListener)
            else
                it.setOnTouchListener(touchListener)
        }
        landscapeButtons.forEach {
            if (useClick)
                it.setOnClickListener(clickListener)
            else
                it.setOnTouchListener(touchListener)
        }

        numpadBinding.keyNpReplace.setOnClickListener(keyClickListener)
        numpadBinding.numOk.setOnClickListener(keyClickListener)
        numpadBinding.numCancel.setOnClickListener(keyClickListener)
        numpadBinding.keyNpDelete.setOnClickListener(keyClickListener)
        numpadBinding.numInsertboxDelete.setOnClickListener(keyClickListener)
        numpadBinding.keyNpDelete.setOnLongClickListener(keyLongClickListener)

        rowBinding.keyRowReplace.setOnClickListener(keyClickListener)
        rowBinding.numRowkeyOk.setOnClickListener(keyClickListener)
        rowBinding.numRowkeyCancel.setOnClickListener(keyClickListener)
        rowBinding.keyRowDelete.setOnClickListener(keyClickListener)
        rowBinding.rowInsertboxDelete.setOnClickListener(keyClickListener)
        rowBinding.keyRowDelete.setOnLongClickListener(keyLongClickListener)
    }

    fun bind(m: MagicVKeypadModel) {
        this.model = m

        // One-time setup: bindings, button lists, scale types, listeners and the observer are
        // created only here, so later binds cannot re-run them.
        if (firstRun) {
            resourceHelper = KeypadResources(context)
            keypadSettings = TabletChecker(context)

            hostView.let {
                if (it==null) {
                    layoutBuilder = KeypadViewHelper(context)
                    val activity = context as Activity
                    numpadBinding = DsNumkeypadBinding.bind(
                        activity.findViewById(resourceHelper.getIdResource(resourceHelper.numKeypadLayout))
                    )
                    rowBinding = DsNumkeypadrowBinding.bind(
                        activity.findViewById(resourceHelper.getIdResource(resourceHelper.numKeypadRowLayout))
                    )
                } else {
                    layoutBuilder = KeypadViewHelper(context, it)
                    numpadBinding = DsNumkeypadBinding.bind(
                        it.findViewById(resourceHelper.getIdResource(resourceHelper.numKeypadLayout))
                    )
                    rowBinding = DsNumkeypadrowBinding.bind(
                        it.findViewById(resourceHelper.getIdResource(resourceHelper.numKeypadRowLayout))
                    )
                }
            }


            layoutBuilder.findButtons(
                portraitButtons, 1, 10, resourceHelper.numKey
            )
            layoutBuilder.findButtons(
                landscapeButtons, 1, 10, resourceHelper.numKeyRow
            )

            if (keypadSettings.isTablet()) {
                numpadBinding.keyNpReplace.setScaleType(ImageView.ScaleType.FIT_CENTER)
                numpadBinding.keyNpDelete.setScaleType(ImageView.ScaleType.FIT_CENTER)
                numpadBinding.numInsertboxDelete.setScaleType(ImageView.ScaleType.FIT_CENTER)
                rowBinding.keyRowReplace.setScaleType(ImageView.ScaleType.FIT_CENTER)
                rowBinding.keyRowDelete.setScaleType(ImageView.ScaleType.FIT_CENTER)
                rowBinding.rowInsertboxDelete.setScaleType(ImageView.ScaleType.FIT_CENTER)

                rowBinding.numRowkeyOk.setScaleType(ImageView.ScaleType.FIT_CENTER)
                rowBinding.numRowkeyCancel.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }

            // Touch mode, with its press feedback and decoy keys, is used when layoutBuilder
            // reports accessibility touch as off.
            setClickMode(layoutBuilder.isAccessibilityTouchEnabled)

            startObserving()

            firstRun = false
        }

        // Runs on each bind so the visible layout matches the current orientation even without a
        // configuration change.
        onConfigChanged(context.getResources().getConfiguration())

        // When the view model reports secure readiness, maxLength is limited to 120, and the cap
        // is written back into the model.
        if (viewModel.isSecureReady) {
            if (model.maxLength > 120) {
                model.maxLength = 120
            }
        }

        // With replace off, the key is disabled, drawn transparent and hidden from accessibility
        // in both layouts.
        if (!model.useReplace) {
            numpadBinding.keyNpReplace.setEnabled(false)
            numpadBinding.keyNpReplace.setImageResource(android.R.color.transparent)
            numpadBinding.keyNpReplace.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            rowBinding.keyRowReplace.setEnabled(false)
            rowBinding.keyRowReplace.setImageResource(android.R.color.transparent)
            rowBinding.keyRowReplace.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        } else {
            numpadBinding.keyNpReplace.setEnabled(true)
            numpadBinding.keyNpReplace.setImageResource(resourceHelper.getDrawableId(resourceHelper.replaceButton))
            rowBinding.keyRowReplace.setEnabled(true)
            rowBinding.keyRowReplace.setImageResource(resourceHelper.getDrawableId(resourceHelper.replaceButton))
        }

        // Draws a fresh replace order, or clears it, each time bind runs.
        updateReplaceState(model.useReplace)

        // Swallow touches on the empty area of the keypad
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            numpadBinding.root.isClickable= true
            numpadBinding.root.setOnTouchListener(View.OnTouchListener { _, _ -> true })
        } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rowBinding.root.isClickable=true
            rowBinding.root.setOnTouchListener(View.OnTouchListener { _, _ -> true })
        }
    }

    private fun startObserving() {
        CoroutineScope(Dispatchers.Main).launch {
            // Shows the masked input and the insert-box delete key only while input exists. This
            // observer is started once, from the first bind.
            PinDisplayObserver(this@KeypadController).runSuspend(this)
        }
    }

    private fun updateReplaceState(isOnState: Boolean) {
        // pickRandomDistinct(10, 0, 9) supplies the mapping that appendDigit indexes with
        // positions 0 to 9.
        replaceDigits = if (isOnState) {
            layoutBuilder.pickRandomDistinct(10, 0, 9)
        } else {
            null
        }

        // Passing the same replaceDigits to both lists keeps the key images in step with the
        // digits that appendDigit actually stores.
        layoutBuilder.updateKeyImages(
            portraitButtons, resourceHelper.zeroButton, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT, replaceDigits, null
        )
        layoutBuilder.updateKeyImages(
            landscapeButtons, resourceHelper.zeroButton, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT, replaceDigits, null
        )
    }
}
