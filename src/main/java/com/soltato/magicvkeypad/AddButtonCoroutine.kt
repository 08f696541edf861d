/*
 * Creates a wrap-content ImageButton, stores it as the owner's popupView and adds it to the
 * RelativeLayout that parents the char keypad layout, starting hidden.
 */
package com.soltato.magicvkeypad

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import kotlinx.coroutines.CoroutineScope

/**
 * 문자 키패드 레이아웃의 부모에 숨겨진 ImageButton을 추가한다.
 */
internal class AddButtonCoroutine(
    private val owner: CharKeypadController,
) {

    suspend fun CoroutineScope.runSuspend() {
        // Add button
        owner.popupView = ImageButton(owner.context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
            )
        }

        val parent = owner.binding.charKeypadLayout.parent as RelativeLayout
        parent.addView(owner.popupView)
        // GONE keeps the newly added button from taking layout space until something shows it.
        owner.popupView.visibility = View.GONE
        parent.invalidate()
    }
}
