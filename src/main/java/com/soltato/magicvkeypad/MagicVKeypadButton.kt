/*
 * Makes keypad keys give accessibility focus on hover and report accessibility events only when
 * the speaker override is set or an earphone is connected.
 */
package com.soltato.magicvkeypad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageButton

class MagicVKeypadButton : ImageButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onHoverEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_HOVER_ENTER) {
            // Under touch exploration, hovering onto a key moves accessibility focus to it right
            // away.
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        return super.onHoverEvent(event)
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        // Event types other than hover enter are never filled in, and hover enter is filled in
        // only when the speaker override is set or an earphone is connected.
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            if (HeadsetReceiver.overridden || HeadsetReceiver.earphoneConnected) {
                super.onPopulateAccessibilityEvent(event)
            }
        }
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        if (HeadsetReceiver.overridden || HeadsetReceiver.earphoneConnected) {
            super.onInitializeAccessibilityEvent(event)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
    }
}
