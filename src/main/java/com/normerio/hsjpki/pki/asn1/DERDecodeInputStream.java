package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;

/**
 * DER 복호화용 입력 스트림. 읽은 바이트 수(위치)를 세고, 읽은 바이트를 되돌릴 수 있다.
 * 앞서 읽지 않으므로 감싼 스트림에서 꼭 필요한 바이트만 읽는다.
 */
public class DERDecodeInputStream extends InputStream {

	private final InputStream in;
	private int position = 0;
	private int[] pushed = new int[16];
	private int pushedCount = 0;

	public DERDecodeInputStream(InputStream in) {
		this.in = in;
	}

	/** 지금까지 읽은 바이트 수를 반환한다. */
	public int getPosition() {
		return position;
	}

	/** 한 바이트를 되돌린다. 다음 read() 가 이 바이트를 반환한다. */
	public void unread(int b) {
		if (pushedCount == pushed.length) {
			int[] grown = new int[pushed.length * 2];
			System.arraycopy(pushed, 0, grown, 0, pushedCount);
			pushed = grown;
		}
		pushed[pushedCount++] = b & 0xff;
		position--;
	}

	@Override
	public int read() throws IOException {
		int b = (pushedCount > 0) ? pushed[--pushedCount] : in.read();
		if (b >= 0) {
			position++;
		}
		return b;
	}
}
