/*
 * Represents one GeneralName choice, where tag 0 to 8 decides the Java type held in value:
 * KisaName, String, Name, ObjectID, or placeholder text for X.400 and EDI party names. The ASN1
 * constructor maps a context-specific element to that value, encode maps it back into a ConSpec
 * using the same tag, and toString prefixes a label chosen by tag.
 */
package com.normerio.hsjpki.pki.asn1;

public class GeneralName {
	static public final int UNDEFINED=-1;
	static public final int OTHER_NAME=0;
	static public final int RFC822_NAME=1;
	static public final int DNS_NAME=2;
	static public final int X400_ADDRESS=3;
	static public final int DIRECTORY_NAME=4;
	static public final int EDI_PARTY_NAME=5;
	static public final int URI=6;
	static public final int IP_ADDRESS=7;
	static public final int REGISTERED_ID=8;
	public Object value;
	public int tag;
	public GeneralName(int tag,Object value) {
		// A tag outside 0 to 8 leaves the name UNDEFINED and its value null.
		this.tag=UNDEFINED;
		if(tag>=OTHER_NAME&&tag<=REGISTERED_ID) {
			this.value=value;
			this.tag=tag;
		}
	}
	public GeneralName(ASN1 data) throws ASN1Exception {
		tag=UNDEFINED;
		if(!data.matchesType(ASN1Type.contextSpecificType))
			throw new ASN1Exception("GeneralName 구조가 없습니다.");
		tag=data.getType().tagNumber;
		// The tag is stored before the switch, so tag numbers above 8 keep that number but leave
		// value null.
		switch(tag) {
			case OTHER_NAME:
				value=new KisaName(data);
				break;
			case RFC822_NAME:
			case DNS_NAME:
			case URI:
			case IP_ADDRESS:
				byte[] b=(byte[])data.getValue();
				// Raw content bytes become text through the platform default charset, and encode
				// reverses this with getBytes.
				value=new String(b);
				break;
			case X400_ADDRESS:
				value=new String("구현 안됨!");
				break;
			case DIRECTORY_NAME:
				value=new Name((ASN1)data.getValue());
				break;
			case EDI_PARTY_NAME:
				value=new String("구현 안됨!");
				break;
			case REGISTERED_ID:
				value=(ObjectID)data.getValue();
				break;
		}
	}
	public ASN1 encode() {
		ASN1 der=null;
		// imp is passed to ConSpec as its third argument; string forms keep true, while directory
		// names, OIDs and unmatched tags set it to false.
		boolean imp=true;
		switch(tag) {
			case OTHER_NAME:
				der=((KisaName)value).toAsn1();
				// OTHER_NAME returns KisaName's own encoding directly and is not wrapped in a
				// ConSpec.
				return der;
			case RFC822_NAME:
			case DNS_NAME:
			case URI:
			case IP_ADDRESS:
				der=new OctetString(((String)value).getBytes());
				break;
			case DIRECTORY_NAME:
				der=((Name)value).toAsn1();
				imp=false;
				break;
			case REGISTERED_ID:
				der=(ObjectID)value;
				imp=false;
				break;
			default:
				imp=false;
				break;
		}
		return new ConSpec(tag,der,imp);
	}
	public int getTag() {
		return tag;
	}
	public Object getValue() {
		return value;
	}
	public String toString() {
		StringBuffer b=new StringBuffer();
		String s="";
		switch(tag) {
			case OTHER_NAME:
				s="Other Name: ";
				break;
			case RFC822_NAME:
				s="RFC822 Name: ";
				break;
			case DNS_NAME:
				s="DNS Name: ";
				break;
			case X400_ADDRESS:
				s="X.400 Address: ";
				break;
			case DIRECTORY_NAME:
				s="Directory Name: ";
				break;
			case EDI_PARTY_NAME:
				s="EDI Party Name: ";
				break;
			case URI:
				s="URI: ";
				break;
			case IP_ADDRESS:
				s="IP Address: ";
				break;
			case REGISTERED_ID:
				s="Registered ID: ";
				break;
			default:
				s="Undefined: ";
				break;
		}
		b.append(s);
		// Only a tag of zero or more appends the value, so an UNDEFINED name prints just its
		// label.
		if(tag>=OTHER_NAME)
			b.append(value.toString());
		return b.toString();
	}
}
