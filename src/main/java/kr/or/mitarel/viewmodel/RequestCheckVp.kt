/*
 * Wraps the given text as a text/plain request body and sends it through the repository's check
 * call. VpCheckCallback handles the result asynchronously.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.utils.QLogs
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun requestCheckVp(model: MainViewModel,strVp: String) {
    val Vp = strVp.toRequestBody("text/plain".toMediaTypeOrNull())

    QLogs.d("requestCheckVp resultCd : ${Vp}")

    val vpCheckResult = model.mainRepository.requestCheckVp(Vp)
    // enqueue returns at once, and the outcome arrives later through model.vpCheckResult.
    vpCheckResult.enqueue(VpCheckCallback(model))
}
