/*
 * Holds an ASN.1 OCTET STRING. Its content comes from one of three places: a byte array, an input
 * stream, or child OctetString elements kept by the Constructed superclass. decode fills the array
 * for primitive encodings and hands constructed ones to the superclass. writeContent, encodeTo and
 * encodeChunked produce the content bytes; encodeTo and writeChunks share one buffer, so
 * fixed-size primitive chunks can span child boundaries. The fields data, source and blockSize,
 * together with the inherited constructed and indefinite flags, decide which path each writer
 * takes, and setValue and setIndefinite keep those flags consistent. Writing stream-backed content
 * consumes the stream.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.StreamPump;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class OctetString extends Constructed {
    /**
     * Chunk size for streamed constructed output. The value -1, set by the no-argument
     * constructor, means no chunking, and setValue resets it to -1 when given a byte array. Any
     * positive value makes setIndefinite keep the indefinite flag on.
     */
    public int blockSize;
    /**
     * Content of a primitive string; when non-null it takes precedence over source in
     * writeContent, getValue and copy.
     */
    public byte[] data;
    /**
     * Stream supplying the content when data is null; every writer reads it to its end, so its
     * bytes are gone afterwards.
     */
    public InputStream source;
    /** True when built from a stream with a chunk size; writeContent then streams the source. */
    public boolean streaming;

    /**
     * Sets blockSize to -1 and the OCTET STRING type; the other constructors chain here first, so
     * these defaults are in place before they set their own fields.
     */
    public OctetString() {
        this.blockSize = -1;
        this.type = ASN1Type.octetStringType;
    }

    public OctetString(byte[] bytes) {
        this();
        this.data = bytes;
        this.constructed = false;
    }

    public OctetString(InputStream in) {
        this();
        this.source = in;
        this.constructed = false;
    }

    /**
     * Chunked streaming form: constructed and indefinite, so writeContent emits the source as
     * primitive chunks of at most blockSize bytes per read. A blockSize of zero or less leaves
     * streaming set but makes writeContent buffer the whole source into a single chunk.
     */
    public OctetString(InputStream in, int blockSize) {
        this();
        this.source = in;
        this.blockSize = blockSize;
        this.streaming = true;
        this.indefinite = true;
        this.constructed = true;
    }

    @Override
    public void decode(InputStream in, int contentLength) throws IOException, ASN1Exception {
        // Constructed encodings are parsed into child elements by the superclass; only primitive
        // encodings fill data.
        if (this.constructed) {
            super.decode(in, contentLength);
            return;
        }
        int length = contentLength;
        // A negative length is how an indefinite length arrives here, and a primitive encoding
        // cannot have one.
        if (length < 0) {
            throw new IOException("DER 복호화 오류: 무한(indefinite) 길이의 부호화는 기본형(primitive) 옥테트 문자열에 허용되지 않습니다.");
        }
        this.data = readContent(in, length);
        this.constructed = false;
    }

    /**
     * Reads exactly length bytes. Up to 8192 bytes are read into one array; longer content is read
     * in 8192-byte pieces, for example 20000 bytes are read as 8192, 8192 and a final 3616.
     */
    private static byte[] readContent(InputStream in, int length) throws IOException {
        int step = 8192;
        if (length <= step) {
            byte[] buf = new byte[length];
            PemCodec.readFully(buf, in);
            return buf;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(step);
        byte[] chunk = new byte[step];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, step);
            // Only the last piece can be shorter, so the buffer is shrunk once; this makes
            // readFully stop at the end of the content instead of reading into the next element.
            if (n < chunk.length) {
                chunk = new byte[n];
            }
            PemCodec.readFully(chunk, in);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public void writeTo(OutputStream os) throws IOException {
        // Writes the content bytes only, without tag or length, because encodeTo with chunkSize 0
        // copies raw bytes.
        encodeTo(os, this, null, 0);
    }

    @Override
    public void writeContent(OutputStream os) throws IOException {
        byte[] bArr = this.data;
        if (bArr != null) {
            os.write(bArr);
            return;
        }
        // Without a source, a constructed string writes its children through the superclass.
        if (this.constructed && this.source == null) {
            super.writeContent(os);
            return;
        }
        if (this.constructed) {
            if (this.streaming && this.blockSize > 0) {
                // stream the source as a series of primitive OCTET STRING chunks
                byte[] buf = new byte[this.blockSize];
                // Each non-empty read becomes one primitive chunk with tag 4, so chunk sizes
                // follow what the stream returns, up to blockSize. A read of 0 bytes writes
                // nothing, and the loop ends only at end of stream.
                while (true) {
                    int len = this.source.read(buf);
                    if (len < 0) {
                        return;
                    }
                    if (len > 0) {
                        os.write(4);
                        DERCoder.writeLength(null, len, os);
                        os.write(buf, 0, len);
                    }
                }
            }
            // Constructed but not chunked: the whole source is buffered so that its length is
            // known, then written as one primitive chunk.
            ByteArrayOutputStream buffered = new ByteArrayOutputStream();
            new StreamPump(this.source, buffered).pump();
            byte[] content = buffered.toByteArray();
            os.write(4);
            DERCoder.writeLength(null, content.length, os);
            os.write(content);
            return;
        }
        // A primitive streaming string copies the source straight through, without needing its
        // length first.
        if (this.streaming) {
            new StreamPump(this.source, os).pump();
            return;
        }
        // Otherwise the source is drained into memory first and then written in a single call.
        ByteArrayOutputStream buffered = new ByteArrayOutputStream();
        new StreamPump(this.source, buffered).pump();
        os.write(buffered.toByteArray());
    }

    // Writes a constructed, indefinite-length encoding whose content is split into primitive chunks.
    public void encodeChunked(OutputStream os, int chunkSize) throws IOException {
        // A non-positive chunk size falls back to 1024, and the chosen value is also stored in
        // blockSize as a side effect.
        int chunkSize2 = chunkSize <= 0 ? 1024 : chunkSize;
        this.blockSize = chunkSize2;
        // Tag byte 0x24 and length byte 0x80 open a constructed OCTET STRING with indefinite
        // length; the two zero bytes at the end close it.
        os.write(36);
        os.write(128);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(this.blockSize);
        outputStream = encodeTo(os, this, outputStream, chunkSize2);
        // writeChunks flushes a full buffer only when a further byte arrives. The tail left here
        // therefore holds between 1 and chunkSize bytes whenever there was any content, and it is
        // written as the last chunk.
        int outstandingData = outputStream.size();
        if (outstandingData > 0) {
            os.write(4);
            DERCoder.writeLength(null, outstandingData, os);
            os.write(outputStream.toByteArray());
        }
        os.write(0);
        os.write(0);
    }

    /**
     * Writes the content of arg, recursing into its children. With chunkSize <= 0 the raw bytes
     * go straight out. Otherwise they collect in buffer, which must then be non-null, and
     * the buffer with the unwritten tail is returned.
     */
    public final ByteArrayOutputStream encodeTo(OutputStream outputStream, OctetString arg, ByteArrayOutputStream buffer, int chunkSize) throws IOException {
        // Primitive case: array content is either written directly or wrapped in a stream, so
        // chunking treats both kinds of source the same way.
        if (!arg.isConstructed()) {
            InputStream dataSource = null;
            byte[] data = arg.data;
            if (data != null) {
                if (chunkSize <= 0) {
                    outputStream.write(data);
                    return buffer;
                } else {
                    dataSource = new ByteArrayInputStream(data);
                }
            } else {
                dataSource = arg.source;
                // A source whose available() returns 0 is treated as already consumed and rejected
                // before anything is written.
                if (dataSource.available() == 0) {
                    throw new IOException("입력 스트림을 이미 읽었으므로 데이터를 쓸 수 없습니다.");
                } else if (chunkSize <= 0) {
                    copyStream(dataSource, outputStream);
                    return buffer;
                }
            }
            return writeChunks(dataSource, outputStream, buffer, chunkSize);
        }
        InputStream dataSource = arg.source;
        if (dataSource == null) {
            // Children are encoded in order into the same buffer, so one chunk can hold the end of
            // one child and the start of the next. Each child must be an OctetString, or the cast
            // fails.
            Enumeration children = arg.elements();
            while (children.hasMoreElements()) {
                encodeTo(outputStream, (OctetString) children.nextElement(), buffer, chunkSize);
            }
            return buffer;
        } else if (dataSource.available() == 0) {
            throw new IOException("입력 스트림을 이미 읽었으므로 데이터를 쓸 수 없습니다.");
        } else if (chunkSize <= 0) {
            copyStream(dataSource, outputStream);
            return buffer;
        } else {
            return writeChunks(dataSource, outputStream, buffer, chunkSize);
        }
    }

    /**
     * Copies one byte at a time and, once the buffer holds chunkSize bytes, flushes it as a tag-4
     * chunk just before adding the next byte. With chunkSize 3 and 7 bytes it writes two 3-byte
     * chunks and returns the buffer holding the seventh byte; with 6 bytes it writes one chunk and
     * returns 3 bytes. The returned buffer is the one passed in.
     */
    public final ByteArrayOutputStream writeChunks(InputStream in, OutputStream os, ByteArrayOutputStream outputStream, int chunkSize) throws IOException {
        while (true) {
            int b = in.read();
            if (b == -1) {
                return outputStream;
            }
            int size = outputStream.size();
            if (size >= chunkSize) {
                os.write(4);
                DERCoder.writeLength(null, size, os);
                os.write(outputStream.toByteArray());
                outputStream.reset();
            }
            outputStream.write(b);
        }
    }

    /**
     * Copies in steps of up to 1024 bytes until the stream reports its end.
     */
    public final void copyStream(InputStream in, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        while (true) {
            int len = in.read(buf);
            // A read that returns 0 bytes also ends the copy, not only end of stream.
            if (len <= 0) {
                return;
            }
            os.write(buf, 0, len);
        }
    }

    @Override
    public Object getValue() {
        byte[] bArr = this.data;
        // Array content takes precedence. The stream is returned only when no array is set, and
        // null when neither is set, as for a string built from children.
        return bArr != null ? bArr : this.source;
    }

    @Override
    public void setValue(Object value) {
        // All previous content, including children, is dropped first, so the new value becomes the
        // only content.
        this.data = null;
        this.source = null;
        this.elements = null;
        this.count = 0;
        // A byte array always makes the string primitive with definite length and clears the chunk
        // size.
        if (value instanceof byte[]) {
            this.data = (byte[]) value;
            this.indefinite = false;
            this.constructed = false;
            this.blockSize = -1;
        } else if (value instanceof InputStream) {
            this.source = (InputStream) value;
            // A stream keeps the constructed, indefinite chunked mode when a chunk size was set;
            // otherwise the string becomes primitive with definite length. A value of any other
            // type leaves the string empty.
            if (this.blockSize == -1) {
                this.indefinite = false;
                this.constructed = false;
            }
        }
    }

    @Override
    public void setIndefinite(boolean value) {
        this.indefinite = value;
        // Whatever the argument, a positive chunk size forces indefinite length and a primitive
        // string with content forces definite length. The second check runs last, so it wins when
        // both apply.
        if (this.blockSize > 0) {
            this.indefinite = true;
        }
        if (!isConstructed() && (this.data != null || this.source != null)) {
            this.indefinite = false;
        }
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public String describe(boolean printContents) {
        return dump(printContents, "");
    }

    @Override
    public synchronized void insertElement(ASN1 component, int index) {
        // Only OctetString children are accepted, and only while no array or stream content is
        // set, so a string never mixes direct content with children.
        if (!(component instanceof OctetString)) {
            throw new CodecRuntimeException("OctetString의 인스턴스만으로는 현재 객체에 추가할 수 없습니다.");
        } else if (this.data != null || this.source != null) {
            throw new CodecRuntimeException("단순히 OctetString 객체에 구성요소를 추가할 수는 없습니다.");
        } else {
            super.insertElement(component, index);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OctetString)) {
            return false;
        }
        OctetString octetString = (OctetString) object;
        // Two strings differ when their constructed or indefinite flags differ, even if their
        // bytes would be the same.
        if (isConstructed() != octetString.isConstructed() || isIndefinite() != octetString.isIndefinite()) {
            return false;
        }
        if (!isConstructed()) {
            return contentEquals(getValue(), octetString.getValue(), this, octetString);
        }
        int len = countComponents();
        if (len != octetString.countComponents()) {
            return false;
        }
        // When neither side has children, the chunk sizes are compared and then the array or
        // stream values.
        if (len == 0) {
            if (this.blockSize != octetString.getBlockSize()) {
                return false;
            }
            return contentEquals(getValue(), octetString.getValue(), this, octetString);
        }
        boolean result = true;
        // Children are compared pairwise in order, recursing through this method.
        for (int i = 0; i < len; i++) {
            result &= ((OctetString) getComponent(i)).equals(octetString.getComponent(i));
            if (!result) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(super.toString());
        // Passes 5 as the byte count to the hex formatter and appends "..." when the array is
        // longer than 5 bytes.
        if (!this.constructed) {
            byte[] bArr = this.data;
            if (bArr == null) {
                result.append(this.source);
            } else {
                String str = String.valueOf(bArr.length) + " 바이트: " + PemCodec.toHexColonString(this.data, 0, 5);
                result.append(str);
                if (this.data.length > 5) {
                    result.append("...");
                }
            }
        } else if (this.count > 0) {
            result.append(String.valueOf(this.count) + " 개의 요소");
        } else {
            result.append("블럭 크기: " + this.blockSize + " 스트림: " + this.source);
        }
        return result.toString();
    }

    /**
     * Like toString but multi-line. Each child is dumped on its own lines with one more space of
     * indent per level, and full prints every content byte instead of the first 5.
     */
    public final String dump(boolean full, String offsetSpaces) {
        StringBuffer result = new StringBuffer();
        result.append(String.valueOf(offsetSpaces) + super.toString());
        if (this.constructed) {
            if (this.count <= 0) {
                StringBuffer stringBuffer = new StringBuffer("블럭 크기: ");
                stringBuffer.append(this.blockSize);
                result.append(stringBuffer.append(" 출처: ").append(this.source).append("\n").toString());
            } else {
                String subStr = String.valueOf(offsetSpaces) + " ";
                result.append(String.valueOf(this.count) + " 개의 요소\n");
                for (int i = 0; i < this.count; i++) {
                    OctetString eachOctet = (OctetString) this.elements[i];
                    String tmpStr = eachOctet.dump(full, subStr);
                    result.append(tmpStr);
                }
            }
        } else if (this.data != null) {
            String str = null;
            StringBuffer stringBuffer = null;
            if (full) {
                stringBuffer = new StringBuffer(String.valueOf(this.data.length));
                stringBuffer.append(" 바이트: ");
                byte[] bArr = this.data;
                stringBuffer.append(PemCodec.toHexColonString(bArr, 0, bArr.length));
                str = stringBuffer.append("\n").toString();
            } else {
                str = String.valueOf(this.data.length) + " 바이트: " + PemCodec.toHexColonString(this.data, 0, 5);
                if (this.data.length > 5) {
                    str = String.valueOf(str) + "...\n";
                } else {
                    str = String.valueOf(str) + "\n";
                }
            }
            result.append(str);
        } else {
            result.append(String.valueOf(this.source) + "\n");
        }
        return result.toString();
    }

    /**
     * Two null values are equal, and a null against a non-null is not. Streams are compared with
     * equals, which is identity unless the stream class overrides it; arrays are compared by
     * content through arrayEquals.
     */
    public final boolean contentEquals(Object s1, Object s2, OctetString octs1, OctetString octs2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 != null || s2 == null) {
            if (s1 == null || s2 != null) {
                if (s1 instanceof InputStream) {
                    if (s2 instanceof InputStream) {
                        return s1.equals(s2);
                    }
                    return false;
                } else if (!(s2 instanceof byte[])) {
                    return false;
                } else {
                    return ByteArrayUtil.arrayEquals((byte[]) s1, (byte[]) s2);
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the content bytes only, with children flattened into one array; a stream-backed
     * string is consumed by this call.
     */
    public byte[] getBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        encodeTo(bos, this, null, 0);
        return bos.toByteArray();
    }

    /**
     * The copy shares the same array or stream rather than duplicating it, so reading a shared
     * stream drains it for both objects. Only a string built from children gets a new flattened
     * primitive copy, which drops the child structure and flags.
     */
    public OctetString copy() throws IOException {
        byte[] bArr = this.data;
        if (bArr != null) {
            return new OctetString(bArr);
        }
        InputStream inputStream = this.source;
        if (inputStream != null) {
            return new OctetString(inputStream);
        }
        return new OctetString(getBytes());
    }
}
