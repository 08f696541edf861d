/*
 * Keeps an ordered Vector of GeneralName objects. toAsn1 encodes each one into a SEQUENCE in
 * insertion order. fromAsn1 appends to the list and never clears it, so calling it on a filled
 * instance adds to the existing names.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

public class GeneralNames implements ASN1Structure {
	public Vector names;
	public GeneralNames() {
		names=new Vector();
	}
	@Override
	public ASN1 toAsn1() {
		Constructed der=new SEQUENCE();
		for(int i=0;i<names.size();i++)
			der.addComponent(((GeneralName)names.elementAt(i)).encode());
		return der;
	}
	public GeneralNames(ASN1 der) throws ASN1Exception {
		names=new Vector();
		fromAsn1(der);
	}
	/**
	단일 GeneralName이거나 GeneralName들의 SEQUENCE를 읽어 추가합니다.
	*/
	@Override
	public void fromAsn1(ASN1 der) throws ASN1Exception {
		// A bare context-specific element is taken as one name rather than as a sequence of names.
		if(der.matchesType(ASN1Type.contextSpecificType)) {
			GeneralName name=new GeneralName(der);
			names.addElement(name);
			return;
		}
		for(int i=0;i<der.countComponents();i++) {
			GeneralName name=new GeneralName(der.getComponent(i));
			names.addElement(name);
		}
	}
	public GeneralNames(GeneralName gn){
		super();
		names=new Vector();
		names.addElement(gn);
	}
	public void addName(GeneralName name) {
		names.addElement(name);
	}
	public void clearNames() {
		names.removeAllElements();
	}
	public Enumeration enumerateNames() {
		return names.elements();
	}
	public String toString() {
		StringBuffer b=new StringBuffer();
		// Names are joined with newlines, and the trailing newline is removed afterwards.
		for(int i=0;i<names.size();i++)
			b.append(names.elementAt(i) + "\n");
		if(b.length()>0)
			b.setLength(b.length()-1);
		return b.toString();
	}
}
