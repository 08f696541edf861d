/*
 * Request message carrying a vid string and a TempProof; toString prints only vid, so the proof
 * never appears in that output.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;
import kr.re.etri.did.utility.TempProof;

public class VcRevokeRequest extends DidRootRequest{
	
	private String vid;
	private TempProof proof; 
	

	@Override
	public String toString() {
		return "VcRevokeRequest [vid=" + vid +  "]";
	}


	public TempProof getProof() {
		return proof;
	}


	public String getVid() {
		return vid;
	}



	
	public void setProof(TempProof proof) {
		this.proof = proof;
	}


	public void setVid(String vid) {
		this.vid = vid;
	}



	

	
}
