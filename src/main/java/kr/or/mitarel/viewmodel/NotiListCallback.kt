/*
 * Adds the notices from a Notilist reply to MainViewModel.noticeList and sets noticeListReload to
 * true so observers redraw. A success reply with a null or empty list shows resultMsg instead.
 * Other result codes are ignored, and network failures are only logged.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.NotiListData
import kr.or.mitarel.server.dataset.Notilist
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotiListCallback(private val model: MainViewModel) : Callback<Notilist> {

    override fun onFailure(call: Call<Notilist>, t: Throwable) {
        QLogs.d("[requestNotiList] server error")
    }

    override fun onResponse(call: Call<Notilist>, response: Response<Notilist>) {
        QLogs.d("[response][requestCorpName] : ${response.isSuccessful}")

        if (response.body()?.resultCd == "0") {
            var items: ArrayList<NotiListData>? = response.body()?.data
            if (items != null && items!!.size > 0) {
                // Items are appended to the existing noticeList, not swapped in.
                model.noticeList.addAll(items as ArrayList<NotiListData>)
                model.noticeListReload.setValue(true)
            } else {
                model.toastMessage.setValue(response.body()?.resultMsg.toString())
            }
        }
    }
}
