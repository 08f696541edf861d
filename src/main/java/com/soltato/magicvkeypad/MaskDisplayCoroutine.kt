/*
 * Waits one second, converts the result with the session key and publishes one bullet per returned
 * byte to the mask. It then stores the result data and reports the result to the click listener
 * or, failing that, the callback.
 */
package com.soltato.magicvkeypad

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.delay

suspend fun runWith(
    result: ByteArray,
    mask: MutableLiveData<String?>,
    state: MagicVKeypadViewModel,
) {
    var masked = ""

    delay(1000L)

    val bytes = LicenseChecker.cryptWithSessionKey(result, false)

    for (i in bytes.indices) {
        masked += "\u25cf"
    }
    // LiveData.setValue needs the main thread, so this must run there.
    mask.value = masked

    state.storeResultData(
        state.encryptedData,
        state.maskedData
    )

    if (null != state.clickListener) {
        state.clickListener?.onMagicVKeypadClick(state.result)
    } else if (null != state.resultCallback) {
        state.resultCallback?.invoke(state.result)
    }
}
