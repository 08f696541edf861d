/*
 * No-op hook that QButton runs when blueStyle is set to true.
 */
package kr.or.mitarel.widget

import androidx.appcompat.widget.AppCompatButton

object QButtonOnEvent : (AppCompatButton?) -> Unit {
    override fun invoke(button: AppCompatButton?) = onButtonEvent(button)
    fun onButtonEvent(button: AppCompatButton?) {

    }
}
