/*
 * Parses a raw HTTP request held in one byte array into method, path and body, reporting the
 * outcome as an int code. parseData resets the fields, splits at the first blank line, then
 * parseHeader sets method and content length and parseBody copies the body and extracts the path.
 * These steps share public fields, so one instance holds one request at a time.
 */
package com.normerio.network;

import errors.ErrorFormatter;

public class HttpRequestParser
{
	/**
	 * Return codes used alongside 0 for success; INCOMPLETE means more bytes are needed.
	 */
	public static int TOO_LARGE = 3;
	public static int INCOMPLETE = 1;
	public static int UNKNOWN_METHOD = 4;
	public static int NO_LENGTH = 2;
	
	public final int maxBodySize = 2 * 1024 * 1024;
	public final int NO_METHOD =-1;
	public final int METHOD_GET = 1;
	public final int METHOD_POST = 2;
	public String path = "";
	public byte[] body = null;
	public String header = "";
	public String lowerHeader = "";
	public int method = -1;
	public int contentLength = 0;
	
	public final int parseHeader()
		throws Exception
	{
		try
		{
			lowerHeader = lowerCase(header);
		
			// The method is taken only from the very start of the header; anything else leaves it
			// at -1, which ends in UNKNOWN_METHOD.
			if(lowerHeader.indexOf("post") == 0)
				method = METHOD_POST;
		
			if(lowerHeader.indexOf("get") == 0)
				method = METHOD_GET;
		
			switch(method)
			{
				case METHOD_POST :
					int start = lowerHeader.indexOf("content-length");
			
					if(start < 1)
						return NO_LENGTH;
			
					// The value ends at the next CRLF or at the header's end, and the 16 skipped
					// chars are "content-length: ".
					int end = lowerHeader.indexOf("\r\n", start);
										
					if(end < 0)
						end = lowerHeader.length();
					//Content-Length: 32
					contentLength = Integer.parseInt(lowerHeader.substring(start + 16, end));	    
			
					if(contentLength > maxBodySize)
						return TOO_LARGE;	    
			
				// A POST within the size limit falls through to here and also returns success.
				case METHOD_GET :
					return 0; 
	    
				default :
					return UNKNOWN_METHOD;
			}
	    }
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpParser::parseHeader::")));
        }
	}
	
	public final int parseBody(byte[] data, int offset)
		throws Exception
	{
		try
		{			
			switch(method)
			{
				case METHOD_POST :
					{
						// offset is the index of the blank line, so the body starts at offset + 4;
						// 100 bytes with offset 60 leave 36, enough for a length of 32, and
						// trailing bytes are left out.
						int rLength = data.length - offset - 4; //4 is the size of CR_LF_CR_LF
				    
						if(rLength < contentLength)
							return INCOMPLETE;
				    
						body = null;
						body = new byte[contentLength];
				    
						System.arraycopy(data, offset + 4, body, 0, contentLength);
						parsePostPath();
					}
					break;
	    
				case METHOD_GET :
					parseGetPath();
					break;
										
				default:
					return UNKNOWN_METHOD;
			}	    
		}
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpParser::parseQuery::")));
        }
		
		return 0;
	}
	
	public final String lowerCase(String in)
	{
		// Only ASCII A-Z (65-90) are shifted by 32; the bytes come from and go back through the
		// platform default charset.
		byte[] buf = in.getBytes();
	    
		for(int i=0; i<buf.length; i++)
			buf[i] = (buf[i] >= 65 && buf[i] <=90) ? (byte) (buf[i]+32):buf[i];
	    
		return new String(buf);
	}
	
	public final void parsePostPath()
	{
		int space_offset = lowerHeader.indexOf(" ", 5);
	    
		path = header.substring(5, space_offset);
	}
	
	public final void parseGetPath()
	{
		int space_offset = lowerHeader.indexOf(" ", 4);
		String line_path = header.substring(4, space_offset);	    
		int qidx =  line_path.indexOf("?");
	    
		// For "GET /a?x=1 HTTP/1.1" the path is "/a" and body holds "x=1"; a "?" at index 0 gives
		// an empty path and no body.
		if(qidx > 0)
		{
			path = line_path.substring(0, qidx);     // drop the query string from the path
			body = line_path.substring(qidx + 1, line_path.length()).getBytes();
		}
		else
			path = qidx < 0 ? line_path:line_path.substring(0, qidx);
	}
	
	public int parseData(byte[] data)
		throws Exception
	{
		method = -1;
		path = "";
		body = null;
		contentLength = 0;
		
		try
		{
			// ISO-8859-1 maps each byte to one char, so the separator index found here is also a
			// byte index into data.
			String in = new String(data, "ISO-8859-1");
		
			int offset = in.indexOf("\r\n\r\n");
		
			if(offset < 1)
				return INCOMPLETE;
		
			byte[] temp = new byte[offset];
		
			System.arraycopy(data, 0, temp, 0, offset);
		
			header = null;
			header = new String(temp);
		
			int r = parseHeader();
		
			if(r != 0)
				return r;
		
			r = parseBody(data, offset);
		
			if(r != 0)
				return r;
		
			return 0;
		}
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpParser::parsingData::")));
        }
    }
	
	public byte[] getBody()  { return body;  }
	public int getMethod()   { return method;}
	public String getHeader(){ return header;}
	public String getPath()  { return path;  }
}
