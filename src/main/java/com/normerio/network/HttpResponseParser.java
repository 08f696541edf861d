/*
 * Parses a raw HTTP response held in one byte array into status code, header text and body.
 * parseData resets the shared fields, finds the blank line with findHeaderEnd, then parseHeader
 * reads the status and content length and parseBody copies exactly that many bytes. Non-zero
 * returns are the status constants; exceptions are rethrown wrapped by ErrorFormatter.
 */
package com.normerio.network;

import errors.ErrorFormatter;

public class HttpResponseParser
{
	public static int NOT_HTTP     = 3;
	public static int INCOMPLETE   = 1;
	public static int TOO_LARGE    = 2;
	
	public final int maxBodySize = 4194304; // 4 MiB
	public byte[] body = null;
	public String header = "";
	public String lowerHeader = "";
	public int statusCode = -1;

	public int contentLength = 0;
	
	public final int parseHeader()
		throws Exception
	{
		try
		{
			lowerHeader = lowerCase(header);
			
			if(lowerHeader.indexOf("http/") == 0)
			{
				// The status follows "http/x.y ", so "HTTP/1.1 200 OK" yields 200.
				statusCode = Integer.parseInt(lowerHeader.substring(9, 12));
				
				int start = lowerHeader.indexOf("content-length");
				
				// A response without content-length succeeds with length 0, so parseData leaves
				// body null.
				if(start < 1)
					return 0;
				
				int end = lowerHeader.indexOf("\r\n", start);
				
				if(end < 0)
					end = lowerHeader.length();
				
				contentLength = Integer.parseInt(lowerHeader.substring(start + 16, end));	    
				
				if(contentLength > maxBodySize)
					return TOO_LARGE;
			}
			else
				return NOT_HTTP;
	    }
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpResponseParser::parseHeader::")));
        }
		return 0;
	}
	
	public final int findHeaderEnd(byte[] data)
	{
		if(data == null)
			return -1;
		
		int size = data.length;
		
		// Returns the index of the first CR of the first CRLFCRLF, or -1 when data is null or none
		// is found; the idx+4 check keeps the four reads in bounds.
		for(int idx=0; idx < size; )
		{
			if( (idx+4) > size)
				return -1;
			
			if( data[idx] == '\r' && data[idx+1] == '\n' && 
				data[idx+2] == '\r' && data[idx+3] == '\n')
				return idx;
			else
				idx++;
		}
		
		return -1;
	}
	
	public final int parseBody(byte[] data, int offset)
		throws Exception
	{
		try
		{			
			// Bytes after the separator must cover contentLength; any extra bytes are left out of
			// body.
			int rLength = data.length - offset - 4; //4 is the size of CR_LF_CR_LF
	    
			if(rLength < contentLength)
				return INCOMPLETE;
	    
			body = null;
			body = new byte[contentLength];
	    
			System.arraycopy(data, offset + 4, body, 0, contentLength);
		}
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpResponseParser::parseQuery::")));
        }
		
		return 0;
	}
	
	public int getContentLength() {
		return contentLength;
	}

	public int parseData(byte[] data)
		throws Exception
	{
		statusCode = -1;
		body = null;
		contentLength = 0;
		
		try
		{
			int offset = findHeaderEnd(data);
		
			if(offset < 1)
				return INCOMPLETE;
		
			byte[] temp = new byte[offset];
		
			System.arraycopy(data, 0, temp, 0, offset);
		
			header = null;
			header = new String(temp);
		
			int r = parseHeader();
		
			if(r != 0)
				return r;
		
			// A zero length skips parseBody, so body stays null rather than empty.
			if(contentLength > 0)
			{		
				r = parseBody(data, offset);
			
				if(r != 0)
					return r;
			}
		
			return 0;
		}
		catch(Exception e)
        {
			e.printStackTrace();
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("MyHttpResponseParser::parsingData::")));
        }
	}
	
	public String lowerCase(String in)
	{
		byte[] b = in.getBytes();
	    
		for(int i=0; i<b.length; i++)
			b[i] = (b[i] >= 65 && b[i] <=90) ? (byte) (b[i]+32):b[i];
	    
		return new String(b);
	}
	
	public String getHeader() { return header;    }
	public byte[] getBody()   { return body;      }
	public int getStatusCode(){ return statusCode;}
}
