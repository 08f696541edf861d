/*
 * Talks to a server over one TCP socket, either as a raw HTTP client or with length-prefixed
 * frames. request writes a prebuilt header and an optional body, then handles the reply in one of
 * two ways. It either parses the reply through HttpResponseParser into body bytes, keeping the
 * header and status code in fields, or, when passThroughOutput is set, copies every received byte
 * to that stream. sendRequestForLength reads only the Content-Length value from the first received
 * chunk, and exchangeFrame uses a 4-byte big-endian length prefix in both directions. connect must
 * run before any of these, because they use the input and output fields it creates, and close
 * releases them.
 */
package com.normerio.network;

import util.ErrorFormatter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HttpSocketClient {
	public Socket socket = null;
	public DataInputStream input = null;
	public DataOutputStream output = null;
	public String host = null;
	public int port = 0;
	/**
	 * Used both as the connect timeout and as the socket read timeout, in milliseconds.
	 */
	public int connectTimeout = 8000;
	/**
	 * Limit in bytes for readFrame payloads only; the HTTP readers do not check it.
	 */
	public int maxMessageSize = 2097152;
	/**
	 * Size of each read buffer, so one read call returns at most this many bytes.
	 */
	public int bufferSize = 32768;
	/**
	 * When non-null, request streams the raw reply here instead of parsing it.
	 */
	public DataOutputStream passThroughOutput = null;
	/**
	 * Set by readHttpBody after a successful parse and kept until the next one; statusCode stays
	 * -1 until then.
	 */
	public String responseHeader = null;
	public int statusCode = -1;
	public HttpResponseParser parser = new HttpResponseParser();

	public final int readContentLength(DataInputStream dIn) throws Exception
	{
		ByteArrayOutputStream recvData = new ByteArrayOutputStream();
		ByteArrayOutputStream recvBody = new ByteArrayOutputStream();
		byte[] recvBuf = new byte[this.bufferSize];
		try
		{
			System.out.println("INFO : 결과 수신 시작");
			// Only this single read is inspected, so the header must arrive within its first
			// bufferSize bytes.
			int dataLen = dIn.read(recvBuf, 0, recvBuf.length);
			if (dataLen < 1)
			{
				System.out.println("SAMPLECO recv error??? -1\r\n[" + new String(recvBody.toByteArray()) + "]");
				return -1;
			}
			byte[] ch = new byte[dataLen];
			System.arraycopy(recvBuf, 0, ch, 0, dataLen);
			String str = parser.lowerCase(new String(ch));
			// The search runs on lowercased text, so any header case matches; a result below 1
			// returns -1.
			int pos = str.indexOf("content-length");
			if (pos < 1) return -1;
			int pos_n = str.indexOf("\r\n", pos);
			if (pos_n < 0) pos_n = str.length();
			// Skips the 16 characters of "content-length: ", so "content-length: 512\r\n" yields
			// "512". Extra whitespace makes parseInt throw, and that is rethrown as a receive
			// error.
			return Integer.parseInt(str.substring(pos+16, pos_n));
		}
		catch (EOFException e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
		}
		catch (Exception e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());
		}
		finally
		{
			recvData.close();
			recvBody.close();
		}
	}
	
	public final byte[] readHttpBody(DataInputStream dIn) throws Exception
	{
		ByteArrayOutputStream recvData = new ByteArrayOutputStream();
		ByteArrayOutputStream recvBody = new ByteArrayOutputStream();
		byte[] recvBuf = new byte[this.bufferSize];
		// False while the header is still being parsed. It becomes true once a 200 reply's header
		// has been read without its body, after which raw chunks are collected until "</html>"
		// appears.
		boolean retrying = false;
		try
		{
			System.out.println("INFO : 결과 수신 시작");
			while(true)
			{
				int dataLen = dIn.read(recvBuf, 0, recvBuf.length);
				// At end of stream, returns whatever the second phase collected, which is an empty
				// array if that phase was never reached.
				if (dataLen < 1)
				{
					if (!retrying)
					{
						System.out.println("SAMPLECO recv error??? -1\r\n[" + new String(recvBody.toByteArray()) + "]");
					}
					return recvBody.toByteArray();
				}
				if (!retrying)
				{
					recvData.write(recvBuf, 0, dataLen);
					// The whole accumulated buffer is re-parsed on every read. A result of 0 means
					// the reply parsed, INCOMPLETE means keep reading, and any other value is
					// thrown.
					int rv = parser.parseData(recvData.toByteArray());
					if (rv != 0)
					{
						if (rv != HttpResponseParser.INCOMPLETE)
						{
							System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다. (RV=" + rv + ")");
							throw new Exception("데이터 수신 중 오류가 발생하였습니다. (RV=" + rv + ")");
						}
					}
					else
					{
						this.responseHeader = parser.getHeader();
						this.statusCode = parser.getStatusCode();
						byte[] b = parser.getBody();
						// A 200 status without a body means more bytes are due. Any other status,
						// or a present body, is returned as is, which can be null for a non-200
						// reply.
						if (statusCode == 200 && b == null)
						{
							// 헤더는 읽었는데 본문이 다 안들어 온 상태
							retrying = true;
						}
						else
						{
							return b;
						}
					}
				}
				else
				{
					// Bytes go into both buffers: recvBody is returned at end of stream, while
					// recvData keeps header plus body for re-parsing.
					recvBody.write(recvBuf, 0, dataLen);
					recvData.write(recvBuf, 0, dataLen);
					String str = new String(recvBuf);
					if (str.indexOf("</html>") > 0)
					{
						int rv = parser.parseData(recvData.toByteArray());
						if (rv != 0)
						{
							// If the parser still rejects the data, reading continues and the next
							// chunk containing the tag triggers another attempt.
							continue;
						}
						this.responseHeader = parser.getHeader();
						this.statusCode = parser.getStatusCode();
						int len = recvData.toByteArray().length;
						len = this.responseHeader.length();
						int bodyLen = recvData.toByteArray().length - this.responseHeader.length() - 2;
						byte[] newBody = new byte[bodyLen];
						// Skips the header plus the 2-byte line break after it. For example, with
						// a 100-byte header in 1000 received bytes, bodyLen is 898 and 898 bytes
						// are copied starting at offset 102.
						System.arraycopy(recvData.toByteArray(), this.responseHeader.length() + 2, newBody, 0, recvData.toByteArray().length - this.responseHeader.length() - 2);
						int findStartHtmlPos = findHtmlStart(newBody);
						System.out.println("sampleco findStartHtmlPos=" + findStartHtmlPos);
						// With no '<' the whole body is kept; otherwise the bytes before it are
						// dropped, so an 8-byte body "\r\n<html>" starts at 2 and yields 6 bytes.
						if (findStartHtmlPos < 0) findStartHtmlPos = 0;
						int htmlLen = bodyLen - findStartHtmlPos;
						byte[] html = new byte[htmlLen];
						System.arraycopy(newBody, findStartHtmlPos, html, 0, htmlLen);
						return html;
					}
				}
			}
		}
		catch (EOFException e)
		{
			// Before the header is parsed, an early end is an error; in the second phase the
			// partial body collected so far is returned instead.
			if (!retrying)
			{
				System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
				throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
			}
			return recvBody.toByteArray();
		}
		catch (Exception e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());
		}
		finally
		{
			recvData.close();
			recvBody.close();
		}
	}
	
	// Index of the first '<' in the body, or -1 if there is none
	public int findHtmlStart(byte[] body)
	{
		int i = 0;
		for(; i < body.length; i++)
		{
			if (body[i] == '<')
			{
				return i;
			}
		}
		return -1;
	}
	
	public final byte[] readPassThrough(DataInputStream dIn) throws Exception
	{
		byte[] recvBuf = new byte[this.bufferSize];
		try
		{
			System.out.println("INFO : 결과 수신 시작(직접 전송)");
			while(true)
			{
				// Each chunk is copied straight through and flushed, so the caller's stream sees
				// data as it arrives; the read timeout set in connect ends the loop with an
				// exception if the server goes quiet without closing.
				int dataLen = dIn.read(recvBuf, 0, recvBuf.length);
				if (dataLen < 1)
				{
					// End of stream returns null because the data has already gone to
					// passThroughOutput.
					passThroughOutput.flush();
					return null;
				}
				passThroughOutput.write(recvBuf, 0, dataLen);
				passThroughOutput.flush();
			}
		}
		catch (EOFException e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
		}
		catch (Exception e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 수신 중 오류가 발생하였습니다." + e.toString());
		}
	}
	
	
	public final byte[] readFrame(DataInputStream dIn) throws Exception
	{
		try
		{
			// Uses the same framing as writeFrame: a big-endian int length, which must lie in
			// 1..maxMessageSize (2097152 by default), followed by the payload.
			int recvLength = dIn.readInt();
			System.out.println("INFO : 결과 수신 시작");
			if (recvLength < 1 || recvLength > this.maxMessageSize) {
				throw new Exception("수신 메시지 크기 오류(0 또는 너무 큼 : " + this.maxMessageSize + " 이상 : " + recvLength);
			}
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			byte[] recvBuf = new byte[recvLength];
			int recv_len = 0;
			do {
				// Asks only for the bytes still missing, because a read can return fewer; -1 means
				// the stream ended inside the payload.
				int dataLen = dIn.read(recvBuf, 0, recvLength - recv_len);
				if (dataLen < 0) throw new EOFException();
				received.write(recvBuf, 0, dataLen);
				recv_len += dataLen;
			} while (recv_len < recvLength);
			byte[] data = received.toByteArray();
			received.close();
			return data;
		}
		catch (EOFException e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
		}
		catch (Exception e)
		{
			System.out.println("ERROR : MyHttpClient Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("데이터 수신 중 오류가 발생하였습니다.")));
		}
	}

	/**
	 * The header is encoded with the platform default charset. The data bytes, when non-empty,
	 * follow it raw with no separator.
	 */
	public final void writeRequest(DataOutputStream dOut, String header, byte[] data) throws Exception
	{
		try
		{
			byte[] sendData = header.getBytes();
			dOut.write(sendData);
			if (data != null && data.length > 0)
			{
				sendData = data;
				dOut.write(sendData);
			}
			dOut.flush();
		}
		catch (IOException e)
		{
			System.out.println("ERROR : ClientSocket.write Exception  :::데이터 송신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 송신 중 오류가 발생하였습니다." + e.toString());
		}
	}
	
	public final void writeFrame(DataOutputStream dOut, byte[] data) throws Exception
	{
		try
		{
			// The length prefix counts only the payload bytes, not its own 4 bytes.
			dOut.writeInt(data.length);
			dOut.write(data);
			dOut.flush();
		}
		catch (IOException e)
		{
			System.out.println("ERROR : ClientSocket.write Exception  :::데이터 송신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("데이터 송신 중 오류가 발생하였습니다." + e.toString());
		}
	}

	public void setServer(String serverHost, int serverPort)
	{
		this.host = serverHost;
		this.port = serverPort;
		System.out.println("DEBUG : HOST=" + this.host);
		System.out.println("DEBUG : PORT=" + this.port);
	}

	public HttpSocketClient() {
		super();
	}

	public HttpSocketClient(String serverHost, int serverPort) {
		super();
		
		this.host = serverHost;
		this.port = serverPort;
		System.out.println("DEBUG : HOST=" + this.host);
		System.out.println("DEBUG : PORT=" + this.port);
	}

	public byte[] request(String header, byte[] data) throws Exception
	{
		try
		{
			writeRequest(this.output, header, data);
			// Whether passThroughOutput is set picks the read mode; the pass-through path always
			// returns null.
			if (this.passThroughOutput == null)
			{
				return readHttpBody(this.input);
			}
			else
			{
				return readPassThrough(this.input);
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.send Exception  :::통신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("통신 중 오류가 발생하였습니다.")));
		}
	}
	public int sendRequestForLength(String header, byte[] data) throws Exception
	{
		try
		{
			writeRequest(this.output, header, data);
			// Only the first received chunk is examined, and any bytes beyond that read stay on
			// the stream for the next reader.
			return readContentLength(this.input);
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.send Exception  :::통신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("통신 중 오류가 발생하였습니다.")));
		}
	}
	public byte[] exchangeFrame(byte[] data) throws Exception
	{
		try
		{
			writeFrame(this.output, data);
			return readFrame(this.input);
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.send Exception  :::통신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("통신 중 오류가 발생하였습니다.")));
		}
	}

	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}
	
	public void connect(String host, int port) throws Exception
	{
		try
		{
			if (this.socket == null) {
				// The socket is created unconnected so that connect can take a timeout; on failure
				// it is closed and nulled so that a later call starts over.
				this.socket = new Socket();
				this.socket.setSoTimeout(connectTimeout);
				try {
					this.socket.connect(new InetSocketAddress(host, port), connectTimeout);
				} catch (Exception ce) {
					this.socket.close();
					this.socket = null;
					throw ce;
				}
			}
			// The streams are created only when missing, so calling connect on an open connection
			// changes nothing.
			if (this.output == null) {
				this.output = new DataOutputStream(this.socket.getOutputStream());
			}
			if (this.input == null) {
				this.input = new DataInputStream(this.socket.getInputStream());
			}
		}
		catch (Exception e)
		{
			e.toString();
			System.out.println("ERROR : ClientSocket.connect Exception  :::IP:" + host + ":PORT :" + port + ":connect:" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("IP:").append(host).append(":PORT :").append(port).append(":connect:")));
		}
	}

	public void close() throws Exception
	{
		try
		{
			// The streams are closed and nulled before the socket, and a failure in any step is
			// rethrown at once so the later steps do not run. Because each field is nulled,
			// calling close twice is harmless.
			if (this.input != null)
			{
				this.input.close();
				this.input = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("소켓을 닫는 중 오류가 발생했습니다.")));
		}

		try
		{
			if (this.output != null)
			{
				this.output.close();
				this.output = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("소켓을 닫는 중 오류가 발생했습니다.")));
		}

		try
		{
			if (this.socket != null)
			{
				this.socket.close();
				this.socket = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.close Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("소켓을 닫는 중 오류가 발생했습니다.")));
		}
	}

	/**
	 * Runs close when the object is collected, which does nothing if close already ran.
	 */
	@Override
	public void finalize() throws Exception {
		close();
	}
}
