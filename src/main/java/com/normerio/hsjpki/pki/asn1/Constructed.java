/*
 * Base for ASN.1 values that hold an ordered list of child elements in a growable array, with
 * count marking how many leading slots are in use. Both fields are public and shared with
 * subclasses such as context-tagged values. decode fills the list by reading child elements one
 * after another from a DERDecodeInputStream. writeContent emits them either in order through their
 * already encoded forms, or last-first for the reversing DER output stream.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * 구조를 가지는 ASN.1 객체의 기반 클래스입니다.
 */

public abstract class Constructed extends ASN1 {
	public static final int DEFAULT_CAPACITY = 5; 
	public ASN1[] elements;
	public int count;

	public Constructed() { 
		elements = new ASN1[DEFAULT_CAPACITY];		
	}
	
	@Override
	public void addComponent(ASN1 comp) {
		insertElement(comp, count);
		constructed = true;
	}
	
	public synchronized void insertElement(ASN1 elem, int index) {
		// Capacity doubles when full, e.g. from the default 5 to 10 slots on the sixth insert;
		// later elements shift right to open the index.
		if(count >= elements.length) {
			ASN1[] newElements = new ASN1[elements.length * 2];
			System.arraycopy(elements, 0, newElements, 0, elements.length);
			elements = newElements;
		}
		if(index != count)
			System.arraycopy(elements, index, elements, index+1, count - index);
		elements[index] = elem;
		count++;
		constructed = true;
	}

	@Override
	public int countComponents() { return count; }

	@Override
	public ASN1 getComponent(int index) {
		if(index > count) throw new ArrayIndexOutOfBoundsException();
		return elements[index];
	}

	public void setElement(int index, ASN1 elem) {
		if(index > count) throw new ArrayIndexOutOfBoundsException();
		elements[index] = elem;
		constructed = true;
	}
	
	public synchronized void remove(ASN1 elem) {
		for(int i=0; i<count; i++) {
			if(elem.equals(elements[i])) {
				removeAt(i);
				break;
			}
		}
	}
	
	public synchronized void removeAt(int index) {
		if(index > count) throw new ArrayIndexOutOfBoundsException();
		elements[index] = null;
		if((count - index - 1) > 0) 
			System.arraycopy(elements, index + 1, elements, index, count - index - 1);
		count--;
		elements[count] = null;
	}

	// DER 복호화 - len < 0 이면 무한(indefinite) 길이로 처리
	@Override
	public void decode(InputStream in, int len) throws IOException, ASN1Exception {
		ASN1 comp;
		int[] nread = new int[1];
		constructed = true;
				
		if(len < 0) {
			indefinite = true;
			while(true) {
				// Indefinite length: children continue until the end-of-contents marker. A
				// non-marker byte is pushed back so readElement sees the full tag, and the cast
				// means this path needs a DERDecodeInputStream.
				if((len = in.read()) == DERCoder.END_OF_CONTENTS[0]) {
					if(in.read() != DERCoder.END_OF_CONTENTS[1]) {
						throw new ASN1Exception("DER 복호화: 무한(indefinite) 길이의 두 번째 바이트가 0이 아닙니다.");
					}
					return;
				}
				((DERDecodeInputStream) in).unread(len);
				comp = DERCoder.readElement(in, nread);
				addComponent(comp);
			} // while
		}
		else {
			int totalRead = 0;
			// nread gives each child's full size with tag and length, e.g. len 10 with children of
			// 4 and 6 bytes stops after two.
			while(totalRead < len) {
				comp = DERCoder.readElement(in, nread);
				addComponent(comp);
				totalRead += nread[0];
			}
		}

	} // decode()

	public void encode(OutputStream out) throws IOException {
		writeContent(out);
	}

	@Override
	public void writeContent(OutputStream out) throws IOException { 
		if(headerWritten) {
			for(int i=0; i<count; i++) {
				DERCoder.writeEncoded(elements[i], out, false);							
			}
		}
		else {
			for(int i=count-1; i>=0; i--) {
				DERCoder.writeDer(elements[i], out);
			}
		}
	}

	public synchronized Enumeration elements() {
		return new MultipleArray(elements, count);
	}
	
	@Override
	public void setValue(Object val) {
		elements = (ASN1[]) val;
		count = elements.length;
		constructed = true;
	}

	@Override
	public Object getValue() { return elements; }

}
