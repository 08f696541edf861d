/*
 * Drives a four-row shuffled number keypad: setModel binds the layout once, fills the digit list
 * and wires listeners, then on every call reshuffles the key images and schedules a layout
 * refresh. Number-key clicks or touches are mapped through the shuffled layout to a digit, which
 * appendDigit turns into a byte for the shared view model, up to model.maxLength. Delete, OK and
 * replace keys edit, submit or reshuffle that input. setModel (or attach, which calls it) must run
 * before any listener or release, since the lateinit fields are first set there.
 */
package com.soltato.magicvkeypad

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.ImageView
import com.soltato.magicvkeypad.databinding.DsNumkeypadFourLinesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FourLineKeypadController
internal constructor(internal val context: Context) {
    private lateinit var resources: KeypadResources
    private lateinit var keyLayout: KeypadViewHelper
    internal lateinit var deviceCheck: TabletChecker
    private lateinit var model: MagicVKeypadModel
    internal lateinit var binding: DsNumkeypadFourLinesBinding

    // Set by attach before setModel runs; when null, setModel looks the keypad up in the Activity
    // instead.
    internal var rootView: View? = null
    var initialized: Boolean = false

    // Guards the one-time binding and listener setup so later setModel calls only reshuffle and
    // refresh.
    private var firstTime: Boolean = true

    internal val state: MagicVKeypadViewModel
        get() = keypadState

    // Buttons in the order findButtons returns; their positions are the indices used by
    // onNumberClick and onNumberTouch.
    private val numberButtons: MutableList<ImageButton> = ArrayList()
    // Filled once with 0 to 9 by setModel.
    private val numberValues: MutableList<Int> = ArrayList()
    // Two sorted button positions chosen by shuffleNumbers; adjustIndexForRemovals uses them to
    // map a button position to an index in numberValues.
    private val selectedValues: MutableList<Int> = ArrayList()
    // Three extra buttons that are pressed together with the touched one; emptied after each
    // ACTION_UP so a new set is drawn on the next touch.
    private var multiClickValues: MutableList<Int> = ArrayList()

    // Input stops at model.maxLength; once the masked text is that long, the only effect is the
    // over-click dispatch.
    private fun appendDigit(digit: Int) {
        val maskedLength = state.maskedData.value?.length ?: 0

        if (maskedLength < model.maxLength) {
            // Offsets the stored key value by 128 and narrows it, e.g. 5 becomes 133, which as a
            // byte is -123.
            val value = (keyLayout.digitKeys[digit] + 128).toByte()
            state.appendByte(value)
            state.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)
            return
        }

        if (maskedLength < model.maxLength) {
        } else {
            state.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
        }

    }

    fun release() {
        // Hiding the view and clearing the state happen later on the main thread, while the
        // callbacks and the flag below are cleared at once.
        CoroutineScope(Dispatchers.Main).launch {
            binding.root.visibility = View.GONE
            binding.root.invalidate()
            state.reset(false)
        }

        state.resultCallback = null
        state.clickListener = null
        initialized = false
    }

    private fun onKeyClick(view: View) {
        val id = view.id

        if (id == binding.keyFourLinesDelete.id) {
            // Deletes only when there is masked input, so an empty field sends no remove event.
            if (state.maskedData.value != null && state.maskedData.value?.length!! > 0) {
                state.deleteLastByte()
                state.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_REMOVE_BUTTON)
            }
        } else if (id == binding.keyFourLinesOk.id) {
            state.encryptedBytes
            state.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)
            // In full mode the keypad owns the Activity, so OK closes it after the event is
            // dispatched.
            if (model.isFullMode) {
                (context as Activity).finish()
            }
        } else if (id == binding.keyFourLinesReplace.id) {
            // Picks new positions and redraws the keys without touching the input already entered.
            shuffleNumbers(selectedValues)
            keyLayout.updateKeyImages(
                numberButtons,
                resources.zeroButton,
                MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES,
                numberValues,
                selectedValues
            )
        }
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    // Clears the whole input at once; returning true consumes the long press, so Android does not
    // also deliver the short click that would delete one more byte.
    private fun onDeleteLongClick(view: View): Boolean {
        val id = view.id

        if (id == binding.keyFourLinesDelete.id) {
            if (null != state.maskedData.value && state.maskedData.value!!.isNotEmpty()) {
                state.reset(false)
                state.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
            }
        }

        return true
    }

    private fun scheduleRefresh() {
        CoroutineScope(Dispatchers.Main).launch {
            // Builds a layout setter for this controller and invokes it with the launched
            // coroutine's scope.
            KeypadLayoutSetter(this@FourLineKeypadController)(this)
        }
    }

    fun attach(g: View, model: MagicVKeypadModel) {
        this.rootView = g
        setModel(model)
    }

    fun measureHeight(listener: MagicVKeypadHeightListener) {
        val h = MagicVKeypadHeight()
        h.context = context

        // The listener is added on each call and stays registered; KeypadHeightUpdater reports to
        // the given listener after layout passes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            KeypadHeightUpdater(
                h,
                this,
                listener
            )
        )
    }

    // Only one of the two listeners is attached to the number keys; the three function keys always
    // use click listeners.
    fun setClickMode(isClickMode: Boolean) {
        for (i in numberButtons.indices) {
            if (isClickMode) {
                numberButtons[i].setOnClickListener(clickListener)
            } else {
                numberButtons[i].setOnTouchListener(touchListener)
            }
        }
        binding.keyFourLinesDelete.setOnClickListener(keyClickListener)
        binding.keyFourLinesOk.setOnClickListener(keyClickListener)
        binding.keyFourLinesReplace.setOnClickListener(keyClickListener)
        binding.keyFourLinesDelete.setOnLongClickListener(longClickListener)
    }

    fun setModel(m: MagicVKeypadModel) {
        this.model = m

        if (firstTime) {
            this.resources = KeypadResources(context)
            this.deviceCheck = TabletChecker(context)

            val root = rootView

            // Without a root from attach, the Activity's own view tree is searched for the keypad
            // layout.
            if (null == root) {
                this.keyLayout = KeypadViewHelper(context)
                val rootView = (context as Activity).findViewById<View>(
                    resources.getIdResource(resources.numFourLinesKeypadLayout)
                )
                binding = DsNumkeypadFourLinesBinding.bind(rootView)
            } else {
                this.keyLayout = KeypadViewHelper(context, root)
                val rootView = root.findViewById<View>(
                    resources.getIdResource(resources.numFourLinesKeypadLayout)
                )
                binding = DsNumkeypadFourLinesBinding.bind(rootView)
            }

            keyLayout.findButtons(numberButtons, 1, 12, resources.numKeyFourLines)

            if (deviceCheck.isTablet()) {
                binding.keyFourLinesReplace.setScaleType(ImageView.ScaleType.FIT_CENTER)
                binding.keyFourLinesDelete.setScaleType(ImageView.ScaleType.FIT_CENTER)
                binding.keyFourLinesOk.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }

            // Digit values in natural order; the visible shuffle comes from selectedValues and
            // updateKeyImages.
            for (i in 0..9) {
                numberValues.add(i)
            }
            // Touch handling is used unless keyLayout reports accessibility touch as enabled.
            setClickMode(keyLayout.isAccessibilityTouchEnabled)
            CoroutineScope(Dispatchers.Main).launch {
                KeypadLiveDataObserver(this@FourLineKeypadController)(this)
            }
            firstTime = false
        }
        shuffleNumbers(selectedValues)
        keyLayout.updateKeyImages(
            numberButtons,
            resources.zeroButton,
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES,
            numberValues,
            selectedValues
        )

        if (state.isSecureReady) {

            // When the secure state is ready, the allowed input length is capped at 120.
            if (model.maxLength > 120) {
                model.maxLength = 120
            }
        }

        scheduleRefresh()
        initialized = true
    }

    private val clickListener =
        View.OnClickListener { v -> onNumberClick(v) }

    private val touchListener =
        View.OnTouchListener { v, event -> onNumberTouch(v, event) }

    private val keyClickListener =
        View.OnClickListener { v -> onKeyClick(v) }

    private val longClickListener =
        View.OnLongClickListener { v -> onDeleteLongClick(v) }

    private fun onNumberClick(view: View) {
        var selectedIndex = 0

        // If no button matches, selectedIndex stays 0 and the first key is used.
        for (i in numberButtons.indices) {
            if (view.id == numberButtons[i].id) {
                numberButtons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                selectedIndex = i
            }
        }
        val index = keyLayout.adjustIndexForRemovals(selectedIndex, selectedValues)
        val digit = numberValues[index]

        appendDigit(digit)
    }

    // Created on first access of state by the provider built with this controller.
    private val keypadState: MagicVKeypadViewModel by lazy(FourLineKeypadViewModelProvider(this))

    private fun onNumberTouch(view: View, event: MotionEvent): Boolean {
        var selectedIndex = 0

        for (i in numberButtons.indices) {
            if (view.id == numberButtons[i].id) {
                numberButtons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                selectedIndex = i
            }
        }

        if (multiClickValues.isEmpty()) {
            if (model.useMultiClick) {
                // Keeps drawing three distinct positions from 0 to 11 until none is the touched
                // key or either selectedValues position.
                while (true) {
                    multiClickValues = keyLayout.pickRandomDistinct(3, 0, 11)
                    if (!multiClickValues.contains(selectedIndex) &&
                        !multiClickValues.contains(selectedValues[0]) &&
                        !multiClickValues.contains(selectedValues[1])
                    ) {
                        break
                    }
                }
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                numberButtons[selectedIndex].isPressed = true
                if (model.useMultiClick) {
                    for (i in multiClickValues) {
                        numberButtons[i].isPressed = true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                numberButtons[selectedIndex].isPressed = false
                if (model.useMultiClick) {
                    for (i in multiClickValues) {
                        numberButtons[i].isPressed = false
                    }
                    // Empties the list so the next touch draws a new set of companion keys.
                    multiClickValues.removeAll(multiClickValues)
                }
                val index = keyLayout.adjustIndexForRemovals(selectedIndex, selectedValues)
                val digit = numberValues[index]

                appendDigit(digit)
            }

            else -> {}
        }
        return true
    }

    // Draws one position from 0 to 11, then redraws until a second one falls in a different block
    // of four. For example, 5 is in block 1 (5 / 4), so 6 is rejected and 9 (block 2) is accepted,
    // giving [5, 9] after sorting.
    private fun shuffleNumbers(list: MutableList<Int>) {
        if (!list.isEmpty()) {
            list.removeAll(list)
        }
        val tmp = keyLayout.pickRandomDistinct(1, 0, 11)[0]
        list.add(tmp)
        val group = tmp / 4
        while (true) {
            val index = keyLayout.pickRandomDistinct(1, 0, 11)[0]
            if (index / 4 != group) {
                list.add(index)
                break
            }
        }
        list.sort()
    }
}
