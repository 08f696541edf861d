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
     * Lays out the row view in landscape or the numpad view in portrait and hides the other. Any
     * other orientation changes no layout, but the keypad is still marked active.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val metrics = keypad.context.resources.displayMetrics

        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                keypad.width = metrics.widthPixels
                keypad.numpadBinding.root.visibility = View.GONE

                val landscapeHeight = keypad.computeKeyHeight(keypad.keypadSettings.isTablet())
                keypad.landscapeParams = LinearLayout.LayoutParams(MATCH_PARENT, landscapeHeight)

                if (keypad.model.isFullMode) {
                    keypad.model.useToolbar = true

                    keypad.ownLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                    // In full mode the keypad rows take the rest of the screen below the status
                    // bar and the toolbar row, e.g. 1080 - 60 - 120 = 900 px.
                    val portraitHeight = metrics.heightPixels - keypad.layoutBuilder.statusBarHeight - landscapeHeight
                    keypad.portraitParams = LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight)

                } else {
                    keypad.ownLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                    // Outside full mode the keypad rows take half the screen height, and the outer
                    // height wraps its content.
                    val portraitHeight = metrics.heightPixels / 2
                    keypad.portraitParams = LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight)

                    if (keypad.hostView != null) {
                        val hostViewHeight = keypad.hostView?.height ?: 0
                        // If the host is shorter than half the screen plus the toolbar row, the
                        // keypad is fitted into the host. E.g. 1080/2 + 120 = 660; a 600 px host
                        // gives 600 outer and 480 for the rows.
                        if (hostViewHeight < (metrics.heightPixels / 2 + landscapeHeight)) {
                            keypad.ownLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, hostViewHeight)

                            keypad.portraitParams = LinearLayout.LayoutParams(MATCH_PARENT, hostViewHeight - landscapeHeight)
                        }
                    } else {
                        // With no host on a tablet, 200 units of side padding are converted to
                        // pixels and the keypad background colour is applied.
                        if (keypad.keypadSettings.isTablet()) {
                            keypad.rowBinding.root.run {
                                setPadding(
                                    keypad.layoutBuilder.toPixels(200).toInt(),
                                    0,
                                    keypad.layoutBuilder.toPixels(200).toInt(),
                                    0
                                )
                                setBackgroundColor(
                                    ContextCompat.getColor(
                                        keypad.context,
                                        keypad.resourceHelper.getColorResource(
                                            keypad.resourceHelper.keypadBackground
                                        )
                                    )
                                )
                            }
                        }
                    }
                }

                // Each branch above creates new params, so the bottom rule must be added after
                // them or it would be lost.
                keypad.ownLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                keypad.rowBinding.root.layoutParams = keypad.ownLayoutParams
                keypad.rowBinding.numRowInsertbox.layoutParams = keypad.landscapeParams
                // Outside full mode, useToolbar keeps whatever value it already had.
                keypad.rowBinding.numRowInsertbox.setVisibility(
                    if (keypad.model.useToolbar) View.VISIBLE else View.GONE
                )
                keypad.rowBinding.numKeypadRow.layoutParams = keypad.portraitParams
                keypad.rowBinding.root.visibility = View.VISIBLE
                keypad.rowBinding.root.invalidate()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                if (keypad.model.isFullMode) {
                    // Landscape full mode turned the toolbar on, so portrait turns it back off.
                    keypad.model.useToolbar = false
                }

                keypad.width = metrics.heightPixels
                keypad.rowBinding.root.visibility = View.GONE

                val landscapeHeight = keypad.computeKeyHeight(keypad.keypadSettings.isTablet())

                var totalHeight: Int
                // Integer division runs before the multiplication, e.g. 1080/4*3 = 810. With width
                // 2340 (half is 1170), both 810 and 864 fit, so the total is 810.
                if (metrics.widthPixels / 4 * 3 <= keypad.width / 2 &&
                    metrics.widthPixels / 5 * 4 <= keypad.width / 2) {
                    totalHeight = metrics.widthPixels / 4 * 3
                } else {
                    totalHeight = metrics.widthPixels / 5 * 2 + landscapeHeight
                }
                // The total is never taller than the host view.
                keypad.hostView?.let { hv ->
                    totalHeight = if (totalHeight > hv.height) hv.height else totalHeight
                }

                keypad.landscapeParams = LinearLayout.LayoutParams(MATCH_PARENT, landscapeHeight)

                // The keypad gets what is left after the toolbar row.
                val portraitHeight = totalHeight - landscapeHeight
                keypad.portraitParams = LinearLayout.LayoutParams(MATCH_PARENT, portraitHeight)
                keypad.ownLayoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, totalHeight)

                keypad.ownLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                keypad.numpadBinding.root.layoutParams = keypad.ownLayoutParams

                keypad.numpadBinding.numInsertbox.layoutParams = keypad.landscapeParams
                keypad.numpadBinding.numInsertbox.setVisibility(
                    if (keypad.model.useToolbar) View.VISIBLE else View.GONE
                )
                keypad.numpadBinding.numKeypad.layoutParams = keypad.portraitParams
                keypad.numpadBinding.root.visibility = View.VISIBLE
                keypad.numpadBinding.root.invalidate()
            }
        }

        keypad.active = true
    }
}
