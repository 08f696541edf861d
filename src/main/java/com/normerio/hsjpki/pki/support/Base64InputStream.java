package com.normerio.hsjpki.pki.support;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 방식으로 부호화된 스트림을 복호한다.
 */
public class Base64InputStream extends FilterInputStream {
    /**
     * 무시
     */
    public final static int SKIP = -2;

    /**
     * 패딩 확인
     */
    public final static int PAD = -3;

    /**
     * 지정된 입력 스트림으로 이 객체를 생성한다.
     *
     * @param in 입력 스트림
     */
    public Base64InputStream(InputStream in) {
        super(in);
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
    }

    /**
     * 지정된 입력 스트림과  복호 시 오류 데이터 처리 방식을 지정하여 이 객체를 생성한다.
     *
     * @param in            입력 스트림
     * @param ignoreInvalid 유효하지 않은 부호화 문자 무시여부.
     *                      true일 경우 무시한채 복호화를 진행, false일 경우 Base64에 포함되지 않은 문자 발견시 예외 발생
     */
    public Base64InputStream(InputStream in, boolean ignoreInvalid) {
        super(in);
        this.ignoreInvalid = ignoreInvalid;
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
    }

    /**
     * Base64 복호화 테이블을 초기화한다.
     *
     * @param decodeTable 복호화 테이블
     */
    public static void initDecodeTable(int[] decodeTable) {
        for (int i = 0; i < decodeTable.length; i++) {
            // Every entry starts as INVALID, so any byte not in ALPHABET is rejected or ignored
            // according to ignoreInvalid.
            decodeTable[i] = INVALID;
        }
        byte[] encodeTable = Base64OutputStream.ALPHABET;
        for (int i = 0; i < encodeTable.length; i++) {
            // Each alphabet byte maps to its position. The value 64 is treated as padding by
            // read().
            decodeTable[encodeTable[i]] = i;
        }
        // CR and LF are skipped, so line-wrapped input decodes without any extra setting.
        decodeTable['\r'] = SKIP;
        decodeTable['\n'] = SKIP;
    }

    /**
     * 유효하지 않은 문자의 무시 여부를 설정한다.
     *
     * @param on 오류 무시 여부
     */
    public final void setIgnoreInvalid(boolean on) {
        ignoreInvalid = on;
    }

    /**
     * 그룹의 시작에서 패딩 문자가 발견된 경우 호출된다.
     *
     * @param decodeBuffer 입력 버퍼
     * @throws IOException 처리를 중단하기 위해 사용한다.
     */
    public void onPadding(byte[] decodeBuffer) throws IOException {
    }

    /**
     * 지정된 스트림의 한 바이트 복호 후 결과를 반환한다.
     *
     * @return 한 바이트가 정수로 반환된다.
     * @throws IOException   입출력 예외
     * @throws PkiIOException PKI IO 예외
     */
    @Override
    public int read() throws IOException, PkiIOException {
        // A single-byte read goes through the block read using the shared singleByte buffer.
        if (read(singleByte, 0, 1) < 0) return -1;
        return singleByte[0] & 0xff;
    }

    /**
     * 지정된 스트림을 복호화하여 metadata에 입력한다.
     *
     * @param metadata 복호 버퍼
     * @param off      시작 위치
     * @param len      길이
     * @return 끝에 도달한 경우 -1이 반환된다. 그렇지 않은 경우 기록한 크기가 반환된다.
     * @throws IOException   입출력 예외
     * @throws PkiIOException PKI IO 예외
     */
    @Override
    public int read(byte[] metadata, int off, int len) throws IOException, PkiIOException {
        if (len == 0) return 0;
        // After the end has been reached once, every later call returns -1.
        if (eof) return -1;
        int offset = off;
        do {
            // 현재 그룹을 모두 소비했으면 다음 4문자를 읽는다.
            while (groupPos >= groupLength) {
                groupPos = 0;
                int i = 0;
                while (i < 4) {
                    // The read asks only for the characters the group still needs. Skipped
                    // characters do not advance i, so more are read until four values are
                    // collected.
                    int b = in.read(inputBuffer, 0, 4 - i);
                    if (b == -1) {
                        if (i != 0) {
                            throw new PkiIOException("\uae38\uc774\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
                        } else {
                            eof = true;
                            // The end of input is accepted only on a group boundary. Bytes already
                            // decoded in this call are returned first, and the next call returns
                            // -1.
                            if (offset == off) return -1;
                            return offset - off;
                        }
                    }
                    for (int k = 0; k < b; k++) {
                        int index = decodeTable[inputBuffer[k] & 0xff];
                        if (index < 0) {
                            if (index == INVALID && !ignoreInvalid) {
                                throw new PkiIOException("Base64\uc5d0\uc11c \uc0ac\uc6a9\ub418\uc9c0 \uc54a\ub294 \ubb38\uc790 '"
                                        + (char) inputBuffer[k] + "'\uac00 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                            }
                            // PAD is reached only if a table entry has been set to PAD, because
                            // initDecodeTable sets none.
                            if (index == PAD) {
                                // 그룹 시작의 패딩 문자는 onPadding에 넘기고 이번에 읽은 나머지는 버린다.
                                if (i != 0) {
                                    throw new PkiIOException("Base64\uc5d0\uc11c \uc0ac\uc6a9\ub418\uc9c0 \uc54a\ub294 \ubb38\uc790 '"
                                            + (char) inputBuffer[k] + "'\uac00 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                                }
                                onPadding(inputBuffer);
                                // break discards the rest of this chunk. i stays 0, so the outer
                                // loop reads a new group.
                                break;
                            }
                        } else {
                            groupBuffer[i] = (byte) index;
                            i++;
                        }
                    }
                }
                // "xy==" yields 1 byte and "xyz=" yields 2. Padding in the third position requires
                // padding in the fourth.
                if (groupBuffer[2] == 64) {
                    if (groupBuffer[3] != 64) {
                        throw new PkiIOException("\ud328\ub529\uc774 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
                    }
                    groupLength = 1;
                } else if (groupBuffer[3] == 64) {
                    groupLength = 2;
                } else {
                    groupLength = 3;
                }
            }
            // groupPos is pre-incremented because decodeByte takes positions 1 to 3.
            metadata[offset++] = (byte) decodeByte(groupBuffer, (++groupPos));
            len--;
        } while (len > 0);
        return offset - off;
    }

    /**
     * Base64 복호 결과를 반환한다. (BASE64 변환 시 3바이트가 4캐릭터로 변환되므로 그룹 내 위치별로 처리한다.)
     *
     * @param group    바이트들
     * @param groupPos 그룹 내 위치 (1부터 3)
     * @return Base64 복호 결과가 반환된다.
     */
    public static final int decodeByte(byte[] group, int groupPos) {
        int b = 0;
        switch (groupPos) {
            case 1:
                // Four 6-bit values are packed into three bytes. For example, the indices 19, 22,
                // 5, 46 give 77, 97, 110.
                b = ((group[0] & 0x3f) << 2) | ((group[1] & 0x30) >>> 4);
                break;
            case 2:
                b = ((group[1] & 0xf) << 4) | ((group[2] & 0x3c) >>> 2);
                break;
            case 3:
                b = ((group[2] & 0x3) << 6) | (group[3] & 0x3f);
                break;
        }
        // A position outside 1 to 3 returns 0.
        return b;
    }

    /**
     * Base64 decoding table.
     */
    public int[] decodeTable;

    /**
     * input buffer.
     */
    public byte[] inputBuffer = new byte[4];

    /**
     * group buffer.
     */
    public byte[] groupBuffer = new byte[4];

    /**
     * group length.
     */
    public int groupLength;

    /**
     * group position.
     */
    public int groupPos;

    /**
     * an invalid character encoding detected, ignore it.
     */
    public boolean ignoreInvalid = false;

    /**
     * 유효하지 않은 문자.
     */
    public final static int INVALID = -1;

    /**
     * a single byte buffer.
     */
    public byte[] singleByte = new byte[1];

    /**
     * 끝 확인을 위한 변수.
     */
    public boolean eof = false;
}
