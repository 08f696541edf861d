/*
 * Converts between secret keys and key specifications. generateSecret wraps the bytes of a
 * SecretKeySpec or DESKeySpec in a RawSecretKey, and translateKey rebuilds a RawSecretKey from
 * another key's encoding and format. getKeySpec goes the other way, testing the requested class
 * against DESKeySpec, then DESedeKeySpec, then SecretKeySpec. The three Class fields are filled by
 * loadClass on first use and reused afterwards.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SecretKeyFactorySpi;
import com.normerio.hsjpki.crypto.spec.DESKeySpec;
import com.normerio.hsjpki.crypto.spec.DESedeKeySpec;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;

/**
 * DES 키 팩토리
 */
public final class DESKeyFactory extends SecretKeyFactorySpi {

  public Class desKeySpecClass;
  public Class desedeKeySpecClass;  
  public Class secretKeySpecClass;

  @Override
  public SecretKey generateSecret(KeySpec keySpec) throws InvalidKeySpecException {
    // SecretKeySpec is tested first, so its format is kept as the key's format, while a DESKeySpec
    // always yields the format DES.
    if (keySpec instanceof SecretKeySpec)
      return new RawSecretKey((SecretKeySpec)keySpec);
    else if (keySpec instanceof DESKeySpec) {
      DESKeySpec desKeySpec = (DESKeySpec) keySpec;
      return new RawSecretKey(desKeySpec.getKey(), "DES");
    }
    throw new InvalidKeySpecException("DESKeySpec 또는 SecretKeySpec만 허용됩니다.");
  }

  @Override
  public SecretKey translateKey(SecretKey key) throws InvalidKeyException {
    return new RawSecretKey(key.getEncoded(), key.getFormat());
  }

  @Override
  public KeySpec getKeySpec(SecretKey secretKey, Class cl) throws InvalidKeySpecException {
    try {
      
      if (this.desKeySpecClass == null)
    	 this.desKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESKeySpec");
      
      // Matches only when cl is DESKeySpec or a subtype, so the order of these checks decides
      // which spec is built; an InvalidKeyException from a spec constructor becomes
      // InvalidKeySpecException.
      if (desKeySpecClass.isAssignableFrom(cl)) { 
        return new DESKeySpec(secretKey.getEncoded());
      }
      
      if (this.desedeKeySpecClass == null)
       	 this.desedeKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESedeKeySpec");
      
      if (desedeKeySpecClass.isAssignableFrom(cl)) { 
        return new DESedeKeySpec(secretKey.getEncoded());
      }
      
      if (this.secretKeySpecClass == null)
      	 this.secretKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.SecretKeySpec");
      if (secretKeySpecClass.isAssignableFrom(cl)) {
        return new SecretKeySpec(secretKey.getEncoded(), secretKey.getFormat());
      }
    } catch (InvalidKeyException e1) {
      throw new InvalidKeySpecException("키 명세가 유효하지 않습니다.");
    }
    throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.");
  }
  
  public static Class loadClass(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  // A missing class is rethrown as an Error, not an exception, so the catch in getKeySpec
		  // does not handle it.
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }
  
}
