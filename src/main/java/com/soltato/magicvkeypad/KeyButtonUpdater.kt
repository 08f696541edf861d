/*
 * Builds the preview popup for a pressed key. It picks a background by the shifted flag, then maps
 * the key index through the controller's position lists to a drawable name chosen by keypad mode.
 * Finally it sizes the popup and places it above the key with RelativeLayout margins. It reads
 * shared state from the controller and writes only to the controller's popup view.
 */
package com.soltato.magicvkeypad

import android.content.res.Configuration
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the key preview popup for a pressed key button: sets its background and key image
 * and places it above the key.
 */
internal class KeyButtonUpdater(
    private val isShifted: Boolean,
    private val controller: CharKeypadController,
    private val keyIndex: Int,
    private val anchorX: Int,
    private val anchorY: Int,
    private val keyButton: ImageButton,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val charKeypadSubpop = controller.popupView

        val resourceHelper = controller.resourceHelper
        val keyHelper = controller.keyProvider

        val normalBackground = if (isShifted) resourceHelper.normalBackgroundKey else resourceHelper.normalTextBackground
        charKeypadSubpop.setBackgroundResource(resourceHelper.getDrawableId(normalBackground))

        // Shifted keys use charPositions and the others use symbolPositions, and the index is
        // adjusted against that list before it indexes digitKeys or letterKeys.
        val positions = if (isShifted) controller.charPositions else controller.symbolPositions
        val adjustedIndex = keyHelper.adjustIndexForRemovals(keyIndex, positions)

        val bitmap = when (controller.keyboardMode) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL -> {
                if (isShifted) {
                    // Subtracting 48, the character code of '0', turns the digit character into
                    // its value, so a '7' key joins zeroKey with 7.
                    val num = resourceHelper.zeroKey + (keyHelper.digitKeys[adjustedIndex].toInt() - 48)

                    num
                } else {
                    // The letter key's character is appended to the small prefix; the big mode
                    // below does the same with bigTextPrefix.
                    resourceHelper.smallTextPrefix + keyHelper.letterKeys[adjustedIndex].toByte().toInt().toChar()
                }
            }

            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG -> {
                if (isShifted) {
                    val num = resourceHelper.zeroKey + (keyHelper.digitKeys[adjustedIndex].toInt() - 48)

                    num
                } else {
                    resourceHelper.bigTextPrefix + keyHelper.letterKeys[adjustedIndex].toByte().toInt().toChar()
                }
            }

            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> {
                if (isShifted) {
                    // Special mode numbers its names from 1: shifted keys join cKey with index +
                    // 1, and unshifted indexes 0 to 8 get a leading '0', so index 3 gives
                    // smallText + "04" while index 9 gives smallText + "10".
                    resourceHelper.cKey + (adjustedIndex + 1)
                } else if (adjustedIndex in 0..8) {
                    resourceHelper.smallText + '0' + (adjustedIndex + 1)
                } else {
                    resourceHelper.smallText + (adjustedIndex + 1)
                }
            }

            else -> ""
        }

        charKeypadSubpop.setImageResource(resourceHelper.getDrawableId(bitmap))
        charKeypadSubpop.scaleType = ImageView.ScaleType.FIT_CENTER

        var baseX = anchorX
        var baseY = anchorY

        val buttonX = keyButton.width
        val buttonY = keyButton.height

        // The popup is 1.5 times the key's width and 1.2 times its height, so a 100 by 50 key
        // gives a 150 by 60 popup.
        var subpopupWidth = buttonX + (buttonX / 2)
        var subpopupHeight = buttonY + (buttonY / 5)

        if (controller.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            var adjustedX = keyButton.left

            val row = keyButton.parent as LinearLayout
            val currentRowId = row.id

            val binding = controller.binding
            if (currentRowId == binding.charForthLine.id) {
                adjustedX += buttonX
            }

            // In landscape, an anchor more than 30 px right of the key's left edge is replaced by
            // that edge; on the fourth row the edge is first moved one key width to the right.
            if (baseX - adjustedX > 30) {
                baseX = adjustedX
            }
        }

        // Moving left by a quarter key width centres the wider popup: with a 100 px key, the 150
        // px popup starts 25 px before the key and ends 25 px past it.
        baseX -= (buttonX / 4)
        // The top is the anchor less the status bar height, the popup height and toPixels(5),
        // which leaves a small gap above the key.
        baseY = baseY - keyHelper.statusBarHeight - subpopupHeight

        baseY -= keyHelper.toPixels(5).toInt()
        // If the top goes above 0, the popup is shortened by the overflow and pinned at 0, so an
        // overflow of 20 turns a 60 px popup into 40 px.
        if (baseY < 0) {
            subpopupHeight += baseY
            baseY = 0
        }

        val layoutParams = RelativeLayout.LayoutParams(
            subpopupWidth,
            subpopupHeight
        )
        layoutParams.addRule(RelativeLayout.ABOVE)
        layoutParams.leftMargin = baseX
        layoutParams.topMargin = baseY

        charKeypadSubpop.layoutParams = layoutParams

        charKeypadSubpop.invalidate()
    }
}
