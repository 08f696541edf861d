/*
 * Sizes and shows the keypad layout for the current orientation, then marks the keypad active.
 * Landscape hides the numpad binding and shows the row binding, and portrait does the reverse.
 * Heights come from display metrics, the key height and the host view height. Each set of params
 * is first stored on the controller through its setter, then read back through its getter and
 * applied to the views.
 */
package com.soltato.magicvkeypad

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope

/**
 * 레이아웃 조정을 담당하는 내부 클래스
 * Orchestrates layout adjustments based on device orientation changes
 */
internal class LayoutAdjustSuspend(
    private val keypad: KeypadController,
    private val configuration: Configuration
) {
    /**
     * The branch is chosen from configuration.orientation. Any other orientation value changes no
     * layout, but the keypad is still set active at the end.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val metrics = keypad.getContext().resources.displayMetrics

        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                keypad.setWidth(metrics.widthPixels)
                keypad.getNumpadBinding().root.visibility = View.GONE

                // One key row's height is used for the insert box (toolbar) row in both
                // orientations.
                val landscapeHeight = keypad.getKeyHeight(keypad.getKeypadSettings().isTablet())
                keypad.setLandscapeParams(LinearLayout.LayoutParams(MATCH_PARENT, landscapeHeight))

                // In full mode the toolbar is forced on, and the key area fills the screen minus
                // the status bar and the toolbar row. For example, with 1080 px height, a 60 px
                // status bar and a 120 px row, the key area is 900 px.
                if (keypad.getModel().isFullMode) {
                    keypad.getModel().useToolbar = true

                    keypad.setOwnLayoutParams(RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                    val portraitHeight = metrics.heightPixels - keypad.getLayoutBuilder().getStatusBarHeight() - landscapeHeight
                    keypad.setPortraitParams(LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight))

                } else {
                    keypad.setOwnLayoutParams(RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                    // Outside full mode the key area starts at half the screen height, for example
                    // 1080 / 2 = 540 px.
                    val portraitHeight = metrics.heightPixels / 2
                    keypad.setPortraitParams(LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight))

                    if (keypad.getHostView() != null) {
                        val hostViewHeight = keypad.getHostView()?.height ?: 0
                        // If the host is shorter than half the screen plus the toolbar row, the
                        // keypad shrinks to the host height. For example, a 600 px host is under
                        // 540 + 120 = 660, so the keypad is 600 px tall and its key area is 480
                        // px.
                        if (hostViewHeight < (metrics.heightPixels / 2 + landscapeHeight)) {
                            keypad.setOwnLayoutParams(RelativeLayout.LayoutParams(MATCH_PARENT, hostViewHeight))

                            keypad.setPortraitParams(LinearLayout.LayoutParams(MATCH_PARENT, hostViewHeight - landscapeHeight))
                        }
                    } else {
                        // With no host view, tablets get 200 units, converted by toPixels, of side
                        // padding and the keypad background colour.
                        if (keypad.getKeypadSettings().isTablet()) {
                            keypad.getRowBinding().root.run {
                                setPadding(
                                    keypad.getLayoutBuilder().toPixels(200).toInt(),
                                    0,
                                    keypad.getLayoutBuilder().toPixels(200).toInt(),
                                    0
                                )
                                setBackgroundColor(
                                    ContextCompat.getColor(
                                        keypad.getContext(),
                                        keypad.getResourceHelper().getColorResource(
                                            keypad.getResourceHelper().getKeypadBackground()
                                        )
                                    )
                                )
                            }
                        }
                    }
                }

                // This rule goes onto whichever params object was stored last, so it must come
                // after every setOwnLayoutParams call above.
                keypad.getOwnLayoutParams().addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                keypad.getRowBinding().root.layoutParams = keypad.getOwnLayoutParams()
                keypad.getRowBinding().numRowInsertbox.layoutParams = keypad.getLandscapeParams()
                // The insert box is shown only when useToolbar is on. That is always the case in
                // full mode, and otherwise depends on the model's existing value.
                keypad.getRowBinding().numRowInsertbox.setVisibility(
                    if (keypad.getModel().useToolbar) View.VISIBLE else View.GONE
                )
                keypad.getRowBinding().numKeypadRow.layoutParams = keypad.getPortraitParams()
                keypad.getRowBinding().root.visibility = View.VISIBLE
                keypad.getRowBinding().root.invalidate()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                if (keypad.getModel().isFullMode) {
                    keypad.getModel().useToolbar = false
                }

                keypad.setWidth(metrics.heightPixels)
                keypad.getRowBinding().root.visibility = View.GONE

                val landscapeHeight = keypad.getKeyHeight(keypad.getKeypadSettings().isTablet())

                var totalHeight: Int
                // Integer division runs before multiplying. For example, with a width of 1800 and
                // getWidth() of 2400, 1350 is more than 1200, so the total is 1800 / 5 * 2 + 120 =
                // 840.
                if (metrics.widthPixels / 4 * 3 <= keypad.getWidth() / 2 &&
                    metrics.widthPixels / 5 * 4 <= keypad.getWidth() / 2) {
                    totalHeight = metrics.widthPixels / 4 * 3
                } else {
                    totalHeight = metrics.widthPixels / 5 * 2 + landscapeHeight
                }
                // The total height never exceeds the host view's height.
                keypad.getHostView()?.let { hv ->
                    totalHeight = if (totalHeight > hv.height) hv.height else totalHeight
                }

                keypad.setLandscapeParams(LinearLayout.LayoutParams(MATCH_PARENT, landscapeHeight))

                val portraitHeight = totalHeight - landscapeHeight
                keypad.setPortraitParams(LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight))
                keypad.setOwnLayoutParams(RelativeLayout.LayoutParams(MATCH_PARENT, totalHeight))

                keypad.getOwnLayoutParams().addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                keypad.getNumpadBinding().root.layoutParams = keypad.getOwnLayoutParams()

                keypad.getNumpadBinding().numInsertbox.layoutParams = keypad.getLandscapeParams()
                keypad.getNumpadBinding().numInsertbox.setVisibility(
                    if (keypad.getModel().useToolbar) View.VISIBLE else View.GONE
                )
                keypad.getNumpadBinding().numKeypad.layoutParams = keypad.getPortraitParams()
                keypad.getNumpadBinding().root.visibility = View.VISIBLE
                keypad.getNumpadBinding().root.invalidate()
            }
        }

        // Runs after either branch, so the keypad is marked active even when no layout was
        // applied.
        keypad.setActive(true)
    }
}
