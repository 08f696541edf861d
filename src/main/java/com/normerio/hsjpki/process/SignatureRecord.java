/*
 * Holds signature details as public string fields, namely issuer, signature, subject, status,
 * content and recipient, plus a byte array of data. Plain getters and setters read and write those
 * fields without validation. setData keeps the caller's array reference, so later changes to that
 * array show through getData.
 */
package com.normerio.hsjpki.process;

/**
 * 전자서명시 전자서명 정보의 객체를 보관하기 위한 클래스
 * 
 */
public class SignatureRecord
{
	public String issuer;
	public String signature;
	public String subject;
	public String status;
	public String content;
	public String recipient;
	public byte[] data;
	
	public String getIssuer()
	{
		return issuer;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getRecipient()
	{
		return recipient;
	}

	public String getSignature()
	{
		return signature;
	}

	public String getStatus()
	{
		return status;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setRecipient(String recipient)
	{
		this.recipient = recipient;
	}

	public void setSignature(String signature)
	{
		this.signature = signature;
	}

	public void setIssuer(String issuer)
	{
		this.issuer = issuer;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}
}
