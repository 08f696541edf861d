/*
 * Delivers the QR string key from a QrData reply to MainViewModel.makeQrString, or an error toast
 * otherwise. It uses postValue, so the values are posted to the main thread.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.QrData
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QrStringCallback(model: MainViewModel) : Callback<QrData> {
    private val model = model
    override fun onFailure(call: Call<QrData>, t: Throwable) {
        model.toastMessage.postValue("서버 오류 잠시 후 다시 시도해 주세요.")
    }

    override fun onResponse(call: Call<QrData>, response: Response<QrData>) {
        QLogs.d("[response][Qr] : ${response.body()}")
        // This reply type carries its code in result, not resultCd.
        if (response.body()?.result == "0") {
            // A missing ssKey is posted as an empty string.
            model.makeQrString.postValue(response?.body()?.ssKey ?: "")
        } else {
            model.toastMessage.postValue(response?.body()?.resultMsg)
        }
    }
}
