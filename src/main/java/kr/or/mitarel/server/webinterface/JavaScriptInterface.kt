/*
 * Connects a login WebView's JavaScript callbacks to LoginViewModel by mapping each callback to
 * stored data or a WebAction. For the auto-connection key, SDK init checks whether a key is stored
 * and asks to make one or set it. After a key is made it is saved and the set step follows, and
 * the set result decides between making a key again and GO_SING. Certificate callbacks fill
 * fideCertData with a sequence number and signed value, and certInfoDn or errorMsg requests
 * END_FIDO_WEB. passResult parses an '&'-separated PASS result and sets a toast message or passes
 * the decoded data on.
 */
package kr.or.mitarel.server.webinterface

import android.util.Base64
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.viewmodel.LoginViewModel

class JavaScriptInterface(val viewModel: LoginViewModel) {
    /* 최초 한번 실행 SDK Load(모바일 공통, 웹 인증키 생성) */
    @android.webkit.JavascriptInterface
    fun succInitSdk() {
        val connInfo = viewModel.loadAutoConnInfo()

        QLogs.d("[webCall] succInitSdk connInfo : ${if (connInfo.isEmpty()) "empty" else "present"}")

        // An empty stored key leads to MAKE_AUTO to generate one; any stored value goes straight
        // to SET_AUTO.
        val status = if(connInfo.isEmpty())
            LoginViewModel.WebAction.MAKE_AUTO
        else
            LoginViewModel.WebAction.SET_AUTO

        viewModel.webViewInterFaceAction(status)
    }

    //웹 인증키 생성
    @android.webkit.JavascriptInterface
    fun succMakeAutoConnInfo(autoConnInfo: String) {
        QLogs.d("[webCall] succMakeAutoConnInfo : length ${autoConnInfo.length}")

        // The new key is saved before SET_AUTO is requested.
        viewModel.saveAutoConnInfo(autoConnInfo)
        viewModel.webViewInterFaceAction(LoginViewModel.WebAction.SET_AUTO)
    }

    //웹 인증키 설정
    @android.webkit.JavascriptInterface
    fun succSetAutoConnInfo(needAutoConnInfo: Boolean) {
        QLogs.d("[webCall] succSetAutoConnInfo : $needAutoConnInfo")

        // True means the page still needs a key, so MAKE_AUTO runs again; false moves on to
        // GO_SING.
        val status = if(needAutoConnInfo)
            LoginViewModel.WebAction.MAKE_AUTO
        else
            LoginViewModel.WebAction.GO_SING

        viewModel.webViewInterFaceAction(status)
    }

    @android.webkit.JavascriptInterface
    fun certInfoDn(msg: String) {
        QLogs.d("[webCall] certInfoDn : $msg")
        // Only certDn is written here; certSeqNum and certSigned keep whatever the select
        // callbacks stored.
        viewModel.fideCertData.certDn = msg
        viewModel.webViewInterFaceAction(LoginViewModel.WebAction.END_FIDO_WEB)
    }

    @android.webkit.JavascriptInterface
    fun errorMsg(msg: String) {
        QLogs.d("[webCall] errorMsg : $msg")
        // On error the signed value and sequence number are blanked before the end step, while
        // certDn is left as it was.
        viewModel.fideCertData.certSigned = ""
        viewModel.fideCertData.certSeqNum = ""

        viewModel.webViewInterFaceAction(LoginViewModel.WebAction.END_FIDO_WEB)
    }

    //초기 Load(모바일 공통)
    @android.webkit.JavascriptInterface
    fun sendMessageInit(msg: String?) {
        QLogs.d("[yessign] initSdk : $msg")
    }

    @android.webkit.JavascriptInterface
    fun sendMessageLoad(msg: String?) {
        QLogs.d("[yessign] loadSdk : $msg")
    }

    @android.webkit.JavascriptInterface
    fun sendMessageIssue(msg: String?) {
        QLogs.d("[webCall] Issue : $msg")
    }

    //인증서 인덱스
    @android.webkit.JavascriptInterface
    fun selectCertSeqNum(msg: String) {
        QLogs.d("[webCall] selectCertSeqNum : $msg")

       viewModel.fideCertData.certSeqNum = msg
    }

    //인증서 서명정보
    @android.webkit.JavascriptInterface
    fun selectCertSignedValString(msg: String) {
        QLogs.d("[webCall] selectCertSignedValString : length ${msg.length}")

        viewModel.fideCertData.certSigned = msg
    }

    //pass 인증
    @android.webkit.JavascriptInterface
    fun passResult(msg: String) {
        QLogs.d("[webCall] passResult : length ${msg.length}")

        // For "a&b&c&d&SUCCESS" this gives five parts, and "&&&&" gives five empty strings, so the
        // size check still passes.
        val dataArr = msg.split('&')

        //0:"&&&&"일 경우 data 길이가 5개
        //CI&DI&Name&Phone&SUCCESS, FAIL, CINOTFOUND
        if( dataArr.size < 5 )
        {
            viewModel.toastMsg = "PASS 인증 데이터 오류"
        }
        else{
            QLogs.d("[webCall] passResult : ${dataArr[4]}")

            when(dataArr[4]) {
                "SUCCESS" -> {
                    // Fields 0 to 3 are Base64 and are decoded to strings with the platform
                    // default charset.
                    val ci = String(Base64.decode(dataArr[0], Base64.DEFAULT))
                    val di = String(Base64.decode(dataArr[1], Base64.DEFAULT))
                    var name = String(Base64.decode(dataArr[2], Base64.DEFAULT))
                    var phone = String(Base64.decode(dataArr[3], Base64.DEFAULT))

                    viewModel.setPassData(ci, di, name, phone)
                }
                "CINOTFOUND" -> {
                   viewModel.toastMsg = "PASS 인증 실패\nCI 매핑 정보를 찾을 수 없습니다."
                }
                else -> {
                  viewModel.toastMsg = "PASS 인증 실패"
                }
            }

           // passEnd is posted for SUCCESS and for every failure status, but not when fewer than
           // five fields arrive.
           viewModel.passEnd.postValue(true)
        }
    }
}
