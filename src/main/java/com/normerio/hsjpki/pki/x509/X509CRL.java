/*
 * Models an X.509 certificate revocation list that is either decoded from bytes or a stream, or
 * built field by field and then signed. Decoding loads the whole structure into crlInfo, and
 * parseTbsCertList then walks its first component, tbsInfo, to fill the version, algorithm,
 * issuer, times, revoked entries and extensions. Building goes the other way: setters and add
 * methods fill the fields, and sign calls encodeTbs to rebuild tbsInfo, signs its encoding, and
 * replaces crlInfo with the to-be-signed data, algorithm and signature bits. Encoding and
 * verification accessors read crlInfo, so field changes show there only after the next sign.
 * setSignatureAlgorithm must run before sign, because sign uses the engine it selects.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.x509.Certificate;
import com.normerio.hsjpki.crypto.x509.CertificateEncodingException;
import com.normerio.hsjpki.crypto.x509.X509CRLEntry;
import com.normerio.hsjpki.crypto.x509.X509CRL2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.crypto.collection.VectorObjectSet;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

// File Name: X509CRL.java

public class X509CRL extends X509CRL2 implements ASN1Structure
{
	/**
	 * Human-facing version (1 or 2), one more than the INTEGER in the encoding; it stays 1 when
	 * the to-be-signed part has no leading INTEGER.
	 */
	public int version = 1;

	/**
	 * Whole CRL; after sign, components 0, 1 and 2 are the to-be-signed SEQUENCE, the algorithm
	 * identifier and the signature BitString.
	 */
	public ASN1Info crlInfo   ;
	/**
	 * To-be-signed part, rebuilt by encodeTbs and whose encoding sign feeds to the engine.
	 */
	public ASN1Info tbsInfo   ;
	
    public AlgorithmID sigAlgId        ;
    /**
     * sign needs this to have been set by setSignatureAlgorithm; verify replaces it with a freshly
     * looked-up engine.
     */
    public SignatureEngine signatureEngine ;

    public Name issuer    ;

    public ChoiceOfTime thisUpdate   ;
    public ChoiceOfTime nextUpdate   ;
    /**
     * Maps each serial number to its RevokedCertificate, so a later entry with the same serial
     * replaces an earlier one; enumeration follows Hashtable order, not insertion order.
     */
    public Hashtable    revokedCertificates = new Hashtable();

    public X509Extensions extensions ;
    
    public X509CRL() 
    {
		// Starts with an empty structure so fields can be set before sign builds the real one.
		crlInfo  = new ASN1Info(); 
    }

    public void addRevokedCertificate(X509Certificate cert, Date reason)
    {
    	// The certificate's serial becomes the key, so revoking the same certificate twice keeps
    	// only the last date.
    	RevokedCertificate revoked = new RevokedCertificate(cert, reason);
    	revokedCertificates.put(cert.getSerialNumber(), revoked);
    }
    
    
    public void addRevokedCertificate(RevokedCertificate revoked)
    {
    	revokedCertificates.put(revoked.getSerialNumber(), revoked);
    }

    public void clearRevokedCertificates()
    {
    	revokedCertificates.clear();
    }
    
    public Enumeration revokedElements()
    {
    	return revokedCertificates.elements();
    }

    public void addExtension(X509BasicExtension ext) throws X509ExtensionException
    {
    	// The container is created lazily, so it stays null until the first addition; once it
    	// exists, encodeTbs writes version 2.
    	if (extensions == null)
    	{
    		extensions = new X509Extensions();
    	}
		extensions.addExtension(ext);
    }

    public X509BasicExtension getExtension(ObjectID oid)
    								throws X509ExtensionInitException
	{
    	// Returns null when nothing was added or parsed; otherwise the container's lookup decides.
    	if (extensions == null)
    	{
    		return null;
    	}
    	return extensions.getExtension(oid);
	}

    public X509CRL(byte[] encoding)
                      throws CertificateEncodingException
    {
    	try
    	{
    		crlInfo = new ASN1Info(encoding);
    	}
    	catch (ASN1Exception ae)
    	{
    		throw new CertificateEncodingException(ae.toString());
    	}
    	// Parsing runs right after decoding; ASN.1 errors surface as CertificateEncodingException.
    	parseTbsCertList();
    }

    public X509CRL(InputStream input) throws IOException, CertificateEncodingException
    {
    	try
    	{
    		crlInfo = new ASN1Info(input);
    	}
    	catch (ASN1Exception ae)
    	{
    		throw new CertificateEncodingException(ae.toString());
    	}
    	parseTbsCertList();
    }

	/**
	 * Reads an optional version INTEGER, then the algorithm, issuer and thisUpdate by position;
	 * later fields are told apart by tag.
	 */
	public final void parseTbsCertList() throws CertificateEncodingException
	{
		try
		{
			int pos = 0;
			
			tbsInfo = new ASN1Info(crlInfo.getComponent(0));
			
			ASN1 next = tbsInfo.getComponent(0);
			// The version INTEGER is optional; when it is absent, pos stays 0 and version keeps
			// its default of 1.
			if (next.matchesType(ASN1Type.integerType))
			{
				// Example: an encoded INTEGER 1 gives version 2.
				version = ((BigInteger)next.getValue()).intValue() + 1;
				pos = 1;
			}
			
			sigAlgId = new AlgorithmID(tbsInfo.getComponent(pos++)); 
			issuer   = new Name(tbsInfo.getComponent(pos++));
			
			thisUpdate = new ChoiceOfTime(tbsInfo.getComponent(pos++)); 

			// Each component after thisUpdate is classified by tag, so nextUpdate, the revoked
			// list and the extensions may come in any order and each may be absent.
			int count = tbsInfo.countComponents();
			for (int i = pos; i < count; i++)
			{
				next = tbsInfo.getComponent(i);
				// A SEQUENCE here is the revoked list; it is merged into the existing table, not
				// substituted for it.
				if (next.matchesType(ASN1Type.sequenceType))
				{
					parseRevokedCertificates(next);
				}
				else if (next.matchesType(ASN1Type.contextSpecificType))
				{
					int num = next.getType().getTagNumber();
					// Only context tag 0, which wraps the extensions, is accepted; any other tag
					// number fails the parse.
					if (num == 0)
					{
						extensions = new X509Extensions((ASN1)next.getValue());
					}					
					else
					{
						throw new CertificateEncodingException("알 수 없는 CRL 포맷입니다.");
					}
				}
				else if (next.matchesType(ASN1Type.utcTimeType) ||
							next.matchesType(ASN1Type.generalizedTimeType))
				{
					// A bare UTCTime or GeneralizedTime after thisUpdate is taken as nextUpdate.
					nextUpdate = new ChoiceOfTime(tbsInfo.getComponent(i)); 
				}
				else
				{
					throw new CertificateEncodingException("알 수 없는 CRL 포맷입니다.");					
				}
			}
		}
		catch (ASN1Exception ae)
		{
			throw new CertificateEncodingException(ae.getMessage());
		}
		catch (X509ExtensionException xe)
		{
			throw new CertificateEncodingException(xe.getMessage());
		}
	}
    /**
     * Entries follow Hashtable enumeration order; encodeTbs calls this only when the table is
     * non-empty.
     */
    public final ASN1 buildRevokedSequence() throws CertificateEncodingException
	{
		Constructed certs = new SEQUENCE();
		Enumeration revEnum = revokedCertificates.elements();
		while (revEnum.hasMoreElements())
		{
			certs.addComponent(((RevokedCertificate)revEnum.nextElement()).toASN1());
		}	
		return certs;
	}
	
	public final void parseRevokedCertificates(ASN1 seq)
										throws CertificateEncodingException,ASN1Exception
	{	
		RevokedCertificate cert;
		ASN1 next;
		int count = seq.countComponents();
		for (int i = 0; i < count; i++)
		{
			next = seq.getComponent(i);
			cert = new RevokedCertificate(next);
			// Duplicate serials in the input collapse to the last entry read.
			revokedCertificates.put(cert.getSerialNumber(), cert);
		}
	}

	public void setIssuer(Principal issuer)
								throws IllegalArgumentException
	{
		try
		{
			// A Principal that is not a Name makes this cast throw, and the failure is reported as
			// IllegalArgumentException.
			this.issuer = (Name)issuer;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("발급자가 Name의 인스턴스가 아닙니다.");
	 	}
	}
	
	public void setThisUpdate(Date thisUp)
	{
		thisUpdate = new ChoiceOfTime(thisUp);
	}

	public void setNextUpdate(Date nextUp)
	{
		nextUpdate = new ChoiceOfTime(nextUp);
	}

	public void setSignatureAlgorithm(ObjectID sigAlgOID)
									throws NoSuchAlgorithmException2
	{
        // Builds the identifier with null parameters; if its implementation is not a
        // SignatureEngine, the cast failure becomes NoSuchAlgorithmException2.
        sigAlgId = new AlgorithmID(sigAlgOID,null);
        try
        {
		    this.signatureEngine = (SignatureEngine)sigAlgId.getImplementation();
		}
		catch (ClassCastException e)
		{
			throw new NoSuchAlgorithmException2(this.sigAlgId.toString() + "이 구현되지 않았습니다.");
		}
	}

	public void setSignatureAlgorithm(AlgorithmID signAlg)
                                                throws NoSuchAlgorithmException2
    {
		sigAlgId = signAlg;
		try
		{
			this.signatureEngine = (SignatureEngine)sigAlgId.getImplementation();
		}
		catch (ClassCastException e)
		{
			throw new NoSuchAlgorithmException2(this.sigAlgId.toString() + "이 구현되지 않았습니다.");
		}
     }

	public AlgorithmID getSignatureAlgorithm()
	{
		return sigAlgId;
	}

	public boolean hasExtension(ObjectID oid)
	{
		if (extensions == null)
		{
			return false;
		}
		try
		{
			// An X509ExtensionInitException counts as present: the extension exists even though it
			// could not be initialized.
			return extensions.getExtension(oid) != null;
		}
		catch (X509ExtensionInitException e)
		{
			return true;
		}
	}
	
	public boolean removeRevokedCertificate(BigInteger serialNumber )
	{
		// The return value tells whether an entry for that serial existed before removal.
		Object obj = revokedCertificates.remove(serialNumber);
		if (obj == null)
		{	
			return false;
		}
		return true;
	}
	
	public boolean hasRevokedCertificate(BigInteger serialNumber )
	{
		return findRevokedCertificate(serialNumber) != null;
	}
	
	/**
	 * Scans every entry comparing serials with equals, even though the table is keyed by serial;
	 * returns null when none match.
	 */
	public RevokedCertificate findRevokedCertificate(BigInteger serialNumber )
	{
		RevokedCertificate ret = null;
		Enumeration enuM = revokedCertificates.elements();
		while (enuM.hasMoreElements())
		{
			ret = (RevokedCertificate)enuM.nextElement();
			if (serialNumber.equals(ret.getSerialNumber()))
			{
				return ret;
			}
		}
		return null;
	}
	
	public boolean hasExtensions()
	{
		if (extensions == null)
		{
			return false;
		}
		return extensions.hasExtensions();
	}

	public int getExtensionCount()
	{
		if (extensions == null)
		{
			return 0;
		}
		return extensions.count();
	}

	public void clearExtensions()
	{
		// Empties the container but keeps it non-null, so encodeTbs still sets version 2 and adds
		// the tag 0 extensions field.
		if (extensions != null)
		{
			extensions.clear();
		}
	}

	public RevokedCertificate getRevokedCertificate(X509Certificate cert)
	{
		return this.findRevokedCertificate(cert.getSerialNumber());
	}


	@Override
	public byte[] getSigAlgParams()
	{
		// Returns null when the algorithm has no parameters, otherwise their encoding; ASN.1
		// failures become an unchecked RuntimeException.
		ASN1 next = sigAlgId.getParameters();
		if (next == null)
		{
			return null;
		}

		try
		{
			ASN1Info params = new ASN1Info(next);
			return params.getEncoded();
		}
		catch (ASN1Exception e)
		{
			throw new RuntimeException(e.toString());
		}
	}
	
	public void writeEncoded(OutputStream output) throws IOException
	{
		// Writes crlInfo, so the output reflects field changes only after sign or parsing.
		crlInfo.writeTo(output);
	}

	public byte[] getEncodedBytes()
	{
		return crlInfo.getEncoded();
	}
	
	public byte[] getMd5Digest()
	{
		return crlInfo.getMd5Digest();
	}
	
	public void sign(SigningKey key) throws CertificateEncodingException,
							InvalidKeyException
	{
		// encodeTbs must refresh tbsInfo first; the SEQUENCE below reuses tbsInfo's root, so the
		// embedded to-be-signed part matches the signed bytes.
		this.encodeTbs();
		signatureEngine.initSign(key);
		BitString bitString;
		try
		{
			signatureEngine.update(tbsInfo.getEncoded());
			bitString = new BitString(signatureEngine.sign());
		}
		catch (com.normerio.hsjpki.crypto.SignatureStateException e)
		{
			throw new CertificateEncodingException(e.getMessage());
		}

		Constructed conSeq = new SEQUENCE();

		try
		{
			conSeq.addComponent(tbsInfo.getRoot());
			conSeq.addComponent(this.sigAlgId.toAsn1());
			conSeq.addComponent(bitString);
			// Replacing crlInfo is what makes getEncoded, toAsn1 and verify see the newly signed
			// CRL.
			crlInfo = new ASN1Info(conSeq);
		}
		catch (ASN1Exception e)
		{
			throw new CertificateEncodingException(e.getMessage());
		}
	}

	public final void encodeTbs() throws CertificateEncodingException
    {
		if (sigAlgId == null)
		{
			throw new CertificateEncodingException("서명 알고리즘이 설정되지 않았습니다.");
		}
		if (this.issuer == null)
		{
			throw new CertificateEncodingException("발급자가 설정되지 않았습니다.");
		}
		if (this.thisUpdate == null)
		{
			throw new CertificateEncodingException("현재 갱신시각이 설정되지 않았습니다.");
		}
		if (this.nextUpdate == null)
		{
			throw new CertificateEncodingException("다음 갱신시각이 설정되지 않았습니다.");
		}
		// Any extension container, even an empty one, raises the version to 2.
		if (extensions != null)
		{
			version = 2;
		}


		try
		{
			Constructed conSeq = new SEQUENCE();
			
			// Version 1 omits the INTEGER entirely; version 2 writes INTEGER 1.
			if (version > 1)
			{
				conSeq.addComponent(new INTEGER(version - 1));
			}
			conSeq.addComponent(sigAlgId.toAsn1());
			conSeq.addComponent(issuer.toAsn1());
			conSeq.addComponent(this.thisUpdate.toASN1());
			if (nextUpdate != null)
			{
				conSeq.addComponent(this.nextUpdate.toASN1());
			}
			// The revoked list is omitted when it has no entries.
			if (revokedCertificates.size() > 0)
			{
				conSeq.addComponent(this.buildRevokedSequence());
			}
			if (extensions != null)
			{
				// Extensions are wrapped in context tag 0, the form parseTbsCertList looks for.
				conSeq.addComponent(new ConSpec(0, extensions.toASN1Sequence()));
					
			}
			tbsInfo = new ASN1Info(conSeq);
		}
		catch (ASN1Exception e)
		{
			throw new CertificateEncodingException(e.getMessage());
		}
		catch (X509ExtensionException xe)
		{
			throw new CertificateEncodingException(xe.getMessage());
		}
    }

	public Enumeration getExtensions()
	{
		// Returns null, not an empty enumeration, when there are no extensions.
		if (extensions == null)
		{
			return null;
		}
		return extensions.getExtensions();
	}
	
	@Override
	public void verify(VerifyingKey key) 
		throws CertificateEncodingException,
					NoSuchAlgorithmException2,
					InvalidKeyException,
					NoSuchImplementationException,
					SignatureStateException
	{
		// A null implementation name makes the other overload use the "hsjpki" provider.
		this.verify(key, null);
	}
	
    @Override
    public void verify(VerifyingKey key, String impl)
		throws CertificateEncodingException,
					NoSuchAlgorithmException2,
					InvalidKeyException,
					NoSuchImplementationException,
					SignatureStateException
	{
		// 서명알고리즘에대한 구현 얻기
		if (impl == null)
		{
			// Looks up a fresh engine by algorithm name on every call, replacing any engine chosen
			// by setSignatureAlgorithm.
			signatureEngine = SignatureEngine.getInstance(sigAlgId.getName(), "hsjpki");
		}
		else
		{
			signatureEngine = SignatureEngine.getInstance(sigAlgId.getName(), impl);
		}
		// CRL에서 서명데이터 얻기
		byte[] sigBytes;
		byte[] tbsBytes;
		try
		{
			// Index 2 holds the signature BitString, matching the layout sign produces.
			BitString bitString = (BitString)crlInfo.getComponent(2);
			sigBytes = (byte[])bitString.getValue();
			// The same bytes getTBSCertList returns are checked against the signature.
			tbsBytes = crlInfo.getSequenceBytes(); 
		}
		catch (ASN1Exception e)
		{
			throw new SignatureStateException(e.getMessage());
		}
		signatureEngine.initVerify(key);
		signatureEngine.update(tbsBytes);
		// A failed check throws instead of returning false; a normal return means the signature
		// verified.
		if (!signatureEngine.verify(sigBytes))
		{
			throw new SignatureStateException("서명 검증 오류 발생!");
		}
    }
    
	@Override
	public void fromAsn1(ASN1 instance) throws ASN1Exception
	{
    	// Replaces the structure and reparses; the revoked table is not cleared, so entries from
    	// earlier parses or additions remain.
    	crlInfo = new ASN1Info(instance);
		try
		{
    		parseTbsCertList();
		}
    	catch (CertificateEncodingException e)
    	{
    		throw new ASN1Exception(e.getMessage());
    	}		
	}
	@Override
	public ASN1 toAsn1()
	{
		return crlInfo.getRoot();
	}

	@Override
	public String toString()
	{
		return this.describe(false);
	}
	
	/**
	 * The short form gives only counts of extensions and revoked entries; the full form appends
	 * each extension and numbers revoked entries from 1.
	 */
	public String describe(boolean full)
	{
		StringBuffer ret = new StringBuffer();
		ret.append("버전: X.509 v" + version + " CRL\n");
		ret.append("서명 알고리즘: " + sigAlgId.toString() + "\n");
		ret.append("발급자: " + issuer.toString() + "\n");
		ret.append("현재 갱신시각: " + thisUpdate.toString() + "\n");
		if (nextUpdate != null)
		{
				ret.append("다음 갱신시각: " + nextUpdate.toString() + "\n");
		}
		if (extensions != null)
		{
			if (full)
			{
				ret.append(extensions);
			}
			else
			{
				ret.append("확장필드: " + extensions.count());
			}
		}
		if (full)
		{
			Enumeration revEnum = revokedCertificates.elements();
			RevokedCertificate cert;
			int num = 1;
			while (revEnum.hasMoreElements())
			{
				cert = (RevokedCertificate)revEnum.nextElement();
				ret.append("" + num++ + ": " + cert.describe(full));
			}
		}
		else
		{
			ret.append("현재 CRL은 " + revokedCertificates.size() + " 개의 폐지된 인증서를 포함하고 있습니다.");
		}
		return ret.toString();
	}
	
	// CRL2 구현
	@Override
	public int getVersion() 
	{
		return version ;
	}
	@Override
	public Principal getIssuerX500Principal() 
	{
		return issuer ;
	}
	@Override
	public Date getThisUpdate() 
	{
		// thisUpdate must have been set or parsed first, since it is read without a null check.
		return thisUpdate.getDate() ;
	}
	@Override
	public Date getNextUpdate() 
	{
		// nextUpdate is optional in parsed input, so this returns null when absent.
		if (nextUpdate == null)
		{
			return null;
		}
		return nextUpdate.getDate() ;
	}
	@Override
	public String getSigAlgName() 
	{
		return sigAlgId.getName() ;
	}
	@Override
	public String getSigAlgOID() 
	{
		return sigAlgId.getOidString() ;
	}
	@Override
	public byte[] getTBSCertList() throws CertificateEncodingException
	{
		try {
			// These are the same bytes verify checks against the signature.
			return crlInfo.getSequenceBytes() ;
		}
		catch (ASN1Exception ae)
		{
			throw new CertificateEncodingException(ae.toString());		
		}
	}
	
	@Override
	public boolean hasUnsupportedCriticalExtension() 
	{
		if (this.extensions == null)
		{
			return false;
		}
		// Delegates to hasUnknownExtension; with no extensions, nothing counts as unsupported.
		return this.extensions.hasUnknownExtension();
	}
	
	@Override
	public ObjectSet getCriticalExtensionOIDs() 
	{
		// Returns null, not an empty set, when there are no extensions.
		if (this.extensions == null)
		{
			return null;
		}
		return this.extensions.criticalOIDs();
	}
	
	@Override
	public ObjectSet getNonCriticalExtensionOIDs() 
	{
		if (this.extensions == null)
		{
			return null;
		}
		return this.extensions.nonCriticalOIDs();
	}
	

	@Override
	public byte[] getExtensionValue(String oid)
	{
		if (extensions == null)
		{
			return null ;
		}
		return extensions.getExtensionValue(oid) ;
	}	
	
	@Override
	public boolean isRevoked(Certificate cert) 
	{
		// Any Certificate that is not an X509Certificate throws ClassCastException.
		return this.getRevokedCertificate((X509Certificate)cert) != null;
	}

	@Override
	public ObjectSet getRevokedCertificates() 
	{
		// Entries go into a new set, so adding to or removing from it leaves the table unchanged.
		VectorObjectSet ret = new VectorObjectSet();
		Enumeration vEnum = this.revokedElements();
		while (vEnum.hasMoreElements())
		{
			ret.add((RevokedCertificate)vEnum.nextElement());
		}
		return ret;
	}
	
	@Override
	public byte[] getEncoded() throws CertificateEncodingException
	{
		return this.getEncodedBytes() ;
	}
	
	@Override
	public byte[] getSignature()
	{
		try 
		{
			// Reads the BitString at index 2 of crlInfo; ASN.1 errors are rethrown as unchecked
			// RuntimeException.
			BitString bitString = (BitString)crlInfo.getComponent(2);
			return (byte[])bitString.getValue();
		}
		catch (ASN1Exception ae)
		{
			throw new RuntimeException(ae.toString());		
		}
	}
	
	@Override
	public X509CRLEntry getRevokedCertificate(BigInteger x)
	{
		// Uses the same scan by serial number as findRevokedCertificate, returning null when
		// absent.
		return this.findRevokedCertificate(x);
	}
}
// End of X509CRL.java
