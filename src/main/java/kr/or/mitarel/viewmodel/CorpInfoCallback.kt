/*
 * Turns the reply to a Retrofit request for a YoyangInfo record into MainViewModel updates. A
 * network failure shows a fixed server-error toast. A reply with resultCd "0" sets corpInfo, and
 * any other reply shows the server's resultMsg.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.YoyangInfo
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CorpInfoCallback(model: MainViewModel) : Callback<YoyangInfo> {
    private val model = model

    override fun onFailure(call: Call<YoyangInfo>, t: Throwable) {
        model.toastMessage.setValue("서버 오류 잠시 후 다시 시도해 주세요.")
    }

    override fun onResponse(call: Call<YoyangInfo>, response: Response<YoyangInfo>) {
        QLogs.d("[response][requestCorpName] : ${response.isSuccessful}")

        if (response.body()?.resultCd == "0") {
            // A success reply with null data still sets corpInfo, using the model's default record
            // instead.
            model.corpInfo.setValue(response.body()?.data ?: model.getYoyangDefault())
        } else {
            // If the body is missing, resultMsg.toString() on the null chain yields the text
            // "null".
            model.toastMessage.setValue(response.body()?.resultMsg.toString())
        }
    }
}
