/*
 * Stores an ordered list of byte items as an ASN.1 SEQUENCE of OCTET STRINGs, with itemCount kept
 * equal to the number of components. The add overloads turn each value into bytes and append it.
 * toASN1Object and fromASN1Object convert the whole list to and from DER, and the getters read
 * items back by index.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

public final class UtilPlainText {
	public SEQUENCE sequence;
	public int itemCount;

	public UtilPlainText() {
		sequence = new SEQUENCE();
		itemCount = 0;
	}

	public void add(char value) {
		byte[] temp = new byte[1];
		// Keeps only the low 8 bits, so characters above 255 lose data.
		temp[0] = (byte) value;
		OctetString os = new OctetString(temp);
		sequence.addComponent(os);
		itemCount++;
	}

	public void add(int value) {

		// Stored as decimal text, e.g. 42 becomes the two bytes of "42", which getInt parses back.
		String tempInt = Integer.toString(value);
		ByteArray ba = new ByteArray(tempInt);
		OctetString os = new OctetString(ba.getBuffer());
		sequence.addComponent(os);
		itemCount++;
	}

	public void add(long value) {
		String tempInt = Long.toString(value);
		ByteArray ba = new ByteArray(tempInt);
		OctetString os = new OctetString(ba.getBuffer());
		sequence.addComponent(os);
		itemCount++;
	}

	public void add(ByteArray value) {
		OctetString os = new OctetString(value.getBuffer());
		sequence.addComponent(os);
		itemCount++;
	}

	public void add(String value) {
		// Uses the platform default charset, as add(char[]) does.
		OctetString os = new OctetString(value.getBytes());
		sequence.addComponent(os);
		itemCount++;
	}

	public void add(byte[] value) {
		OctetString os = new OctetString(value);
		sequence.addComponent(os);
		itemCount++;
	}
	
	public void add(char[] value) {
		byte[] temp = new String(value).getBytes();
		OctetString os = new OctetString(temp);
		sequence.addComponent(os);
		itemCount++;
	}

	public void clear() {
		this.itemCount = 0;
		this.sequence = null;
		this.sequence = new SEQUENCE();
	}

	public int count() {
		return itemCount;
	}

	public int fromASN1Object(ByteArray object) {
		// Returns 1 for empty input and 2 for a DER error, and both leave the current contents; 0
		// means the list was replaced. A top element that is not a SEQUENCE throws
		// ClassCastException.
		if (object.getLength() < 1)
			return 1;
		try {
			sequence = (SEQUENCE) DERCoder.decode(object.getBuffer());
		} catch (ASN1Exception e) {
			e.printStackTrace();
			return 2;
		}
		itemCount = sequence.countComponents();
		return 0;
	}

	/**
	 * An out-of-range index yields an empty ByteArray. Each component is cast to OctetString, so
	 * decoded data holding other types throws.
	 */
	public ByteArray get(int index) {
		ByteArray r = new ByteArray();
		if (index < 0)
			return r;
		if (index >= itemCount)
			return r;
		OctetString ros = (OctetString) sequence.getComponent(index);
		r.setBuffer(ros.getValue());
		return r;
	}
	
	public byte[] getBytes(int index) {
		ByteArray r = new ByteArray();
		r = get(index);
		// Empty items and missing indexes both give null here.
		if(r.getLength() == 0) return null;
		return r.getBuffer(); 
	}

	public char getChar(int index) {
		ByteArray r = new ByteArray();
		r = get(index);
		if(r.getLength() == 0) return 0;
		return (char)r.getBuffer()[0]; 
	}

	public int getInt(int index) {
		ByteArray r = new ByteArray();
		r = get(index);
		if(r.getLength() == 0) return 0;
		String tmp = r.toString();
		// Throws NumberFormatException if the item is not decimal text.
		return Integer.parseInt(tmp);
	}

	public ByteArray toASN1Object() {
		byte[] out = DERCoder.encode(sequence);
		return new ByteArray(out);
	}

}
