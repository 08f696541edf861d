package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.ShortBufferException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import app.cipher.modes.BlockCipherMode;
import app.cipher.modes.CbcMode;
import app.cipher.modes.CfbMode;
import app.cipher.modes.OfbMode;
import app.cipher.modes.PcbcMode;
import app.cipher.modes.Padding;
import app.cipher.modes.Pkcs5Padding;

import java.security.SecureRandom;

/**
 * 블럭 암호화 엔진 래퍼 클래스
 * 동작 모드 값: 1 = 암호화, 2 = 복호화
 */
public abstract class BlockCipher extends CipherSpi {
  public BlockCipherMode engine;
  public Padding padding;
  public int mode;
  public int blockSize;
  public byte[] buffer;   // 버퍼
  public int bufferedCount;  // 버퍼에 채워진 데이터 길이
  
  public BlockCipher(BlockCipherMode engine) {
    this.engine = engine;
    this.blockSize = engine.getBlockSize();
    this.buffer = new byte[blockSize];
  }
  
  /**
   * 출력 데이터의 길이 반환
   * @param      inputLen  the input length
   * @return     the required output buffer size
   */
  @Override
  public int outputSize(int inputLen) {
    int numItems = inputLen + bufferedCount;
    int remain = numItems % blockSize;
    numItems -= remain;
    // 남은 데이터가 있거나 패딩을 쓰는 암호화이면 한 블럭 더 필요
    return (remain > 0 || (padding != null && mode == 1)) ? numItems + blockSize : numItems;
  }
   
  /**
   * 암호화 입력 데이터의 길이에 따라 최종 출력 데이터 길이 호출
   */
  public final int computeOutputSize(int inputLen,  // 암호화 입력 데이터 길이 
      boolean success) throws IllegalBlockSizeException {  // finalized crypt 여부
    // 버퍼에 남은 바이트수와 입력으로 들어온 아이템의 수 합산
    int numItems= inputLen+bufferedCount;

    // 블럭당 아이템(데이터) 수로 나누어 모드를 제외하고 한번에 처리할 아이템 수 계산
    int remain = numItems % blockSize;

    // 따라서 아래와 같으며
    numItems -= remain;

    // 아직 남은게 있다면, (final 이외의 경우엔 이 과정을 거치지 않음)
    if (success) {
      if ((padding != null) && (mode==1)) {
        // 패딩모드의 경우엔 디코딩 후 추가적으로 스트립 해야하기 때문에, 나머지가 다 아이템수와 같은 경우도
        // 패딩 때문에 그 이상의 블럭수가 나머지이여야 함. 단, 암호화의 경우
        return numItems += blockSize;
      } else {
        if (remain>0) {
          throw new IllegalBlockSizeException("입력 데이터의 길이가 블럭 크기의 배수가 아닙니다.");
        }
      }
    } else {
      // final이 아닌 경우엔 padding이 읽기 완료할 때까지 지워질 수 있으므로
      // 나머지 없이 한 블럭의 크기가 정확히 (패딩모드에선 한블럭 수보다) 남아있을 경우엔 아이템 수를 한블럭 빼서 버퍼에 얼남게 함.
      if ((mode== 2) &&
          (remain==0) &&
          (numItems>=blockSize) && (padding != null)) {
        return numItems -= blockSize;
      }
    }
    // 한 블럭수 이상으로 입력된 데이터의 길이를 계산
    return numItems;
  }
  
  /**
   * 공통작업
   */
  public int crypt (final byte[] in, final int inOffset, final int inLen, 
      final byte[] out, final int outOffset, final boolean success) throws IllegalBlockSizeException {
    // 출력 데이터의 길이 계산
    int outLen = computeOutputSize(inLen, success);

    // 출력 결과를 넣을 dst 배열과 버퍼에 남길 크기 계산
    byte dst[];
    int buf4final = inLen + bufferedCount-outLen;

    // 버퍼가 비어 있고 패딩 처리가 필요 없으면 입력을 바로 변환
    if (bufferedCount == 0 && (!success || padding == null)) {
      processBlocks(in, inOffset, outLen, out, outOffset);
      if (buf4final > 0) {
        System.arraycopy(in, inOffset+inLen-buf4final, buffer, 0, buf4final);
        bufferedCount = buf4final;
      }
      return outLen;
    }
    // finalized인 경우 남겨 놓을 버퍼 없음
    if (success && (buffer!=null)) buf4final = 0;

    // 출력할 데이터가 있는 경우
    if (outLen > 0) {
      dst = new byte[outLen];
      if (bufferedCount > 0) {
        // 남은 버퍼분을 copy
        System.arraycopy(buffer, 0, dst, 0, bufferedCount);
      }

      // 입력 데이터가 있는 경우 처리
      int inRemain = inLen-buf4final;  // 남길 버퍼 부분방을 빼고,
      int copyLen = 0;
      if (inRemain > 0)  {
        copyLen = inRemain;
        // 버퍼에 복사함
        System.arraycopy(in, inOffset, dst, bufferedCount, copyLen);
      }
      if (success && (mode == 1)) {
        // 마무리 작업으로 암호화 모드일 경우 패딩이 있으면 패딩 write
        if (padding != null) {
          padding.writePadding(dst, 0, bufferedCount+inLen);
        }
      } 
      // 입력된 데이터만 변환
      // outLen 만큼 변환 엔진을 돌려서 out에 변환 결과를 저장
      processBlocks(dst, 0, outLen, out, outOffset);
      
      // 마무리 작업으로 복호화 모드인겨우 패딩해제
      if (success && (mode == 2) && (padding != null))  {
        // 패딩 해제 수행,
        outLen = padding.getDataLength(out, outOffset, outLen);
      }
      
      if (buf4final > 0) {
        // 버퍼로 남길 부분 복사
        System.arraycopy(in, inOffset+inLen-buf4final, buffer, 0, buf4final);
      }
      bufferedCount = buf4final;
      // 잔존 데이터 삭제
      if (dst.length > 0) { for (int i=0; i<dst.length; i++) { dst[i]=0; } }
    } else {
      if (inLen > 0) { // 출력할 블럭이 없는 경우
        // 입력 데이터 길이가 있다면 입력 버퍼로 복사
        System.arraycopy(in, inOffset, buffer, bufferedCount, inLen);
        bufferedCount += inLen;
      }
    }
    return outLen;
  }

  public void processBlocks(byte[] dst, int offset, int len, byte[] out, int outOffset) 
      throws IllegalBlockSizeException {
    if (blockSize == 1) { // 스트림블럭의 경우
      if (mode==1) {
        engine.encryptBlocks(dst, offset, len, out, outOffset);
      } else {
        engine.decryptBlocks(dst, offset, len, out, outOffset);
      }
    } else {
      if (mode==1) {
        for (int i=0; i<len; i+=blockSize) {
          engine.encryptBlocks(dst, offset+i, blockSize, out, outOffset+i);
        }
      } else {
        for (int i=0; i<len; i+=blockSize) {
          engine.decryptBlocks(dst, offset+i, blockSize, out, outOffset+i);
        }
      }
    }
  }
  
  /**
   * Returns the block size (in bytes).
   * @return the block size (in bytes), or 0 if the underlying algorithm is 
   * not a block cipher
   */
  @Override
  public int getBlockSize() { return blockSize; }

  /**
   * Continues a multiple-part encryption or decryption operation 
   * (depending on how this cipher was initialized), processing another data part.
   * <p>The first <code>inputLen</code> bytes in the <code>input</code>
   * buffer, starting at <code>inputOffset</code> inclusive, are processed, 
   * and the result is stored in a new buffer.
   * @param input the input buffer
   * @param inputOffset the offset in <code>input</code> where the input starts
   * @param inputLen the input length
   * @return the new buffer with the result
   */
  @Override
  public byte[] update(byte[] input, int inputOffset, int inputLen) {
    try {
      byte[] output = new byte[computeOutputSize(inputLen, false)];
      crypt(input, inputOffset, inputLen, output, 0, false);
      return output;
    } catch (IllegalBlockSizeException e) {
      throw new RuntimeException("내부 오류 발생!");
    }
  }

  /**
   * Continues a multiple-part encryption or decryption operation 
   * (depending on how this cipher was initialized), processing another data part.
   * <p>The first <code>inputLen</code> bytes in the <code>input</code>
   * buffer, starting at <code>inputOffset</code> inclusive, are processed, and 
   * the result is stored in the <code>output</code> buffer, starting at
   * <code>outputOffset</code> inclusive.
   * <p>If the <code>input</code> and <code>output</code> buffers 
   * reference the same area in memory and if it would not be possible to copy
   * <code>input</code> data into it before overwriting, overlapping 
   * input and output buffers are incorrectly handled.
   * @param input the input buffer
   * @param inputOffset the offset in <code>input</code> where the input starts
   * @param inputLen the input length
   * @param output the buffer for the result
   * @param outputOffset the offset in <code>output</code> where the result is stored
   * @return the number of bytes stored in <code>output</code>
   * @exception ShortBufferException if the given output buffer is too small to hold 
   * the result
   */
  @Override
  public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
      throws ShortBufferException {
    int outLen = 0;
    try {
      outLen = crypt(input, inputOffset, inputLen, output, outputOffset, false);
    } catch (IllegalBlockSizeException e) { 
    }

    return outLen;
  }

  /**
   * Finishes a multiple-part encryption or decryption operation, depending 
   * on how this cipher was initialized.
   * <p>The given input and input data that may have been buffered during a previous 
   * <code>update</code> operation is processed, with padding (if requested) 
   * being applied.
   * <p>The result is stored in a new buffer.
   * @param in the input buffer
   * @param inOffset the offset in <code>in</code> where the input starts
   * @param inLen the input length
   * @return the new buffer with the result
   * @exception IllegalBlockSizeException if this cipher is a block cipher, no
   * padding has been requested, and the total input length of the data 
   * processed by this cipher is not a multiple of block size
   * @exception BadPaddingException  if this cipher is in decryption mode,
   * and (un)padding has been requested, but the decrypted data is not 
   * bounded by the appropriate padding bytes
   */
  @Override
  public byte[] doFinal (byte[] in, int inOffset, int inLen) throws IllegalBlockSizeException, BadPaddingException {
    // 패딩을 포함한 출력 버퍼 크기 계산
    int outLen = computeOutputSize(inLen, true);

    byte[] output = new byte[outLen];
    int out = crypt(in, inOffset, inLen, output, 0, true);

    // 패딩 해제로 줄어든 경우 잘라서 반환
    if (out < outLen) {
      byte[] ret = ByteArrayUtil.copyOf(output, out);
      return ret; }
    else return output;
  }

  @Override
  public int doFinal(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
      throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
      return crypt(in, inOffset, inLen, out, outOffset, true);
  }

  /**
   * Initializes this cipher with a key, a source of randomness, and an
   * operation mode (i.e., encrypt or decrypt).
   * @param opmode the operation mode of this cipher (this is one of the
   *        following: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
   *        <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
   * @param key the encryption key
   * @param random the source of randomness
   * @exception InvalidKeyException  if the given key is inappropriate for
   * initializing this cipher
   */
  @Override
  public void init(int opmode, Key key, SecureRandom random)
      throws InvalidKeyException {
    this.mode = opmode;
    try {
      engine.init(opmode, key, null, random);
    } catch (InvalidAlgorithmParameterException e) {
    }
  }

  /**
   * Initializes this cipher with a key, a set of algorithm parameters,
   * and a source of randomness.
   * <p>The cipher is initialized for one of the following four operations:
   * encryption, decryption, key wrapping or key unwrapping, depending on the
   * value of <code>opmode</code>.
   * @param opmode the operation mode of this cipher (this is one of the
   * following: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
   * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
   * @param key the encryption key
   * @param params the algorithm parameters
   * @param random the source of randomness
   * @exception InvalidKeyException if the given key is inappropriate for
   * initializing this cipher
   * @exception InvalidAlgorithmParameterException if the given algorithm
   * parameters are inappropriate for this cipher
   */
  @Override
  public void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    // 현재 구현 안됨.
  }

  /**
   * Initializes this cipher with a key, a set of algorithm parameters,
   * and a source of randomness.
   * <p>The cipher is initialized for one of the following four operations:
   * encryption, decryption, key wrapping or key unwrapping, depending on the
   * value of <code>opmode</code>.
   * <p>If this cipher requires any algorithm parameters that cannot be
   * derived from the input parameters, and there are no reasonable
   * default values for those parameters, this method will throw an
   * InvalidAlgorithmParameterException.
   *
   * @param opmode the operation mode of this cipher (this is one of
   * the following: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
   * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
   * @param key the encryption key
   * @param params the algorithm parameters
   * @param random the source of randomness
   * @exception InvalidKeyException if the given key is inappropriate for
   * initializing this cipher
   * @exception InvalidAlgorithmParameterException  if the given algorithm
   * parameters are inappropriate for this cipher
   */
  @Override
  public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    this.mode = opmode;
    engine.init(opmode, key, params, random);
  }

  /**
   * Sets the padding mechanism of this cipher.
   *
   * @param paddingScheme the padding mechanism (PKCS5Padding for ex)
   * @exception NoSuchPaddingException if the requested padding mechanism
   * is not available
   */
  @Override
  public void setPadding(String paddingScheme) throws PaddingSetException {
    if (paddingScheme.equalsIgnoreCase("PKCS5Padding"))
      padding = new Pkcs5Padding(this.blockSize);
    else if (paddingScheme.equalsIgnoreCase("NoPadding"))
      padding = null;
    else
      throw new PaddingSetException("패딩 "+paddingScheme+"이 구현되지 않았습니다.");
  }

  /**
   * Sets the mode of this cipher.
   * 엔진 모드 값: 1 = ECB, 2 = CBC, 3 = OFB, 4 = CFB, 5 = PCBC
   * @param mode the cipher mode
   * @exception NoSuchAlgorithmException if the requested cipher mode does
   * not exist
   */
  @Override
  public void setMode(String mode) throws NoSuchAlgorithmException2 {
    mode = mode.toUpperCase();  // 대문자로 변환

    int idx,feedback = -1;
    for (idx=0; idx<mode.length(); idx++)
      if ((mode.charAt(idx)>='0')&&(mode.charAt(idx)<='9')) break;

    // in case of feedback mode !
    if (idx < mode.length()) {
      feedback = Integer.decode(mode.substring(idx, mode.length())).intValue();
      mode = mode.substring(0, idx);

      if ((feedback > (blockSize*8)) || ((feedback&0x07) != 0))
        throw new NoSuchAlgorithmException2("피드백 값이 유효하지 않습니다. 8의 배수이거나 블럭 크기 이하가 되어야 합니다.");

      feedback >>= 3;
    }
    
    if (mode.equals("CBC")) {
      if (feedback!=-1) throw new NoSuchAlgorithmException2("CBC 모드는 블럭 크기의 피드백 암호기에만 사용될 수 있습니다.");
      if (engine.setMode(2, feedback)==false) {
        engine = new CbcMode(engine);
        engine.setMode(2, feedback);
      }
    }
    else if (mode.equals("CFB")) {
      if (feedback==-1) feedback = blockSize;
      if (engine.setMode(4, feedback)==false) {
        engine = new CfbMode(engine);
        engine.setMode(4, feedback);
      }
    }
    else if (mode.equals("OFB")) {
      if (feedback==-1) feedback = blockSize;
      if (engine.setMode(3, feedback)==false) {
        engine = new OfbMode(engine);
        engine.setMode(3, feedback);
      }
    }
    else if (mode.equals("PCBC")) {
      if (feedback!=-1) throw new NoSuchAlgorithmException2("PCBC 모드는 블럭 크기의 피드백 암호 알고리즘에만 사용될 수 있습니다.");
      if (engine.setMode(5, feedback)==false) {
        engine = new PcbcMode(engine);
        engine.setMode(5, feedback);
      }
    }
    else if (mode.equals("ECB")) {
      engine.setMode(1, 0);
    }
    else throw new NoSuchAlgorithmException2("암호기 모드 "+mode+"가 구현되지 않았습니다.");
  }

  /**
   * Returns the initialization vector (IV) of this cipher.
   *
   * @return the initialization vector (IV), or null if none was used
   */
  @Override
  public byte[] getIV() { return engine.getIv(); }

  /**
   * Returns the algorithm parameters used by this cipher.
   * @return always null
   */
  @Override
  public AlgorithmParameters getParameters() { return null; }

  /**
   * Returns the description of this cipher.
   * @return the description of this cipher, "ciphername [paddingname]"
   */
  @Override
  public String toString() { 
    StringBuffer t = new StringBuffer();
    t.append(engine.getAlgorithmName());
    if (padding!=null) t.append(" ["+padding.getName()+"]");
    return t.toString();
  }
}
