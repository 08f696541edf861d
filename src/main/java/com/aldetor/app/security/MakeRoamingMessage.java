package com.aldetor.app.security;

import util.ErrorFormatter;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class MakeRoamingMessage {
	public byte[] NONCE = null;
	
	public int result=-1;
	public byte[] byCert=null;
	public byte[] byKey=null;
	public String sErrorMsg = null;
	
	public String AUTHID = null;
	public String ClientName = null;

	/**
	 * 인증서 내려받기 요청메시지 생성<br>
	 * 	<br>
	 * 	Plain Text : SEQUENCE (AuthID, NONCE) 인증서 비밀번호로 AuthID 구성해 서버와 나눠갖기 <br>
	 *  	AUTHID   : HASH(password)의 Base64<br>
	 *  	NONCE    : 20 octet 난수<br>
	 * @param password 사용자 인증서 비밀번호
	 * @return Plain Text Message(DER)
	 * @throws Exception
	 */
	public byte[] makeDownloadInit(String password) throws Exception
	{
		UtilPlainText pt = new UtilPlainText();
		byte[] AuthID;
		
		try {
			AuthID = new SHA1().digest(password.getBytes());	// HASH(password)
			NONCE = HSJUtil.getRandom(20);	// 20 octet random nonce
			
			pt.add(HSJUtil.encodeB64(AuthID));
			pt.add(NONCE);
			
			return pt.toASN1Object().getBuffer();
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.makeDownloadInit Error  :::"+ e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.makeDownloadInit Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}	
	}
	
	/**
	 * 인증서 내보내기 요청 메시지<br>
	 * 		<br>
	 * Plain Text = SEQ(AuthID, ClientName, forMakeNewCert, plainText)<br>
	 * messageKey : key(16 octet) + iv(16 octet)											// plainText 암호화 하기 위한 대칭키<br>	
	 * Encrypted Message : SEQ (	서버 인증서 공개키로 encrypted messageKey,<br>
	 * 	 					SEED[Plain Text])<br>
	 *  						<br>
	 * @param forMakeNewCert 서버에 전송할 데이터
	 * @param plainText 서버에 전송할 데이터
	 * @param serverCert 서버인증서
	 * @return Encrypted Message(DER)
	 * @throws Exception
	 */
	public byte[] makeRequestUpload(byte[] forMakeNewCert, byte[] plainText, byte[] serverCert) throws Exception
	{
		UtilPlainText forAgent = new UtilPlainText();
		UtilPlainText pt = new UtilPlainText();
		try{
			forAgent.add(AUTHID);	// clientAuthId				
			forAgent.add(ClientName);//agentId				
			forAgent.add(forMakeNewCert);
			forAgent.add(plainText);		
			
			byte[] eData = forAgent.toASN1Object().getBuffer();	//PlainText

			/* 대칭키 Key, IV 생성, 서버 공개키 Encrypt */
			byte[] key = HSJUtil.getRandom(32);
			byte[] mKey = new byte[16];
			byte[] mIV = new byte[16];
			System.arraycopy(key, 0, mKey, 0, 16);
			System.arraycopy(key, 16, mIV, 0, 16);
						
			UtilCipher msgCipher = new UtilCipher();
			msgCipher.setInfo("SEED", "CBC", "PKCS5PADDING", mKey, mIV);
						
			eData = msgCipher.encryptByte2Byte(eData);  //Plain Text 암호화			

			UtilCert usrCert = new UtilCert();
			if(!usrCert.parseCertData(serverCert)) {
				System.out.println("ERROR : 서버 인증서 파싱 오류");
				throw new Exception("서버 인증서 파싱 오류입니다.");
			}
			
			byte[] encMK = usrCert.encryptWithCert(key);
			
			pt.add(encMK);	//EnCryptedKey
			pt.add(eData);	//PlainText
						
			return pt.toASN1Object().getBuffer();
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.makeRequestUpload Error  :::"+ e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.makeRequestUpload Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}	
	}
	
	/**
	 * 인증서 내보내기 초기 메시지 생성 (AuthID, ClientName 저장)<br>
	 * @param password 사용자 인증서 비밀번호
	 * @param clientName 클라이언트 이름
	 * @return Plain Text Message(DER)
	 * @throws Exception
	 */
	public byte[] makeUploadInit(String password, String clientName) throws Exception
	{
		UtilPlainText pt = new UtilPlainText();
		
		try {
			AUTHID = HSJUtil.encodeB64(new SHA1().digest(password.getBytes()));	// HASH(password)
			
			ClientName = clientName;
			
			if (AUTHID.length() < 20) {
				System.out.println("ERROR : 서버에 전송할 AuthID 생성 중 Crypto Error:size=" + AUTHID.length());
				throw new Exception("서버에 전송할 AuthID 생성 중 Crypto Error. AUTHID size=" + AUTHID.length());
			}
			
			pt.add("GETCERT");
			
			return pt.toASN1Object().getBuffer();
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.makeUploadInit Error  :::"+ e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.makeUploadInit Exception  :::" + e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}	
	}
	
	/**
	 * 서버에서 수신한 Message에서 결과 체크 및 인증서,개인키를 추출<br>
	 * 	 encryptedMessage = SEQ(<br>
	 * 						INTEGER,       --성공이면 0<br>
	 * 						OCTET STRING   --성공이면 SEED[SEQ(인증서, 개인키)], 아니면 에러메시지<br>
	 *					)<br>
	 * 	 Key = SHA1(serverNonce(8 octet) + NONCE(20 octet))의 앞 16 octet<br>
	 * 	 IV = SHA1(NONCE(20 octet) + serverNonce(8 octet))의 앞 16 octet<br>
	 * @param encryptedMessage 서버에서 전송된 Plain Text Message(DER)
	 * @param serverNonce 서버에서 전송받은 8 octet
	 * @return 서버에서 전송된 결과 (0 일 때 결과값이 성공)
	 * @throws Exception
	 */
	public int parseResponaseDownload(byte[] encryptedMessage, byte[] serverNonce) throws Exception
	{
		byte[] Message, keyCert;
		UtilPlainText pt = new UtilPlainText();
		try{
			pt.fromASN1Object(new ByteArray(encryptedMessage));
			result = pt.getInt(0);
			Message = pt.getBytes(1);
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::"+e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::"+e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
		if (result != 0) {
			// 결과값이 에러 일 때 result값과 에러 메시지를 저장
			sErrorMsg = new String(Message);
			
			// result 값을 리턴
			return result;
		} 
		else 
		{
			try {
				MessageDigest sha1 = new SHA1();

				// Key Buffer : serverNonce(8) + NONCE(20)
				byte tKey[] = new byte[8+20];
				System.arraycopy(serverNonce, 0, tKey, 0, 8);
				System.arraycopy(NONCE, 0, tKey, 8, 20);
				byte tStoreKey[] = sha1.digest(tKey);
				
				//Key 16바이트로 생성
				byte mKey[] = new byte[16];
				System.arraycopy(tStoreKey, 0, mKey, 0, 16);
				
				// IV Buffer : NONCE(20) + serverNonce(8)
				byte tIV[] = new byte[20+8];
				
				System.arraycopy(NONCE, 0, tIV, 0, 20);
				System.arraycopy(serverNonce, 0, tIV, 20, 8);
				
				byte tStoreIV[] = sha1.digest(tIV);
				
				//IV 16바이트로 생성
				byte mIV[] = new byte[16];
				System.arraycopy(tStoreIV, 0, mIV, 0, 16);
				
				UtilCipher msgCipher = new UtilCipher();
				msgCipher.setInfo("SEED","CBC","PKCS5PADDING",mKey,mIV);
				
				keyCert = msgCipher.decryptByte2Byte(Message);  //Plain Text 복호화
				
			}
			catch(Error e)
			{
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::"+e.toString());
				throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
			}
			catch(Exception e)
			{
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::"+e.toString());
				throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
			}
			
			if(keyCert == null)
			{
				System.out.println("decrypt error. byKeyCert = null");
			}
			else {
				System.out.println("byKeyCert length=" + keyCert.length);
			}
			
			try {
				pt.clear();
				pt.fromASN1Object(new ByteArray(keyCert));
				
				System.out.println("KeyCert count=" + pt.count());
				byCert = pt.getBytes(0);
				byKey = pt.getBytes(1);
			}
			catch(Error e)
			{
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::"+e.toString());
				throw new Exception("PlainText 작성중 오류가 발생하였습니다."+e.toString());
			}
			catch(Exception e)
			{
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::"+e.toString());
				throw new Exception(ErrorFormatter.format(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
			}
		}
		return result;
	}
	public void parseResponseUpload(byte[] encryptedMessage) throws Exception
	{
		byte[] byCert, byKey, byError;
		UtilPlainText pt = new UtilPlainText();
		
		try {
			pt.fromASN1Object(new ByteArray(encryptedMessage));
			if(pt.count() != 2)
			{
				byError = pt.getBytes(pt.count() - 1);
				String szErrorMessage = new String(byError);
				System.out.println("ERROR : 서버에서 에러메시지가 전송되었습니다 :::" + szErrorMessage);
				throw new Exception("서버에서 에러메시지가 전송되었습니다." + szErrorMessage);
			}
			byCert = pt.getBytes(0);
			byKey = pt.getBytes(1);
			
			if(byCert == null || byCert.length <= 0 || byCert[0] != 0x30)
			{
				System.out.println("ERROR : 서버 에러  :::" + new String(byKey));
				throw new Exception("인증서 내보내기 시 서버에서 에러를 전송했습니다.:" + new String(byKey));
			}
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.parseServerCert Error  :::"+e.toString());
			throw new Exception("인증서 내보내기 최종 결과 파싱 중 오류가 발생하였습니다.1"+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::"+e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("인증서 내보내기 최종 결과 파싱  오류가 발생하였습니다.2")));
		}
	}
	/**
	 * 서버 인증서 파싱
	 * <br>
	 * 수신 메시지 : SEQ (서버인증서)
	 *
	 * @param encryptedMessage 서버에서 전송된 Plain Text Message(DER)
	 * @return byServerCert 서버인증서
	 * @throws Exception
	 */
	public byte[] parseServerCert(byte[] encryptedMessage) throws Exception
	{
		byte[] byServerCert, byError;
		UtilPlainText encPt = new UtilPlainText();
		try {
			encPt.fromASN1Object(new ByteArray(encryptedMessage));
			if(encPt.count() != 1)
			{
				if(encPt.count() == 2) {
					byError = encPt.getBytes(1);
					String szErrorMessage = new String(byError);
					System.out.println("ERROR : 서버에서 에러메시지가 전송되었습니다 :::" + szErrorMessage);
					throw new Exception("서버에서 에러메시지가 전송되었습니다." + szErrorMessage);
				}
				else {
					String szErrorMessage = new String("COUNT=" + encPt.count());
					System.out.println("ERROR : 수신 메시지 오류 :::" + szErrorMessage);
					throw new Exception("수신 메시지 오류:" + szErrorMessage);
				}
			}
			byServerCert = encPt.getBytes(0);
		}
		catch(Error e)
		{
			System.out.println("ERROR : MakeMessage.parseServerCert Error  :::"+e.toString());
			throw new Exception("서버인증서 파싱 중 오류가 발생하였습니다."+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::"+e.toString());
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("서버인증서 파싱 중 오류가 발생하였습니다.")));
		}
		return byServerCert;
	}
	
	/**
	 * 서버에서 수신한 인증서 가져오기<br>
	 * 
	 * @return 수신한 인증서
	 */
	public byte[] getCert()
	{		
		return byCert;
	}
	
	/**
	 * 서버에서 수신한 오류 message
	 * 
	 * @return 오류메시지
	 */
	public String getErrorMsg() {
		return sErrorMsg;		
	}
	
	/**
	 * 서버에서 수신한 개인키 정보 가져오기<br>
	 * @return 개인키 정보
	 */
	public byte[] getKey()
	{
		return byKey;
	}
	
	/**
	 * 서버에서 수신한 결과값 가져오기<br>
	 * 
	 * @return 결과값(0:성공, 기타:에러)
	 */
	public int getResult()
	{
		
		return result;
	}

}
