/*
 * Models a CRL distribution point with three optional parts: a point name that is either
 * GeneralNames or an RDN, a bit set of revocation reasons, and a CRL issuer. The ASN1 constructor
 * walks a SEQUENCE of context-specific components and dispatches on tag numbers 0, 1 and 2. encode
 * rebuilds the same tagged shape from whichever fields are set. Every constructor starts reasons
 * at NOT_SET, so encode leaves out the reasons component until setReasons or decoding supplies a
 * value.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

public class DistributionPoint {
	static public int UNUSED=0x0001;
	static public int KEY_COMPROMISE=0x0002;
	static public int CA_COMPROMISE=0x0004;
	static public int AFFILIATION_CHANGED=0x0008;
	static public int SUPERSEDED=0x0010;
	static public int CESSATION_OF_OPERATION=0x0020;
	static public int CERTIFICATE_HOLD=0x0040;
	static public final int NOT_SET=-1;
	public int reasons;
	public GeneralNames crlIssuer;
	public ASN1Structure pointName;
	public GeneralNames getCrlIssuer() {
		return crlIssuer;
	}
	public DistributionPoint(ASN1 der) throws ASN1Exception {
		this.reasons=NOT_SET;
		if(!der.matchesType(ASN1Type.sequenceType))
			throw new ASN1Exception("DistributionPoint가 없습니다.");
		for(int i=0;i<der.countComponents();i++) {
			ASN1 d=der.getComponent(i);
			if(!d.matchesType(ASN1Type.contextSpecificType))
				throw new ASN1Exception("DistributionPoint가 없습니다.");
			// Components with a tag number other than 0, 1 or 2 match no case and are skipped
			// without error.
			switch(d.getType().tagNumber) {
				case 0:
					ASN1 op=(ASN1)d.getValue();
					// Inside tag 0 a second context tag picks the name form: 0 gives GeneralNames,
					// 1 gives an RDN, and anything else throws.
					if(op.getType().tagNumber==0)
						pointName=new GeneralNames((ASN1)op.getValue());
					else if(op.getType().tagNumber==1) // RDN
						pointName=new RDN((ASN1)op.getValue());
					else
						throw new CodecRuntimeException("알 수 없는 DistributionPointName 타입입니다.");
					break;
				case 1:
					BitString bitstring=(BitString)d.getValue();
					// The bit string text is reversed before being parsed in base 2, so its first
					// character becomes the lowest flag; for example "01" reverses to "10", which
					// is 2, KEY_COMPROMISE.
					reasons=Integer.parseInt(new StringBuffer(bitstring.toBinaryString()).reverse().toString(),2);
					break;
				case 2:
					crlIssuer=new GeneralNames((ASN1)d.getValue());
					break;
			}
		}
	}
	public int getReasons() {
		return reasons;
	}
	public ASN1Structure getPointName() {
		return pointName;
	}
	public void setReasons(int reasons) {
		this.reasons=reasons;
	}
	/**
	 * Only these two types are accepted because encode can tag only GeneralNames (0) and RDN (1).
	 */
	public void setPointName(ASN1Structure pointName) throws java.lang.IllegalArgumentException {
		if(pointName instanceof GeneralNames||pointName instanceof RDN)
			this.pointName=pointName;
		else
			throw new IllegalArgumentException("GeneralNames이나 RDN의 인스턴스만 허용됩니다.");
	}
	public DistributionPoint(ASN1Structure pointName) throws java.lang.IllegalArgumentException {
		this.reasons=NOT_SET;
		setPointName(pointName);
	}
	public void setCrlIssuer(GeneralNames crlIssuer) {
		this.crlIssuer=crlIssuer;
	}
	public DistributionPoint() {
		this.reasons=NOT_SET;
	}
	public ASN1 encode() throws ASN1Exception {
		Constructed der=new SEQUENCE();
		if(pointName!=null) {
			int m=0;
			if(pointName instanceof GeneralNames)
				m=0;
			else if(pointName instanceof RDN)
				m=1;
			else
				throw new CodecRuntimeException("DistributionPointName이 알 수 없는 타입입니다.");
			// The name is tagged with its form number (0 or 1) and then wrapped under tag 0, the
			// same nesting the ASN1 constructor unwraps.
			ASN1 en=new ConSpec(m,pointName.toAsn1(),true);
			der.addComponent(new ConSpec(0,en));
		}
		if(reasons!=NOT_SET) {
			// 첫 비트가 최하위 플래그가 되도록 뒤집습니다
			StringBuffer flags=new StringBuffer(Integer.toBinaryString(reasons));
			flags.reverse();
			// Example: reasons 6 (KEY_COMPROMISE | CA_COMPROMISE) is "110" in binary, reversed to
			// "011", so bit positions 1 and 2 are set.
			der.addComponent(new ConSpec(1,new BitString(flags.toString())));
		}
		if(crlIssuer!=null)
			der.addComponent(new ConSpec(2,crlIssuer.toAsn1()));
		return der;
	}
	public String toString() {
		StringBuffer b=new StringBuffer();
		if(pointName!=null)
			b.append("배포 지점: " + pointName.toString() + "\n");
		// The test is greater than zero, so both NOT_SET (-1) and 0 skip the reason line.
		if(reasons>0) {
			b.append("사유 플래그: ");
			int mark=b.length();
			if((reasons&UNUSED)>0)
				b.append("미사용 | ");
			if((reasons&KEY_COMPROMISE)>0)
				b.append("키 손상 | ");
			if((reasons&CA_COMPROMISE)>0)
				b.append("CA 손상 | ");
			if((reasons&AFFILIATION_CHANGED)>0)
				b.append("소속 변경 | ");
			if((reasons&SUPERSEDED)>0)
				b.append("대체 | ");
			if((reasons&CESSATION_OF_OPERATION)>0)
				b.append("운영 중지 | ");
			if((reasons&CERTIFICATE_HOLD)>0)
				b.append("발급 지연 | ");
			// Drops the trailing " | " left by the last matched flag; if no known flag matched,
			// the label is printed alone.
			if(b.length()>mark)
				b.setLength(b.length()-3);
			b.append("\n");
		}
		if(crlIssuer!=null)
			b.append("CRL 발급자:" + "\n" + crlIssuer.toString() + "\n");
		// Removes the final newline so the text does not end with a line break.
		if(b.length()>0)
			b.setLength(b.length()-1);
		return b.toString();
	}
}
