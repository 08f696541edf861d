package com.normerio.hsjpki.common.ldap;

import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPSocketFactory;

public class LdapClient
{
	public LDAPConnection connection = null;
	public String host = null;
	public int port = 389;
	public String baseDn = null;
	public final static int SCOPE_ONE	= LDAPConnection.SCOPE_ONE;
	public final static int SCOPE_SUB	= LDAPConnection.SCOPE_SUB;
	/**
	 * Handed to TimeoutSocketFactory, which applies it with Socket.setSoTimeout, so it is a read
	 * timeout in milliseconds.
	 */
	public final static int SOCKET_TIMEOUT = 3000;
	
	
	public java.lang.String getBaseDn() {
		return baseDn;
	}
	public void disconnect()  throws Exception{
		if(connection != null && connection.isConnected())
			connection.disconnect();
	}
	public java.lang.String getHost() {
		return host;
	}
	public String bindPassword = null;

	public String getBindPassword()
	{
		return bindPassword;
	}


	public static String ADMIN_DN = "cn=manager,c=kr";
	public static String ADMIN_ID = "manager";
	
	public LdapClient(String ldapUrl) throws LDAPException,Exception {
		boolean havingPort = false;
        if (! ldapUrl.toLowerCase().regionMatches(true, 0, "ldap://", 0, 7) ) {
			throw new LDAPException("Be not LDAP Protocol.");
		}
		
		try {
			host = ldapUrl.substring(ldapUrl.indexOf("://")+3, ldapUrl.lastIndexOf(":"));
			
			havingPort = true;
		}
		catch(StringIndexOutOfBoundsException ex) {
			//포트번호가 없는 경우.
				
			host = ldapUrl.substring(ldapUrl.indexOf("://")+3, ldapUrl.lastIndexOf("/"));
			
			havingPort = false;
		}
		baseDn = (ldapUrl.substring(ldapUrl.lastIndexOf("/")+1).lastIndexOf("?") > -1)?ldapUrl.substring(ldapUrl.lastIndexOf("/")+1, ldapUrl.lastIndexOf("?")):ldapUrl.substring(ldapUrl.lastIndexOf("/")+1);
		
		if(havingPort) {
			// The port is the text between the last ':' and the last '/', so 389 in the example
			// above; non-numeric text throws NumberFormatException.
			port = Integer.parseInt(ldapUrl.substring(ldapUrl.lastIndexOf(":")+1,ldapUrl.lastIndexOf("/")));
		}
		try{
			connect(host, port);
		}
		catch(Exception ex) {
			// Any connect failure is rethrown with host and port in the message and the original
			// exception as the cause.
			throw new Exception("Connect error:"+host+":"+port ,ex);
		}
    }
	public void connect(String host,int port) throws Exception{
		connection = new LDAPConnection(new TimeoutSocketFactory(SOCKET_TIMEOUT));
		connection.connect(host, port);
		// The connect timeout is set only after the first connect has returned, so it does not
		// bound that connect.
		connection.setConnectTimeout(30000);
	} 
	public byte[] getCrl( String baseDn) throws Exception {
		System.out.println("getCRLFromDS. DN:"+baseDn);
		if(baseDn==null) baseDn = this.baseDn;
		String filter = "(objectclass=*)";		
		byte[] bytes = null;
		try
		{
			// Any exception from the ';binary' search triggers one retry with the plain name; only
			// a second failure is reported, wrapped with its message.
			bytes = searchBytes(baseDn, filter, "certificateRevocationList;binary");
			
		}
		catch(Exception e)
		{	
			try
			{
				//결과를 구할수 없다면.. ;binary 가 제거된것으로 다시 시도함.
				bytes = searchBytes(baseDn, filter, "certificateRevocationList");
			}
			catch(Exception e1)
			{
				throw new Exception("getCRLFromDS:getContentFromDS error:" + e1);		
			}
		}
		System.out.println("getCRLFromDS. return value size:"+bytes.length);
		return bytes;
	}
	public byte[] getArl(String baseDn) throws Exception {

		if(baseDn==null) baseDn = this.baseDn;
		String filter = "(objectclass=*)";		
		byte[] bytes = null;

		try
		{
			//결과를 구할수 있는가?.. ;binary 포함시켜서 시도.
			bytes = searchBytes(baseDn, filter, "authorityrevocationlist;binary");
		}
		catch(Exception e)
		{	
			try
			{
				//결과를 구할수 없다면.. ;binary 가 제거된것으로 다시 시도함.
				bytes = searchBytes(baseDn, filter, "authorityrevocationlist");
			}
			catch(Exception e1)
			{
				throw new Exception("getARLFromDS:getContentFromDS error:" + e1);		
			}
		}
		return bytes;
	}
	/**
	 * Unlike getCrl, a null baseDn is passed through unchanged, and a failure of the plain-name
	 * retry propagates as thrown.
	 */
	public byte[] getUserCertificate(String baseDn) throws Exception {
		byte[] bytes = null;
		try
		{
			//결과를 구할수 있는가?.. ;binary 포함시켜서 시도.
			bytes = searchBytes(baseDn, "(objectclass=*)", "usercertificate;binary");
		}
		catch(Exception e)
		{	
			//결과를 구할수 없다면.. ;binary 가 제거된것으로 다시 시도함.
			bytes = searchBytes(baseDn, "(objectclass=*)", "usercertificate");
		}

		return bytes;
    }
	public byte[] searchBytes(String baseDn, String filter, String attributeName) throws Exception {
		try
		{
			LDAPSearchConstraints cons =
				new LDAPSearchConstraints(30000, // msLimit 
												30, // timeLimit
												0, // dereference 
												0, // maxResults 
												false, // doReferrals
												1, // batchSize
												(netscape.ldap.LDAPRebind) null, // rebind
												5); // hopLimit
			Enumeration vals = null;
			LDAPSearchResults searchResults = null;
			// Searches the whole subtree under baseDn and requests all attributes, but only the
			// first entry returned is examined.
			searchResults = connection.search(baseDn,
										 SCOPE_SUB, 
										 filter, 
										 null, 
										 false,	// attributes only
										 cons);
			
			LDAPEntry entry = searchResults.next();
			
			// Every exception leaves this method, so the callers' catch(Exception) blocks decide
			// whether to retry.
			LDAPAttribute attr = entry.getAttribute(attributeName);
			
			vals = attr.getByteValues();
			
			byte[] bytes= null;
			
			boolean checkSubject = false;
			// The match is case-sensitive: 'cacertificate;binary' turns on subject checking while
			// 'caCertificate' would not.
			if (attributeName.indexOf("cacertificate")>=0 )
					checkSubject = true;
			
			// cacertificate 인 경우에 subject 를 검사하여 baseDN 과 일치하는 경우에만 value 를 리턴한다.
			// (multivalue 존재하기 때문)
			while (vals.hasMoreElements()) 
			{ 
				bytes = (byte[]) vals.nextElement();

				if(checkSubject)
				{
					// Create certificate from the bytes
					String subject = null;	
					try {
						X509Certificate jCert = new X509Certificate(bytes);
						subject = jCert.getSubjectDN().getName();
					} catch (Exception e) {
						subject = null;
					}	
					// This is plain string equality on the DN text. Values whose subject fails to
					// parse, or whose subject differs from baseDn in spacing or case, are skipped.
					if (subject!=null && subject.equals(baseDn))
					{
						return bytes;
					}
				}
				else
				{
					// Returns the first value longer than 4 bytes; values of 2 and 300 bytes give
					// the 300-byte one.
					if(bytes.length >4)
						// there is content.
						return bytes;
				}
			}		
			// Reached when no value qualified. It returns the last value looked at, e.g. 3 bytes
			// from values of 2 and 3, or null when the attribute had no values.
			return bytes;
		}
		catch(LDAPException ex)
		{
			ex.getLDAPResultCode();
			throw ex;
		}
		
	}
	/**
	 * Same as searchBytes except that verifiedSubject true makes the subject check apply to any
	 * attribute name, not only CA certificates.
	 */
	public byte[] searchBytesVerified(String baseDn, String filter, String attributeName, boolean verifiedSubject) 
    	throws Exception {
		try
		{
			LDAPSearchConstraints cons =
				new LDAPSearchConstraints(30000, // msLimit 
												30, // timeLimit
												0, // dereference 
												0, // maxResults 
												false, // doReferrals
												1, // batchSize
												(netscape.ldap.LDAPRebind) null, // rebind
												5); // hopLimit
			Enumeration vals = null;
			LDAPSearchResults searchResults = null;
			searchResults = connection.search(baseDn,
										 SCOPE_SUB, 
										 filter, 
										 null, 
										 false,	// attributes only
										 cons);
			
			LDAPEntry entry = searchResults.next();
			
			LDAPAttribute attr = entry.getAttribute(attributeName);
			
			vals = attr.getByteValues();
			
			byte[] bytes= null;
			
			boolean checkSubject = false;
			if (attributeName.indexOf("cacertificate")>=0 )
					checkSubject = true;
			else
			{
				if (verifiedSubject) checkSubject = true;
			}
			
			// cacertificate 인 경우에 subject 를 검사하여 baseDN 과 일치하는 경우에만 value 를 리턴한다.
			// (multivalue 존재하기 때문)
			while (vals.hasMoreElements()) 
			{ 
				bytes = (byte[]) vals.nextElement();

				if(checkSubject)
				{
					// Create certificate from the bytes
					String subject = null;	
					try {
						X509Certificate jCert = new X509Certificate(bytes);
						subject = jCert.getSubjectDN().getName();
					} catch (Exception e) {
						subject = null;
					}	
					if (subject!=null && subject.equals(baseDn))
					{
						return bytes;
					}
				}
				else
				{
					if(bytes.length >4)
						// there is content.
						return bytes;
				}
			}		
			return bytes;
		}
		catch(LDAPException ex)
		{
			ex.getLDAPResultCode();
			throw ex;
		}
		
	} 
	/**
	 * Unlike getArl(String), a failure of both searches yields null instead of an exception.
	 * checkCas asks that each value be parsed as a certificate whose subject equals baseDn.
	 */
	public byte[] getArl(String baseDn, boolean checkCas) throws Exception {

		if(baseDn==null) baseDn = this.baseDn;
		String filter = "(objectclass=*)";
		byte[] bytes = null;

		
		try
		{
			//결과를 구할수 있는가?.. ;binary 포함시켜서 시도.
			bytes = searchBytesVerified(baseDn, filter, "authorityrevocationlist;binary", checkCas);
		}
		catch(Exception e)
		{	
			try
			{
				// 결과를 구할수 없다면.. ;binary 가 제거된것으로 다시 시도함.
				// 이경우에 값을 전혀 구할수 없는 경우도 있다.
				bytes = searchBytesVerified(baseDn, filter, "authorityrevocationlist", checkCas);
			}
			catch(Exception e1)
			{
				return null;
			}
		}
		return bytes;
	}
	public LdapClient(String ldapUrl, String host) throws LDAPException,Exception {
		boolean havingPort = false;
        if (! ldapUrl.regionMatches(true, 0, "ldap://", 0, 7) ) {
			throw new LDAPException("LDAP Protocol 이 아닙니다.");
		}
		try {
			this.host = host;
			havingPort = true;
		}
		catch(StringIndexOutOfBoundsException ex) {	
			this.host = host;
			havingPort = false;
		}
		baseDn = (ldapUrl.substring(ldapUrl.lastIndexOf("/")+1).lastIndexOf("?") > -1)?ldapUrl.substring(ldapUrl.lastIndexOf("/")+1, ldapUrl.lastIndexOf("?")):ldapUrl.substring(ldapUrl.lastIndexOf("/")+1);
		if(havingPort) {
			port = Integer.parseInt(ldapUrl.substring(ldapUrl.lastIndexOf(":")+1,ldapUrl.lastIndexOf("/")));
		}
		this.connect(this.host, port);
    }
	/**
	 * Connects without a URL, leaving host and baseDn null, so getters that default a null DN to
	 * baseDn search with null.
	 */
	public LdapClient(String host, int port) throws Exception{
		this.connect(host, port);
	}
	/**
	 * The URL supplies only the scheme check and the base DN; host and port come from the
	 * arguments.
	 */
	public LdapClient(String ldapUrl, String host, int port) throws LDAPException,Exception {
        if (! ldapUrl.regionMatches(true, 0, "ldap://", 0, 7) ) {
			throw new LDAPException("LDAP Protocol 아님 : " + ldapUrl);
		}
		try {
			this.host = host;
		}
		catch(StringIndexOutOfBoundsException ex) {
			this.host = host;
		}
		baseDn = (ldapUrl.substring(ldapUrl.lastIndexOf("/")+1).lastIndexOf("?") > -1)?ldapUrl.substring(ldapUrl.lastIndexOf("/")+1, ldapUrl.lastIndexOf("?")):ldapUrl.substring(ldapUrl.lastIndexOf("/")+1);
		this.port = port;
		this.connect(this.host, port);
    }
	/**
	 * Runs a single search with the given attribute name and no ';binary' retry; every exception
	 * is swallowed and reported as null.
	 */
	public byte[] getAttributeBytes(String baseDn, String attrName) throws Exception { 
		byte[] result = null;
		if(baseDn == null) baseDn = this.baseDn;
		try{
			result = searchBytes(baseDn, "(objectclass=*)", attrName);
		} catch(Exception ex) {
			
		}
		return result;
		
	}
	/**
	 * For CA certificates searchBytes keeps only a value whose parsed subject equals baseDn. A
	 * null baseDn is passed on unchanged, and a second failure propagates.
	 */
	public byte[] getCaCertificate(String baseDn) throws Exception {		
		byte[] bytes = null;
		try
		{
			//결과를 구할수 있는가?.. ;binary 포함시켜서 시도.
			bytes = searchBytes(baseDn, "(objectclass=*)", "cacertificate;binary");
		}
		catch(Exception e)
		{	
			//결과를 구할수 없다면.. ;binary 가 제거된것으로 다시 시도함.
			bytes = searchBytes(baseDn, "(objectclass=*)", "cacertificate");
		}

		return bytes;
    }
	
	
	public static void main(String args[]) throws Exception{
		LdapClient client = new LdapClient("ldap://ds.yessign.or.kr:389/ou=dp3p55383,ou=AccreditedCA,o=yessign,c=kr?certificateRevocationList");
		
		byte[] w = client.getCrl("ou=dp3p55383,ou=AccreditedCA,o=yessign,c=kr");
	}
	
	/**
	 * The connection stays null, so searches throw until connect is called.
	 */
	public LdapClient() {
		
	}
	/**
	 * LDAP 소켓 타임아웃 설정
	 */
	public class TimeoutSocketFactory implements LDAPSocketFactory {
		public int timeout;
		public TimeoutSocketFactory(int timeout) {
			this.timeout = timeout;
		}

	    /**
	     * Opens a plain socket and sets its read timeout. On an I/O error it prints the trace and
	     * returns the socket as far as it got, which is null when the connection itself failed.
	     */
	    public Socket makeSocket(String host, int port) {
	    	Socket output = null;
	    	try {
				output = new Socket(host, port);
				output.setSoTimeout(timeout);
	    	} catch (UnknownHostException e) {
	    		e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return output;
	    }
	}
	
	public int getPort() {
		return port;
	}
	
}
