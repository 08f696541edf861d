/*
 * Builds and reads one DER structure: a SEQUENCE holding an INTEGER count followed by a SET of
 * entries, where each entry is a two-element SEQUENCE of OCTET STRING name and OCTET STRING value.
 * The add methods append entries and increment count, and encode then checks that count matches
 * the SET size before writing. parse decodes such bytes, replaces entries and count with what it
 * finds, and rejects a mismatch with the declared count. The getEntry methods read entries by
 * zero-based index, bounded by count, so they need either add calls or a successful parse first.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN Sequence 생성 및 추출을 위한 클래스
 * 
 */
public final class Asn1SequenceBuilder
{
    /**
     * SET of two-element SEQUENCE entries. It is public and is swapped for the decoded SET by
     * parse, so code holding a reference to the old SET does not see later changes.
     */
    public SET     	entries         = new SET();
    /**
     * Number of entries, kept in step with entries by the add methods and set from the SET size by
     * parse. The getters use it as their upper bound, and encode writes it as the INTEGER.
     */
    public int     	count           = 0;
    /**
     * INTEGER value read from the first component by parse. No other method assigns it.
     */
    public int     	declaredCount   = 0;

    public int getDeclaredCount()
    {
        return declaredCount;
    }
    
    /**
     * Sets count to zero and installs an empty SET. declaredCount keeps whatever parse last
     * stored.
     */
    public void reset()
    {
        count = 0;
        entries = null;
        entries = new SET();
        
    }
    
    /**
     * Sequence를 인코딩함.
     * 
     * @throws Exception
     */
    public byte[] encode() throws Exception
    {
        // Output shape is SEQUENCE { INTEGER count, SET entries }, in that order, which is the
        // order parse reads back.
        SEQUENCE pkcs7 = new SEQUENCE();

        pkcs7.addComponent(new INTEGER(count));
        // count and entries are public and can be changed separately. For example, three add calls
        // give count 3 and three components and pass this check, while setting count to 4 by hand
        // makes it throw before any bytes are encoded.
        if (entries.countComponents() != (count))
        {
        	throw (new Exception("ASN1 error. count is not matched."));
            
        }
        
        pkcs7.addComponent(entries);

        return (DERCoder.encode(pkcs7));
    }

    /**
     * 바이트 배열을 파싱하여 엔트리의 리스트로 만듦.
     * 
     * @param p_bytSrc
     *            인코딩 된 전체 대상 데이터
     * @return int 에러 코드
     */

    public int parse(byte[] p_bytSrc) throws Exception
    {
        // Empty input returns 0 and leaves every field unchanged. A null array throws
        // NullPointerException at this check.
        if (p_bytSrc.length < 1)
        {
            return 0;
        }

        try
        {
            // If the top-level element is not a SEQUENCE, the cast throws ClassCastException. Only
            // ASN1Exception is wrapped below, so that exception passes through unwrapped.
            SEQUENCE seq_s = (SEQUENCE) DERCoder.decode(p_bytSrc);

            // 그 구조를 검사함 (인자 2개)
            int iCount = seq_s.countComponents();
            // Exactly two components are required: the count and the SET. A SEQUENCE of 3 throws
            // with the message "COUNT=3".
            if (iCount != 2)
            {
                String strSource = new String();
                strSource = "2개의 COMPONENT 구조가 아닙니다. COUNT=" + 
                          iCount;

                
                throw (new Exception(strSource));
            }

            // 인자 개수를 추출함.
            INTEGER p_countCompo = (INTEGER) seq_s.getComponent(0);

            BigInteger p_countCompiBI = (BigInteger) p_countCompo.getValue();

            // The BigInteger goes through its decimal string into an int. A declared count beyond
            // the int range makes this throw NumberFormatException.
            declaredCount = new Integer(p_countCompiBI.toString()).intValue();

            // Value 객체들의 집합 구조체를 추출함.
            entries = (SET) seq_s.getComponent(1);
            
            // entries and count are replaced before the comparison below. If the check fails, the
            // object already holds the decoded SET. For example, a declared 3 against 2 entries
            // throws with count left at 2.
            count = entries.countComponents();

            if (declaredCount != count)
            {
                String strSource = new String();
                strSource = "첫번째 인자인 개수와 실제 포함하는 개수가 다릅니다. COUNT(COMPONENT 0)="
                          + declaredCount + 
                          ", COUNT(Parsing)=" + 
                          count;

                
                throw (new Exception(strSource));
            }
            
            // Success always returns 0. Every failure is reported by throwing, not by a return
            // code.
            return 0;

        }
        catch (ASN1Exception an)
        {
        	throw (new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + an.getMessage()));
        }
    }

    /**
     * 해당되는 인덱스의 이름 값을 읽는다.
     * 
     * @param index
     *            행 index
     * @return 이름 값을 담고 있는 바이트 열
     */
    public byte[] getEntryKey(int index) throws Exception
    {
        // Valid indexes run from 0 to count-1. With count 2, index 2 throws the "index is over"
        // message.
        if (index < 0)
        {
            throw (new Exception("index is minus value (" + index + ")"));
    	}
    	if (index >= count)
        {
            throw (new Exception("index is over(index start with 0 base) : your request=(" 
                    + index + "), my count=(" + count + ")"));
        }

        try
        {
            // Each entry must be a SEQUENCE of exactly two components. Otherwise the cast fails or
            // the count check throws. Component 0 holds the name.
            SEQUENCE temp_seq = (SEQUENCE) entries.getComponent(index);

            if (temp_seq.countComponents() != 2)
            {

                throw (new Exception("TaxInvoiceData count is not 2"));
            }

            OctetString os = (OctetString) temp_seq.getComponent(0);
            // 이름 값 (arg index 0의 값)을 반환한다.
            return (os.getBytes());

        }
        catch (IOException ie)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(IOException): " + 
                    ie.getMessage()));

        }
        catch (ASN1Exception ae)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + 
                    ae.getMessage()));
        }
    }

    /**
     * 해당되는 인덱스의 값을 바이트배열로 읽는다.
     * 
     * @param index
     *            행 index
     * @return 데이터 값을 담고 있는 바이트 열
     */

    public byte[] getEntryValue(int index) throws Exception
    {
        if (index < 0)
        {
            throw (new Exception("index is minus value (" + index + ")"));

        }
        if (index >= count)
        {
            throw (new Exception("index is over(index start with 0 base) : your request=(" 
                    + index + "), my count=(" + count + ")"));

        }

        try
        {
            SEQUENCE temp_seq = (SEQUENCE) entries.getComponent(index);

            if (temp_seq.countComponents() != 2)
            {
                throw (new Exception("TaxInvoiceData count is not 2"));
            }

            // Component 1 holds the value, returned as raw bytes.
            OctetString os = (OctetString) temp_seq.getComponent(1);

            return os.getBytes();
        }
        catch (IOException ie)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(IOException): " + 
                    ie.getMessage()));
        }
        catch (ASN1Exception ae)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + 
                    ae.getMessage()));
        }

    }

    /**
     * 해당되는 인덱스의 값을 스트링으로 읽는다.
     * 
     * @param index
     *            행 index
     * @return 데이터 값을 담고 있는 문자열
     */
    public String getEntryString(int index) throws Exception
    {
        if (index < 0)
        {
            throw (new Exception("index is minus value (" + index + ")"));
        }
        if (index >= count)
        {
            throw (new Exception("index is over(index start with 0 base) : your request=(" 
                    + index + "), my count=(" + count + ")"));

        }

        try
        {
            SEQUENCE temp_seq = (SEQUENCE) entries.getComponent(index);

            if (temp_seq.countComponents() != 2)
            {
                throw (new Exception("TaxInvoiceData count is not 2"));
            }

            OctetString os = (OctetString) temp_seq.getComponent(1);

            byte[] tempB = os.getBytes();

            // The bytes are decoded with the platform default charset. A string stored by
            // addStringEntry on the same platform reads back unchanged.
            return new String(tempB);
        }
        catch (IOException ie)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(IOException): " + 
                    ie.getMessage()));
        }
        catch (ASN1Exception ae)
        {
            throw (new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + 
                    ae.getMessage()));

        }
    }

    /**
     * #F* 문자열을 추가함.
     * 
     * @param in_name
     *            키 값
     * @param in_value
     *            데이터 값
     */
    public void addStringEntry(byte[] in_name, String in_value)
    {
        // Builds one entry as name then value, the order the getters expect at indexes 0 and 1.
        SEQUENCE temp_Seq = new SEQUENCE();
        // 이름값 설정
        OctetString name = new OctetString(in_name);
        // 데이터 값 설정
        OctetString value = new OctetString(in_value.getBytes());

        temp_Seq.addComponent(name);
        temp_Seq.addComponent(value);
        entries.addComponent(temp_Seq);
        // count is incremented together with the SET append, which keeps the encode check
        // satisfied.
        count++;
    }

    /**
     * #F* 바이트 배열형태로 데이터가 주어질 때
     */
    public void addBytesEntry(byte[] in_name, byte[] in_value)
    {
        SEQUENCE temp_Seq = new SEQUENCE();
        // 이름값 설정
        OctetString name = new OctetString(in_name);

        // 데이터 값 설정
        OctetString value = new OctetString(in_value);

        temp_Seq.addComponent(name);
        temp_Seq.addComponent(value);
        entries.addComponent(temp_Seq);
        count++;
    }

    /**
     * #F* 구조체 데이터를 가진 SEQUENCE의 개수를 반환함.
     * 
     * @return int
     */
    public int getCount()
    {
        // After parse, this is the number of entries actually decoded, not the declared value.
        return count;
    }
}
