/*
 * Maps a QR user lookup reply onto MainViewModel.qrUserInfo, so observers always get a
 * QrCodeUserData. A failure or bad reply yields a record whose first field is "error" and whose
 * second holds the message.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.QrCodeUser
import kr.or.mitarel.server.dataset.QrCodeUserData
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QrChkCallback(model: MainViewModel) : Callback<QrCodeUser> {
    private val model=model
    override fun onFailure(call: Call<QrCodeUser>, t: Throwable) {
        model.qrUserInfo.setValue(QrCodeUserData("error", "QR 코드 정보오류. 다시 시도해 주세요.", "","","",""))
    }

    override fun onResponse(call: Call<QrCodeUser>, response: Response<QrCodeUser>) {
        QLogs.d("[response][Qr] : ${response.body()}")
        // Both a "0" result code and non-null data are required. Otherwise the else branch sends
        // the error record.
        if (response.body()?.resultCd == "0" && response?.body()?.data != null) {
            model.qrUserInfo.setValue(response?.body()?.data?: QrCodeUserData("", "","","","",""))
        } else {
            model.qrUserInfo.setValue(QrCodeUserData("error", "QR 코드 정보오류. 다시 시도해 주세요.", "","","",""))
        }
    }
}
