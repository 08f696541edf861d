/*
 * Mutable holder for seven server endpoint URLs, each with its own getter and setter: three idm
 * endpoints and four portal endpoints.
 */
package com.soltato.provider.common;

public class ServerUrlData {

	public ServerUrlData() {

	}

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null until its
	 * setter is called. The setters store their argument as given, without any check, so null is
	 * kept too.
	 */
	private String idmChallengeURL = "";
	private String idmRegDidDocURL = "";
	private String idmRevokeDidDocURL = "";
	

	/**
	 * These portal URLs cover the challenge, VC issuance, VP verification and VC revocation.
	 */
	private String portalChallengeURL = "";
	private String portalIssueVcURL = "";
	private String portalVerifyVpURL = "";
	private String portalRevokeVCURL = "";

	public String getIdmChallengeURL() {
		return idmChallengeURL;
	}

	public String getIdmRegDidDocURL() {
		return idmRegDidDocURL;
	}
	
	public String getIdmRevokeDidDocURL() {
		return idmRevokeDidDocURL;
	}
	
	public String getPortalChallengeURL() {
		return portalChallengeURL;
	}

	public String getPortalIssueVcURL() {
		return portalIssueVcURL;
	}

	public String getPortalRevokeVCURL() {
		return portalRevokeVCURL;
	}

	public String getPortalVerifyVpURL() {
		return portalVerifyVpURL;
	}

	
	public void setIdmChallengeURL(String idmChallengeURL) {
		this.idmChallengeURL = idmChallengeURL;
	}

	public void setIdmRegDidDocURL(String idmRegDidDocURL) {
		this.idmRegDidDocURL = idmRegDidDocURL;
	}

	public void setIdmRevokeDidDocURL(String idmRevokeDidDocURL) {
		this.idmRevokeDidDocURL = idmRevokeDidDocURL;
	}
	
	
	public void setPortalChallengeURL(String portalChallengeURL) {
		this.portalChallengeURL = portalChallengeURL;
	}

	public void setPortalIssueVcURL(String portalIssueVcURL) {
		this.portalIssueVcURL = portalIssueVcURL;
	}

	public void setPortalRevokeVCURL(String portalRevokeVCURL) {
		this.portalRevokeVCURL = portalRevokeVCURL;
	}

	public void setPortalVerifyVpURL(String portalVerifyVpURL) {
		this.portalVerifyVpURL = portalVerifyVpURL;
	}

}
