/*
 * Shows the phone identity check page in a WebView and waits for its outcome through the
 * activity's LoginViewModel. On view creation the check state is reset and observers are attached
 * before the page loads. The page answers through a JavaScript bridge bound to the view model. A
 * finished check without data goes back a screen, and a member lookup that reaches MAKE_NUM_PASS
 * opens the number pad.
 */
package kr.or.mitarel.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kr.or.mitarel.base.BaseFragment
import kr.or.mitarel.databinding.FragmentConnectWebBinding
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.server.ServerConst
import kr.or.mitarel.server.webinterface.JavaScriptInterface
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginViewModel

/**
 * 휴대폰 본인확인(PASS) 웹 페이지. 결과는 JavaScriptInterface.passResult 로 온다.
 */
class ConnectWebPassFragment : BaseFragment<FragmentConnectWebBinding>(FragmentConnectWebBinding::inflate) {

    /**
     * Scoped to the activity, so the bridge and the other login screens share one instance. The
     * factory runs only when none exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(LoginRepository(requireActivity()), requireActivity().application) as T
            }
        })[LoginViewModel::class.java]
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                QLogs.d("[passWeb] onPageFinished : $url")
                binding.connectWebViewLoading.hide()
                super.onPageFinished(view, url)
            }
        }
        webView.addJavascriptInterface(JavaScriptInterface(viewModel), "yeskeyAndroid")
        webView.loadUrl(ServerConst.URL_PASS_WEB)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset before observing, so a true left by an earlier check does not send the user
        // straight back.
        viewModel.passEnd.value = false
        viewModel.clearPassData()
        viewModel.passEnd.observe(viewLifecycleOwner) {
            // 실패면 이전 화면으로, 성공이면 회원 조회 결과(didStep)를 기다린다
            if (it && !viewModel.hasPassData()) {
                viewModel.preFragment()
            }
        }
        viewModel.didStep.observe(viewLifecycleOwner) {
            if (it == LoginViewModel.DidStep.MAKE_NUM_PASS) {
                viewModel.setCurrentPage(LoginViewModel.LoginPage.CALL_NUM_PAD)
            }
        }
        binding.connectWebViewLoading.show()
        setupWebView(binding.connectWebView)
    }
}
