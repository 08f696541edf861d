/*
 * Sizes and shows the four-line keypad from the display metrics. It picks an offset height by
 * device class and screen height, derives the keypad height from the screen width, and caps it at
 * the root view's height. The same height goes to the keypad view and to the binding root, which
 * is pinned to its parent's bottom and made visible.
 */
package com.soltato.magicvkeypad

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope

internal class KeypadLayoutSetter(private val owner: FourLineKeypadController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val displayMetrics = owner.context.resources.displayMetrics

        // The divisor depends on tablet status and on screen heights over 2048 px; for example, a
        // 2400 px phone gives 2400 / 15 = 160.
        var height = when {
            !owner.deviceCheck.isTablet() -> {
                when {
                    displayMetrics.heightPixels > 2048 -> displayMetrics.heightPixels / 15
                    else -> displayMetrics.heightPixels / 12
                }
            }
            else -> {
                when {
                    displayMetrics.heightPixels > 2048 -> displayMetrics.heightPixels / 20
                    else -> displayMetrics.heightPixels / 15
                }
            }
        }

        var keypadLayoutHeight = when {
            // Both 3/4 and 4/5 of the width must fit in half the height, all in integer division;
            // for example, width 1080 and height 2400 give 810 and 864, both within 1200, so 810 -
            // 160 = 650, otherwise two fifths of the width.
            displayMetrics.widthPixels / 4 * 3 <= displayMetrics.heightPixels / 2 && displayMetrics.widthPixels / 5 * 4 <= displayMetrics.heightPixels / 2 -> {
                displayMetrics.widthPixels / 4 * 3 - height
            }

            else -> {
                displayMetrics.widthPixels / 5 * 2
            }
        }

        // Never taller than the view the keypad is shown in
        owner.rootView?.let { rootView ->
            if (keypadLayoutHeight > rootView.height) {
                keypadLayoutHeight = rootView.height
            }
        }

        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keypadLayoutHeight).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        // The keypad view takes LinearLayout params and the root takes the RelativeLayout params
        // built above, so both share one height.
        owner.binding.numFourLinesKeypad.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keypadLayoutHeight)
        owner.binding.root.apply {
            this.layoutParams = layoutParams
            isClickable = true
            // Consume all touches so they don't reach the views underneath
            setOnTouchListener { _, _ -> true }
            visibility = View.VISIBLE
        }
    }
}
