/*
 * Builds and refreshes the keypad's ImageButton grid. findButtons resolves buttons from an id
 * prefix plus an index. setKeyLabels lays out character keys with blank gaps, and updateKeyImages
 * assigns digit images, shuffled or fixed, for the numeric layouts. Both labelling methods build
 * image names by joining a prefix with a key code, resolve them through KeypadResources, and
 * finish by passing the same lists to KeyLabelMapper.applyKeyDescriptions. The pixel, random-index
 * and index-shift helpers support this layout math.
 */
package com.soltato.magicvkeypad

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicInteger

class KeypadViewHelper {
    private val context: Context
    private val imageResolver: KeypadResources
    private val displayConfig: TabletChecker
    private val eventDispatcher: KeyLabelMapper

    // 버튼을 찾을 루트 뷰 (없으면 Activity에서 찾는다)
    private var rootView: View? = null

    // 키패드를 닫을 때의 방식: 0이면 호스트 뷰만 숨기고, 그 외에는 키패드 레이아웃을 부모에서 제거한다
    var keypadMode = 0

    /**
     * Without a root view, findButtons casts context to Activity, so this constructor needs an
     * Activity context.
     */
    constructor(context: Context) {
        this.context = context
        imageResolver = KeypadResources(context)
        displayConfig = TabletChecker(context)
        eventDispatcher = KeyLabelMapper()
    }

    // 버튼을 찾을 루트 뷰를 지정하는 생성자
    constructor(context: Context, rootView: View) {
        this.context = context
        imageResolver = KeypadResources(context)
        displayConfig = TabletChecker(context)
        eventDispatcher = KeyLabelMapper()
        this.rootView = rootView
    }

    /**
     * Positions in this list set the order in which setKeyLabels assigns letter key images; each
     * byte is turned into a Char and appended to the image prefix.
     */
    val letterKeys: ArrayList<Byte> = arrayListOf(
        0x71, 0x77, 0x65, 0x72, 0x74, 0x79, 0x75, 0x69, 0x6F, 0x70, 0x61, 0x73,
        0x64, 0x66, 0x67, 0x68, 0x6A, 0x6B, 0x6C, 0x7A, 0x78, 0x63,
        0x76, 0x62, 0x6E, 0x6D)

    val symbolKeys: ArrayList<Byte> = arrayListOf(
        0x21, 0x40, 0x23, 0x24, 0x25, 0x5E, 0x26, 0x2A, 0x28, 0x29, 0x2D, 0x3D, 0x2B, 0x7B,
        0x7D, 0x5B, 0x5D, 0x5C, 0x3A, 0x3B, 0x22, 0x27, 0x3C, 0x3E, 0x2C, 0x2E, 0x2F, 0x3F,
        0x7C, 0x7E, 0x60, 0x5F, 0x24, 0x23, 0x40, 0x21)

    /**
     * Each entry minus '0'.code gives the number appended to an image prefix; updateKeyImages
     * reads it either through a shuffled position or in button order.
     */
    val digitKeys: ArrayList<Byte> = arrayListOf(
        0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x30)

    /**
     * Converts density-independent pixels to physical pixels using the current display metrics;
     * callers truncate with toInt, so 2 dp at density 2.0 gives 4.0 and then 4.
     */
    fun toPixels(value: Int): Double {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources.displayMetrics
        ).toDouble()
    }

    /**
     * Shifts an index down by one for each removed index at or before it, always comparing against
     * the original index; for example, index 5 with removals [1, 3, 7] becomes 3, and a removal
     * listed twice counts twice.
     */
    fun adjustIndexForRemovals(index: Int, removedIndices: List<Int>): Int {
        var adjustedIndex = index
        for (removedIndex in removedIndices) {
            if (index >= removedIndex) {
                adjustedIndex--
            }
        }
        return adjustedIndex
    }

    /**
     * Draws count distinct values from the inclusive range min..max and draws again on each
     * duplicate, so min 0 and max 9 use nextInt(10) + 0; count must be no larger than max - min +
     * 1 or the loop cannot finish.
     */
    fun pickRandomDistinct(count: Int, min: Int, max: Int): MutableList<Int> {
        val uniqueNumbers = ArrayList<Int>()
        val rand = SecureRandom()
        repeat(count) {
            var num: Int
            do {
                num = rand.nextInt(max - min + 1) + min
            } while (uniqueNumbers.contains(num))
            uniqueNumbers.add(num)
        }
        return uniqueNumbers
    }

    /**
     * A width of 0 with a weight makes the LinearLayout split width by weight, so a key weighted 2
     * is twice as wide as a blank weighted 1; every button also gets a 2 dp right margin.
     */
    fun setButtonWeight(button: ImageButton, weight: Float) {
        val layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            weight
        )
        layoutParams.rightMargin = toPixels(2).toInt()
        button.layoutParams = layoutParams
    }

    /**
     * Looks up ids idPrefix + start through idPrefix + end inclusive, so start 1 and end 3 gives
     * three lookups placed at positions 0..2; add(i, ...) shifts any existing entries right rather
     * than replacing them.
     */
    fun findButtons(buttonList: MutableList<ImageButton>, start: Int, end: Int, idPrefix: String) {
        for (i in 0..end - start) {
            val view = if (rootView != null) {
                rootView!!.findViewById<ImageButton>(imageResolver.getIdResource(idPrefix + (start + i)))
            } else {
                (context as Activity).findViewById<ImageButton>(imageResolver.getIdResource(idPrefix + (start + i)))
            }
            buttonList.add(i, view)
            // On tablets the image is scaled to fit inside the button.
            if (displayConfig.isTablet()) {
                buttonList[i].scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }

    // 빈칸 위치면 버튼을 숨기고 false를 반환하고, 그 외에는 키 이미지를 표시한다
    private fun applyKeyImage(
        button: ImageButton,
        index: Int,
        randomIndices: List<Int>,
        imageCode: String
    ): Boolean {
        var applied = false
            if (randomIndices.contains(index)) {
                button.visibility = View.INVISIBLE
                setButtonWeight(button, 1.0f)
                return false
            }
            button.setImageResource(imageResolver.getDrawableId(imageCode))
            button.visibility = View.VISIBLE
            setButtonWeight(button, 2.0f)
            applied = true
        return applied
    }

    fun setKeyLabels(
        buttonList: List<ImageButton>,
        imagePrefix: String,
        keyType: Int,
        randomIndices: List<Int>
    ) {
        // The key index advances only when a key image was applied, so blanks use no key: with a
        // blank at position 2, buttons 0, 1 and 3 get keys 0, 1 and 2. It is capped at the last
        // index of digitKeys for CHAR_NUM or of letterKeys otherwise, so surplus buttons repeat
        // the final key.
        var currentKeyIndex = 0

        when (keyType) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM, MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> {
                for (i in buttonList.indices) {
                    val imageCode: String = when (keyType) {
                        // With the cKey prefix the image name takes a plain 1-based number, while
                        // with the smallText prefix it is padded to two digits: key index 0 gives
                        // "01", 8 gives "09", 9 gives "10" and 25 gives "26"; any other prefix or
                        // index gives an empty image code.
                        MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> when {
                            imagePrefix == imageResolver.cKey -> imagePrefix + (currentKeyIndex + 1)
                            imagePrefix == imageResolver.smallText -> when (currentKeyIndex) {
                                in 0..8 -> imagePrefix + "0" + (currentKeyIndex + 1)
                                in 9..25 -> imagePrefix + (currentKeyIndex + 1)
                                else -> ""
                            }
                            else -> ""
                        }
                        MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM -> {
                            val digit = digitKeys[currentKeyIndex].toInt() - '0'.code
                            imagePrefix + digit
                        }
                        else -> {
                            val keyChar = letterKeys[currentKeyIndex].toInt().toChar()
                            imagePrefix + keyChar
                        }
                    }
                    // randomIndices lists button positions to leave blank and is matched against
                    // the button position i, not against the key index.
                    if (randomIndices != null && applyKeyImage(buttonList[i], i, randomIndices, imageCode)) {
                        if (currentKeyIndex < (if (keyType == MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM) digitKeys.size else letterKeys.size) - 1) {
                            currentKeyIndex++
                        }
                    }
                }
            }

        }

        // Key types outside the four character types skip labelling but still get their
        // descriptions applied.
        eventDispatcher.applyKeyDescriptions(buttonList, keyType, randomIndices, null)
    }


    fun updateKeyImages(
        buttonList: List<ImageButton>,
        imagePrefix: String,
        keyType: Int,
        randomIndices: List<Int>?,
        disabledIndices: List<Int>?
    ) {
        // Button i shows the digit at position randomIndices[i], so randomIndices needs at least
        // as many entries as there are buttons; when it is null, the images stay as they were.
        when (keyType) {
            (MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT) -> {
                for (i in buttonList.indices) {
                    if (randomIndices != null) {
                        val digit = digitKeys[randomIndices[i]].toInt() - '0'.code
                        buttonList[i].setImageResource(imageResolver.getDrawableId(imagePrefix + digit))
                    }
                }
            }
            // Both lists must be non-null or no button changes. digitCount advances only after an
            // enabled button, so disabled slots show the blank logo without using up a digit: with
            // disabledIndices [1], button 0 gets randomIndices[0] and button 2 gets
            // randomIndices[1].
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES -> {
                var digitCount = 0
                var isEnabled = false

                for (i in buttonList.indices) {
                    if (randomIndices != null && disabledIndices != null) {
                        val digit = digitKeys[randomIndices[digitCount]].toInt() - '0'.code
                            if (!disabledIndices.contains(i)) {
                                buttonList[i].setImageResource(imageResolver.getDrawableId(imagePrefix + digit))
                                buttonList[i].visibility = View.VISIBLE
                                buttonList[i].isEnabled = true
                                isEnabled = true
                            } else {
                                buttonList[i].setImageResource(imageResolver.getDrawableId(imageResolver.blankLogoKeypad))
                                // A disabled slot is hidden in the four-line layout or while touch
                                // exploration is on; otherwise it stays visible but cannot be
                                // pressed.
                                if (keyType == MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES || isAccessibilityTouchEnabled) {
                                    buttonList[i].visibility = View.INVISIBLE
                                } else {
                                    buttonList[i].isEnabled = false
                                }
                                isEnabled = false
                            }
                        if (isEnabled && digitCount < digitKeys.size - 1) {
                            digitCount++
                        }
                    }
                }
            }
            // This layout ignores randomIndices and shows digits in list order, so it expects no
            // more buttons than the ten entries in digitKeys.
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT -> {
                for (i in buttonList.indices) {
                    val digit = digitKeys[i].toInt() - '0'.code
                    buttonList[i].setImageResource(imageResolver.getDrawableId(imagePrefix + digit))
                }
            }
        }
        eventDispatcher.applyKeyDescriptions(buttonList, keyType, randomIndices, disabledIndices)
    }


    fun newViewId(): Int {
        val nextViewId = AtomicInteger(1)
        return View.generateViewId()
    }

    /**
     * Reads the platform's status_bar_height dimension; getIdentifier returns 0 when that resource
     * is absent, which gives a height of 0.
     */
    val statusBarHeight: Int get() {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * True while touch exploration is on, as with a screen reader; updateKeyImages then hides
     * disabled keys instead of only disabling them.
     */
    val isAccessibilityTouchEnabled: Boolean get() {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return manager.isTouchExplorationEnabled
    }
}
