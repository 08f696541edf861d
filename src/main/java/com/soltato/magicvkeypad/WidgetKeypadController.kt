/*
 * Drives a numeric keypad widget whose digit layout is shuffled, turning button presses into bytes
 * appended to a view model. The first setModel call binds the layout from the hosting activity, or
 * from the anchor given to attach, and builds the helpers and button list. Every setModel call
 * reshuffles the digits and shows the keypad again. Presses arrive through click or touch
 * listeners, which forward to companion functions that map the button position through
 * shuffleIndices to an entry of values and then call inputDigit. release hides the keypad and
 * clears the view model callbacks.
 */
package com.soltato.magicvkeypad

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.soltato.magicvkeypad.databinding.DsNumkeypadWidgetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetKeypadController(internal val context: Context) {
    /**
     * When attach sets this before the first setModel, the layout and KeypadViewHelper are looked
     * up under this view instead of the activity.
     */
    private var anchorView: View? = null
    private var initialized: Boolean = false

    // UI/Task 관련
    private lateinit var binding: DsNumkeypadWidgetBinding

    // 크기/모드 계산
    private lateinit var deviceHelper: TabletChecker
    private lateinit var layoutHelper: KeypadViewHelper

    // 리소스/모델
    private lateinit var resources: KeypadResources
    private lateinit var model: MagicVKeypadModel
    private val buttons: MutableList<ImageButton> = mutableListOf()

    // 랜덤 배열값, 섞인 키패드에 대한 index 쌍, 멀티클릭 index 목록
    private var values: MutableList<Int> = mutableListOf()
    /**
     * Two button positions chosen by resetPair. They are passed to updateKeyImages and used to
     * adjust a pressed position before it indexes values.
     */
    private var shuffleIndices: MutableList<Int> = mutableListOf()
    /**
     * Extra button positions shown pressed together with the real one when multi-click is on. It
     * is emptied on each ACTION_UP, so the next touch draws a new set.
     */
    private var multiClickIndices: MutableList<Int> = mutableListOf()

    /**
     * Guards the one-time setup in setModel and is cleared once that setup ends.
     */
    private var firstInit = true

    /**
     * The view model is created on first access by ViewModelInitializer, which receives this
     * controller.
     */
    private val viewModelLazy = lazy(ViewModelInitializer(this))
    private val viewModel: MagicVKeypadViewModel by viewModelLazy

    /**
     * The listeners are created once, so setClickMode reuses the same instances. Each passes this
     * controller to the matching companion function.
     */
    private val clickListener = View.OnClickListener { view -> onButtonClick(this, view) }
    private val touchListener = View.OnTouchListener { view, event -> onButtonTouch(this, view, event) }
    private val controlClickListener = View.OnClickListener { view -> onKeyClick(this, view) }
    private val longClickListener = View.OnLongClickListener { view -> onKeyLongClick(this, view) }

    /**
     * Appends one byte for the digit at keyIndex unless maxLength has been reached. A null
     * maskedData counts as length 0. The byte is digitKeys[keyIndex] + 128 cut to a byte: for
     * example 5 gives 133, which is stored as -123. At or above maxLength nothing is appended and
     * OVER_CLICK is dispatched.
     */
    private fun inputDigit(keyIndex: Int) {
        val size = viewModel.maskedData.value?.length ?: 0

        if (size < model.maxLength) {
            // 최대 길이 미만이면 바이트 추가
            val byteValue = (layoutHelper.digitKeys[keyIndex] + 128).toByte()
            viewModel.appendByte(byteValue)
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)

        } else if (size >= model.maxLength) {
            // 최대 길이 도달
            viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
        }
    }

    /**
     * The callback clearing and setInitialized(false) take effect at once. The hiding and
     * viewModel.reset run later in a coroutine on the main dispatcher, and that coroutine needs
     * binding to be bound already.
     */
    fun release() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.root.visibility = View.GONE
            binding.root.invalidate()
            viewModel.reset(false)
        }
        viewModel.resultCallback = null
        viewModel.clickListener = null

        setInitialized(false)
    }

    /**
     * Applies full-width, wrap-content params and bottom-aligns the root in its RelativeLayout
     * parent, then makes the keypad visible. All of it runs on the main thread.
     */
    private fun showKeypad() {
        CoroutineScope(Dispatchers.Main).launch {
            var params: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            var rootParams: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            anchorView?.let { anchor ->
                if (rootParams.height > anchor.height) {
                    rootParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        anchor.height
                    )
                    params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
            binding.numWidgetKeypad.layoutParams = params
            binding.root.layoutParams = rootParams
            binding.root.isClickable = true
            // 키패드 영역의 터치 이벤트를 모두 소비
            binding.root.setOnTouchListener { _, _ -> true }
            binding.root.visibility = View.VISIBLE
        }
    }

    /**
     * Uses binding, so it must be called after setModel. The registered listener reports the
     * keypad height on the next global layout and then unregisters itself.
     */
    fun setHeightListener(listener: MagicVKeypadHeightListener) {
        val keypadHeight = MagicVKeypadHeight()
        keypadHeight.context = context
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            WidgetKeypadHeightLayoutListener(keypadHeight, this, listener)
        )
    }

    /**
     * true puts click listeners on the digit buttons. false puts touch listeners on them, which
     * enter digits on ACTION_UP and drive the multi-click highlighting. Delete and OK always use
     * click listeners, and delete also gets a long-click listener that clears all input.
     */
    fun setClickMode(isClick: Boolean) {
        for (button in buttons) {
            if (isClick) {
                button.setOnClickListener(clickListener)
            } else {
                button.setOnTouchListener(touchListener)
            }
        }
        binding.keyWidgetDelete.setOnClickListener(controlClickListener)
        binding.keyWidgetOk.setOnClickListener(controlClickListener)
        binding.keyWidgetDelete.setOnLongClickListener(longClickListener)
    }

    fun setModel(model: MagicVKeypadModel) {
        this.model = model

        if (firstInit) {
            resources = KeypadResources(context)
            deviceHelper = TabletChecker(context)

            val anchor = anchorView
            if (anchor == null) {
                layoutHelper = KeypadViewHelper(context)
                // With no anchor, the context must be an Activity, or this cast throws.
                val activity = context as Activity
                binding = DsNumkeypadWidgetBinding.bind(
                    activity.findViewById(resources.getIdResource(resources.numWidgetKeypadLayout))
                )
            } else {
                layoutHelper =
                    KeypadViewHelper(context, anchor)
                binding = DsNumkeypadWidgetBinding.bind(
                    anchor.findViewById(resources.getIdResource(resources.numWidgetKeypadLayout))
                )
            }

            // Fills buttons through findButtons with the range 1 to 12. The touch handler's
            // positions 0 to 11 index this list.
            layoutHelper.findButtons(
                buttons,
                1,
                12,
                resources.numKeyWidget
            )

            if (deviceHelper.isTablet()) {
                binding.keyWidgetDelete.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyWidgetOk.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // Accessibility touch mode selects click listeners; otherwise touch listeners are
            // used.
            setClickMode(layoutHelper.isAccessibilityTouchEnabled)

            CoroutineScope(Dispatchers.Main).launch {
                // The context must also be a LifecycleOwner for this observe call to work.
                viewModel.maskedData.observe(context as LifecycleOwner) { }
            }

            firstInit = false
        }

        // Runs on every call, so the digit order shown on the keys changes each time a model is
        // set.
        values = layoutHelper.pickRandomDistinct(10, 0, 9)

        resetPair(shuffleIndices)

        // Redraws the key images from the new values and shuffleIndices. This keeps the images in
        // step with the lookup done in the button handlers.
        layoutHelper.updateKeyImages(
            buttons,
            resources.zeroButton,
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM,
            values,
            shuffleIndices
        )

        // Caps the limit on the passed model object itself, so a maxLength of 200 becomes 120
        // while isSecureReady is true.
        if (viewModel.isSecureReady) {
            if (model.maxLength > 120) {
                model.maxLength = 120
            }
        }

        showKeypad()

        setInitialized(true)
    }

    /**
     * The anchor only takes effect if this is the first setModel call, because binding and
     * layoutHelper are built once.
     */
    fun attach(v: View, model: MagicVKeypadModel) {
        anchorView = v
        setModel(model)
    }

    companion object {
        /**
         * Gives WidgetKeypadHeightLayoutListener access to the private binding.
         */
        fun getBinding(controller: WidgetKeypadController): DsNumkeypadWidgetBinding {
            return controller.binding
        }

        /**
         * Delete removes the last byte only when maskedData is non-null and non-empty, so an empty
         * field dispatches nothing. OK dispatches OK_BUTTON and, in full mode, finishes the host,
         * which requires the context to be an Activity.
         */
        private fun onKeyClick(controller: WidgetKeypadController, view: View) {
            when (view.id) {
                controller.binding.keyWidgetDelete.id -> {
                    if (controller.viewModel.maskedData.value != null) {
                        controller.viewModel.maskedData.value?.let {
                            if (it.isNotEmpty()) {
                                controller.viewModel.deleteLastByte()
                                controller.viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_REMOVE_BUTTON)
                            }
                        }
                    }
                }

                controller.binding.keyWidgetOk.id -> {
                    controller.viewModel.encryptedBytes
                    controller.viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)

                    if (controller.model.isFullMode) (controller.context as Activity).finish()
                }
            }

            // Sent after either key has been handled.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        }

        /**
         * Clears all input through reset(false) only when some input exists. Returning true
         * consumes the long press, so the delete click listener does not also remove a byte.
         */
        private fun onKeyLongClick(controller: WidgetKeypadController, view: View): Boolean {
            when (view.id) {
                controller.binding.keyWidgetDelete.id -> {
                    if (controller.viewModel.maskedData.value != null) {
                        controller.viewModel.maskedData.value?.let {
                            if (it.isNotEmpty()) {
                                controller.viewModel.reset(false)
                                controller.viewModel.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
                            }
                        }
                    }
                }
            }
            return true
        }

        private fun onButtonClick(
            controller: WidgetKeypadController,
            view: View
        ) {
            // If no button id matches, position 0 is used.
            var buttonIndex = 0

            // 클릭된 버튼의 ID를 기반으로 인덱스 찾기
            for (i in controller.buttons.indices) {
                if (view.id == controller.buttons[i].id) {
                    buttonIndex = i
                    controller.buttons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                }
            }

            // Positions run 0 to 11 while values comes from a draw of 10. The position therefore
            // goes through adjustIndexForRemovals with shuffleIndices before it indexes values.
            val realIndex = controller.layoutHelper.adjustIndexForRemovals(buttonIndex, controller.shuffleIndices)
            controller.inputDigit(controller.values[realIndex])
        }

        /**
         * Always returns true, consuming every event on the button. Only ACTION_DOWN and ACTION_UP
         * change state, and the digit is entered on ACTION_UP.
         */
        private fun onButtonTouch(
            controller: WidgetKeypadController,
            view: View,
            event: MotionEvent
        ): Boolean {
            var buttonIndex = 0

            // 클릭된 버튼의 ID를 기반으로 인덱스 찾기
            for (i in controller.buttons.indices) {
                if (view.id == controller.buttons[i].id) {
                    buttonIndex = i
                    controller.buttons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                }
            }

            // A set is drawn only when none is pending: three positions from 0 to 11. It is
            // redrawn until none of them equals the pressed position or either shuffle position.
            if (controller.multiClickIndices.isEmpty()) {
                if (controller.model.useMultiClick) {
                    do {
                        controller.multiClickIndices =
                            controller.layoutHelper.pickRandomDistinct(3, 0, 11)
                    } while (
                    // buttonIndex 또는 shuffleIndices의 요소가 포함되어 있는지 확인
                    controller.multiClickIndices.contains(buttonIndex) ||
                    controller.multiClickIndices.contains(controller.shuffleIndices[0]) ||
                    controller.multiClickIndices.contains(controller.shuffleIndices[1])
                    )
                }
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // With multi-click on, the extra buttons are pressed too, so several keys look
                    // pressed at once.
                    controller.buttons[buttonIndex].isPressed = true

                    if (controller.model.useMultiClick) {
                        for (i in controller.multiClickIndices) {
                            controller.buttons[i].isPressed = true
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    controller.buttons[buttonIndex].isPressed = false
                    if (controller.model.useMultiClick) {
                        for (i in controller.multiClickIndices) {
                            controller.buttons[i].isPressed = false
                        }

                        // Emptying the list makes the next touch draw a fresh set.
                        controller.multiClickIndices.removeAll(controller.multiClickIndices)
                    }

                    val realIndex = controller.layoutHelper.adjustIndexForRemovals(
                        buttonIndex,
                        controller.shuffleIndices
                    )
                    controller.inputDigit(controller.values[realIndex])
                }
            }
            return true
        }
    }

    fun setInitialized(m: Boolean) {
        this.initialized = m
    }

    fun isInitialized(): Boolean {
        return this.initialized
    }

    /**
     * Clears the list in place, because the caller passes the shuffleIndices field itself. It then
     * adds one position from 0 to 5 and one from 6 to 11, for example [3, 8]. The touch handler
     * reads both entries, so the list must end with exactly two.
     */
    private fun resetPair(shuffleIndices: MutableList<Int>) {
        // 이전에 섞인 값이 있었다면 모두 제거
        if (shuffleIndices.isNotEmpty()) {
            shuffleIndices.removeAll(shuffleIndices)
        }
        shuffleIndices.add(
            (layoutHelper.pickRandomDistinct(
                1,
                0,
                5
            )[0])
        )
        shuffleIndices.add(
            (layoutHelper.pickRandomDistinct(
                1,
                6,
                11
            ))[0]
        )
    }
}
