package com.soltato.provider.common;

/**
 * Every URL builder joins PORTALSERVER or IDMSERVER, its URI prefix and a fixed path. Changing a
 * prefix moves every URL built from it.
 */
public class DSConstract
{
 // The setting did.portal.url (else app.server.url) points the SDK at another server (a local stand-in).
 public static final String PORTALSERVER = System.getProperty("did.portal.url", System.getProperty("app.server.url", "https://portal.example")); //Portal Server
 public static final String PORTAL_URI = "";
 public static final String IDMSERVER = PORTALSERVER + "/IDManager"; //ID Manager Server
 /**
  * For example, idmRegDidDocURL yields IDMSERVER followed by /v1/didDoc.
  */
 public static final String IDM_URI = "/v1";
 
 public static final String DOMAIN		= "http://org.example";
 public static final String METHOD		= "svc";
 
 public static final boolean USE_DSLOG = true;
 public static final boolean USE_DID_SERVER_LOG = true;
 public static final boolean USE_GSLOG = true;
 
 
 
 //Portal 서버 호출용 URL
 public static final String portalRevokeVCURL(){return PORTALSERVER+PORTAL_URI+"/vc";} //VC 폐기
 /**
  * Challenge, issue and VP login paths share the /svc/wbqv110 segment, so renaming it affects all
  * of them.
  */
 public static final String portalChallengeURL(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/blockVcChallenge.do";} //challenge 요청
 public static final String portalIssueVcURL(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/blockVcIssue.do";} //VC 발급
 public static final String vpChallengeURL(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/blockVpChallenge.do";} //VP Challenge 요청
 public static final String verifyPortalVpURL(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/reqVPlogin.do";} //VP 로그인 검증
 public static final String checkBcStatus(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv100/blockChainCheck.do";} //Blockchain 상태 확인
 public static final String empIssueVcURL(){return PORTALSERVER+PORTAL_URI+"/emp/vc";} //Employee VC 발급
 public static final String verifyEmpVpURL(){return PORTALSERVER+PORTAL_URI+"/emp/vp";} //Employee Vp 검증
 public static final String registFinCert(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/registFinCert.do";} //금결원인증서 등록
 public static final String registBlocChainCert(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv110/registBlocChainCert.do";} //Blockchain Network 인증서 등록 
 public static final String portalBackupDiDURL(){return PORTALSERVER+PORTAL_URI+"/backup/request";} //DID Backup 요청
 
 /**
  * The PDS and server-certificate calls go under /svc/wbqv400 instead.
  */
 public static final String backupPds(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv400/registPdsBackup.do";} //PDS 정보 Backup시 요청
 public static final String searchPds(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv400/selectAndRecoveryPds.do";} //PDS 조회 및 복구 요청
 public static final String getServerCert(){return PORTALSERVER+PORTAL_URI+"/svc/wbqv400/selectMagicSESvrCertEnc.do";} //보안전송 서버인증서 요청
 
 //IDM 서버 호출용 URL
 public static final String idmChallengeURL(){return IDMSERVER+IDM_URI+"/did/challenge";} //Didoc 등록 Challenge요청
 public static final String idmRegDidDocURL(){return IDMSERVER+IDM_URI+"/didDoc";} //DidDoc 등록요청
 public static final String idmRevokeDidDocURL(){return IDMSERVER+IDM_URI+"/didDoc/delete";} //DidDoc 삭제 요청
 
 public static final int DID_SIZE = 30;
}
