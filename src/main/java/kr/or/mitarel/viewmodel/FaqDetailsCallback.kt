/*
 * Turns the reply to an FAQ detail request into MainViewModel state. A reply with resultCd "0"
 * sets FAQDetails, and other replies show the server's message as a toast. Network failures are
 * only logged, so the screen gets no update.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.NotiDetails
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqDetailsCallback(private val model: MainViewModel) : Callback<NotiDetails> {

    override fun onFailure(call: Call<NotiDetails>, t: Throwable) {
        QLogs.d("[requestFAQListDetails] server error")
    }

    override fun onResponse(call: Call<NotiDetails>, response: Response<NotiDetails>) {
        QLogs.d("[response][requestCorpName] : ${response.isSuccessful}")

        if (response.body()?.resultCd == "0") {
            // Data may be null even when resultCd is "0", and observers of FAQDetails then receive
            // null.
            model.FAQDetails.setValue(response.body()?.data)
        } else {
            model.toastMessage.setValue(response.body()?.resultMsg.toString())
        }
    }
}
