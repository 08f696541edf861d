/*
 * Sets spoken accessibility descriptions on keypad buttons according to the keypad mode. Every
 * branch walks the buttons in position order. Most branches skip blank positions, which get a null
 * description, and advance a running key index only after a button is labelled, so the labels fill
 * the non-blank positions in sequence. Letter modes combine the Latin key with the Hangul jamo
 * looked up in labelMap, which is built once from two index-aligned lists.
 */
package com.soltato.magicvkeypad

import android.widget.ImageButton
import java.util.Hashtable

class KeyLabelMapper {
    /**
     * Index-aligned with hangulJamoKeys, so entry i maps to jamo i; entries 26-32 hold the shifted
     * letters Q, W, E, R, T, O, P.
     */
    private val alphabetKeys = arrayListOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "Q", "W", "E", "R", "T", "O", "P")
    private val hangulJamoKeys = arrayListOf("ㅂ", "ㅈ", "ㄷ", "ㄱ", "ㅅ", "ㅛ", "ㅕ", "ㅑ", "ㅐ",
        "ㅔ", "ㅁ", "ㄴ", "ㅇ", "ㄹ", "ㅎ", "ㅗ", "ㅓ", "ㅏ", "ㅣ", "ㅋ", "ㅌ", "ㅊ", "ㅍ", "ㅠ", "ㅜ", "ㅡ", "ㅃ", "ㅉ", "ㄸ", "ㄲ", "ㅆ", "ㅒ", "ㅖ")
    private val numberKeys = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
    /**
     * Index-aligned with numberKeys, with one description per digit key.
     */
    private val numberDescriptions = arrayListOf("느낌표", "골뱅이", "우물정", "달러", "퍼센트", "삿갓 표시", "앤드 기호", "별표", "여는 소괄호", "닫는 소괄호")
    /**
     * Used instead of numberDescriptions when more than ten keys are non-blank.
     */
    private val symbolLabels: ArrayList<String> = arrayListOf("빼기", "등호", "더하기", "여는 중괄호", "닫는 중괄호", "여는 대괄호", "닫는 대괄호", "원화", "콜론", "세미콜론", "큰 따옴표", "작은 따옴표", "미만 기호", "초과 기호", "쉼표", "마침표", "슬래쉬", "물음표", "세로막대", "물결 표시", "악센트 부호", "밑줄", "달러", "우물정", "골뱅이", "느낌표")
    private val labelMap = Hashtable<String?, String?>()

    init {
        for (i in alphabetKeys.indices) {
            labelMap[alphabetKeys[i]] = hangulJamoKeys[i]
        }
    }

    // The character modes (201-204) receive their blank key positions in keyOrder.
    fun applyKeyDescriptions(buttons: List<ImageButton>,
                             mode: Int,
                             keyOrder: List<Int>?,
                             blankKeys: List<Int>?) {
        // Shared by the random-number, letter and special branches, this counts labelled keys
        // rather than button positions.
        var keyIndex = 0
        when (mode) {
            MagicVKeypadType.MAGICVKEYPAD_TYPE_NUM_PAD, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_DEFAULT, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_TRANSLUCENT -> {
                for (position in buttons.indices) {
                    // keyOrder maps each position to a digit index and must be at least as long as
                    // buttons; when keyOrder is null, the digits follow position order.
                    buttons[position].contentDescription = numberKeys[keyOrder?.get(position) ?: position]
                }
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_2LINE_RANDOM, MagicVKeypadType.MAGICVKEYPAD_TYPE_HALF_NUM_FOUR_LINES -> {
                for (position in buttons.indices) {
                    if (keyOrder != null && blankKeys != null) {
                        val description: String = numberKeys[keyOrder[keyIndex]]
                        // The cap holds keyIndex at the last non-blank slot, so the keyOrder read
                        // still made on later blank positions stays in range; with 12 buttons and
                        // 2 blanks, keyIndex stops at 9.
                        if (setKeyDescription(buttons[position], position, blankKeys, description) && keyIndex < buttons.size - blankKeys.size - 1) {
                            keyIndex++
                        }
                    }
                }
            }
            // In this branch keyOrder lists the blank positions, and the digits are taken in order
            // from 1 to 0.
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_NUM -> {
                for (position in buttons.indices) {
                    if (keyOrder != null) {
                        val description: String = numberKeys[keyIndex]
                        if (setKeyDescription(buttons[position], position, keyOrder, description) && keyIndex < buttons.size - keyOrder.size - 1) {
                            keyIndex++
                        }
                    }
                }
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL -> {
                for (position in buttons.indices) {
                    if (keyOrder != null) {
                        val key = alphabetKeys[keyIndex]
                        // For keyIndex 0 this produces "q 한글 ㅂ".
                        val description = "$key 한글 ${labelMap[key]}"
                        if (setKeyDescription(buttons[position], position, keyOrder, description) && keyIndex < buttons.size - keyOrder.size - 1) {
                            keyIndex++
                        }
                    }
                }
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG -> {
                for (position in buttons.indices) {
                    if (keyOrder != null) {
                        // Shifted Q, W, E, R, T and O, P read as their own jamo; other keys keep the lower-case one.
                        val shiftedKey = if (keyIndex < 5) {
                            // keyIndex 0-4 map to entries 26-30, the upper-case Q through T.
                            alphabetKeys[keyIndex + 26]
                        } else if (keyIndex < 8 || keyIndex >= 10) {
                            alphabetKeys[keyIndex]
                        } else {
                            // keyIndex 8 and 9 map to entries 31 and 32; for example, keyIndex 8
                            // ("o") reads labelMap["O"], which is ㅒ.
                            alphabetKeys[keyIndex + 23]
                        }
                        val description = "대문자 ${alphabetKeys[keyIndex]} 한글 ${labelMap[shiftedKey]}"
                        if (setKeyDescription(buttons[position], position, keyOrder, description) && keyIndex < buttons.size - keyOrder.size - 1) {
                            keyIndex++
                        }
                    }
                }
            }
            MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SPECIAL -> {
                for (position in buttons.indices) {
                    if (keyOrder != null) {
                        // The list is chosen by the non-blank count: ten or fewer keys use
                        // numberDescriptions, and more use symbolLabels with its 26 entries.
                        val labels = if (buttons.size - keyOrder.size <= numberDescriptions.size) numberDescriptions else symbolLabels
                        val description: String = labels[keyIndex]
                        if (setKeyDescription(buttons[position], position, keyOrder, description) && keyIndex < buttons.size - keyOrder.size - 1) {
                            keyIndex++
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returning false for a blank position tells the caller not to advance keyIndex, so the same
     * label goes to the next button.
     */
    private fun setKeyDescription(button: ImageButton, index: Int, blankKeys: List<Int>, description: String?): Boolean {
        if (blankKeys.contains(index)) {
            button.contentDescription = null
            return false
        }
        button.contentDescription = description
        return true
    }
}
