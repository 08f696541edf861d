package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import util.MessageFormatter;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigInteger;

/**
DER, BER 형식의 ASN.1 데이터를 읽기 위한 스트림입니다.

<p>readTag() 메소드는 ASN.1 객체의 태그만 읽으며, 길이는 readLength() 메소드로 읽습니다. 태그와 길이 정보를 읽으면 현재 위치는 그 ASN.1 객체에 속한 본문 데이터입니다.</p>

<p>peekByte(), peekTag() 메소드는 읽은 바이트를 버리지 않고 스트림에 되돌려 놓으므로, 다음 데이터를 읽지 않고 그 값을 확인할 수 있습니다.</p>

<p>SEQUENCE 등 복합형의 내용을 읽으려면 readSequence() 메소드를 이용합니다. 이 메소드는 그 객체의 길이만큼만 읽을 수 있는 자식 DERInputStream 을 반환합니다. 무한 길이 부호화된 객체는 EOC(0x00 0x00)를 만날 때까지 읽습니다.</p>
*/
public class DERInputStream extends java.io.InputStream implements ASN1Constant {
	/**
	데이터를 읽어오는 스트림입니다. 최상위 스트림에서는 PushbackInputStream, 자식 스트림에서는 부모 DERInputStream 입니다.
	*/
	public InputStream source;
	/**
	이 스트림이 읽는 ASN.1 객체의 태그입니다.
	*/
	public int tag;
	/**
	읽을 수 있는 남은 바이트 수입니다. -1은 무한 길이 부호화, -2는 길이 제한이 없는 최상위 스트림을 뜻합니다.
	*/
	public int remaining=-2;
	/**
	스트림의 끝 또는 EOC에 도달했는지 여부입니다.
	*/
	public boolean eof=false;
	/**
	지정된 스트림을 nBytes 바이트 만큼 제한하는 스트림을 생성합니다.
	@param subStream 읽어들일 부모 스트림을 지정합니다.
	@param nBytes 읽혀질 최대 바이트 수입니다. 음수이면 무한 길이 부호화입니다.
	@param tag 이 스트림이 읽는 ASN.1 객체의 태그입니다.
	*/
	public DERInputStream(DERInputStream subStream,int nBytes,int tag) {
		remaining=nBytes;
		this.tag=tag;
		source=subStream;
	}
	/**
	입력 스트림으로부터 최상위 스트림을 생성합니다.
	@param in 읽혀질 입력 스트림입니다.
	*/
	public DERInputStream(InputStream in) {
		tag=-2;
		source=new PushbackInputStream(in,32);
	}
	/**
	이 스트림의 다음 객체를 읽어 OBJECT IDENTIFIER 객체를 생성합니다.
	@throws java.io.IOException 다음 객체가 OBJECT IDENTIFIER가 아니거나 입출력 예외가 발생한 경우, 본 예외가 발생합니다.
	@see com.normerio.hsjpki.pki.asn1.ObjectID
	*/
	public ObjectID readObjectId() throws IOException {
		int tag=readTag(false);
		if(tag!=6)
			throw new IOException("다음 ASN.1 객체가 OBJECT IDENTIFIER가 아닙니다.");
		ObjectID oid=new ObjectID();
		oid.decode(this,readLength());
		return oid;
	}
	/**
	이 스트림의 다음 SEQUENCE의 내용을 읽는 자식 스트림을 생성합니다.
	@throws java.io.IOException 다음 객체가 SEQUENCE가 아니거나 입출력 예외가 발생한 경우에 본 예외가 발생합니다.
	*/
	public DERInputStream readSequence() throws IOException {
		int tag=readTag(false);
		if(tag!=16)
			throw new IOException("다음 ASN.1 객체가 SEQUENCE가 아닙니다.");
		return new DERInputStream(this,readLength(),tag);
	}
	/**
	이 스트림에서 읽을 수 있는 남은 바이트 수를 반환합니다.
	*/
	@Override
	public int available() {
		return remaining;
	}
	/**
	다음 객체가 구조형인지 여부를 반환합니다.
	*/
	public boolean isConstructed() throws IOException {
		int i=peekByte(true);
		return ((i&0x20)==32);
	}
	/**
	다음 태그를 읽어 반환하되, 읽은 태그 바이트는 스트림에 되돌려 놓습니다.
	@return 태그값입니다. 스트림이 끝에 도달한 경우 -1을 반환합니다.
	*/
	public int peekTag() throws IOException {
		return readTag(true);
	}
	/**
	다음 CONTEXT-SPECIFIC 객체의 내용을 읽는 자식 스트림을 생성합니다.
	@return 그 객체의 길이가 설정된 DERInputStream을 반환합니다.
	@throws java.io.IOException 다음 객체가 CONTEXT-SPECIFIC이 아니거나 입출력 예외가 발생한 경우 발생합니다.
	*/
	public DERInputStream readTagged() throws IOException {
		if(!isContextSpecific())
			throw new IOException("다음 ASN.1 객체가 CONTEXT-SPECIFIC이 아닙니다.");
		int tag=readTag(false);
		return new DERInputStream(this,readLength(),tag);
	}
	public final void unreadBytes(byte[] fetch,int count) throws IOException {
		if(source instanceof PushbackInputStream)
			((PushbackInputStream)source).unread(fetch,0,count);
		else
			((DERInputStream)source).unreadBytes(fetch,count);
		if(remaining>=0)
			remaining+=count;
	}
	public final void unreadByte(int ch) throws IOException {
		if(source instanceof PushbackInputStream)
			((PushbackInputStream)source).unread(ch);
		else
			((DERInputStream)source).unreadByte(ch);
		if(remaining>=0)
			remaining++;
	}
	/**
	이 스트림의 다음 OCTET STRING의 내용을 읽는 스트림을 반환합니다.
	@throws java.io.IOException 다음 객체가 OCTET STRING이 아닌 경우, 입출력 예외가 발생한 경우 본 예외 발생
	@return 내용을 읽는 스트림을 반환합니다. 이미 스트림이 전부 읽혀진 경우 null을 반환합니다.
	*/
	public InputStream readOctetStringStream() throws IOException {
		int ch=read();
		if(ch==-1)
			return null;
		if((ch&0x1f)!=4)
			throw new IOException("다음 ASN.1 객체가 OCTET STRING이 아닙니다.");
		int length=readLength();
		byte[] buffer;
		if((ch&32)==0) {
			buffer=new byte[length];
			PemCodec.readFully(buffer,this);
			readTag(true);
			return new ByteArrayInputStream(buffer);
		}
		else {
			if(length==-1) {
				if(isConstructed())
					return new DERInputStream(this,length,ch);
				else
					return new ConstructedOctetInputStream(this,new DERInputStream(this,length,ch));
			}
			else
				return new DERInputStream(this,length,ch);
		}
	}
	/**
	이 스트림의 다음 INTEGER를 읽어 BigInteger 객체로 반환합니다.
	@throws java.io.IOException 다음 객체가 INTEGER가 아닌 경우, 입출력 예외가 발생한 경우
	@return 해당되는 BigInteger값을 반환합니다.
	*/
	public BigInteger readInteger() throws IOException {
		if(readTag(false)!=2)
			throw new IOException("다음 ASN.1 객체가 INTEGER가 아닙니다.");
		byte[] buffer=new byte[readLength()];
		PemCodec.readFully(buffer,this);
		return new BigInteger(buffer);
	}
	/**
	길이 정보를 읽습니다.
	@return 길이입니다. 무한 길이 부호화인 경우 -1을 반환합니다.
	*/
	public final int readLength() throws IOException {
		int length=read();
		if((length&255)<128)
			return length;
		else if(length==0x80)
			return -1;
		else {
			length&=127;
			if(length>4)
				throw new IOException(MessageFormatter.format("너무 큰 ASN.1 객체입니다. 현재 길이 = ",length));
			int value=0;
			while(--length>=0) {
				value<<=8;
				value|=(read()&255);
			}
			if(value<0)
				throw new IOException(MessageFormatter.format("너무 큰 ASN.1 객체입니다. 현재 길이 = ",value));
			if(remaining>=0&&value>remaining)
				throw new IOException(MessageFormatter.format("ASN.1 객체의 길이가 남은 데이터보다 깁니다. 현재 길이 = ",value));
			return value;
		}
	}
	/**
	다음 객체들을 nNumber 개만큼 건너 뜁니다.
	@return 건너 뛴 객체의 수입니다.
	*/
	public final int skipElements(int nNumber) throws IOException {
		if(nNumber<0)
			nNumber=Integer.MAX_VALUE; // skip all the elements
		int n=0;
		while(n<nNumber) {
			int tag=readTag(false);
			if(tag<=0)
				break;
			int length=readLength();
			if(length>=0)
				skip(length); // known length
			else // unknown length
			{
				DERInputStream s=new DERInputStream(this,length,tag);
				s.skipElements(-1); // skip all the elements until its EOS
			}
			n++;
		}
		return n;
	}
	public boolean isContextSpecific() throws IOException {
		int i=peekByte(true);
		return (i&0xc0)==128;
	}
	/**
	다음 객체가 있고 그것이 CONTEXT-SPECIFIC 객체인지 여부를 반환합니다.
	*/
	public boolean hasMoreComponents() throws IOException {
		return peekTag()!=-1 && isContextSpecific();
	}
	/**
	다음 CONTEXT-SPECIFIC 객체의 태그를 읽고, 그 자리에 지정된 태그 바이트를 되돌려 놓습니다.
	구조형인 경우 지정된 태그에 구조형 비트가 더해집니다.
	@return 읽은 태그입니다.
	*/
	public int readContextTag(int tag) throws IOException {
		if(!isContextSpecific())
			throw new IOException("다음 ASN.1 객체가 CONTEXT-SPECIFIC이 아닙니다.");
		int newTag=tag;
		if(isConstructed())
			newTag|=0x20;
		int tagRead=readTag(false);
		unreadByte(newTag);
		return tagRead;
	}
	/**
	이 스트림의 다음 기본형 OCTET STRING의 내용을 읽어옵니다.
	@return 읽은 데이터입니다. 스트림이 끝에 도달한 경우 null을 반환합니다.
	@throws java.io.IOException 다음 객체가 OCTET STRING이 아니거나 무한 길이 부호화인 경우, 입출력 예외가 발생한 경우
	*/
	public byte[] readOctetStringBytes() throws IOException {
		int tag=readTag(false);
		if(tag==-1)
			return null;
		if(tag!=4)
			throw new IOException("다음 ASN.1 객체가 BIT STRING이 아닙니다.");
		int length=readLength();
		if(length<0) {
			throw new IOException("DER 복호화 오류: 무한 길이 부호화는 기본형 옥텟 문자열에 허용되지 않습니다.");
		}
		byte[] buffer=new byte[length];
		PemCodec.readFully(buffer,this);
		return buffer;
	}
	/**
	구조형 OCTET STRING을 이루는 기본형 OCTET STRING들의 내용을 이어서 읽는 스트림입니다.
	*/
	public class ConstructedOctetInputStream extends InputStream {
		public byte[] buffer;
		public int pos;
		public int remaining=0;
		public boolean done;
		public DERInputStream child;
		public final DERInputStream parent;
		@Override
		public int read() throws IOException {
			while(remaining>0)
				{
				remaining--;
				return (buffer[pos++]&255);
			}
			if(fillBuffer()>=0)
				return read();
			else
				return -1;
		}
		@Override
		public int read(byte[] output,int outOffset,int outBufLen) throws IOException {
			int count=0;
			while(true) {
				if(remaining>=outBufLen) {
					System.arraycopy(buffer,pos,output,outOffset+count,outBufLen);
					remaining-=outBufLen;
					pos+=outBufLen;
					return count+outBufLen;
				}
				else if(remaining>0) {
					System.arraycopy(buffer,pos,output,outOffset+count,remaining);
					outBufLen-=remaining;
					count+=remaining;
					remaining=0;
				}
				if(fillBuffer()<0)
					break; // no more buffer
			}
			return (count==0 ? -1:count);
		}
		/**
		다음 기본형 OCTET STRING을 읽어 버퍼를 채웁니다.
		@return 버퍼의 길이입니다. 더 이상 읽을 데이터가 없으면 -1을 반환합니다.
		*/
		public final int fillBuffer() throws IOException {
			if(done)
				return -1;
			buffer=child.readOctetStringBytes();
			if(buffer==null) {
				done=true;
				return -1;
			}
			else {
				remaining=buffer.length;
				pos=0;
				return remaining;
			}
		}
		public ConstructedOctetInputStream(DERInputStream parent,DERInputStream child) {
			this.parent=parent;
			this.child=child;
			this.done=false;
		}
	}
	/**
	현재 스트림에서 한 바이트를 읽어옵니다.
	@return 읽혀진 바이트입니다. 길이를 넘어서면 -1이 반환됩니다.
	*/
	@Override
	public int read() throws IOException {
		if(remaining>=0) {
			if(remaining>0) {
				remaining--;
				return source.read();
			}
			else
				return -1;
		}
		else
			return source.read();
	}
	/**
	이 스트림의 다음 바이트를 처리해서 태그를 반환합니다.
	EOC를 만나거나 스트림이 끝나면 eof가 설정되고, 부모 스트림의 끝도 확인합니다.
	@param pushBack true이면 읽은 태그 바이트를 스트림에 되돌려 놓습니다.
	@return 태그값을 반환합니다. 스트림이 끝에 도달한 경우 -1을 반환합니다.
	*/
	public final int readTag(boolean pushBack) throws IOException {
		if(eof)
			return -1;
		int expectedTag=-1;
		int first=read();
		if(first==-1)
			eof=true;
		else if(first==0) {
			if(remaining<0) {
				eof=true;
				if(read()!=0)
					throw new IOException("무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
			}
			else
				throw new IOException("태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
		}
		else {
			expectedTag=first&0x1f;
			if(expectedTag==31) // long form
				{
				byte[] lengthlessData=new byte[10];
				int cou=0,len=1;
				lengthlessData[0]=(byte)first;
				do {
					cou<<=7;
					int current=read();
					if(current==-1||len>=lengthlessData.length)
						throw new IOException("잘못된 긴 형식의 ASN.1 태그입니다.");
					lengthlessData[len++]=(byte)current;
					cou|=((current)&0x7f);
				}while((lengthlessData[len-1]&128)!=0);
				expectedTag=cou;
				if(pushBack)
					unreadBytes(lengthlessData,len);
			}
			else if(pushBack)
				unreadByte(first);
		}
		if(eof&&remaining!=-2)
			((DERInputStream)source).skipContents();
		return expectedTag;
	}
	/**
	다음 바이트를 확인하여 EOC이면 이 스트림을 종료 상태로 만들고, 부모 스트림의 끝도 확인합니다.
	EOC가 아니면 읽은 바이트를 되돌려 놓습니다.
	@throws java.io.IOException 이미 종료된 스트림이거나 EOC가 잘못된 경우
	*/
	public final void skipContents() throws IOException {
		if(eof)
			throw new IOException("스트림이 이미 종료되었습니다.");
		int next=read();
		if(next>0) {
			unreadByte(next);
			return;
		}
		if(next==0) {
			if(remaining>=0)
				throw new IOException("태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
			eof=true;
			if(read()!=0)
				throw new IOException("무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
		}
		if(source instanceof DERInputStream)
			((DERInputStream)source).skipContents();
	}
	/**
	이 스트림에서 다음 바이트를 읽습니다.
	@param flush true이면 읽은 바이트를 스트림에 되돌려 놓습니다.
	@return 읽은 바이트입니다. 스트림이 끝에 도달한 경우 -1이 반환됩니다.
	*/
	public int peekByte(boolean flush) throws IOException {
		int general=read();
		if(flush&&general!=-1)
			unreadByte(general);
		return general;
	}
	/**
	이 스트림의 다음 바이트들을 읽습니다.
	@return 읽어들인 바이트 수, 길이 정보를 초과하는 경우는 -1이 반환됩니다.
	*/
	@Override
	public int read(byte[] buf,int offset,int len) throws IOException {
		if(remaining<0)
			return source.read(buf,offset,len);
		if(remaining>0) {
			int toRead=Math.min(len,remaining);
			remaining-=toRead;
			int readCou=toRead;
			while(readCou>0) {
				int readBytes=source.read(buf,offset,readCou);
				if(readBytes<0)
					throw new EOFException();
				else {
					readCou-=readBytes;
					offset+=readBytes;
				}
			}
			return toRead;
		}
		else
			return -1;
	}
	/**
	이 스트림의 다음 바이트를 읽지 않고 건너 뜁니다.
	*/
	@Override
	public long skip(long n) throws IOException {
		if(remaining<0)
			return source.skip(n);
		int nToRead=Math.min((int)n,remaining);
		int skipped=0;
		while(skipped<nToRead) {
			long s=source.skip(nToRead-skipped);
			if(s<=0) {
				if(source.read()<0)
					break;
				s=1;
			}
			skipped+=(int)s;
		}
		remaining-=skipped;
		return skipped;
	}
}
