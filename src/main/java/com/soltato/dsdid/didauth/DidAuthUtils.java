package com.soltato.dsdid.didauth;

import com.soltato.dsdid.crypto.Ed25519;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKeyPrimitive;
import com.soltato.dsdid.message.request.DidAuthenticationRequest;
import com.soltato.dsdid.message.response.DidAuthenticationResponse;
import com.soltato.dsdid.signature.ProofSigner;

import java.math.BigInteger;

import kr.re.etri.did.utility.Base58;

public class DidAuthUtils {

  public DidAuthUtils() { }


  /**
   * Ed25519 서명
   */
  public static byte[] sign(String message, byte[] privateKey) throws Exception {
    byte[] msgByte = message.getBytes("UTF-8");
    return sign(msgByte, privateKey);
  }


  /**
   * Ed25519 서명 검증
   */
  public static boolean verify(String message, byte[] signature, byte[] publicKey)
      throws Exception {
    byte[] msgByte = message.getBytes("UTF-8");
    return verify(msgByte, signature, publicKey);
  }


  /**
   * Ed25519 서명
   */
  public static byte[] sign(byte[] message, byte[] privateKey) throws Exception {
    return Ed25519.sign(message, privateKey);
  }


  /**
   * Ed25519 서명 검증
   */
  public static boolean verify(byte[] message, byte[] signature, byte[] publicKey)
      throws Exception {
    return Ed25519.verify(message, signature, publicKey);
  }


  /**
   * DiD 인증 요청 메시지 생성 (클라이언트)
   */
  public static DidAuthenticationRequest clientSideBuildRequest(String did, String publicKeyId,
      BigInteger prime, BigInteger g, BigInteger y) {

    return DidAuthenticationRequest.build(did, publicKeyId, prime, g, y, null);
  }


  /**
   * DiD 인증 요청 메시지 서명 (클라이언트)
   */
  public static DidAuthenticationRequest clientSideSignRequest(DidAuthenticationRequest request,
      byte[] privateKeyUpdate2K) throws Exception {

    String msg = concatParam(request);
    byte[] signature = sign(msg, privateKeyUpdate2K);

    // 서명결과 값 메시지에 삽입
    request.setSignature(signature);

    return request;
  }


  /**
   * DiD 인증 응답 메시지 검증 (클라이언트)
   */
  public static boolean clientSideVerifyResponse(DidAuthenticationResponse response,
      DidDocument didDocument) throws Exception {

    byte[] signature = response.getSignature();
    response.setSignature(null);

    String data = concatParam(response);

    // 문서에서 publicKey 정보 가져오기
    DidPublicKeyPrimitive publicKey = null;
    String targetKeyId = response.getPublicKeyId();
    for (DidPublicKeyPrimitive key : didDocument.getPublicKeySet()) {
      if (key.getId().equals(targetKeyId)) {
        publicKey = key;
      }
    }

    if (publicKey == null) {
      return false;
    }

    // 서명 검증
    return verify(data, signature, Base58.decode(publicKey.getPublicKeyString()));
  }


  /**
   * 전달된 메시지 종류별로 서명 대상 문자열 생성
   */
  public static String concatParam(Object msg) throws Exception {

    String data = "";

    // 인증 요청 메시지 Signature 연산값 생성을 위한 문자열 생성
    if (msg instanceof DidAuthenticationRequest) {
      StringBuilder sb = new StringBuilder();
      sb.append(((DidAuthenticationRequest) msg).getDid());
      sb.append(((DidAuthenticationRequest) msg).getP().toString());
      sb.append(((DidAuthenticationRequest) msg).getG().toString());
      sb.append(((DidAuthenticationRequest) msg).getY().toString());
      sb.append(((DidAuthenticationRequest) msg).getPublicKeyId());

      data = sb.toString();
    }
    // 인증 응답 메시지 Signature 연산값 생성을 위한 문자열 생성
    else if (msg instanceof DidAuthenticationResponse) {
      StringBuilder sb = new StringBuilder();
      sb.append(((DidAuthenticationResponse) msg).getResponder());
      sb.append(((DidAuthenticationResponse) msg).getP().toString());
      sb.append(((DidAuthenticationResponse) msg).getG().toString());
      sb.append(((DidAuthenticationResponse) msg).getY().toString());
      sb.append(((DidAuthenticationResponse) msg).getPublicKeyId());

      data = sb.toString();
    }
    return data;
  }


  /**
   * 서명값 생성/검증을 위한 문자열 생성
   */
  public static String normalize(Object dto) throws Exception {
    return ProofSigner.canonicalize(dto, null);
  }


  /**
   * DiD 인증 응답 메시지 생성 (서버)
   */
  public static DidAuthenticationResponse serverSideBuildResponse(String responder,
      String publicKeyId, BigInteger prime, BigInteger g, BigInteger y) {

    return DidAuthenticationResponse.build(responder, publicKeyId, prime, g, y, null);
  }


  /**
   * DiD 인증 응답 메시지 서명 (서버)
   */
  public static DidAuthenticationResponse serverSideSignResponse(DidAuthenticationResponse response,
      byte[] privateKeyUpdate2K) throws Exception {

    // 서명값 생성
    String msg = concatParam(response);
    byte[] signature = sign(msg, privateKeyUpdate2K);

    // 서명결과 값 메시지에 삽입
    response.setSignature(signature);

    return response;
  }


  /**
   * DiD 인증 요청 메시지 검증 (서버)
   */
  public static boolean serverSideVerifyRequest(DidAuthenticationRequest request,
      DidDocument didDocument) throws Exception {

    byte[] signature = request.getSignature();
    request.setSignature(null);

    String data = concatParam(request);

    // DidDocument에서 publicKey 정보 꺼내오기
    DidPublicKeyPrimitive publicKey = null;
    String targetKeyId = request.getPublicKeyId();
    for (DidPublicKeyPrimitive key : didDocument.getPublicKeySet()) {
      if (key.getId().equals(targetKeyId)) {
        publicKey = key;
      }
    }

    if (publicKey == null) {
      return false;
    }

    // Signature 검증값 생성
    return verify(data, signature, Base58.decode(publicKey.getPublicKeyString()));
  }

}
