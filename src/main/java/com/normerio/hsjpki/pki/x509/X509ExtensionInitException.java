package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * 확장필드를 초기화하는 도중에 발생하는 예외
 */

public class X509ExtensionInitException extends X509ExtensionException {
  /** ID struct  */
  private ObjectID objectId;
  /** Critical 필드에 대한 값 */
  private boolean critical;

  /**
   * @param id ID정보
   * @param crit 필드에 critical extension 설정
   * @param disclose 문자열
   */
  public X509ExtensionInitException(ObjectID id, boolean crit, String disclose) {
    super(disclose);
    this.objectId = id;
    this.critical = crit;
  }

  /** @return Critical 필드에 대한 값 */
  public boolean isCritical() {
    return critical;
  }

  /**
   * Get the {@link ObjectID}.
   *
   * @return ObjectID struct embedded in this exception.
   */
  public ObjectID getObjectId() {
    return objectId;
  }
}
