/*
 * Holds the nRv, nDSRv and nServerRv codes and a server error message, all set together by
 * setErrorCode. MagicMRSv2 copies them into its own fields after each native call.
 */
package com.soltato.magicmrs;

public class MagicMRSErrorCode {
	private int 	nServerRv;
	private String	serverErrorMsg;
	private int 	nRv = 0;
	private int 	nDSRv = 0;

	public int getnDSRv() {
		return nDSRv;
	}

	public int getnRv() {
		return nRv;
	}

	public int getnServerRv() {
		return nServerRv;
	}

	public String getserverErrorMsg() {
		return serverErrorMsg;
	}

	public void setErrorCode(int nRv, int nDSRv, int nServerRv, String serverErrorMsg) {
		this.nRv = nRv;
		this.nDSRv = nDSRv;
		this.nServerRv = nServerRv;
		this.serverErrorMsg = serverErrorMsg;
	}
}
