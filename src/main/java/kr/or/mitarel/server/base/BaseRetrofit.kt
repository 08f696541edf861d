/*
 * Builds Retrofit service proxies for the ServerConst.nhiqBase server. Every client shares one
 * cookie jar, so cookies persist across services, and each logs full request and response bodies.
 */
package kr.or.mitarel.server.base

import java.net.CookieManager
import kr.or.mitarel.server.ServerConst
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseRetrofit {
    /**
     * Reassigning cookieJar only affects clients built by later nhiqWas calls. Services created
     * earlier keep the jar they were built with.
     */
    var cookieJar: CookieJar = JavaNetCookieJar(CookieManager())
    val cookie:CookieJar
        get() = cookieJar

    fun nhiqWas(
        className:Class<*>?
    ) : Any? {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        val client = OkHttpClient.Builder().addInterceptor(logging).cookieJar(cookieJar).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerConst.nhiqBase)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Retrofit requires an interface type here, and the caller must cast the untyped result.
        return retrofit.create(className)
    }
}
