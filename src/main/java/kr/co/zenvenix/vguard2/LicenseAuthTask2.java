/*
 * Runs a license check off the main thread. runAuthorization first checks pre-configured files
 * through PatternUpdater, then reads a certificate file from the app's data directory. If the file
 * was read, it installs that certificate as the process-wide default HTTPS socket factory and
 * posts an encrypted device key to serverUrl. The server answers with a status code string: "1000"
 * and "4202" set the expired flag in EngineNative, and other known codes are only logged. The auth
 * time and license state are saved whenever a reply is handled. authorizeOverHttpClient repeats
 * the exchange through an Apache HttpClient whose https scheme uses the static certificate field.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class LicenseAuthTask2 extends AsyncTask<Void, Void, Void>{
    public Context context;

    /**
     * Built once at class initialisation around VGuard.hostIP and VGuard.hostClosureSSLPort, so
     * later changes to those fields do not change this URL.
     */
    public static String serverUrl = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beab6b09f38c8f0b40166cfe004d75d24d55b3c4971d76b4f91c3293189db75dac9");     

    /**
     * Must hold PEM certificate text before createHttpClient is called; if it cannot be parsed,
     * createHttpClient falls into its catch and returns a default client.
     */
    public static String certificate = "";

    /**
     * Builds an in-memory keystore holding only the certificate parsed from the certificate field,
     * keyed by its subject name. https on port 443 goes through TlsSocketFactory with that
     * keystore, and http on port 80 uses plain sockets. Any exception during setup yields a
     * DefaultHttpClient with default settings instead.
     */
    static public HttpClient createHttpClient() 
    {
        try {
            //Java Keystore 생성 
            X509Certificate cert;
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate.getBytes()));
            String strSubject = cert.getSubjectX500Principal().getName();

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty keystore; setCertificateEntry throws
            // KeyStoreException on a keystore that was never loaded.
            trustStore.load(null, null);  

            trustStore.setCertificateEntry(strSubject, cert);

            HttpParams params = new BasicHttpParams();
            // Requests from this client go out as HTTP/1.0 with a UTF-8 content charset.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
            HttpProtocolParams.setContentCharset(params, "UTF-8"); 

            SchemeRegistry registry = new SchemeRegistry(); 
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
            registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443)); 

            // ThreadSafeClientConnManager lets the returned client be shared between threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient();
        }
    }

    /**
     * Builds the same single-certificate keystore as createHttpClient but feeds it to a
     * TrustManagerFactory and a TLS SSLContext. The context's socket factory then becomes the
     * default for every HttpsURLConnection opened later in the process, including the one in
     * authorizeOverHttps. Parsing and init errors propagate to the caller.
     */
    public static void installTrustedCertificate(String rootCertificate) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException
    { 
        X509Certificate cert;      
        cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(rootCertificate.getBytes())); 
        String strSubject = cert.getSubjectX500Principal().getName();

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType()); 
        trustStore.load(null, null);  

        trustStore.setCertificateEntry(strSubject, cert);

        SSLContext ctx = SSLContext.getInstance("TLS");            
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(trustStore);
        // Null key managers and a null SecureRandom select the provider defaults, so no client
        // certificate is offered.
        ctx.init(null, tmf.getTrustManagers(), null);

        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    public LicenseAuthTask2(Context context){
        this.context = context;
    };

    @Override
    public Void doInBackground(Void... param) {
        // Delegating lets runAuthorization also be called directly on the caller's own thread.
        return runAuthorization(param);
    }	

    public Void runAuthorization(Void... param){
        try {
            // Only a positive count from verifyPrecfgFiles lets the check go on; zero or a
            // negative count just logs.
            if( 0 < new PatternUpdater().verifyPrecfgFiles(context, VGuard.AuthKey)){

                // readFileContent returns null on any read failure; the install is then skipped
                // and the request uses whatever default socket factory is already set.
                String rootCACert = DeviceInfo.readFileContent(context.getApplicationInfo().dataDir+ File.separator + PatternUpdater.pubZipName);

                if(rootCACert != null)
                    installTrustedCertificate(rootCACert);
                System.out.println("Start Authrizing for After Gingerbread");
                // The boolean result is not used; the outcome is visible only through EngineNative
                // state.
                authorizeOverHttps(context);
                return null;
            }else{
                System.out.println("license authorizing InvalidPubKeyException");
            }
        } catch (MalformedURLException e) {
            System.out.println("license authrizing MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("license authrizing IOException");
            e.printStackTrace();
        } catch (JSONException e) {
            System.out.println("license authrizing JSONException");
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("license authrizing NullPointerException");
            e.printStackTrace();
        } catch (KeyManagementException e) {
            System.out.println("license authrizing KeyManagementException");
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            System.out.println("license authrizing UnrecoverableKeyException");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("license authrizing NoSuchalgorithmException");
            e.printStackTrace();
        } catch (KeyStoreException e) {
            System.out.println("license authrizing KeyStoreException");
            e.printStackTrace();
        } catch (CertificateException e) {
            System.out.println("license authrizing CertificateException");
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Launch HttpsUrlConnection and configure request parameter also parse return value
     * @param _context This is a application base context. But application extends android.app.Application
     * @return Authorizing Result
     * @throws MalformedURLException
     * @throws IOException
     * @throws JSONException
     * @throws NullPointerException
     * @throws NoSuchAlgorithmException 
     * @throws KeyManagementException 
     * @throws CertificateException 
     * @throws KeyStoreException 
     * @throws UnrecoverableKeyException 
     */
    public final boolean authorizeOverHttps(Context _context)throws MalformedURLException, IOException, JSONException, NullPointerException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException{		
        String result = "";			

        // A null context returns false before any network access, leaving the auth time and
        // license state untouched.
        if(_context == null){ 
            System.err.println("Can't process Authrizing License, return false");
            return false;
        }

        HttpsURLConnection conn = null;
        InputStream is = null;
        try { 
            Log.i("URL",serverUrl);

            URL requestUrl = new URL(serverUrl);

            conn = (HttpsURLConnection)requestUrl.openConnection();
            conn.setRequestMethod("POST");
            // Connect and read timeouts are 3000 ms each; a timeout surfaces as an IOException
            // that reaches runAuthorization.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);    
            conn.setRequestProperty("Content-Type", "application/xml");
            conn.setRequestProperty("Connection", "close");
            conn.setDefaultUseCaches(false);
            conn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Expires", "0");

            // The same encrypted key is sent twice: in the KEY header and as serialKey in the XML
            // body.
            String encryptedDeviceID = StringDecoder.encrypt(DeviceInfo.deriveDeviceKey(_context));

            conn.setRequestProperty("KEY", encryptedDeviceID); 

            String xmlVar = "<deviceinfo>" + "<serialKey>" + encryptedDeviceID + "</serialKey><></></deviceinfo>";

            // Writing the body before getInputStream sends the POST; getInputStream then waits for
            // the response.
            OutputStream os  = conn.getOutputStream();
            os.write(xmlVar.toString().getBytes());
            os.close();

            is = conn.getInputStream();
            byte[] recv = new byte[1024];

            String strReturn = "";
            int nReadSize = 0;
            // Each read replaces strReturn with the text of the chunk just read, so a short code
            // such as "1000" arrives in one 1024-byte read.
            while ((nReadSize = is.read(recv)) != -1) {
                strReturn = new String(recv, 0, nReadSize, "UTF-8");                
            }

            // Stripping CR and LF makes a reply of "1000\r\n" compare equal to "1000" below.
            strReturn = strReturn.replace("\r", "");
            strReturn = strReturn.replace("\n", "");

            result = strReturn;      	
        } catch (Throwable tr) {
            // Failures propagate after the finally block disconnects and closes the stream, so the
            // result handling below is never reached on error.
            throw tr;
        } finally {
            if( conn != null){
                //close connection
                conn.disconnect();
            }
            if( is != null){
                //close stream
                is.close();
            }
        }

        System.out.println("server result = " + result);

        // The auth time is stored as epoch milliseconds for every reply that was read, whatever
        // its code.
        EngineNative.setAuthTime(Long.toString(new Date().getTime()));
        // Only "1000" and "4202" change licenseExpired; any other reply, including an empty one,
        // keeps the previous value.
        if(result.equals("1000")){        	
            EngineNative.licenseExpired = false;//set to non-expired true
            System.out.println("license authrizing complete");
        }
        else if ( result.equals("4202") ){

            EngineNative.licenseExpired = true;//set to expired true
            System.out.println("ERROR License info : EXPIRED");
        }

        // This chain only logs the failure codes and changes no state.
        if( result.equals("3000") ){ 
            System.out.println("Wrong serial key || Server exception");
        } 
        else if( result.equals("4101") ) {
            System.out.println("Wrong license key");
        } 
        else if( result.equals("4201") ) {
            System.out.println("wrong expired date");
        } 
        else if( result.equals("7000") ) {
            System.out.println("Auth failed");
        }

        // License state is saved after every handled reply, and the method returns true whatever
        // the code; false comes only from a null context.
        EngineNative.saveLicenseState(_context);

        return true;
    }  

    /**
     * Sends the same request as authorizeOverHttps through createHttpClient. Unlike that method,
     * an Exception is printed and not rethrown. On a failed request result stays empty, so the
     * code still records the auth time and saves the license state while the expired flag keeps
     * its value.
     */
    public final boolean authorizeOverHttpClient(Context context)throws MalformedURLException, IOException, JSONException, NullPointerException, URISyntaxException{		
        String result = "";			

        if(context == null) {
            System.err.println("Can't process Authrizing License, return false");
            return false;
        }

        HttpClient hc = null; 

        try { 		
            URI serverUri = new URI( serverUrl );

            // The https scheme here uses the certificate field, not the default factory set by
            // installTrustedCertificate.
            hc = createHttpClient();

            HttpPost httpPost = new HttpPost();			
            httpPost.setURI(serverUri);
            httpPost.setHeader("Content-Type","application/xml");
            httpPost.setHeader("Connection","close");
            httpPost.setHeader("Cache-Control","no-cache, no-store, must-revalidate");
            httpPost.setHeader("Pragma","no-cache");
            httpPost.setHeader("Expires","0");

            String encryptedDeviceId = StringDecoder.encrypt(DeviceInfo.deriveDeviceKey(context));

            httpPost.setHeader("KEY", encryptedDeviceId);

            String httpPostParamString  = "<deviceinfo>" + "<serialKey>" + encryptedDeviceId + "</serialKey>" +
                    "<>" + "</>" + "</deviceinfo>";

            ByteArrayEntity byteArrayEntity = new ByteArrayEntity((httpPostParamString.toString()).getBytes());

            httpPost.setEntity(byteArrayEntity); 

            HttpResponse httpResponse =  hc.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // EntityUtils.toString reads the whole response body as UTF-8, so the code is not
            // split across reads.
            result =  EntityUtils.toString(httpEntity,"UTF-8");		

            result = result.replace("\r", "");
            result = result.replace("\n", "");

            System.out.println("strReturn="+result);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable tr) {
            // Only Errors reach this branch, because every Exception is caught just above.
            throw tr;
        }

        System.out.println("server result = " + result);

        EngineNative.setAuthTime(Long.toString(new Date().getTime()));

        // The same codes as in authorizeOverHttps apply, but the flag is set through
        // setLicenseExpired rather than by writing the field.
        if(result.equals("1000")){       	
            EngineNative.setLicenseExpired(false);//set to non-expired true
            System.out.println("license authrizing complete");
        }
        else if ( result.equals("4202") ){
            EngineNative.setLicenseExpired(true);//set to expired true
            System.out.println("ERROR License info : EXPIRED");
        }

        if( result.equals("3000") ){
            System.out.println("Wrong serial key || Server exception");
        } 
        else if( result.equals("4101") ) {
            System.out.println("Wrong license key");
        } 
        else if( result.equals("4201") ) {
            System.out.println("wrong expired date");
        } 
        else if( result.equals("7000") ) {
            System.out.println("Auth failed");
        }

        EngineNative.saveLicenseState(context);

        return true;
    }
}
