/*
 * Drives a translucent numeric keypad that is already in a layout: it binds the keypad views,
 * connects digit, delete and OK keys to a shared view model, and shows the keypad. Call setModel
 * first, either directly or through attachToView, because the binding, layout helper and button
 * list are lateinit and are filled only on the first call. A digit press flows from a touch or
 * click listener into onDigitPressed. That method appends one byte to the view model and
 * dispatches a button type. release hides the keypad and detaches the view model's callbacks.
 */
package com.soltato.magicvkeypad

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.soltato.magicvkeypad.databinding.DsNumkeypadTranslucentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MagicVKeypadController(private val context : Context) {
    private lateinit var resourceResolver: KeypadResources
    private lateinit var deviceProfile: TabletChecker
    internal lateinit var binding: DsNumkeypadTranslucentBinding
    private lateinit var keypadLayout: KeypadViewHelper
    /**
     * The cast needs the context to be a ViewModelStoreOwner, or the first access throws
     * ClassCastException.
     */
    private val viewModel: MagicVKeypadViewModel by lazy {
        ViewModelProvider((context as ViewModelStoreOwner), ViewModelProvider.NewInstanceFactory())
            .get(MagicVKeypadViewModel::class.java)
    }
    private lateinit var keypadModel: MagicVKeypadModel
    private var hostView: View? = null
    private var active = false
    private val buttons = mutableListOf<ImageButton>()
    /**
     * In multi-click mode these are the indices of the extra keys shown as pressed alongside the
     * touched key. The list is empty between gestures and is picked again at the start of each new
     * one.
     */
    private var pressedButtons = mutableListOf<Int>()
    /**
     * After the one-time binding, later setModel calls only swap the model, reapply the length cap
     * and show the keypad again.
     */
    private var firstSetup = true

    /**
     * The hide runs on the main thread, but the callbacks and the active flag are cleared right
     * away, possibly before that coroutine has run.
     */
    fun release() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.root.visibility = View.GONE
            binding.root.invalidate()
            viewModel?.reset(false)
        }

        viewModel?.resultCallback = null
        viewModel?.clickListener = null

        active = false
    }

    /**
     * When there is input, a long press on delete clears all of it. Returning true consumes the
     * long press.
     */
    private var deleteLongClickListener = View.OnLongClickListener { view ->
        if (view.id == binding.keyTranslucentDelete.id) {
            if (viewModel?.maskedData?.value != null && viewModel?.maskedData?.value!!.isNotEmpty()) {
                viewModel?.reset(false)
                viewModel?.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_ALL_REMOVE_BUTTON)
            }
        }
        return@OnLongClickListener true
    }

    /**
     * By default the keypad is full width, wraps its content and sits at the bottom of its
     * RelativeLayout parent.
     */
    private fun showKeypad() {
        CoroutineScope(Dispatchers.Main).launch {
            var keysLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            var rootLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            // The keypad is measured at the host's exact width with unbounded height. If it needs
            // 900 px but the host is 700 px tall, the root is fixed at 700 and the key area is set
            // to match it.
            if (hostView != null) {
                binding.root.measure(
                    View.MeasureSpec.makeMeasureSpec(hostView?.width!!, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (binding.root.measuredHeight > hostView?.height!!) {
                    rootLayoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        hostView?.height!!
                    )
                    keysLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }

            binding.numTranslucentKeypad.layoutParams = keysLayoutParams
            binding.root.layoutParams = rootLayoutParams
            binding.root.isClickable = true
            // The root consumes every touch so that touches do not reach the views under the
            // keypad.
            binding.root.setOnTouchListener { _, _ ->
                //dummy to discard touches behind numkeypad
                true
            }
            binding.root.visibility = View.VISIBLE
        }
    }

    /**
     * This listener is installed when accessibility touch is off. Pressed state follows the
     * finger, and a digit is entered only on release.
     */
    private var digitTouchListener = View.OnTouchListener { view, event ->
        var pressedIdx = 0

        for (i in buttons.indices) {
            if (view.id == buttons[i].id) {
                buttons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                pressedIdx = i
            }
        }

        // A set of extra keys is picked only at the start of a gesture. The pick is repeated until
        // it does not contain the touched key.
        if (pressedButtons.isEmpty()){
            if (keypadModel.useMultiClick){
                do {
                    pressedButtons = keypadLayout.pickRandomDistinct(3, 0, 9)
                }while (pressedButtons.contains(pressedIdx))
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                buttons[pressedIdx].isPressed = true

                if (keypadModel.useMultiClick){
                    pressedButtons.forEach { v ->
                        buttons[v].isPressed = true
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                buttons[pressedIdx].isPressed = false

                if (keypadModel.useMultiClick) {
                    pressedButtons.forEach { v ->
                        buttons[v].isPressed = false
                    }
                    // Emptying the list makes the next gesture pick a new set.
                    pressedButtons.removeAll(pressedButtons)
                }

                // CANCEL only clears the highlight. Only UP enters a digit.
                if (event.action == MotionEvent.ACTION_UP) {
                    onDigitPressed(pressedIdx)
                }
            }
        }
        return@OnTouchListener true
    }

    /**
     * This listener is installed when accessibility touch is on, so a digit is entered on a
     * standard click.
     */
    private var digitClickListener = View.OnClickListener {
        var pressedIdx = 0
        for (i in buttons.indices) {
            if (it.id == buttons[i].id) {
                buttons[i].sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                pressedIdx = i
            }
        }
        onDigitPressed(pressedIdx)
    }

    /**
     * A null masked value counts as length 0. The button index maps through digitKeys, and the
     * result is offset and narrowed: for example, key 7 gives 135, and toByte turns that into
     * -121. At or above maxLength, no byte is added and OVER_CLICK is dispatched.
     */
    private fun onDigitPressed(idx: Int) {
        val currentLen = viewModel?.maskedData?.value?.length ?: 0

        if (currentLen < keypadModel.maxLength) {
            var key = keypadLayout.digitKeys[idx]
            val b = (key + 128).toByte()
            viewModel?.appendByte(b)
            viewModel?.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM_BUTTON)
        } else {
            if (currentLen >= keypadModel.maxLength) {
                viewModel?.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OVER_CLICK)
            }
        }
    }

    /**
     * This listener handles the delete and OK keys. Delete removes one byte only when there is
     * input.
     */
    private var actionClickListener = View.OnClickListener {
        if (it.id == binding.keyTranslucentDelete.id) {
            if (viewModel?.maskedData?.value != null && viewModel?.maskedData?.value!!.isNotEmpty()) {
                viewModel?.deleteLastByte()
                viewModel?.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_REMOVE_BUTTON)
            }
        } else if (it.id == binding.keyTranslucentOk.id) {
            viewModel?.encryptedBytes?.let {}
            viewModel?.dispatchButtonType(MagicVKeypadType.MAGICVKEYPAD_TYPE_OK_BUTTON)

            // In full mode the context must be an Activity, which is finished after OK.
            if (keypadModel.isFullMode) {
                (context as Activity).finish()
            }
        }

        it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    /**
     * Set the host before the first setModel so the keypad is bound inside it. A host set later is
     * used only for sizing.
     */
    fun attachToView(keypadParent: View, model: MagicVKeypadModel) {
        hostView = keypadParent
        setModel(model)
    }

    /**
     * The height is reported after the next layout pass, through a listener that fires once.
     */
    fun measureKeypadHeight(listener: MagicVKeypadHeightListener) {
        val kHeight = MagicVKeypadHeight()
        kHeight.context = context

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            TranslucentKeypadHeightLayoutListener(kHeight, this, listener)
        )
    }

    /**
     * true installs click listeners and false installs touch listeners on every digit button. The
     * delete and OK listeners are installed either way.
     */
    fun setAccessibilityEnabled(value: Boolean) {
        Logger.debug("MagicVKeypad", "isAccessibilityEnabled ${value}")

        for (b in buttons) {
            if (value) {
                b.setOnClickListener(digitClickListener)
            } else {
                b.setOnTouchListener(digitTouchListener)
            }
        }

        binding.keyTranslucentDelete.setOnClickListener(actionClickListener)
        binding.keyTranslucentOk.setOnClickListener(actionClickListener)
        binding.keyTranslucentDelete.setOnLongClickListener(deleteLongClickListener)
    }

    fun setModel(model: MagicVKeypadModel) {
        keypadModel = model

        if (firstSetup) {
            resourceResolver = KeypadResources(context)
            deviceProfile = TabletChecker(context)

            // Without a host, the keypad layout is looked up in the Activity's own view tree.
            if (hostView == null) {
                keypadLayout = KeypadViewHelper(context)
                var v = (context as Activity).findViewById<View>(
                    resourceResolver.getIdResource(resourceResolver.numTranslucentKeypadLayout)
                )
                binding = DsNumkeypadTranslucentBinding.bind(v)
            } else {
                hostView?.let {
                    keypadLayout = KeypadViewHelper(context, it)
                    var v = it.findViewById<View>(
                        resourceResolver.getIdResource(resourceResolver.numTranslucentKeypadLayout)
                    )
                    binding = DsNumkeypadTranslucentBinding.bind(v)
                }
            }

            // This fills the buttons list. The list order gives the index that onDigitPressed uses
            // with digitKeys.
            keypadLayout.findButtons(buttons, 1, 10, resourceResolver.numKeyTranslucent)

            if (deviceProfile.isTablet()) {
                binding.keyTranslucentDelete.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.keyTranslucentOk.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            var white = resourceResolver.whiteNumberPrefix

            keypadLayout.updateKeyImages(buttons, white, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT, null, null)

            var a11yEnabled = keypadLayout.isAccessibilityTouchEnabled
            setAccessibilityEnabled(a11yEnabled)

            // An empty observer is registered on the context's lifecycle, so the context must be a
            // LifecycleOwner.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel?.maskedData?.observe(context as LifecycleOwner, Observer { })
            }
            firstSetup = false
        }

        // The length cap applies only when the view model is secure-ready. For example, 200
        // becomes 120, and 80 stays as it is.
        if (viewModel?.isSecureReady == true){
            if (keypadModel.maxLength > 120){
                keypadModel.maxLength = 120
            }
        }

        showKeypad()
        active = true
    }

    fun isActive(): Boolean {
        return active
    }

    fun setActive(value: Boolean) {
        active = value
    }
}
