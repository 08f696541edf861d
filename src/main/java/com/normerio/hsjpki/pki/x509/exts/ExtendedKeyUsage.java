/*
 * Holds the Extended Key Usage extension as a Vector of key purpose OIDs, with constants for the
 * common purposes. Purposes come in through addKeyPurposeId or setValue, which appends every
 * decoded component, and leave through removeKeyPurposeId or clearKeyPurposeIds. getValue writes
 * the elements into a SEQUENCE in insertion order, getKeyPurposeIds copies them into an array, and
 * toString lists each purpose's name.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

/**
 * 확장 인증서의 키 용도에 대한 확장필드에 대한 클래스입니다.<br>
 * <pre>
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 *
 * KeyPurposeId ::= OBJECT IDENTIFIER
 *
 *idkp-serverAuth		OID ::= { id-kp 1 }
 *idkp-clientAuth		OID ::= { id-kp 2 }
 *idkp-codeSigning	OID ::= { id-kp 3 }
 *idkp-emailProtection		OID ::= { id-kp 4 }
 *idkp-timeStamping	OID ::= { id-kp 8 }
 *idkp-OCSPSigning	OID ::= { id-kp 9 }
 * </pre>
 */
public class ExtendedKeyUsage extends X509BasicExtension {
	public static final ObjectID EXTENDED_KEY_USAGE_OID =
		new ObjectID("2.5.29.37", "ExtendedKeyUsage");
	public static final ObjectID TLS_WEB_SERVER_AUTH_OID =
		new ObjectID("1.3.6.1.5.5.7.3.1", "TLS 웹 서버 인증");
	public static final ObjectID TLS_WEB_CLIENT_AUTH_OID =
		new ObjectID("1.3.6.1.5.5.7.3.2", "TLS 웹 클라이언트 인증");
	public static final ObjectID CODE_SIGNING_OID =
		new ObjectID("1.3.6.1.5.5.7.3.3", "코드 서명");
	public static final ObjectID EMAIL_PROTECTION_OID =
		new ObjectID("1.3.6.1.5.5.7.3.4", "전자우편 보호");
	public static final ObjectID TIME_STAMPING_OID =
		new ObjectID("1.3.6.1.5.5.7.3.8", "타임스탬프");
	public static final ObjectID OCSP_SIGNING_OID =
		new ObjectID("1.3.6.1.5.5.7.3.9", "OCSP 서명");
	/**
	 * Elements are meant to be ObjectIDs: getValue casts them to ASN1, while toString and
	 * getKeyPurposeIds need ObjectID, so setValue's components must decode to ObjectIDs for those
	 * calls to work.
	 */
	public Vector keyPurposeIds;
	
	public ExtendedKeyUsage(){
		keyPurposeIds = new Vector();
	}

	@Override
	public ObjectID getObjectId() {
		return EXTENDED_KEY_USAGE_OID;
	}
	@Override
	public ASN1 getValue() throws X509ExtensionException {
		Constructed val = new SEQUENCE();
		for(int i=0;i < keyPurposeIds.size();i++){
			// Each stored element is added as-is, so the SEQUENCE order matches insertion order,
			// and an empty list gives an empty SEQUENCE.
			val.addComponent((ASN1)keyPurposeIds.elementAt(i));
		}
		return val;
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<keyPurposeIds.size();i++){
			// Prints the label stored in the ObjectID, so TLS_WEB_SERVER_AUTH_OID appears as "TLS
			// 웹 서버 인증" rather than as its dotted number.
			sb.append("키 용도 식별자 " + i + ": "
				+ ((ObjectID)keyPurposeIds.elementAt(i)).getName()).append("\n");
		}
		if(sb.length() > 0){
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try {
			// Components are appended to the current list, so decoding into a non-empty instance
			// keeps the earlier purposes; clear first to replace them.
			for (int i=0;i < value.countComponents(); i++){
				keyPurposeIds.addElement(value.getComponent(i));
			}
		} catch (ASN1Exception ex) {
			// The message is prefixed so decode failures can be told apart; components added
			// before the failure stay in the list.
			throw new X509ExtensionException("복호화 예외 오류: " + ex.getMessage());
		}
	}
	/**
	 * 키 사용용도를 추가합니다.
	 */
	public void addKeyPurposeId(ObjectID kp){
		keyPurposeIds.addElement(kp);
	}
	/**
	 * 키 사용용도를 삭제합니다.
	 */
	public boolean removeKeyPurposeId(ObjectID kp){
		// Removes only the first element equal to kp and returns false when none matches, so a
		// purpose added twice needs two calls.
		return keyPurposeIds.removeElement(kp);
	}
	/**
	 * 설정된 키 사용용도를 배열로 리턴합니다.
	 */
	public ObjectID[] getKeyPurposeIds(){
		// The array is a snapshot: later changes to the list do not show in it, and copyInto
		// throws ArrayStoreException if an element is not an ObjectID.
		ObjectID[] result = new ObjectID[keyPurposeIds.size()];
		keyPurposeIds.copyInto(result);
		
		return result;
	}
	/**
	 * 모든 키 용도를 삭제합니다.
	 */
	public void clearKeyPurposeIds(){
		keyPurposeIds.removeAllElements();
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return EXTENDED_KEY_USAGE_OID.hashCode();
	}
}
