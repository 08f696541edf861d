/*
 * Publishes the outcome of the check request as a string code in MainViewModel.vpCheckResult. A
 * network failure posts "-200", and a reply posts its resultCd unchanged.
 */
package kr.or.mitarel.viewmodel

import kr.or.mitarel.server.dataset.BCResult
import kr.or.mitarel.utils.QLogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VpCheckCallback(model: MainViewModel) : Callback<BCResult> {
    private val model = model

    override fun onFailure(call: Call<BCResult>, t: Throwable) {
        QLogs.d("requestCheckVp resultCd : ${-200}")
        // "-200" lets observers tell a transport failure apart from a server reply.
        model.vpCheckResult.postValue("-200")
    }

    override fun onResponse(call: Call<BCResult>, response: Response<BCResult>) {
        QLogs.d("requestCheckVp resultCd : ${response.body()?.resultCd}")
        QLogs.d("requestCheckVp response : ${response.body()}")
        // No success check is made, so a missing body posts null.
        model.vpCheckResult.postValue(response.body()?.resultCd)
    }
}
