/*
 * Holds one VcTable row, with each column as a string.
 */
package com.soltato.provider.dbService;

public class VcRecord {
	public String did = null ;
	public String issuanceDate = null ;
	public String vcType = null ;
	public String vcId = null ;
	public String vc = null ;
}
