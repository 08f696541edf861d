/*
 * Runs an on-screen character keypad. It binds the keypad layout, slips invisible blank keys among
 * the real char and symbol keys at random positions, labels the keys for the current mode, and
 * turns key presses into bytes appended to the shared view model. initialize, or attach, which
 * calls it, must run first, because it sets model, resourceHelper, keyProvider and binding, fills
 * charButtons and symbolButtons, and starts the show, button, state and label coroutines. Touch
 * presses show a popup on down and enter the key on release, while accessibility clicks enter at
 * once. Both paths end in handleKeyPress. A reshuffle must call detachButtons, fillPositionLists,
 * attachButtonsToLines and applyModeLayout in that order, since they share rows, the button lists
 * and the position lists.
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
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.soltato.magicvkeypad.databinding.DsCharkeypadBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CharKeypadController(internal val context: Context) {

    /**
     * Lateinit: set on every initialize call, and read by calculateKeyHeight, handleKeyPress and
     * onKeyClick, so none of these may run before initialize.
     */
    internal lateinit var model: MagicVKeypadModel

    /**
     * These three stay null until applyKeyboardBodyGravity computes them.
     */
    internal var bodyParams: RelativeLayout.LayoutParams? = null
    internal var lineParams: LinearLayout.LayoutParams? = null
    internal var keyboardParams: LinearLayout.LayoutParams? = null
    /**
     * Lateinit and never assigned in this class. It must be set before the first touch
     * ACTION_DOWN, or onKeyTouch throws on access.
     */
    internal lateinit var popupView: ImageButton
    private var anchorView: View? = null

    /**
     * The first access casts context to ViewModelStoreOwner, so a context that is not one throws
     * ClassCastException here rather than at construction.
     */
    internal val viewModel: MagicVKeypadViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[MagicVKeypadViewModel::class.java]
    }

    /**
     * Holds the blank placeholder buttons made by buttonRows. Row 0 holds the blanks for the char
     * section, and rows 1 to 3 hold the blanks for the symbol groups.
     */
    private lateinit var rows: MutableList<MutableList<ImageButton?>>
    private var linesBuilt = false

    /**
     * Set through setRunning and cleared by reset. onConfigurationChanged relayouts only while it
     * is true.
     */
    private var running   = false
    /**
     * Stays 0 until assigned elsewhere. With 0, calculateKeyHeight yields 0.
     */
    internal var screenHeight = 0
    internal lateinit var binding: DsCharkeypadBinding

    /**
     * Both jobs are only stored here. Other coroutines launched by this class are not tracked and
     * cannot be cancelled through these fields.
     */
    internal var configJob : Job? = null
    internal var clearJob : Job? = null

    private val charButtons: MutableList<ImageButton> = mutableListOf()
    private val symbolButtons: MutableList<ImageButton> = mutableListOf()

    /**
     * Sorted slots within charButtons where blanks are inserted. It is a var because
     * fillPositionLists replaces the whole list, while symbolPositions is refilled in place.
     */
    internal var charPositions  = mutableListOf<Int>()
    internal val symbolPositions = mutableListOf<Int>()

    /**
     * The keypad starts in mode 202. applyModeLayout and handleKeyPress only handle 202, 203
     * and 204.
     */
    internal var keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL
    /**
     * Guards the one-time setup in initialize. Later calls skip binding and button lookup.
     */
    private var initPending = true
    internal lateinit var settings: TabletChecker
    internal lateinit var resourceHelper: KeypadResources
    internal lateinit var keyProvider: KeypadViewHelper
    /**
     * The row height falls to a smaller share of the screen when isLowRatio is set or the screen
     * is taller than 2048 px. For example, 2400 gives 160, or 120 when low ratio, while 1920 gives
     * 160, or 128 when low ratio. A height of exactly 2048 uses the larger share. The result is 0
     * whenever the model has useToolbar off.
     */
    internal fun calculateKeyHeight(isLowRatio: Boolean): Int {
        val rowHeight = if (!isLowRatio) {
            if (screenHeight > 2048) screenHeight / 15 else screenHeight / 12
        } else {
            if (screenHeight > 2048) screenHeight / 20 else screenHeight / 15
        }
        return if (model.useToolbar) rowHeight else 0
    }

    /**
     * Returning true marks every touch that reaches the keypad root as consumed, so it is not
     * passed on to views behind the keypad.
     */
    private fun consumeAll(view: View, event: MotionEvent): Boolean = true

    /**
     * Undoes attachButtonsToLines. It empties all four line containers, then removes each blank
     * from the button lists by identity, which leaves the real keys back in their original order.
     * It must run before fillPositionLists, because that function appends to symbolPositions
     * without clearing it.
     */
    internal fun detachButtons() {
        if (!linesBuilt) return

        val lineCtnrs = listOf(
            binding.charFirstLine,
            binding.charSecondLine,
            binding.charThirdLine,
            binding.charForthLine
        )
        for (idx in 0..3) {
            lineCtnrs[idx].removeAllViews()
        }

        for (pos in charPositions.indices) {
            // rows[0] is never null at these indices, because buildButtonRows places buttons ahead
            // of its trailing nulls.
            charButtons.remove(rows[0][pos])
        }
        for (flat in symbolPositions.indices) {
            // The flat index into symbolPositions maps back to its row and column. Indices 0–1 map
            // to row 1, 2–5 to row 2 and 6–7 to row 3, mirroring attachButtonsToLines.
            val row = when (flat) {
                in 0..1 -> 1
                in 2..5 -> 2
                in 6..7 -> 3
                else    -> continue
            }
            val col = flat - when (row) {
                1 -> 0
                2 -> 2
                3 -> 6
                else -> 0
            }
            rows[row][col]?.let { symbolButtons.remove(it) }
        }

        charPositions.clear()
        symbolPositions.clear()
        rows.clear()
        // Clearing this flag makes a second call a no-op until the lines are rebuilt.
        linesBuilt = false
    }

    /**
     * Each row starts as sectionSize nulls, and each add inserts at colIdx ahead of them. With
     * sectionSize 2, row 0 becomes [b, b, null, null], and row 2, which gets twice as many,
     * becomes [b, b, b, b, null, null]. That yields 2, 2, 4 and 2 blanks, matching the group sizes
     * picked in fillPositionLists.
     */
    private fun buildButtonRows(sectionSize: Int) {
        rows = MutableList(4) { MutableList<ImageButton?>(sectionSize) { null } }

        for (rowIdx in 0..3) {
            val count = if (rowIdx == 2) sectionSize * 2 else sectionSize
            for (colIdx in 0 until count) {
                rows[rowIdx].add(colIdx, MagicVKeypadButton(context))
                val btn = rows[rowIdx][colIdx]
                btn?.apply {
                    val bgName = if (rowIdx == 0)
                        resourceHelper.topButtonBackgroundSelector
                    else
                        resourceHelper.keyButtonBackgroundSelector
                    setBackgroundResource(resourceHelper.getDrawableId(bgName))
                    keyProvider.setButtonWeight(this, 1f)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setPadding(0, 0, 0, 0)
                    id = keyProvider.newViewId()
                    // The non-null tag is what handleKeyPress checks, so pressing a blank appends
                    // no byte.
                    tag = "char_empty_key_$rowIdx$colIdx"
                    // INVISIBLE rather than GONE, so the blank still takes its weighted share of
                    // the line's width.
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Picks the slots for the blanks: 2 among the char keys, and 2, 4 and 2 for the three symbol
     * lines, taken from the ranges 0–11, 12–24 and 25–33 that attachButtonsToLines later uses to
     * choose a line. Sorting ascending lets each blank be inserted at its final index.
     */
    internal fun fillPositionLists() {
        charPositions = keyProvider.pickRandomDistinct(2, 0, 11)

        symbolPositions.addAll(keyProvider.pickRandomDistinct(2, 0, 11))
        symbolPositions.addAll(keyProvider.pickRandomDistinct(4, 12, 24))
        symbolPositions.addAll(keyProvider.pickRandomDistinct(2, 25, 33))

        charPositions.sort()
        symbolPositions.sort()
    }

    /**
     * Requires fillPositionLists to have run first. Each blank is inserted at its sorted position,
     * so later inserts already account for earlier ones. For example, with charPositions [3, 7],
     * the first blank lands at 3 and the second at 7.
     */
    internal fun attachButtonsToLines() {

        val lineCtnrs = listOf(
            binding.charFirstLine,
            binding.charSecondLine,
            binding.charThirdLine,
            binding.charForthLine
        )

        // sectionSize 2 gives rows of 2, 2, 4 and 2 blanks, enough for the 2, 2, 4 and 2 positions
        // picked.
        buildButtonRows(2)

        for (orig in charPositions.indices) {
            val btn = rows[0][orig] ?: continue
            charButtons.add(charPositions[orig], btn)
        }

        for (orig in symbolPositions.indices) {
            val row = when (orig) {
                in 0..1 -> 1
                in 2..5 -> 2
                in 6..7 -> 3
                else    -> continue
            }
            val col = orig - when (row) {
                1 -> 0
                2 -> 2
                3 -> 6
                else -> 0
            }
            val btn = rows[row][col] ?: continue
            symbolButtons.add(symbolPositions[orig], btn)
        }

        for (ctr in lineCtnrs) ctr.removeAllViews()
        for (btn in charButtons) {
            lineCtnrs[0].addView(btn)
        }
        // After insertion, symbol indices 0–11 fill the second line, 12–24 the third and 25–33 the
        // fourth. Any index above 33 is added to no line.
        for (idx in symbolButtons.indices) {
            val targetIdx = when (idx) {
                in 0..11  -> 1
                in 12..24 -> 2
                in 25..33 -> 3
                else      -> continue
            }
            lineCtnrs[targetIdx].addView(symbolButtons[idx])
        }

        // Marks the blanks as present, so detachButtons knows there is something to undo.
        linesBuilt = true
    }

    /**
     * Launches the hide coroutine on the main dispatcher. When reset is called on the main thread,
     * that coroutine runs only after the callbacks, field state and running flag below have been
     * cleared.
     */
    fun reset() {
        clearJob = CoroutineScope(Dispatchers.Main).launch {
            with(HideCharKeypadCoroutine(this@CharKeypadController)) { runSuspend() }
        }
        viewModel.resultCallback = null
        viewModel.clickListener = null
        viewModel.fieldStateData.value = 0
        running = false
    }

    /**
     * If the anchor is shorter than parentHeight, the body shrinks to the anchor's height and the
     * symbol area takes what remains after the key row. For example, parent 1000, keyboard 600,
     * key row 100 and anchor 800 give body 800 and symbol area 700. With no anchor, or a taller
     * one, the result is 1000 and 600.
     */
    internal fun applyKeyboardBodyGravity(parentHeight: Int, keyboardHeight: Int, keysRowHeight: Int) {
        var bodyHeight       = parentHeight
        var symbolRowHeight  = keyboardHeight

        lineParams     = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keysRowHeight)

        val anchor = anchorView
        if (anchor != null) {
            val realH = anchor.height
            if (realH < parentHeight) {
                bodyHeight      = realH
                symbolRowHeight = bodyHeight - keysRowHeight
            }
        }

        keyboardParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, symbolRowHeight)
        bodyParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight)
    }

    /**
     * In both the small and big modes, the char section shows number labels and only the symbol
     * section changes. The special mode relabels both sections. Any other mode leaves the labels
     * untouched.
     */
    internal fun applyModeLayout(mode: Int) {
        when (mode) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL -> {
                keyProvider.setKeyLabels(charButtons, resourceHelper.zeroKey, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM, charPositions)
                keyProvider.setKeyLabels(symbolButtons, resourceHelper.smallTextPrefix, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL, symbolPositions)
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG -> {
                keyProvider.setKeyLabels(charButtons, resourceHelper.zeroKey, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM, charPositions)
                keyProvider.setKeyLabels(symbolButtons, resourceHelper.bigTextPrefix, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG, symbolPositions)
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> {
                keyProvider.setKeyLabels(charButtons, resourceHelper.cKey, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL, charPositions)
                keyProvider.setKeyLabels(symbolButtons, resourceHelper.smallText, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL, symbolPositions)
            }
        }
    }

    /**
     * Fire-and-forget: the popup job is not stored, so reset does not cancel it.
     */
    private fun launchKeyPopup(locX: Int, locY: Int, btn: ImageButton, idx: Int, isCharLayout: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            KeyButtonUpdater(isCharLayout, this@CharKeypadController, idx, locX, locY, btn)(this)
        }
    }

    internal fun launchConfigChange(newConfig: Configuration) {
        configJob = CoroutineScope(Dispatchers.Main).launch { LayoutUpdater(this@CharKeypadController, newConfig)(this) }
    }

    /**
     * Clears all input at once, but only when the masked text is non-empty. It always returns
     * true, which consumes the long press so the delete key's click does not also fire on release.
     */
    private fun onDeleteLongClick(view: View): Boolean {
        if (view.id == binding.keyCpDelete.id) {
            if (viewModel.maskedData.value == null) return true
            if (viewModel.maskedData.value?.isNotEmpty() == true) {
                viewModel.reset(false)
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
            }
        }
        return true
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (running) {
            launchConfigChange(newConfig)
        }
    }

    /**
     * primaryPressed means index points into charButtons, otherwise into symbolButtons. The index
     * is passed with the matching position list to adjustIndexForRemovals, and the result indexes
     * the key tables. In special mode, the symbol section reads symbolKeys from offset 10, so
     * adjusted 0 reads symbolKeys[10]. At or over maxLength, nothing is appended and an over-click
     * is dispatched instead.
     */
    private fun handleKeyPress(view: View, index: Int, primaryPressed: Boolean) {
        val maskLength = viewModel.maskedData.value?.length ?: 0
        if (maskLength < model.maxLength) {
            if (view.tag == null) {
                val byteValue = if (primaryPressed) {
                    val adjusted = keyProvider.adjustIndexForRemovals(index, charPositions)
                    if (keyboardMode != MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL)
                        keyProvider.digitKeys[adjusted] + 0x80
                    else
                        keyProvider.symbolKeys[adjusted] + 0x80
                } else {
                    val adjusted = keyProvider.adjustIndexForRemovals(index, symbolPositions)
                    when (keyboardMode) {
                        MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL -> keyProvider.letterKeys[adjusted] + 0x80
                        // Unlike the other branches, this one converts the table entry to Byte
                        // before adding its offset. The sum is an Int, and toByte below keeps only
                        // its low 8 bits.
                        MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG -> keyProvider.letterKeys[adjusted].toByte() + 0x60
                        MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> keyProvider.symbolKeys[adjusted + 10] + 0x80
                        else -> 0
                    }
                }
                viewModel.appendByte(byteValue.toByte())
            }
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)
        } else if (maskLength >= model.maxLength) {
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
        }

        // Any key press drops field state 1 back to 0, while state 2 stays until shift is tapped
        // again.
        if (viewModel.fieldStateData.value == 1) {
            viewModel.fieldStateData.value = 0
        }
    }

    /**
     * Handles the function keys. Every branch ends with the hover-enter accessibility event below,
     * even when the key had no effect.
     */
    private fun onKeyClick(view: View) {
        when (view.id) {
            binding.keyCpClose.id, binding.charOk.id -> {
                viewModel.encryptedBytes
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)
                if (model.isFullMode) {
                    (context as Activity).finish()
                }
            }
            binding.charCancel.id -> {
                viewModel.reset(false)
                viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CANCEL_BUTTON)
            }
            // Reshuffles the blank positions and then relabels for the current mode, because the
            // freshly inserted buttons carry no labels yet.
            binding.keyCpReplace.id -> {
                detachButtons()
                fillPositionLists()
                attachButtonsToLines()
                applyModeLayout(keyboardMode)
            }
            // Shift does nothing in special mode. Otherwise it cycles the field state 0 → 1 → 2 →
            // 0, and any other value is left unchanged.
            binding.keyCpShift.id -> {
                if (keyboardMode != MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL) {
                    val next = when (viewModel.fieldStateData.value) {
                        0 -> 1
                        1 -> 2
                        2 -> 0
                        else -> null
                    }
                    if (next != null) {
                        viewModel.fieldStateData.value = next
                    }
                }
            }
            // Toggles between the special and small modes only, so leaving special always lands on
            // small with field state 0, and entering special disables and deselects shift. The
            // accessibility click action is replaced so screen readers announce the new hint.
            binding.keyCpChange.id -> {
                val accessHint: String
                if (keyboardMode == MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL) {
                    binding.keyCpShift.isEnabled = true
                    keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL
                    applyModeLayout(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL)
                    if (viewModel.fieldStateData.value != 0) {
                        viewModel.fieldStateData.value = 0
                    }
                    accessHint = "현재 영문, 특수문자로 변경"
                } else {
                    binding.keyCpShift.isEnabled = false
                    binding.keyCpShift.isSelected = false
                    keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL
                    applyModeLayout(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL)
                    accessHint = "현재 특수문자, 영문으로 변경"
                }
                ViewCompat.replaceAccessibilityAction(
                    binding.keyCpChange,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    accessHint,
                    null
                )
            }
            binding.keyCpSpace.id -> {
                val length = viewModel.maskedData.value?.length ?: 0
                if (length < model.maxLength) {
                    // Space appends a fixed byte, with the same maxLength check as a regular key.
                    viewModel.appendByte(0xA0.toByte())
                    viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)
                } else if (length >= model.maxLength) {
                    viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
                }
            }
            binding.keyCpDelete.id -> {
                if (viewModel.maskedData.value?.isNotEmpty() == true) {
                    viewModel.deleteLastByte()
                    viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_REMOVE_BUTTON)
                }
            }
            binding.charInsertboxDelete.id -> {
                if (viewModel.maskedData.value?.isNotEmpty() == true) {
                    viewModel.reset(false)
                    viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
                }
            }
        }
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    /**
     * These listeners are property initializers, so they exist before setAccessibilityMode can
     * first run from initialize.
     */
    private val touchListener = View.OnTouchListener{view, event -> onKeyTouch(view, event)}

    private val clickListener = View.OnClickListener { view -> onCharButtonClick(view) }

    private val keyClickListener = View.OnClickListener { view -> onKeyClick(view) }

    private val longClickListener = View.OnLongClickListener { view -> onDeleteLongClick(view) }

    fun attach(anchor: View, model: MagicVKeypadModel) {
        this.anchorView = anchor
        initialize(model)
    }

    /**
     * Accessibility mode swaps touch handling for plain clicks on every char and symbol button, so
     * a press enters at once and shows no popup. Only buttons in the lists at call time are
     * updated. The function keys always receive click listeners, and delete also gets its
     * long-click.
     */
    fun setAccessibilityMode(enabled: Boolean) {
        Logger.debug("MagicVKeypad", "isAccessibilityEnabled $enabled")
        for (btn in charButtons) {
            if (enabled) {
                btn.setOnTouchListener(null)
                btn.setOnClickListener(clickListener)
            } else {
                btn.setOnClickListener(null)
                btn.setOnTouchListener(touchListener)
            }
        }
        for (btn in symbolButtons) {
            if (enabled) {
                btn.setOnTouchListener(null)
                btn.setOnClickListener(clickListener)
            } else {
                btn.setOnClickListener(null)
                btn.setOnTouchListener(touchListener)
            }
        }
        binding.keyCpReplace.setOnClickListener(keyClickListener)
        binding.keyCpShift.setOnClickListener(keyClickListener)
        binding.keyCpChange.setOnClickListener(keyClickListener)
        binding.keyCpSpace.setOnClickListener(keyClickListener)
        binding.keyCpDelete.setOnClickListener(keyClickListener)
        binding.keyCpClose.setOnClickListener(keyClickListener)
        binding.charOk.setOnClickListener(keyClickListener)
        binding.charCancel.setOnClickListener(keyClickListener)
        binding.charInsertboxDelete.setOnClickListener(keyClickListener)
        binding.keyCpDelete.setOnLongClickListener(longClickListener)
    }

    /**
     * Reads binding, so it must follow initialize.
     */
    fun setHeightListener(listener: MagicVKeypadHeightListener) {
        val provider = MagicVKeypadHeight().apply { context = this@CharKeypadController.context }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            KeypadHeightListener(provider,this,listener)
        )
    }

    /**
     * The first call binds the layout inside the anchor if attach set one, otherwise inside the
     * activity, then collects the buttons, wires listeners and starts the button and state
     * coroutines. Every call then stores the model, caps maxLength at 120 once the view model is
     * secure-ready, refreshes the labels, deselects shift, makes the root consume touches and
     * launches the show coroutine.
     */
    fun initialize(c: MagicVKeypadModel) {
        this.model = c
        if (initPending) {
            resourceHelper = KeypadResources(context)
            settings = TabletChecker(context)
            val rootView = if (anchorView == null) {
                keyProvider = KeypadViewHelper(context)
                (context as Activity).findViewById<View>(
                    resourceHelper.getIdResource(resourceHelper.charKeypadLayout))
            } else {
                keyProvider = KeypadViewHelper(context, anchorView!!)
                anchorView!!.findViewById<View>(resourceHelper.getIdResource(resourceHelper.charKeypadLayout))
            }
            // binding must be set before setAccessibilityMode, which attaches listeners through
            // it.
            binding = DsCharkeypadBinding.bind(rootView)
            keyProvider.findButtons(charButtons, 1, 10, resourceHelper.charKeyPrefix)
            keyProvider.findButtons(symbolButtons, 11, 36, resourceHelper.charKeyPrefix)
            if (settings.isTablet()) {
                binding.charInsertboxDelete.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpShift.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpDelete.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpChange.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpReplace.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpSpace.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyCpClose.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            launchConfigUpdate()
            setAccessibilityMode(keyProvider.isAccessibilityTouchEnabled)
            launchLayoutUpdate()
            // The coroutines above are only dispatched, so their bodies run after this call
            // returns.
            initPending = false
        }
        if (viewModel.isSecureReady) {
            // For example, a maxLength of 200 becomes 120, but only while isSecureReady is true.
            if (model.maxLength > 120){
                model.maxLength = 120
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            AccessibilityLabelUpdater(this@CharKeypadController)(this)
        }
        binding.keyCpShift.isSelected = false
        binding.root.apply {
            if (!isClickable) isClickable = true
            setOnTouchListener { view, event -> consumeAll(view, event) }
        }
        launchKeyUpdate()
    }

    /**
     * Searches both lists by view id. The symbol search runs second, so it wins if an id ever
     * appeared in both. A view found in neither falls through as symbol index 0. The screen
     * position is zeroed after use.
     */
    private fun onCharButtonClick(view: View) {
        var buttonIndex = 0
        var isCharSection = false
        val positions = IntArray(2)

        for (idx in 0..1) positions[idx] = 0
        for (idx in charButtons.indices) {
            val btn = charButtons[idx]
            if (view.id == btn.id) {
                btn.getLocationOnScreen(positions)
                btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                isCharSection = true
                buttonIndex = idx
            }
        }
        for (idx in symbolButtons.indices) {
            val btn = symbolButtons[idx]
            if (view.id == btn.id) {
                btn.getLocationOnScreen(positions)
                btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                isCharSection = false
                buttonIndex = idx
            }
        }

        handleKeyPress(view, buttonIndex, isCharSection)

        positions.fill(0)
    }

    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun isRunning(): Boolean {
        return this.running
    }

    /**
     * Always returns true, so the button's own click handling never runs and input comes only from
     * ACTION_UP here. Because a touch stream stays with the view that received ACTION_DOWN,
     * releasing anywhere after pressing a key still enters it.
     */
    private fun onKeyTouch(view : View, event : MotionEvent): Boolean {
        var buttonIndex = 0
        var isCharSection = false
        val positions = IntArray(2)

        for (idx in 0..1) positions[idx] = 0
        // 터치 이벤트 처리
        for (idx in charButtons.indices) {
            val btn = charButtons[idx]
            if (view.id == btn.id) {
                btn.getLocationOnScreen(positions)
                btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                buttonIndex = idx
                isCharSection = true
            }
        }
        for (idx in symbolButtons.indices) {
            val btn = symbolButtons[idx]
            if (view.id == btn.id) {
                btn.getLocationOnScreen(positions)
                btn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                buttonIndex = idx
                isCharSection = false
            }
        }

        when (event.action) {
            // Press shows the popup, and release hides it and enters the key, so input happens on
            // ACTION_UP. Cancel hides it without entering the key. Other actions only consume the event.
            MotionEvent.ACTION_DOWN -> {
                val buttons = if (isCharSection) charButtons else symbolButtons
                buttons[buttonIndex].isPressed = true

                // Passes the button's screen location so the popup can be placed over the pressed
                // key.
                launchKeyPopup(positions[0], positions[1], buttons[buttonIndex], buttonIndex, isCharSection)

                popupView.visibility = View.VISIBLE
            }
            MotionEvent.ACTION_UP -> {
                popupView.visibility = ImageButton.GONE
                val buttons = if (isCharSection) charButtons else symbolButtons
                buttons[buttonIndex].isPressed = false
                handleKeyPress(view, buttonIndex, isCharSection)
            }
            MotionEvent.ACTION_CANCEL -> {
                popupView.visibility = ImageButton.GONE
                val buttons = if (isCharSection) charButtons else symbolButtons
                buttons[buttonIndex].isPressed = false
            }
        }

        positions.fill(0)
        return true
    }

    /**
     * None of these three launch helpers stores its job, so the coroutines cannot be cancelled
     * through configJob or clearJob.
     */
    private fun launchConfigUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            with(AddButtonCoroutine(this@CharKeypadController)) { runSuspend() }
        }
    }

    private fun launchLayoutUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            StateObserverCoroutine(this@CharKeypadController).runSuspend(this)
        }
    }

    /**
     * Called at the end of every initialize, so each attach shows the keypad again.
     */
    private fun launchKeyUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            with(ShowCharKeypadCoroutine(this@CharKeypadController)) { runSuspend() }
        }
    }
}
