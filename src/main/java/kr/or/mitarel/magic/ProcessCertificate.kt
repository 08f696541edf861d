/*
 * Manages certificates in a MagicXSign storage medium. xSing() initializes a MagicXSign and loads
 * a medium under external storage. deleteCert() and the certList getter both use xSing() and
 * unload that medium in a finally block: the first deletes each certificate by index, and the
 * second copies attributes of each certificate into MXSCertInfo records. writeCert() initializes
 * its own MagicXSign and writes certificate/private-key pairs chosen by key-usage bits, loading
 * and unloading around each write. Every call that touches the toolkit creates a new MagicXSign,
 * so no toolkit state is kept between calls.
 */
package kr.or.mitarel.magic

import android.content.Context
import android.os.Environment

import com.soltato.dstoolkit.License
import com.soltato.magicmrs.MRSCertificate
import com.soltato.magicxsign.MagicXSign
import com.soltato.magicxsign.MagicXSign_Exception

import java.util.ArrayList

import kr.or.mitarel.utils.QLogs

class ProcessCertificate(val context: Context) { // 공인인증

    // 인증서 삭제
    fun deleteCert():Boolean{
     // Starts true and becomes false if any deletion reports failure; the loop still tries the
     // remaining indices.
     var ret = true
        val magicXSignObj = xSing()
        try{
            // 인증서 개수 확인
            val certCount = magicXSignObj.MEDIA_GetCertCount()
            // A zero or negative count becomes a MagicXSign_Exception with code 2504, which
            // reaches the caller after the finally block unloads the medium.
            if(certCount <= 0) {
                // 인증서가 존재하지 않는 경우
                throw MagicXSign_Exception("인증서 존재하지 않음", 2504)
            }else {
                // 인증서 삭제
                val lstIdx = certCount - 1
                // Covers 0 to certCount - 1. For example, with 3 certificates it calls
                // MEDIA_DeleteCertificate for 0, 1 and 2 in ascending order.
                val iterable: Iterable<Int> = 0..lstIdx
                for (element in iterable) {
                    if (!magicXSignObj.MEDIA_DeleteCertificate(element))
                        ret = false
                }
            }
        }catch(e:MagicXSign_Exception){
           throw e
        }finally {
            magicXSignObj.MEDIA_UnLoad()
        }
        return ret
    }
/////////////////////////////////////////인증서 관리/////////////////////////////////////////////
    val certList: ArrayList<MXSCertInfo>
        get() {
            // Each read builds a new ProcessCertificate and a newly loaded MagicXSign, so the list
            // is rebuilt on every access and never cached.
            val xitem = ProcessCertificate(context).xSing()
            var certItem: MXSCertInfo
            val certList = ArrayList<MXSCertInfo>()
            try {
                val certCount = xitem.MEDIA_GetCertCount()
                QLogs.d( "[Cert Count] $certCount")
                // When certCount is 0, the range 0..-1 is empty, so an empty list is returned with
                // no exception, unlike deleteCert().
                val iterable: Iterable<Int> = 0..certCount-1
                for( index in iterable) {
                    // Only the first CERT_GetAttribute call for each index receives these bytes;
                    // the later calls pass null with false.
                    val byte = xitem.MEDIA_ReadCert(index, 1, null)
                    certItem = MXSCertInfo()
                    certItem.index = index;
                    certItem.OID = xitem.CERT_GetAttribute(byte, 14, true)
                    certItem.keyUsage = xitem.CERT_GetAttribute(null, 12, false)
                    certItem.pubKeyAlg = xitem.CERT_GetAttribute(null, 7, false)
                    certItem.subjectDN = xitem.CERT_GetAttribute(null, 6, false)
                    certItem.expirationTo = xitem.CERT_GetAttribute(null, 5, false)
                    certItem.expirationFrom = xitem.CERT_GetAttribute(null, 4, false)
                    certItem.CA = xitem.CERT_GetAttribute(null, 3, false)
                    certList.add(certItem)
                }
            } catch (e: MagicXSign_Exception) {
                throw e
            } finally {
                // Unload failures here are only logged, so they never replace the returned list or
                // an exception already propagating.
                try {
                    xitem.MEDIA_UnLoad()
                } catch (e: Exception) {
                    QLogs.d("[magicXSignObj] " + e.message)
                }
            }
            return certList
        }

    /**
     * Returns quietly if License.setInfo or Init throws. Write errors are logged, not thrown, so
     * the caller gets no sign of whether anything was stored.
     */
    fun writeCert(mrsCertificate: MRSCertificate){
        val xsign:MagicXSign = MagicXSign()
        try {
            //[DS TOOLKIT 라이센스 처리]
            License.setInfo(context, "")
            //[Magic X Sing 초기화]
            xsign.Init(context, 0)
        }catch (e:MagicXSign_Exception){
            QLogs.d( "[XSIGN] 초기화 오류 ------------[" + e.message + "]")
            return
        }
        val keyUsage = mrsCertificate.keyUsage
        // Each bit is tested on its own. For example, keyUsage 3 has both bits set and writes the
        // sign pair and then the km pair, each with its own load and unload.
        if((keyUsage and 0x0001) == 1) {
            try {
                //MRS 저장소를 선택
                xsign.MEDIA_Load(
                    1,
                    3,
                    1,
                    1,
                    null
                )
                //서명용 인증서 / 개인키 저장 - Java Byte##### 서명용 #####
                xsign.MEDIA_WriteCertAndPriKey(mrsCertificate.signCert, mrsCertificate.signPri, 1)
            } catch (e: MagicXSign_Exception) {
                QLogs.d( "[XSIGN] 서명용 인증서 저장 오류 ------------[" + e + "]")
            } finally {
                // 저장소 닫기
                try {
                    xsign.MEDIA_UnLoad()
                } catch (e: MagicXSign_Exception) {
                    QLogs.d("[XSIGN] 서명용 인증서 저장 오류 ------------[" + e + "]")
                }
            }
        }
        if((keyUsage and 0x0002) == 2) {
            try {
                //MRS 저장소를 선택
                xsign.MEDIA_Load(
                    1,
                    3,
                    2,
                    1,
                    null
                )
                //암호화용 인증서 / 개인키 저장  - Java Byte 암호화용
                xsign.MEDIA_WriteCertAndPriKey(mrsCertificate.kmCert, mrsCertificate.kmPri, 1);
            } catch (e: MagicXSign_Exception) {
                QLogs.d("[XSIGN] 암호화용 인증서 저장 오류 ------------[" + e + "]")
            } finally {
                // 저장소 닫기
                try {
                    xsign.MEDIA_UnLoad()
                } catch (e: MagicXSign_Exception) {
                    QLogs.d("[XSIGN] 암호화용 인증서 저장 오류 ------------[" + e + "]")
                }
            }
        }
    }

    /**
     * The caller owns the returned object and must call MEDIA_UnLoad, as deleteCert and certList
     * do in finally. An exception from Init or MEDIA_Load reaches the caller before it has an
     * object to unload.
     */
    public fun xSing():MagicXSign {
        val xitem = MagicXSign()
        //[초기화]
        xitem.Init(context, 0)
        // Passes the external storage directory path as the last argument, where writeCert passes
        // null.
        xitem.MEDIA_Load(
            1,
            3,
            1,
            3,
            Environment.getExternalStorageDirectory().getPath()
        )
        return xitem
    }
}
