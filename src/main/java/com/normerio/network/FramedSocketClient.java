/*
 * Sends and receives length-prefixed binary messages over one TCP socket, where each message is a
 * 4-byte big-endian length followed by that many bytes. Callers set the server, call connect to
 * open the socket and its two data streams, call exchange to write one frame and block until one
 * reply frame is read, and finally call close. The socket and both streams are shared public
 * fields. connect fills them in only when they are null, and close clears them, so the same
 * instance can reconnect after close.
 */
package com.normerio.network;

import util.ErrorFormatter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class FramedSocketClient {
	public Socket socket = null;
	public DataInputStream input = null;
	public DataOutputStream output = null;
	public String host = null;
	public int port = 0;
	/**
	 * Read timeout in milliseconds, applied by connect only when it creates the socket, so
	 * changing it later does not affect an already open socket.
	 */
	public int timeout = 30000;
	/**
	 * Largest reply payload in bytes that frameRead accepts; the length is checked before the
	 * buffer is allocated.
	 */
	public int maxMessageSize = 102400;

	public FramedSocketClient() {
		super();
	}

	public final byte[] frameRead(DataInputStream dIn) throws Exception
	{
		ByteArrayOutputStream recvData = null;
		int recvLength = 0;
		try
		{
			recvLength = dIn.readInt();
			System.out.println("INFO : 결과 수신 시작");
			// A zero, negative or oversized length is rejected here; with the default limit a
			// prefix of 102401 fails while 102400 is accepted.
			if (recvLength < 1 || recvLength > this.maxMessageSize) {
				throw new Exception("수신 메시지 크기 오류(0 또는 너무 큼 : " + this.maxMessageSize + " 이상 : " + recvLength);
			}
			recvData = new ByteArrayOutputStream();
			byte[] recvBuf = new byte[recvLength];
			int recv_len = 0;
			// A read may return fewer bytes than asked, so each pass asks only for what remains; a
			// 10-byte frame arriving as 6 and then 4 bytes takes two passes.
			do {
				int dataLen = dIn.read(recvBuf, 0, recvLength - recv_len);
				if (dataLen < 0) {
					// An end of stream inside the payload, like one inside readInt, is turned by
					// the EOFException handler below into an empty-message error.
					throw new EOFException();
				}
				recvData.write(recvBuf, 0, dataLen);
				recv_len += dataLen;
			} while (recv_len < recvLength);
			byte[] retVal = recvData.toByteArray();
			recvData.close();
			return retVal;
		}
		catch (EOFException e)
		{
			System.out.println("ERROR : ClientSocket.read Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception("서버 데이터 수신 에러 : Empty message : " + e.toString());
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.read Exception  :::데이터 수신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("데이터 수신 중 오류가 발생하였습니다.")));
		}
	}
	public final void frameWrite(DataOutputStream dOut, byte[] data) throws Exception
	{
		try
		{
			// writeInt emits the length big-endian, which matches readInt in frameRead on the
			// receiving side.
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

	public void setServer(String host, int port)
	{
		this.host = host;
		this.port = port;
		System.out.println("DEBUG : HOST=" + host);
		System.out.println("DEBUG : PORT=" + port);
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public FramedSocketClient(String host, int port) {
		super();
		
		this.host = host;
		this.port = port;
		System.out.println("DEBUG : HOST=" + host);
		System.out.println("DEBUG : PORT=" + port);
	}

	/**
	 * connect must have run first so that output and input are set; any failure in writing or
	 * reading is wrapped once more with a communication-error message.
	 */
	public byte[] exchange(byte[] sendData) throws Exception
	{
		try
		{
			frameWrite(this.output, sendData);
			return frameRead(this.input);
		}
		catch (Exception e)
		{
			System.out.println("ERROR : ClientSocket.send Exception  :::통신 중 오류가 발생하였습니다." + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("통신 중 오류가 발생하였습니다.")));
		}
	}

	public void connect(String host, int port) throws Exception
	{
		try
		{
			// Only missing pieces are created, so repeated calls on an open connection reuse the
			// existing socket; the host and port arguments are used here, not the fields set by
			// setServer.
			if (this.socket == null) {
				this.socket = new Socket(InetAddress.getByName(host), port);
				this.socket.setSoTimeout(this.timeout);
			}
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
			// The streams are closed and nulled before the socket; a failure in any step is
			// rethrown at once and the later steps do not run.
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
	 * Runs close when the object is collected; because each resource is nulled after closing, this
	 * does nothing if close already ran.
	 */
	@Override
	public void finalize() throws Exception {
		close();
	}
}
