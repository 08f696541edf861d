/*
 * Holds a certificate and CRL list as a SignedData created for the certificate-list content type,
 * and moves it in and out of a ContentInfo wrapper. The read paths (the stream constructor and
 * readStream) parse a ContentInfo and keep its content as the SignedData. The write paths
 * (writeTo, encode and writeStream) wrap the current SignedData in a new ContentInfo on each call,
 * so certificates or CRLs set before the call are included. On the stream methods, a PKCSException
 * is rethrown as IOException carrying its text.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class PKCS7CertList implements Serializable
{
	private SignedData signedData;
	
	public PKCS7CertList()
	{
		// A new instance starts with this SignedData, and readStream replaces it.
		signedData = new SignedData(ObjectID.certListContentType);
	}

	public final void readStream(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		try
		{
			ContentInfo contentinfo = new ContentInfo(ois);
			signedData = (SignedData)contentinfo.getContent();
		} catch(PKCSException pkcsexception)
		{
			throw new IOException(pkcsexception.toString());
		}
	}

	public final void writeStream(ObjectOutputStream oos) throws IOException
	{
		try
		{
			// The bytes written are the same ones encode returns, handed to write as a raw array.
			oos.write(encode());
		} catch(PKCSException pkcsexception)
		{
			throw new IOException(pkcsexception.toString());
		}
	}

	public PKCS7CertList(InputStream is) throws IOException, PKCSException
	{
		ContentInfo contentinfo = new ContentInfo(is);
		signedData = (SignedData)contentinfo.getContent();
	}

	public void writeTo(OutputStream os) throws IOException
	{
		try
		{
			ContentInfo contentinfo = new ContentInfo(signedData);
			DERCoder.writeFlushed(contentinfo.toAsn1(), os);
		} catch(PKCSException pkcsexception)
		{
			throw new IOException(pkcsexception.toString());
		}
	}

	public void addCRLs(X509CRL[] acrl)
	{
		signedData.setCrls(acrl);
	}

	public void addCertificates(X509Certificate[] ax509certificate)
	{
		signedData.setCertificates(ax509certificate);
	}

	public  X509CRL[] getCRLs()
	{
		return signedData.getCrls();
	}

	public  X509Certificate[] getCertificates()
	{
		return signedData.getCertificates();
	}

	public byte[] encode() throws PKCSException
	{
		ContentInfo contentinfo = new ContentInfo(signedData);
		return contentinfo.toBytes();
	}

	@Override
	public String toString()
	{
		return signedData.describe(true);
	}
}
