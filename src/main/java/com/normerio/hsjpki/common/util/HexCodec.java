/*
 * Converts bytes to lowercase hex text and parses hex back, tolerating whitespace. encode emits
 * two digits per byte from HEX_DIGITS. decode and decodeBytes share one loop shape over a String
 * or a byte range, looking each digit up in DECODE_TABLE, which the constructor fills before any
 * call.
 */
package com.normerio.hsjpki.common.util;

import java.io.IOException;
import java.io.OutputStream;

public class HexCodec implements Codec {

    public final byte[] HEX_DIGITS = { '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f' };
    /**
     * Indexed by character code. Entries never set stay 0, so any non-hex ASCII character decodes
     * as digit 0.
     */
    public final byte[] DECODE_TABLE = new byte[ 128 ];

    public HexCodec() {
        initDecodeTable();
    }

    public void initDecodeTable() {
        for( int i = 0; i < HEX_DIGITS.length; i++ ) 
            DECODE_TABLE[ HEX_DIGITS[ i ] ] = ( byte )i;
        // Uppercase A–F reuse the lowercase values, so decoding is case-insensitive.
        DECODE_TABLE[ 'A' ] = DECODE_TABLE[ 'a' ];
        DECODE_TABLE[ 'B' ] = DECODE_TABLE[ 'b' ];
        DECODE_TABLE[ 'C' ] = DECODE_TABLE[ 'c' ];
        DECODE_TABLE[ 'D' ] = DECODE_TABLE[ 'd' ];
        DECODE_TABLE[ 'E' ] = DECODE_TABLE[ 'e' ];
        DECODE_TABLE[ 'F' ] = DECODE_TABLE[ 'f' ];
    }

    @Override
    public int encode(byte[] input, int start, int length, OutputStream out) throws IOException {
        for (int i = start; i < start + length; i++) {
            byte b = input[i];
            // Masking with 0xff before the shift keeps the sign bit out, so byte -1 yields "ff"
            // instead of an out-of-range index.
            out.write( HEX_DIGITS[ ( b & 0x0ff ) >>> 4 ] );
            out.write( HEX_DIGITS [ b & 0x0f ] );
        }
        return length * 2;
    }

    @Override
    public int decode(String input, OutputStream out) throws IOException {
        int len = input.length();

        // Trailing whitespace is trimmed first so that the loop ends right after the last digit,
        // instead of skipping ahead to len and reading one character past it.
        for( ; len > 0 && isWhitespace( input.charAt( len - 1 ) ) ; len-- )
            ;

        int out_len = 0;

        for( int i = 0; i < len; ) {
            while( i < len && isWhitespace( input.charAt( i ) ) ) {
                i++;
            }
            // Whitespace may fall between any two digits, even within a pair. For example, "4 1"
            // gives 0x40 | 0x01 = 0x41 and one output byte.
            int d1 = ( DECODE_TABLE[ ( int )( input.charAt( i++ ) ) ] ) << 4;

            while( i < len && isWhitespace( input.charAt( i ) ) ) {
                i++;
            }
            int d2 = DECODE_TABLE[ ( int )( input.charAt( i++ ) ) ];

            out.write( d1 | d2 );
            out_len++;
        }
        return out_len;
    }
    
    @Override
    public int decodeBytes(byte[] input, int start, int length, OutputStream out) throws IOException {
        int len = start + length;

        // Casts each byte to char for the whitespace test, and the trimmed end never drops below
        // start.
        for( ; len > start && isWhitespace( (char)input[ len - 1 ] ) ; len-- )
            ;

        int out_len = 0;

        for( int i = start; i < len; ) {
            while( i < len && isWhitespace( (char)input[ i ] ) ) {
                i++;
            }
            int d1 = ( DECODE_TABLE[ ( int )( input[ i++ ] ) ] ) << 4;

            while( i < len && isWhitespace( (char)input[ i ] ) ) {
                i++;
            }
            int d2 = DECODE_TABLE[ ( int )( input[ i++ ] ) ];

            out.write( d1 | d2 );
            out_len++;
        }
        return out_len;
    }

    public final boolean isWhitespace( char c ) {
        return ( c == '\r' ) || ( c == '\n' ) || ( c == '\t' ) || ( c == ' ' );
    }
}
