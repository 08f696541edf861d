/*
 * Sizes the keypad for the configuration's orientation. It records a screen height, derives the
 * toolbar height from calculateKeyHeight, and passes body, keyboard and toolbar heights to
 * applyKeyboardBodyGravity. It then assigns the controller's bodyParams, lineParams and
 * keyboardParams to the root, toolbar and keypad views as they stand after that call. Last, it
 * sets toolbar visibility from the model.
 */
package com.soltato.magicvkeypad

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope

/**
 * Applies orientation-specific sizes to the keypad layout.
 */
internal class LayoutUpdater(
    private val controller: CharKeypadController,
    private val configuration: Configuration
) {

    /**
     * Updates UI elements according to the given orientation.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val view = controller
        val context = view.context
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        var toolbarHeight: Int
        // Only landscape and portrait are sized; any other orientation goes straight to assigning
        // the existing layout params.
        val orientation = configuration.orientation

        // Updates main keyboard's layout according to orientation
        when (orientation) {
            // In landscape, screenHeight takes widthPixels, not heightPixels.
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Landscape orientation
                controller.screenHeight = displayMetrics.widthPixels

                val isTablet = controller.settings.isTablet()
                toolbarHeight = controller.calculateKeyHeight(isTablet)

                // Full mode forces the toolbar on, and the keyboard gets the display height less
                // the toolbar and status bar.
                if (controller.model.isFullMode) {
                    // If it is FULL type, max screen size applies
                    controller.model.useToolbar = true
                    val vhget = displayMetrics.heightPixels - toolbarHeight
                    controller.applyKeyboardBodyGravity(
                        -2,
                        vhget - controller.keyProvider.statusBarHeight,
                        toolbarHeight
                    )
                } else {
                    // If not FULL type, 50%
                    val vhget = displayMetrics.heightPixels
                    // Otherwise the body gets half the display height plus the toolbar, so 1000 px
                    // with a 100 px toolbar passes 600, 500 and 100.
                    controller.applyKeyboardBodyGravity(
                        vhget / 2 + toolbarHeight,
                        vhget / 2,
                        toolbarHeight
                    )
                }
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait orientation

                controller.screenHeight = displayMetrics.heightPixels
                toolbarHeight = controller.calculateKeyHeight(controller.settings.isTablet())
                // With a 1000 px wide, 2000 px high screen, both 800 and 750 fit within 1000,
                // giving 800; at 1200 by 1800, 960 exceeds 900, giving 480 plus the toolbar.
                val vhget =
                    if ((displayMetrics.widthPixels / 5 * 4) <= (controller.screenHeight / 2) && (displayMetrics.widthPixels / 4 * 3) <= (controller.screenHeight / 2)) {
                        displayMetrics.widthPixels / 5 * 4
                    } else {
                        displayMetrics.widthPixels / 5 * 2 + toolbarHeight
                    }
                // The keyboard height is the body height less the toolbar.
                controller.applyKeyboardBodyGravity(vhget, vhget - toolbarHeight, toolbarHeight)
            }
        }


        // Body layout
        controller.bodyParams!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        // The !! above throws if bodyParams is null, and ALIGN_PARENT_BOTTOM pins the body to the
        // bottom of its parent.
        controller.binding.root.layoutParams = controller.bodyParams

        // Upper toolbar layout
        controller.binding.charInsertbox.layoutParams = controller.lineParams


        // Toolbar visibility setting
        controller.binding.charInsertbox.visibility =
            if (controller.model.useToolbar) View.VISIBLE else View.INVISIBLE

        // This runs after the useToolbar check, so in portrait full mode the toolbar is hidden
        // even when useToolbar is true.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, full mode hides the toolbar
            if (controller.model.isFullMode) {
                controller.binding.charInsertbox.visibility = View.INVISIBLE
            }
        }

        // Sets keyboard area layout
        controller.binding.charKeypad.layoutParams = controller.keyboardParams
    }
}
