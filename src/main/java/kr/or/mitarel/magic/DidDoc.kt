/*
 * Wraps the DID provider library for the app. It fetches the MagicDidProvider,
 * DidProviderPreference and UserInfoManager singletons with one Context and forwards credential,
 * password, backup and registration calls to them. initDidDoc or getVcInfo must run first, because
 * they assign the lateinit provider fields that most other methods use. Stored DIDs and the
 * "NhisPortalIdCredential" credential list are read through UserInfoManager, which several methods
 * initialise before reading. Backup and registration payloads are encrypted with
 * Utils.getSe2EncString before the provider sends them.
 */
package kr.or.mitarel.magic

import android.content.Context

import com.soltato.provider.MagicDidProvider
import com.soltato.provider.common.DidProviderPreference
import com.soltato.provider.dbService.DidRecord
import com.soltato.provider.dbService.UserInfoManager
import com.soltato.provider.listener.DidProviderListener
import com.soltato.provider.vc.LoginVcInfo
import com.soltato.provider.vc.PortalIdClaim
import com.google.gson.Gson

import kr.or.mitarel.server.dataset.Data
import kr.or.mitarel.server.dataset.KeyAndData
import kr.or.mitarel.server.dataset.UserInfo
import kr.or.mitarel.utils.QLogs
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils

import okhttp3.CookieJar

class DidDoc(private val context : Context) {
    lateinit var didProvider : MagicDidProvider
    private lateinit var didPreference : DidProviderPreference
    /**
     * Set only by setNewMakeDic; nothing in this class clears it, so it stays true for the life of
     * this instance.
     */
    private var newMakeDoc = false

    fun getVcInfo(): LoginVcInfo {
        didPreference = DidProviderPreference.getInstance(context)
        didProvider = MagicDidProvider.getInstance(context)
        return didProvider.vcInfo
    }

    fun getMagicSe2Svr() {
        didProvider.getServerCert(context)
    }

    fun setMagicSe2Svr(svrCert: String, encSessionKey: String) {
        didProvider.setServerCert(svrCert, encSessionKey)
    }

    fun setNewMakeDic() {
        newMakeDoc = true
    }

    fun isNewMakeDoc(): Boolean = newMakeDoc

    fun haveVcData(): Boolean {
        UserInfoManager.getInstance().init(context)
        val vcList = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential")
        QLogs.d("[haveVC] size : ${vcList.size}")
        return vcList.size > 0
    }

    fun haveDidRecord() : Boolean {
        // Does not initialise UserInfoManager itself, so it depends on an earlier init from
        // another method here.
        return UserInfoManager.getInstance().didRecord.didDoc != null
    }

    fun initDidDoc(listener: DidProviderListener, cookieJar: CookieJar) {
        UserInfoManager.getInstance().init(context)
        didPreference = DidProviderPreference.getInstance(context)
        didProvider = MagicDidProvider.getInstance(context)
        didProvider.setOnDidProviderListener(listener)
        didProvider.setCookie(context, cookieJar)
    }

    /**
     * Besides every stored DID and credential, this resets the local settings: biometrics are
     * turned off, and the simple password and change date are set to empty.
     */
    fun deleteAll() {
        UserInfoManager.getInstance().init(context)
        UserInfoManager.getInstance().deleteValueAllDID()
        UserInfoManager.getInstance().deleteValueAllVC()
        SharedUtil(context).saveUseBio(false)
        SharedUtil(context).saveSimplePass("")
        SharedUtil(context).saveChangeDate("")
    }

    fun changePass(pass: String) : Int {
        return didProvider.changeUserPass(pass)
    }

    fun setPass() {
        QLogs.d("[did setPass]")
        // The provider password is the stored simple password with a fixed prefix, read at the
        // time of the call.
        didProvider.setPassword("nhis"+SharedUtil(context).loadSimplePass())
    }

    fun backupPds(hmoNo : String) {
        // Takes the first stored credential, so at least one must exist, as haveVcData reports; an
        // empty list makes this lookup fail.
        val vcInfo = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential")[0]
        val didRecord : DidRecord = didProvider.sendRecord
        val data = Data(didRecord.did, didRecord.pubKey, didRecord.priKey, didRecord.didDoc, vcInfo.vc)
        // Flattens nested JSON that Gson wrote as quoted strings. A field holding the text {"a":1}
        // is serialised with escaped quotes inside outer quotes; removing the backslashes and then
        // the quote-brace pairs turns it back into the object {"a":1}. Literal \n and \t sequences
        // are dropped before that.
        val dataStr = Gson().toJson(data).replace("\\n", "").replace("\\t", "").replace("\\", "").replace("\"{", "{").replace("}\"", "}")
        val base58DataStr = didProvider.getBase58encode(dataStr)
        QLogs.d("[dataStr] length : ${base58DataStr.length}")
        val keyAndData = KeyAndData(hmoNo, base58DataStr)
        val keyAndDataStr = Gson().toJson(keyAndData)
        QLogs.d("[keyAndDataStr] length : ${keyAndDataStr.length}")
        // The Base58 payload is wrapped with hmoNo as JSON and encrypted before the provider
        // uploads it.
        val sendData = Utils.getSe2EncString(context, keyAndDataStr)
        QLogs.d("[sendData] $sendData")
        didProvider.backupPds(context, sendData)
    }

    fun registFinCert(userDid : String, certDn: String, hmoNo : String) {
        val sendData = Utils.getSe2EncString(context, userDid)
        didProvider.regVCCert(context, sendData, certDn, hmoNo)
    }

    fun registBlocChain(userDid : String, certDn: String) {
        val sendData = Utils.getSe2EncString(context, userDid)
        didProvider.regVCBlocChain(context, sendData, certDn)
    }

    fun issueVc(userData: UserInfo) {
        // Clears the stored credential before requesting a new one built from the user's hmoNo,
        // name and birthday.
        didPreference.setVc("")
        val portalIdClaim = PortalIdClaim()
        portalIdClaim.setUuid(userData.hmoNo)
        portalIdClaim.setName(userData.name)
        portalIdClaim.setBirthDate(userData.birthday)
        didProvider.issueVCFromExternal(portalIdClaim, userData.hmoNo)
    }

    fun verifyVP() {
        val vcData = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential")[0]
        val pushID = SharedUtil(context).loadPushToken()
        val deviceId = Utils.getDeviceId(context)
        val phoneNum = SharedUtil(context).loadUserPhone()
        // Sends the same fixed client version string that SystemVersionCheckDialog compares.
        didProvider.verifyVP(context, vcData, "2.8.0", pushID, deviceId, phoneNum)
    }

    fun saveAntNextVC(decData : String) {
        didProvider.makeVcFromVcaServer(decData)
    }

    fun getUserDid(): String {
        UserInfoManager.getInstance().init(context)
        val didRecord = UserInfoManager.getInstance().didRecord
        return didRecord.did
    }

    fun getProtectedBirthYn(): String {
        return didProvider.protectedBirthYn
    }

    fun getVP(): String {
        return didProvider.vp
    }

    fun getAlna(): String {
        return didProvider.alna
    }

    fun getCerRevTime(): String {
        return didProvider.certRevTime
    }

    fun getContext() : Context = context
}
