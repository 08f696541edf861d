/*
 * Waits for any pending config job, then switches the owner to small char mode and applies that
 * layout. It then shows the root and insert box and marks the owner running.
 */
package com.soltato.magicvkeypad

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * 설정 작업이 끝나기를 기다린 뒤 문자 키패드를 표시한다.
 */
internal class ShowCharKeypadCoroutine(
    private val owner: CharKeypadController,
) {

    suspend fun CoroutineScope.runSuspend() {
        owner.configJob?.join()

        owner.keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL

        owner.applyModeLayout(owner.keyboardMode)

        owner.binding.root.visibility = View.VISIBLE
        owner.binding.root.invalidate()
        // The insert box is INVISIBLE, keeping its space, only when useToolbar is exactly false.
        // If it is true or null, the box is visible.
        owner.binding.charInsertbox.visibility =
            if (owner.model.useToolbar == false) View.INVISIBLE else View.VISIBLE

        owner.setRunning(true)
    }
}
