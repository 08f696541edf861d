/*
 * Holds up to thirty byte strings and converts them to and from a DER SEQUENCE of OCTET STRINGs.
 * The add overloads turn chars, numbers, strings and arrays into ByteArray entries stored at index
 * size. toASN1Object walks those entries to build the encoding, and fromASN1Object clears the list
 * and refills it by parsing one. Both directions share the length helpers lengthToByte, readLength
 * and lengthSize. Static test methods compare results and timing against UtilPlainText, and main
 * runs the random round-trip check.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

import java.util.Random;

public class SimpleUtilPlainText {
    /**
     * Slots 0 to size-1 hold the entries in insertion order; slots from size on are null after
     * clear.
     */
    public ByteArray[] entries;
    /**
     * Fixed at 30. The add overloads do not check it, so a 31st add throws
     * ArrayIndexOutOfBoundsException, while fromASN1Object returns 4 instead.
     */
    public final int capacity;
    public int size;

    public SimpleUtilPlainText() {
        capacity = 30;
        entries = new ByteArray[capacity];
        size = 0;
    }

    /**
     * Nulls every slot as well as resetting size, so entries from the previous content are no
     * longer referenced by this object.
     */
    public void clear() {
        size = 0;
        for(int i=0;i<capacity;i++) {
            entries[i] = null;
        }
    }

    public int count() {
        return size;
    }

    /**
     * Returns null for len below 1. Each byte takes the low eight bits of a nextInt remainder,
     * which the cast keeps whether that remainder is negative or not. The generator is reseeded
     * from System.nanoTime on every call.
     */
    public byte[] getRandom(int len) {
        if(len < 1)
            return null;

        byte[] b = new byte[len];
        Random r = new Random();
        r.setSeed(System.nanoTime());
        for(int i=0;i<len;i++) {
            b[i] = (byte) (r.nextInt() % 256);
        }
        return b;
    }

    /**
     * A zero char yields an empty entry rather than a one-byte entry. Other chars keep only their
     * low eight bits, so 'A' (65) is stored as the single byte 0x41.
     */
    public void add(char c) {
        entries[size] = new ByteArray();
        if(c != 0) {
            byte[] buffer = { (byte)c };
            entries[size].add(buffer);
        }
        size++;
    }

    /**
     * Stores the decimal text of the value through ByteArray.add(String), so -42 is stored as the
     * string "-42", not as a binary integer.
     */
    public void add(int val) {
        String s = Integer.toString(val);
        entries[size] = new ByteArray();
        entries[size].add(s);
        size++;
    }

    /**
     * Same as the int overload, using Long.toString.
     */
    public void add(long val) {
        String s = Long.toString(val);
        entries[size] = new ByteArray();
        entries[size].add(s);
        size++;
    }

    /**
     * A null argument still takes a slot as an empty entry, so indexes stay aligned with the
     * number of add calls.
     */
    public void add(ByteArray val) {
        entries[size] = new ByteArray();
        if(val != null)
            entries[size].add(val);
        size++;
    }

    /**
     * As with the other overloads, null still consumes one slot.
     */
    public void add(String val) {
        entries[size] = new ByteArray();
        if(val != null)
            entries[size].add(val);
        size++;
    }

    public void add(byte[] val) {
        entries[size] = new ByteArray();
        if(val != null)
            entries[size].add(val);
        size++;
    }

    /**
     * Each char is narrowed to its low eight bits, so characters above 255 lose their high byte;
     * null gives an empty entry.
     */
    public void add(char[] val) {
        entries[size] = new ByteArray();
        if(val != null)
        {
            byte[] b = new byte[val.length];
            for(int i=0;i<val.length;i++) {
                b[i] = (byte)val[i];
            }

            entries[size].add(b);
        }
        size++;
    }

    /**
     * Out-of-range indexes return a new empty ByteArray instead of throwing. In range, the stored
     * object itself is returned, so changes to it affect this list.
     */
    public ByteArray get(int idx) {
        ByteArray r = new ByteArray();

        if(idx < 0)
            return r;
        if(idx >= size)
            return r;
        return entries[idx];
    }

    /**
     * Returns null both for an out-of-range index and for an empty entry, since get gives a
     * zero-length ByteArray in either case.
     */
    public byte[] getBytes(int idx) {
        ByteArray r = new ByteArray();

        r = get(idx);
        if(r.getLength() == 0)
            return null;
        return r.getBuffer();
    }

    public ByteArray toASN1Object() {
        ByteArray r = new ByteArray();

        // A first pass sizes the content: for each entry, one tag byte plus the length-field bytes
        // plus the data. For "abcde" and twenty 'A's that is 2+5 + 2+20 = 29, giving the header 30
        // 1D.
        int totalSize = 0;
        for(int i=0;i<size;i++) {
            // These bands are lengthSize plus one tag byte: 200 bytes of data need 0x81 C8, so 3;
            // 300 need 0x82 01 2C, so 4.
            if(entries[i].getLength() <= 127)
                totalSize += 2;
            else if(entries[i].getLength() > 65535)
                totalSize += 5;
            else if(entries[i].getLength() > 255)
                totalSize += 4;
            else
                totalSize += 3;

            totalSize += entries[i].getLength();
        }

        r.add(new byte[] {0x30});
        r.add(lengthToByte(totalSize));

        // With no entries the result is just 30 00.
        if(totalSize > 0) {
            byte[] buffer = new byte[totalSize];
            int kk = 0;
            for(int i=0;i<size;i++) {
                // Each entry becomes an OCTET STRING: tag 0x04, its encoded length, then its
                // bytes. kk must end at totalSize for the buffer to be filled exactly.
                buffer[kk++] = 0x04;
                byte[] tmp = lengthToByte(entries[i].getLength());
                System.arraycopy(tmp, 0, buffer, kk, tmp.length); kk += tmp.length;
                System.arraycopy(entries[i].getBuffer(), 0, buffer, kk, entries[i].getLength()); kk += entries[i].getLength();
            }
            r.add(buffer);
        }

        return r;
    }

    public int fromASN1Object(ByteArray asn1Object) {
        // Clears first, and a failing parse keeps any entries decoded before the error. Return
        // codes: 0 success, 1 bad length or truncated data, 2 null input, 3 outer tag not 0x30, 4
        // more entries than capacity, 5 an element whose tag is not 0x04.
        clear();

        if(asn1Object == null) {
            return 2; // asn1Object is null
        }

        if(asn1Object.getLength() < 2) {
            return 1; // ASN1 포멧이 아니다.
        }

        int index = 0;
        byte[] buffer = asn1Object.getBuffer();
        if(buffer[index++] != 0x30) {
            return 3; // SEQUENCE가 아니다.
        }

        int len = readLength(buffer, index);
        if(len < 0) {
            return 1; // ASN1 포멧이 아니다.
        }
        // Skips the length field by recomputing its size from the decoded value, which matches the
        // minimal form that lengthToByte writes.
        index += lengthSize(len);

        // The declared content must fit in the input; any bytes after it are ignored.
        if(asn1Object.getLength() < index+len) {
            return 1; // ASN1 포멧이 아니다.
        }

        // ii is the offset inside the SEQUENCE content. The loop ends when ii reaches len, so an
        // empty SEQUENCE gives zero entries and code 0.
        int ii = 0;
        while(true) {
            if(len < ii+1)
                break;

            if(buffer[index+ii] != 0x04)
                return 5; // not octet

            ii++;
            int len1 = readLength(buffer, index+ii);
            if(len1 < 0)
                return 1; // ASN1 포멧이 아니다.
            ii += lengthSize(len1);

            // The element's data must end within the SEQUENCE content, not just within the buffer.
            if(len < ii+len1)
                return 1; // ASN1 포멧이 아니다.

            if(size >= capacity)
                return 4; // too many entries

            entries[size] = new ByteArray();
            // The entry is set from the input buffer at this element's data offset and length.
            entries[size].setBuffer(buffer, index+ii, len1);
            ii += len1;
            size++;
        }

        return 0;
    }

    /**
     * Gives the number of bytes lengthToByte uses for a length up to 16777215: 1 up to 127, 2 up
     * to 255, 3 up to 65535, else 4.
     */
    public int lengthSize(int len) {
        if(len <= 127)
            return 1;
        if(len > 65535)
            return 4;
        if(len > 255)
            return 3;
        return 2;
    }

    // Encodes a length in DER form: short form up to 127, long form otherwise
    public byte[] lengthToByte(int len) {
        // Negative values also take the long form with four bytes, since their top byte is
        // non-zero. Leading zero bytes are skipped but inner zeros are kept: 300 gives 0x82 01 2C
        // and 65536 gives 0x83 01 00 00.
        if(len < 0 || len > 127) {
            byte[] b = new byte[5];
            int kk = 1;
            for(int i=3;i>=0;i--) {
                byte c = (byte)((len >>> (i*8)) & 0xFF);
                if(c == 0 && kk == 1)
                    continue;
                b[kk++] = c;
            }
            // The first byte sets the high bit and carries the count of length bytes that follow.
            b[0] = (byte)(0x80 | (byte)(kk-1));

            byte[] rb = new byte[kk];
            for(int i=0;i<kk;i++) {
                rb[i] = b[i];
            }
            return rb;
        }

        byte[] b = new byte[1];
        b[0] = (byte)len;
        return b;
    }

    // Returns -1 for indefinite or unsupported lengths
    public int readLength(byte[] target, int startIndex) {
        byte[] buffer = target;
        int i = startIndex;
        if(buffer == null || i < 0 || i >= buffer.length) {
            return -1;
        }
        // A first byte up to 127 is the length itself.
        int length = buffer[i++] & 0xFF;

        if(length <= 127) {
            return length;
        }

        if(length == 128) {
            System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
            return -1;
        }

        // Otherwise the low seven bits count the big-endian length bytes that follow, so 82 01 2C
        // reads as 0x012C = 300.
        length = (length & 0x7F);
        if(length > 4) {
            System.out.println("너무 큰 ASN.1 객체입니다. 현재 길이 = " + length);
            return -1;
        }

        if(i + length > buffer.length) {
            return -1;
        }

        int r = 0;
        while((--length) >= 0)
        {
            r = (r << 8) | (buffer[i++] & 0xFF);
        }
        // Four bytes with the top bit set overflow int into a negative value, which is reported as
        // -1 like the other failures.
        if(r < 0) {
            return -1;
        }
        return r;
    }

    /**
     * Encodes three strings once, then times 100000 decodes of that encoding in this class and in
     * UtilPlainText. It prints both encodings, whether they match, the seconds each run took, and
     * each decoded entry as a String.
     */
    public static void test2()
    {
        SimpleUtilPlainText s = new SimpleUtilPlainText();
        UtilPlainText o = new UtilPlainText();
        long st, et;
        long t1 = 0, t2 = 0;
        // sc converts the millisecond differences to seconds for printing.
        double sc = 1000.0;
        ByteArray ba1 = null, ba2 = null;

        st = System.currentTimeMillis();
        s.clear();
        s.add("abcde");
        s.add("AAAAAAAAAAAAAAAAAAAA");
        s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
        ba1 = s.toASN1Object();
        for(int i=0;i<100000;i++)
        {
            s.fromASN1Object(ba1);
        }
        et = System.currentTimeMillis();
        t1 = (et - st);

        st = System.currentTimeMillis();
        o.clear();
        o.add("abcde");
        o.add("AAAAAAAAAAAAAAAAAAAA");
        o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
        ba2 = o.toASN1Object();
        for(int i=0;i<100000;i++)
        {
            o.fromASN1Object(ba2);
        }
        et = System.currentTimeMillis();
        t2 = (et - st);

        ba1 = s.toASN1Object();
        ba2 = o.toASN1Object();
        System.out.println("DATA=[" + ba1.bin2str() + "]");
        System.out.println("DATA=[" + ba2.bin2str() + "]");
        System.out.println(ba1.bin2str().equals(ba2.bin2str()) ? "OK" : "NO");
        System.out.println("SIMPLE=" + String.format("%4.3f", (t1-0.0)/sc));
        System.out.println("ORG   =" + String.format("%4.3f", (t2-0.0)/sc));

        for(int i=0;i<s.count();i++) {
            System.out.println("[" + i + "]=[" + new String(s.getBytes(i)) + "]");
        }

        System.out.println("SIMPLE=" + String.format("%4.3f", (t1-0.0)/sc));
    }

    /**
     * For entry lengths 1 to 4999, fills both classes with the same twenty random entries and
     * stops at the first differing encoding. It then decodes each encoding with the other class
     * and compares entry counts, printing progress every 500 iterations.
     */
    public static void test3()
    {
        ByteArray ba1 = null, ba2 = null;
        SimpleUtilPlainText s1, s2;
        UtilPlainText o1, o2;

        s1 = new SimpleUtilPlainText();
        o1 = new UtilPlainText();
        s2 = new SimpleUtilPlainText();
        o2 = new UtilPlainText();

        for(int i=1;i<5000;i++) {
            s1.clear();
            o1.clear();

            int j = 0;
            // Twenty entries stays within the capacity of 30.
            for(j=0;j<20;j++) {
                byte[] buffer = s1.getRandom(i);
                s1.add(buffer);
                o1.add(buffer);
            }

            ba1 = s1.toASN1Object();
            ba2 = o1.toASN1Object();

            if(ba1.bin2str().equals(ba2.bin2str()) == false) {
                System.out.println("NO i=" + i + ",j=" + j);
                return;
            }
            else if((i % 500) == 0) {
                System.out.println("OK i=" + i + ",j=" + j);
            }

            s2 = new SimpleUtilPlainText();
            o2 = new UtilPlainText();
            if(s2.fromASN1Object(ba2) != 0) {
                System.out.println("NO(pt_s.fromASN1Object(ba2)) i=" + i + ",j=" + j);
                return;
            }
            if(o2.fromASN1Object(ba1) != 0) {
                System.out.println("NO(pt_o.fromASN1Object(ba1)) i=" + i + ",j=" + j);
                return;
            }
            if(s2.count() != o2.count()) {
                System.out.println("NO(count) s=" + s2.count() + ",o=" + o2.count());
                return;
            }

            int kk = 0;
            for(kk=0;kk<s2.count();kk++) {
                s2.get(kk);
                o2.get(kk);
                if(ba1.bin2str().equals(ba2.bin2str()) == false) {
                    System.out.println("NO i=" + i + ",j=" + j + ",k=" + kk);
                    return;
                }
                else if((i % 1000) == 0) {
                    System.out.println("OK i=" + i + ",j=" + j + ",k=" + kk);
                }
            }
        }

        // Reached only when every iteration passed; shows the last pair of encodings.
        System.out.println("DATA=[" + ba1.bin2str() + "]");
        System.out.println("DATA=[" + ba2.bin2str() + "]");
        System.out.println("OK");
    }

    /**
     * Times 100000 rounds of clearing, adding the same three strings and encoding, first in this
     * class and then in UtilPlainText. It prints both final encodings, whether they match, and
     * each duration in seconds.
     */
    public static void test1()
    {
        SimpleUtilPlainText s = new SimpleUtilPlainText();
        UtilPlainText o = new UtilPlainText();
        long st, et;
        long t1 = 0, t2 = 0;
        double sc = 1000.0;
        ByteArray ba1 = null, ba2 = null;

        st = System.currentTimeMillis();
        for(int i=0;i<100000;i++)
        {
            s.clear();
            s.add("abcde");
            s.add("AAAAAAAAAAAAAAAAAAAA");
            s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
            s.toASN1Object();
        }
        et = System.currentTimeMillis();
        t1 = (et - st);

        st = System.currentTimeMillis();
        for(int i=0;i<100000;i++)
        {
            o.clear();
            o.add("abcde");
            o.add("AAAAAAAAAAAAAAAAAAAA");
            o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
            o.toASN1Object();
        }
        et = System.currentTimeMillis();
        t2 = (et - st);

        ba1 = s.toASN1Object();
        ba2 = o.toASN1Object();
        System.out.println("DATA=[" + ba1.bin2str() + "]");
        System.out.println("DATA=[" + ba2.bin2str() + "]");
        System.out.println(ba1.bin2str().equals(ba2.bin2str()) ? "OK" : "NO");
        System.out.println("SIMPLE=" + String.format("%4.3f", (t1-0.0)/sc));
        System.out.println("ORG   =" + String.format("%4.3f", (t2-0.0)/sc));
    }

    /**
     * Runs only the random round-trip comparison.
     */
    public static void main(String[] args) {
        test3();
    }
}
