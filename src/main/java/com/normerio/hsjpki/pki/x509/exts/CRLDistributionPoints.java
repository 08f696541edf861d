/*
 * Keeps a Vector of DistributionPoint objects for the CRL Distribution Points extension. The list
 * starts empty or with one point and grows through addDistributionPoint or setValue, which appends
 * each decoded component; clearDistributionPoints empties it. getValue encodes the points in list
 * order into a SEQUENCE, and toString prints one point per line.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DistributionPoint;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * CRLDistPointsSyntax ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * 
 * DistributionPoint ::= SEQUENCE {
 *     distributionPoint       [0]     DistributionPointName OPTIONAL,
 *     reasons                 [1]     ReasonFlags OPTIONAL,
 *     cRLIssuer               [2]     GeneralNames OPTIONAL }
 * </pre>
 */
public class CRLDistributionPoints extends X509BasicExtension {
	public static final ObjectID CRL_DISTRIBUTION_POINTS_OID =
		new ObjectID("2.5.29.31", "CRLDistributionPoints");
	/**
	 * Raw Vector; getValue casts every element to DistributionPoint, so only such objects may be
	 * added.
	 */
	public Vector distributionPoints;

	/**
	 * 빈 배포처 리스트를 생성합니다.
	 */
	public CRLDistributionPoints(){
		distributionPoints = new Vector();
	}
	
	@Override
	public ObjectID getObjectId() {
		return CRL_DISTRIBUTION_POINTS_OID;
	}
	
	/**
	 * 생성자에 배포점을 지정합니다.
	 */
	public CRLDistributionPoints(DistributionPoint dp){
		distributionPoints = new Vector();
		distributionPoints.addElement(dp);
	}
	@Override
	public void setValue(ASN1 value) throws X509ExtensionException {
		try{
			// Decoded points are appended to the existing list, not substituted for it; calling
			// setValue twice on the same instance doubles the entries unless
			// clearDistributionPoints is called in between.
			for(int i=0;i < value.countComponents();i++){
				DistributionPoint  dp = new DistributionPoint(value.getComponent(i));
				distributionPoints.addElement( dp );
			}
		}
		catch(ASN1Exception ex){
			// Points parsed before the failing component stay in the list.
			throw new X509ExtensionException(ex.getMessage());
		}
	}
	/**
	 * 배포점을 배포처 리스트에 첨부합니다.
	 */
	public void addDistributionPoint(DistributionPoint dp){
		distributionPoints.addElement(dp);
	}
	/**
	 * 배포처 리스트의 값을 열거형으로 반환합니다.
	 */
	public Enumeration enumerateDistributionPoints(){
		// The enumeration reads the live Vector, so later additions or clearing affect what it
		// yields.
		return distributionPoints.elements();
	}
	/**
	 * 	모든 배포처 값을 삭제합니다.
	 */
	public void clearDistributionPoints(){
		distributionPoints.removeAllElements();
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return CRL_DISTRIBUTION_POINTS_OID.hashCode();
	}
	@Override
	public ASN1 getValue() throws X509ExtensionException {
		try{
			Constructed cRLDistributionPoints = new SEQUENCE();
			for(int i=0;i < distributionPoints.size();i++){
				// Each point's encode may throw ASN1Exception, which is rethrown below using the
				// exception's toString, so the message includes the exception class name.
				DistributionPoint dp = (DistributionPoint)distributionPoints.elementAt(i);
				cRLDistributionPoints.addComponent(dp.encode());
			}
			return cRLDistributionPoints;
		}
		catch(ASN1Exception ex){
			throw new X509ExtensionException(ex.toString());
		}
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i < distributionPoints.size();i++){
			// Each point's own toString supplies the line; the trailing newline is trimmed below,
			// leaving the empty string when the list is empty.
			sb.append(distributionPoints.elementAt(i).toString() + "\n");
		}
		if(sb.length() > 0){
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}
}
