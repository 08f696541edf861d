/*
 * Sends HTTP requests asynchronously through OkHttp and reports each outcome to a caller-supplied
 * Callback. Each request method builds a fresh client from getUnsafeOkHttpClientBuilder, sets
 * 180-second connect and read timeouts, attaches the shared cookie jar and enqueues exactly one
 * call. The single instance from getInstance owns that jar, which keeps cookies in
 * SharedPreferences through the Context given on the first call; setCookieJar can swap it for
 * later requests. Any exception raised while building a request is wrapped in an IOException and
 * passed to onFailure with a null Call, so callers see every failure through the callback.
 * requestVP also adds the device model and the first IPv4 address found by getIPAddress.
 */
package com.soltato.provider.common;

import android.content.Context;
import android.os.Build;

import com.soltato.provider.MagicDidProvider;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

/**
 * HTTP Connection Provider
 */
public class DSHttpProvider {

    /**
     * Created lazily by getInstance and then reused, so every caller shares one cookie jar.
     */
    private static DSHttpProvider instance;
    /**
     * Read by every request method when its client is built; set by the constructor and replaced
     * by setCookieJar.
     */
    private CookieJar cookieJar = null;

    /**
     * Connection Method (GET)
     * @param strUrl
     * @param callBack
     */
    public void reqeust(String strUrl, Callback callBack){

        // Logged before the try, so the URL appears even when building the request fails.
        DSLog.v(DSHttpProvider.class, "url = " + strUrl);

        // Client setup, request building and enqueueing are all guarded, so a bad URL or setup
        // error reaches the callback instead of propagating to the caller.
        try{

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // This second setLevel replaces the HEADERS level set just above, so only BASIC
            // request and response lines are logged.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);


            // A new builder per call; a RuntimeException from its TLS setup is caught by the
            // Exception branch below.
            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            // Only connect and read timeouts are changed; the write timeout keeps the OkHttp
            // default.
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            // The shared jar adds cookies saved from earlier responses and stores any Set-Cookie
            // headers from this one.
            OkHttpClient client = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor).build();

            Request request = new Request.Builder()
                    .url(strUrl)
                    .get()
                    .build();

            // enqueue returns at once; the response or network error is delivered later to
            // callBack on an OkHttp worker thread.
            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            // No Call exists yet, so onFailure gets null; callbacks must not dereference it.
            // Wrapping in IOException matches the Callback signature.
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "reqeust error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Connection Method (POST)
     * @param strUrl
     * @param callBack
     * @param strJsonData
     */
    public void reqeust(String strUrl, Callback callBack, String strJsonData){

        DSLog.v(DSHttpProvider.class, "url = " + strUrl);

        try{

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The string is sent exactly as given, labelled as UTF-8 JSON; nothing here parses or
            // checks it.
            RequestBody body =  RequestBody.create(JSON, strJsonData);

            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(body)
                    .build();

            // Same asynchronous hand-off as the GET variant; network errors arrive through
            // callBack, not as exceptions.
            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "reqeust error ");
            callBack.onFailure(null, new IOException(e));
        }
    }


//call url, request, 응답메시지 내에서 쿠키 값을 전송시켜주고, 
//요청할때도 알아서 셋팅해줍니다.
    private DSHttpProvider(Context context){
        // SetCookieCache holds cookies in memory while SharedPrefsCookiePersistor writes them to
        // the app's SharedPreferences, so cookies outlive the process.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }

    /**
     * Only the Context from the first call is used; later ctx arguments are ignored because the
     * stored instance is returned.
     */
    public static DSHttpProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new DSHttpProvider(ctx);
        }

        return instance;
    }


    /**
     * Builds a client whose certificates are checked against the platform's default trust store.
     * Any failure is rethrown as a RuntimeException, which each request method catches and
     * logs.
     */
    private static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {
        try {
            // Use the platform's default trust store for certificate validation
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing null instead of a loaded KeyStore is what selects the platform's default
            // trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are supplied, so no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Assumes the first trust manager is an X509TrustManager; if it is not, the
            // ClassCastException falls into the final catch and is rethrown.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            return builder;
        } catch (KeyManagementException e) {
            // Each branch wraps the error unchecked, so the method needs no throws clause and
            // callers handle it with their Exception catch.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getIPAddress() {
        try {
            // Collections.list copies each Enumeration into a list so it can be walked with an
            // Iterator.
            for (Iterator<NetworkInterface> networkInterface = Collections.list(
                    NetworkInterface.getNetworkInterfaces()).iterator(); networkInterface
                         .hasNext(); ) {
                NetworkInterface intf = networkInterface.next();
                for (Iterator<InetAddress> addrs = Collections.list(intf.getInetAddresses())
                             .iterator(); addrs.hasNext(); ) {
                    InetAddress ipAddress = addrs.next();
                    if (!ipAddress.isLoopbackAddress()) {
                        String str = ipAddress.getHostAddress();
                        // skip IPv6 addresses
                        int idx = str.indexOf(':');
                        // IPv6 text always contains a colon and dotted IPv4 text never does, so a
                        // negative index marks an IPv4 address.
                        if (idx < 0) {
                            return str;
                        }
                    }
                }
            }
        } catch (SocketException se) {
            DSLog.v(DSHttpProvider.class, "getIPAddress SocketException error ");
        }catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "getIPAddress error ");
        }
        // Reached when no address matched or an error was logged; callers receive an empty string,
        // never null.
        return "";

    }

    /**
     * Connection Method (DELETE)
     * @param strUrl
     * @param callBack
     * @param strJsonData
     */
    public void reqeustDelete(String strUrl, Callback callBack, String strJsonData){

        DSLog.v(DSHttpProvider.class, "url = " + strUrl);

        try{

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            // Unlike GET and POST, no logging interceptor is attached, so this call is not traced
            // by OkHttp logging.
            OkHttpClient client = builder.cookieJar(cookieJar).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body =  RequestBody.create(JSON, strJsonData);

            // The JSON body travels with the DELETE request, which OkHttp allows for this method.
            Request request = new Request.Builder()
                    .url(strUrl)
                    .delete(body)
                    .build();

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "reqeustDelete error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Connection Method (PUT)
     * @param strUrl
     * @param callBack
     * @param strJsonData
     */
    public void reqeustPut(String strUrl, Callback callBack, String strJsonData){

        // Unlike the other request methods, the URL is not logged before sending.
        try{

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            // No logging interceptor is attached here either; timeouts and cookie handling match
            // the other methods.
            OkHttpClient client = builder.cookieJar(cookieJar).build();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body =  RequestBody.create(JSON, strJsonData);

            Request request = new Request.Builder()
                    .url(strUrl)
                    .put(body)
                    .build();

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "reqeustPut error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Posts didCrtfDn, ci, svrcert and clientSessionKey as string form fields, with the shared
     * client setup and callback-based failure reporting.
     */
    public void requestBlocChainCert(String strUrl, String didCrtfDn, String ci, String svrcert, String clientSessionKey, Callback callBack){
        try{
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            // MultipartBody.FORM gives the body the multipart/form-data type with a generated
            // boundary; each addFormDataPart call adds one named part in call order.
            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("didCrtfDn", didCrtfDn)
                    .addFormDataPart("ci", ci)
                    .addFormDataPart("svrcert", svrcert)
                    .addFormDataPart("clientSessionKey", clientSessionKey)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");

            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            // writeTo serializes the whole multipart body into memory; an IOException there
            // reaches onFailure before any network call is made.
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestBlocChainCert error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Same flow as requestBlocChainCert, posting the hmoNo, svrcert and clientSessionKey form
     * fields.
     */
    public void requestPds(String strUrl, String hmoNo, String svrcert, String clientSessionKey, Callback callBack){
        try{
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("hmoNo", hmoNo)
                    .addFormDataPart("svrcert", svrcert)
                    .addFormDataPart("clientSessionKey", clientSessionKey)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");

            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestPds error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Posts svrcert, clientSessionKey and keyAndData as form fields through the same client setup
     * as the other multipart methods.
     */
    public void requestPdsBackup(String strUrl, String svrcert, String clientSessionKey, String keyAndData, Callback callBack){
        try{
            // Only the length of keyAndData is logged, never its content; null logs as 0 rather
            // than throwing. The line is tagged with MagicDidProvider's simple name.
            DSLog.v(MagicDidProvider.class, "[tester] sendData length : " + (keyAndData == null ? 0 : keyAndData.length()));
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("svrcert", svrcert)
                    .addFormDataPart("clientSessionKey", clientSessionKey)
                    .addFormDataPart("keyAndData", keyAndData)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");

            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestPdsBackup error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Posts vcIssueMsg, hmoNo, svrcert and clientSessionKey as form fields; the parts appear in
     * the body in the order they are added.
     */
    public void requestVC(String strUrl, String hmoNo, String svrcert, String clientSessionKey, Callback callBack, String vcIssueMsg){

        DSLog.v(DSHttpProvider.class, "url = " + strUrl);

        try{
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("vcIssueMsg", vcIssueMsg)
                    .addFormDataPart("hmoNo", hmoNo)
                    .addFormDataPart("svrcert", svrcert)
                    .addFormDataPart("clientSessionKey", clientSessionKey)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");




            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestVC error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * Sends a VP together with device information as a multipart form
     * @param strUrl
     * @param callBack
     */
    public void requestVP(String strUrl, Callback callBack, String strVp, String cnctApVer, String pushMsgTokenVl, String eqmtModlNm, String hpNo){

        // The URL is logged before the try, so it appears even if building the request fails.
        DSLog.v(DSHttpProvider.class, "url = " + strUrl);
        try{

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            // A constant sent unchanged with every VP request.
            String cnctOsSpcd = "01";
            // Build.MODEL is read from the platform at call time, so it describes the device
            // making the request.
            String cnctModlNm = Build.MODEL;
            // May be an empty string when no IPv4 address is found or lookup fails; the cnctIp
            // field is still sent.
            String cnctIp = getIPAddress();

            // Device fields come first, then the VP string and the caller-supplied token, model
            // and phone fields, each as one form part.
            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("cnctOsSpcd", cnctOsSpcd)
                    .addFormDataPart("cnctApVer", cnctApVer)
                    .addFormDataPart("cnctModlNm", cnctModlNm)
                    .addFormDataPart("cnctIp", cnctIp)
                    .addFormDataPart("strVp", strVp)
                    .addFormDataPart("pushMsgTokenVl", pushMsgTokenVl)
                    .addFormDataPart("eqmtModlNm", eqmtModlNm)
                    .addFormDataPart("hpNo", hpNo)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");

            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestVP error ");
            callBack.onFailure(null, new IOException(e));
        }

    }

    /**
     * Posts didCrtfDn, finCrtfDn, hmoNo, svrcert and clientSessionKey as form fields, with the
     * same client setup and failure handling as the other multipart methods.
     */
    public void requestVcReg(String strUrl, String didCrtfDn, String finCrtfDn, String hmoNo, String svrcert, String clientSessionKey, Callback callBack){

        try{
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
            builder.connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS);
            OkHttpClient.Builder build = builder.cookieJar(cookieJar).addInterceptor(loggingInterceptor);
            OkHttpClient client = build.build();


            RequestBody body =  new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("didCrtfDn", didCrtfDn)
                    .addFormDataPart("finCrtfDn", finCrtfDn)
                    .addFormDataPart("hmoNo", hmoNo)
                    .addFormDataPart("svrcert", svrcert)
                    .addFormDataPart("clientSessionKey", clientSessionKey)
                    .build();


            Request.Builder requestBuilder = new Request.Builder()
                    .url(strUrl)
                    .post(body);
            requestBuilder.addHeader("Content-type", "application/json");


            Request request = requestBuilder.build();

            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);

            client.newCall(request).enqueue(callBack);

        }catch (IllegalStateException e) {
            DSLog.v(DSHttpProvider.class, "IllegalStateException error ");
            callBack.onFailure(null, new IOException(e));
        }
        catch (Exception e) {
            DSLog.v(DSHttpProvider.class, "requestVcReg error ");
            callBack.onFailure(null, new IOException(e));
        }
    }

    /**
     * A null jar makes every later request throw while its client is built, and that error is
     * logged.
     */
    public void setCookieJar(CookieJar cookieJar) {
        // Only clients built after this call use the new jar; requests already enqueued keep the
        // jar they were built with.
        this.cookieJar = cookieJar;
    }

}
