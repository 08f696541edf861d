/*
 * Hosts a bundled HTML page in a WebView that drives a FIDO SDK through JavaScript and relays its
 * progress to a LoginViewModel shared with the activity. onViewCreated first binds the view and
 * the observers, then configures and loads the page. When the asset page finishes loading,
 * FidoWebViewClient triggers loadSdk and then initSdk. The page reaches the view model through the
 * interface object registered as yeskeyAndroid, and each WebAction observed on callUrl becomes a
 * matching JavaScript call or login step. Links outside the asset folder and new-window requests
 * are handed to other apps as ACTION_VIEW intents.
 */
package kr.or.mitarel.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.UUID
import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentConnectWebBinding
import kr.or.mitarel.dialogs.CertResultFragment
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.server.webinterface.JavaScriptInterface
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginViewModel

class ConnectWebFidoFragment
    : BaseFragment<FragmentConnectWebBinding>(FragmentConnectWebBinding::inflate) {
    companion object {
        const val URL_FIDE_WEB = "file:///android_asset/fidoweb.html"
    }

    // Scoped to the activity, so other fragments of that activity share this instance and its
    // LiveData. The factory runs only when the activity holds no LoginViewModel yet, and builds it
    // from a LoginRepository and the application.
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val apiRepository = LoginRepository(requireActivity())
                return LoginViewModel(apiRepository, requireActivity().application) as T
            }
        })[LoginViewModel::class.java]
    }

    // Assigned in initLayout, so every method that touches it needs initLayout to have run first.
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            // Together with multiple-window support, window.open calls from the page reach
            // NewWindowChromeClient.onCreateWindow.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            blockNetworkImage = false
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            userAgentString = "NHIS-Q_Android"
        }
        webView.setNetworkAvailable(true)
        // The callback runs only after the asset page finishes loading, so the page script exists
        // before it is called; loadSdk is queued before initSdk.
        webView.webViewClient = FidoWebViewClient {
            loadSdk()
            initSdk()
        }
        webView.webChromeClient = NewWindowChromeClient(requireContext())
        webView.addJavascriptInterface(JavaScriptInterface(viewModel), "yeskeyAndroid")

        // Remote inspection is switched on only in debuggable builds; the switch is static and
        // applies to every WebView in the process.
        if (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        webView.loadUrl(URL_FIDE_WEB)
    }


    fun loadSdk() {
        webView.evaluateJavascript("loadSdk()", null)
    }

    fun initSdk() {
        val initSdkParam = makeSdkInitParam()
        // makeSdkInitParam can return null, and the template then passes the text 'null' to the
        // page.
        webView.evaluateJavascript("initSdk('$initSdkParam')", null)
    }

    private fun initLayout() {
        webView = binding.connectWebView
        viewModel.initWebFido()

        // Bound to the view lifecycle, so the observer is removed with the view and a recreated
        // view does not register a second one.
        viewModel.callUrl.observe(this@ConnectWebFidoFragment.viewLifecycleOwner) {
            QLogs.d("[callUrl] $it")
            when (it) {
                LoginViewModel.WebAction.MAKE_AUTO -> {
                    webView.evaluateJavascript("makeAutoConnInfo()", null)
                }

                LoginViewModel.WebAction.SET_AUTO -> {
                    val param: String? = makeAutoConnInfoParam()
                    // If makeAutoConnInfoParam returns null, the template inserts the text null, and
                    // the page receives 'null'.
                    webView.evaluateJavascript("setAutoConnInfo('$param')", null)
                }

                // The loading indicator shown at the end of initLayout is hidden here, once the
                // sign call has been queued.
                LoginViewModel.WebAction.GO_SING -> {
                    val signData = makeSignRequest()
                    webView.evaluateJavascript("sign('$signData')", null)
                    binding.connectWebViewLoading.hide()
                }

                LoginViewModel.WebAction.END_FIDO_WEB -> {
                    // A non-empty certificate sequence number continues to certificate login;
                    // otherwise the view model returns to the previous fragment.
                    if (viewModel.fideCertData.certSeqNum.isNotEmpty() && viewModel.fideCertData.certSeqNum.isNotEmpty()) {
                        startCertLogin()
                    } else {
                        viewModel.preFragment()
                    }
                }

                else -> {

                }
            }
        }

        viewModel.didStep.observe(viewLifecycleOwner) {
            QLogs.d("[didStep] observe : $it")
            when(it) {
                // Both number-pass steps lead to the same number pad page.
                LoginViewModel.DidStep.MAKE_NUM_PASS,
                LoginViewModel.DidStep.LOGIN_NUM_PASS -> {
                    viewModel.setCurrentPage(LoginViewModel.LoginPage.CALL_NUM_PAD)
                }
                else -> {}
            }

        }

        binding.connectWebViewLoading.show()
    }

    fun startCertLogin() {
        // On the financial web login page, the login data is requested at once; on any other page,
        // the server certificate request waits until the user presses the button in the result
        // dialog.
        if (viewModel.currentPage.value == LoginViewModel.LoginPage.WEB_LOGIN_FINANCIAL) {
            viewModel.requestCertLoginData()
        } else {
            val resultFragment = CertResultFragment()
            resultFragment.setListener(object : CertResultFragment.OnClickBtnListener {
                override fun onClickBtn() {
                    viewModel.requestServerCert()
                }
            })
            // Shown through childFragmentManager, so the dialog belongs to this fragment rather
            // than to the activity.
            resultFragment.show(childFragmentManager, "dialog")
        }
    }

    // For example, if loadAutoConnInfo yields abc, the result is {"autoConnInfo":"abc"}.
    fun makeAutoConnInfoParam(): String? {
        val obj = JsonObject().apply {
            addProperty("autoConnInfo", viewModel.loadAutoConnInfo())
        }
        // The return inside runCatching leaves the function with the JSON. Control falls through
        // to log and return null only when toJson throws.
        runCatching {
            return Gson().toJson(obj)
        }.onFailure {
            QLogs.d("[MakeAutoConnInfo] ${it.message}")
        }
        return null
    }

    // Builds the initSdk argument, a flat JSON object such as
    // {"orgCode":…,"clientOrigin":"<package
    // name>","clientType":"ANDROID","uniqVal":"<uuid>","lang":"kor","useAutoConnInfo":true};
    // uniqVal repeats whatever UUID the view model already holds.
    fun makeSdkInitParam(): String? {
        val obj = JsonObject().apply {
            addProperty("orgCode", "YOUR_ORG_CODE")
            addProperty("apiKey", "YOUR_API_KEY")
            addProperty("clientOrigin", requireContext().packageName)
            addProperty("clientType", "ANDROID")
            addProperty("uniqVal", getUuid())
            addProperty("lang", "kor")
            addProperty("useAutoConnInfo", true)
        }
        runCatching {
            // toJson runs twice here, once for the log line and once for the returned value.
            QLogs.d("[genSdkInitParam] ${Gson().toJson(obj)}")
            return Gson().toJson(obj)
        }.onFailure {
            QLogs.d("[MakeAutoConnInfo] ${it.message}")
        }
        return null
    }

    // These classes nest into the sign request: ContentBinary holds SignType, Content (which wraps
    // Binary) and SignFormat (which wraps Format). @SerializedName fixes each JSON key to the
    // given text, even if a property is renamed.
    data class SignType(
        @SerializedName("signType")
        val signType: String
    )

    data class Binary(
        @SerializedName("binaries")
        val binaries : ArrayList<String>
    )

    data class Content(
        @SerializedName("binary")
        val binary : Binary
    )

    data class Format(
        @SerializedName("ssn")
        val ssn: String,
        @SerializedName("withoutContent")
        val withoutContent: String
    )

    data class SignFormat(
        @SerializedName("CMSInfo")
        val CMSInfo : Format,
        @SerializedName("type")
        val type: String
    )

    data class ContentBinary(
        @SerializedName("info")
        val info: SignType,
        @SerializedName("content")
        val content: Content,
        @SerializedName("algorithm")
        val algorithm: String,
        @SerializedName("withoutContent")
        val withoutContent: String,
        @SerializedName("encoding")
        val encoding: String,
        @SerializedName("signFormat")
        val signFormat: SignFormat
    )

    // Serializes to
    // {"info":{"signType":"01"},"content":{"binary":{"binaries":[…]}},"algorithm":…,"withoutContent":"false","encoding":"UTF-8","signFormat":{"CMSInfo":{…},"type":"CMS"}},
    // and the result is passed to the page's sign function.
    fun makeSignRequest(): String {
        val jsonStr = Gson().toJson(
            ContentBinary(
                SignType("01"),
                Content(binary = Binary(arrayListOf("42443038434642413142433632"))),
                "RSASSA-PKCS1-v1_5_SHA256", "false", "UTF-8",
                SignFormat(Format("dummy", "false"), "CMS")
            )
        )
        QLogs.d("[jsonStr] $jsonStr")
        return jsonStr
    }

    // An empty stored value makes a new random UUID, which is saved so later calls load it instead
    // of generating another.
    fun getUuid():String {
        var uuid = viewModel.loadUuid()
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            viewModel.saveUuid(uuid)
        }
        return uuid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity-scoped view model outlives this view, so NONE is sent as the view goes
        // away; NONE falls into the empty else branch of the callUrl observer.
        viewModel.webViewInterFaceAction(LoginViewModel.WebAction.NONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLayout must run first because it assigns webView, which setupWebView uses.
        initLayout()
        setupWebView()
    }

    // callback holds the SDK start-up steps passed in by setupWebView.
    class FidoWebViewClient(val callback: () -> Unit) :
        WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            QLogs.d("[webLoad] onPageFinished : $url")
            // Only the local FIDO page triggers SDK loading and init
            if (url == URL_FIDE_WEB) {
                callback()
            }
            super.onPageFinished(view, url)
        }
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            QLogs.d("[webLoad] onPageStarted : $url")
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request turns into the text "null". That text fails the prefix test below and
            // goes to the intent branch, where a failure to start an activity is only logged.
            val url = request?.url.toString()
            QLogs.d("[webLoad] UrlLoading : $url")
            // Pages outside the bundled FIDO assets open in an external browser
            if (url.startsWith(URL_FIDE_WEB.substringBeforeLast('/') + "/")) {
                view?.loadUrl(url)
            } else {
                view?.context?.let { context ->
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }.onFailure {
                        QLogs.d("[webLoad] UrlLoading failed : ${it.message}")
                    }
                }
            }
            // Returning true for every URL stops the WebView from loading on its own; in-folder
            // URLs are loaded explicitly by loadUrl above.
            return true
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Errors are only logged; the page stays as the WebView left it.
            QLogs.d("[webLoad] onReceivedError : $error")
            super.onReceivedError(view, request, error)
        }


    }

    class NewWindowChromeClient(val context: Context) :
        WebChromeClient() {
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {

            // extra carries the link target from the latest hit test. When there is none,
            // returning false declines the new window.
            val result = view.hitTestResult
            val data = result.extra ?: return false
            QLogs.d("[new webView] onCreateWindow : $isDialog, data : $data")
            // Opens the requested window in an external browser instead
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            runCatching {
                context.startActivity(browserIntent)
            }.onFailure {
                QLogs.d("[new webView] onCreateWindow failed : ${it.message}")
            }
            return true
        }
    }
}
