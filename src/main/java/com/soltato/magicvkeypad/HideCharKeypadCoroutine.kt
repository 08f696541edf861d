/*
 * Hides the insert box and keypad root and redraws the root. It then detaches the owner's buttons
 * and resets the view model with false.
 */
package com.soltato.magicvkeypad

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * 문자 키패드를 숨기고 상태를 초기화한다.
 */
internal class HideCharKeypadCoroutine(
    private val owner: CharKeypadController,
) {

    suspend fun CoroutineScope.runSuspend() {
        owner.binding.charInsertbox.visibility = View.GONE
        owner.binding.root.visibility = View.GONE
        owner.binding.root.invalidate()

        owner.detachButtons()
        owner.viewModel.reset(false)
    }
}
