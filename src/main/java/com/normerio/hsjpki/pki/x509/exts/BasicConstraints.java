package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

/**
 * 인증서가 인증기관용 인증서인지 일반용 인증서인지, 그리고 인증기관인 경우 인증경로의 길이를 나타내는 X509 확장필드에 대한 클래스입니다.
 * <pre>
 * BasicConstraints ::= SEQUENCE {
 * 	cA                      BOOLEAN DEFAULT FALSE,
 * 	pathLenConstraint       INTEGER (0..MAX) OPTIONAL  }
 * </pre>
 */
public class BasicConstraints extends X509BasicExtension {
	public static final ObjectID BASIC_CONSTRAINTS_OID =
		new ObjectID("2.5.29.19", "BasicConstraints");
	public boolean ca;
	public int pathLenConstraint;
	/**
	 * pathLenConstraint를 지정하기 않는 경우에 특별한 의미가 있는 값을 기본값으로 할당합니다.
	 */
	public BasicConstraints(){
		this.ca = false;
		// -1 marks pathLenConstraint as absent, so getValue omits the INTEGER. Any other value,
		// including other negatives, is encoded; toString shows the length only when it is 0 or
		// more.
		this.pathLenConstraint = -1;
	}
	@Override
	public ObjectID getObjectId() {
		return BASIC_CONSTRAINTS_OID;
	}
	@Override
	public ASN1 getValue() {
		Constructed val = new SEQUENCE();
		// cA is written only when true; the DEFAULT FALSE value is omitted.
		if(ca){
			val.addComponent(new BOOLEAN(ca));
		}
		if(pathLenConstraint != -1){
			val.addComponent(new INTEGER(pathLenConstraint));
		}
		
		return val;
	}

	/**
 	 * ca 여부를 설정합니다.
	 */
	public BasicConstraints(boolean ca){
		// this() runs first so that pathLenConstraint starts at -1.
		this();
		this.ca = ca;
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try {
			for (int i=0;i < value.countComponents(); i++){
				ASN1 v = value.getComponent(i);
				// Components are matched by type, not position, and other types are ignored. A
				// field missing from the input keeps its prior value, such as -1 from the
				// constructor.
				if(v.matchesType(ASN1Type.booleanType)){
					ca = ((Boolean)v.getValue()).booleanValue();
				}
				else if (v.matchesType(ASN1Type.integerType)){
					// intValue keeps only the low 32 bits of a larger INTEGER.
					pathLenConstraint = ((BigInteger)v.getValue()).intValue();
				}
			}
		} catch (ASN1Exception ex) {
			throw new X509ExtensionException(ex.toString());
		}
	}
	/**
	 * @param pathLenConstraint The pathLenConstraint to set.
	 */
	public void setPathLenConstraint(int pathLenConstraint) {
		this.pathLenConstraint = pathLenConstraint;
	}
	/**
	 * 인증서가 인증기관용인지 여부와 pathLen을 설정합니다.
	 */
	public BasicConstraints(boolean ca, int pathLen){
		this();
		this.ca = ca;
		this.pathLenConstraint = pathLen;
	}
	
	/**
	 * @param ca The ca to set.
	 */
	public void setCa(boolean ca) {
		this.ca = ca;
	}
	
	/**
	 * 인증서가 Certificate Authority 인증서 여부를 반환합니다. 이 필드가 공백인 경우 False가 됩니다.
	 * @return Returns the ca.
	 */
	public boolean isCa() {
		return ca;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return BASIC_CONSTRAINTS_OID.hashCode();
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append((ca) ? "인증기관 인증서" : "일반 인증서").append("\n");
		
		// The newline added above is removed before the length is appended, and the final
		// setLength strips the newline added here. Example: ca true with pathLen 2 prints "인증기관
		// 인증서 / 인증경로 길이: 2".
		if(pathLenConstraint >= 0){
			sb.setLength(sb.length() - 1);
			sb.append(" / 인증경로 길이: ").append(
				new Integer(pathLenConstraint).toString() + "\n");
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
	/**
	 * @return Returns the pathLenConstraint.
	 */
	public int getPathLenConstraint() {
		return pathLenConstraint;
	}
}
