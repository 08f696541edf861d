/*
 * Holds one certificate's attributes as public strings that start empty, plus an expiration flag
 * reachable only through accessors.
 */
package kr.or.mitarel.magic;

/**
 * 저장소의 인증서 한 개 정보 (ProcessCertificate.certList 가 채운다).
 */
public class MXSCertInfo {
    public int index;
    public String OID = "";
    public String keyUsage = "";
    public String pubKeyAlg = "";
    public String subjectDN = "";
    public String expirationTo = "";
    public String expirationFrom = "";
    public String CA = "";

    /**
     * Starts false, and only setExpiration changes it.
     */
    private boolean expiration = false;

    public String getCa() {
        return CA;
    }

    public boolean getExpiration() {
        return expiration;
    }

    public void setExpiration(boolean expiration) {
        this.expiration = expiration;
    }
}
