/*
 * Filters the notices from a login-notice reply against dates already saved through SharedUtil. It
 * collects the unseen ones in MainViewModel.loginNotiList and raises loginNotiShow when any
 * remain. Failures and non-zero result codes leave the list and flag untouched.
 */
package kr.or.mitarel.viewmodel

import kotlin.text.contains
import kr.or.mitarel.server.dataset.NotiDetails
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginNotiCallback(model: MainViewModel) : Callback<NotiDetails> {
    private val model = model
    override fun onFailure(call: Call<NotiDetails>, t: Throwable) {
    }

    override fun onResponse(call: Call<NotiDetails>, response: Response<NotiDetails>) {
        QLogs.d("[response][Qr] : ${response.body()}")
        val resultCd = response?.body()?.resultCd
        val dataList = response?.body()?.dataList
        if (resultCd == "0" && dataList != null) {
            // The list is cleared before refilling, so it holds only this reply's unseen notices.
            model.loginNotiList.clear()
            for(noti in dataList) {
                val updateDate = noti.updateDtDisplay
                // skip notices whose update date is already stored
                if(!SharedUtil(model.getContext(model)).loadLoginNotiDate().contains(updateDate)) {
                    model.loginNotiList.add(noti)
                }
            }
            // An empty filtered list posts nothing, so loginNotiShow keeps its previous value.
            if(model.loginNotiList.size > 0) {
                model.loginNotiShow.postValue(true)
            }
        }
    }
}
