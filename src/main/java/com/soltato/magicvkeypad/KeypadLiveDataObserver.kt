/*
 * Subscribes to the masked data LiveData with the controller's context as lifecycle owner, so the
 * subscription ends when that lifecycle is destroyed.
 */
package com.soltato.magicvkeypad

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

internal class KeypadLiveDataObserver(private val owner: FourLineKeypadController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Updates are not handled here
        owner.state.maskedData.observe(owner.context as LifecycleOwner) { }
    }
}
