/*
 * Issues the startup requests for app trust, Android app version and system notice, each returning
 * a Retrofit Call built from ServerConnection.getInstance(context) and not yet run.
 */
package kr.or.mitarel.repository

import android.content.Context
import kr.or.mitarel.server.ServerConnection
import kr.or.mitarel.server.dataset.SystemAosVersion
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.server.dataset.TrustResult
import retrofit2.Call

class StartRepository(val context: Context){

    // 클라이언트 신뢰값 업데이트
    fun requestTrust(token: String, clientValue: String): Call<TrustResult> {
        // The third argument is always a fixed constant, so only the token and the client value
        // change between calls.
        return ServerConnection.getInstance(context).nhiqWas().checkTrustApp(token, clientValue, "")
    }

    // 시스템 앱 버전 조회
    fun requestSystemAppVersion(): Call<SystemAosVersion> {
        return ServerConnection.getInstance(context).nhiqWas().requestSystemAppVersion()
    }

    // 시스템 공지 조회
    fun requestSystemNoti(): Call<SystemNoti> {
        return ServerConnection.getInstance(context).nhiqWas().requestSystemNoti()
    }
}
