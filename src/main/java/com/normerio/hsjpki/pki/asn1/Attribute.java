/*
 * Holds one ASN.1 attribute as an object identifier plus an array of values, and converts it to
 * and from a SEQUENCE. The SEQUENCE's first element is the identifier and its second is a SET
 * holding the values.
 */
package com.normerio.hsjpki.pki.asn1;

public class Attribute implements ASN1Structure {

	public ObjectID attributeType;
	public ASN1[] attributeValues;

	public Attribute(){
	}


	public Attribute (ASN1 a) throws ASN1Exception {
		fromAsn1(a);
	}

	
	@Override
	public ASN1 toAsn1() {
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(attributeType);
		SET set = new SET();
		// Values go into the SET in array order, and a zero-length array yields an empty SET.
		for (int i = 0; i < attributeValues.length; i++){
			set.addComponent(attributeValues[i]);
		}
		seq.addComponent(set);
		return seq;
	}


	@Override
	public void fromAsn1(ASN1 a) throws ASN1Exception {
		// Component 0 must be an ObjectID and component 1 a SET. Any other type makes the cast
		// throw ClassCastException, not ASN1Exception.
		attributeType = (ObjectID) a.getComponent(0);
		SET set = (SET) a.getComponent(1);
		attributeValues = new ASN1 [set.countComponents()];
		for (int i = 0; i < set.countComponents(); i++){
			attributeValues[i] = set.getComponent(i);
		}
	}


	public Attribute(ObjectID atype, ASN1[] avalues){
		attributeType = atype;
		attributeValues = avalues;
	}


	public ObjectID getAttributeType(){
		return attributeType;
	}


	public ASN1[] getAttributeValues(){
		return attributeValues;
	}


	@Override
	public boolean equals(Object arg){
		if (!(arg instanceof Attribute)){
			return false;
		}
		else {
			Attribute a = (Attribute) arg;
			if (!attributeType.equals(a.attributeType)){
				return false;
			}
			if (attributeValues.length != a.attributeValues.length){
				return false;
			}
			// Values are compared position by position, so the same values in a different order
			// count as unequal.
			for (int i = 0; i < attributeValues.length; i++){
				if (!attributeValues [i].equals (a.attributeValues [i])){
					return false;
				}
			}
			return true;
		}
	}


	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
		s.append(attributeType.getOidString() + " = ");
		try {
			// Each value's ASN1Info text is appended right after the previous one, with no
			// separator between values.
			for (int i = 0; i < attributeValues.length; i++){
				ASN1Info ai = new ASN1Info(attributeValues[i]);
				s.append(ai.toString());
			}
		}
		catch (ASN1Exception ae){
			throw new RuntimeException(ae.toString());
		}
		return s.toString();
	}
}
