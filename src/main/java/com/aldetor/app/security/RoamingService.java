package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.KeyLoader;
import com.normerio.network.FramedSocketClient;

/**
 * 원격지에 저장된 공인인증서와 개인키를 내려받거나 올리는 처리를 수행하는 클래스
 * 
 */
public class RoamingService {
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public String host = null;
	public int port = -1;
	public String certAlias = null;
	public String password = null;

	public byte[] privateKey = null;
	public byte[] certificate = null;

	public String errorString = "";

	public int timeoutSeconds = 10;

	static {
		// PKI 라이브러리 초기화
		HsjpkiProvider.initOnce();
	}

	/**
	 * 원격 서버에서 받은 인증서를 리턴한다.
	 * 
	 * @return byte[] 인증서
	 */
	public byte[] getCertificate() {
		return certificate;
	}

	/**
	 * 에러스트링을 리턴한다.
	 * 
	 * @return String
	 */
	public String getErrorString() {
		return errorString;
	}

	/**
	 * 원격 서버에서 받은 개인키를 리턴한다.
	 * 
	 * @return byte[] 개인키
	 */
	public byte[] getPrivateKey() {
		return privateKey;
	}

	/**
	 * 원격, 개인키, 인증서등 정보를 서버에 올리기 전에 값을 설정한다.
	 * 
	 * @param svrAddr
	 *            원격컴퓨터 주소
	 * @param svrPort
	 *            원격 컴퓨터 포트번호
	 * @param certAlias
	 *            원격컴퓨터에 저장된 인증서 별칭 정보(ID)
	 * @param password
	 *            원격컴퓨터에 저장할 데이터의 암호
	 * @param aBcert
	 *            그 암호로 등록할 공인인증서(DER)
	 * @param aBkey
	 *            그 암호로 등록할 개인키
	 * @param sKey_pwd
	 *            개인키의 암호
	 * @return 성공은 0, 실패는 0이 아닌 다른값
	 */
	public int initPutData(String svrAddr, int svrPort, String certAlias,
			String password, byte[] aBcert, byte[] aBkey, String sKey_pwd) {

		// 입력받은 값 저장
		this.host = svrAddr;
		this.port = svrPort;
		this.certAlias = certAlias;
		this.password = password;

		this.certificate = aBcert;
		this.privateKey = aBkey;

		// 개인키 데이터 추출
		byte[] temp_rkey;
		try {
			temp_rkey = KeyLoader.extractPrivateKeyBytes(aBkey, sKey_pwd);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		if (temp_rkey == null) {
			return 2;
		}

		// 인증서와 개인키가 짝이 맞는지 확인
		CertHashVerifier verifier = new CertHashVerifier();
		try {
			if (!verifier.verify(certAlias.getBytes(), temp_rkey, aBcert)) {
				return 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}

		return 0;
	}

	/**
	 * 원격에 개인키, 인증서를 올리는 메인 method.
	 * 
	 * @param timeoutInSeconds
	 *            1~30(초)의 값을 사용하며, 1보다 작으면 1, 30보다 크면 30으로 처리된다.
	 * @return 성공은 0, 실패는 0이 아닌 다른값
	 */
	public int processPutRoaming(int timeoutInSeconds) {
		if (timeoutInSeconds < 1) {
			this.timeoutSeconds = 1;
		} else if (timeoutInSeconds > 30) {
			this.timeoutSeconds = 30;
		} else {
			this.timeoutSeconds = timeoutInSeconds;
		}

		return uploadRoamingData();
	}

	/**
	 * 여기서 작업이 실행된다.
	 * 
	 * @return 성공은 0, 실패는 0이 아닌 다른값
	 */
	public final int uploadRoamingData() {
		this.errorString = "";
		if (this.host == null || this.port < 0 || this.password == null) {
			this.errorString = "Input value setting error.";
			return 1;
		}

		// 미리 초기값이 제대로 들어와있는지 간이 체크 한다. (인증서인데 1000byte 미만이면 정상인증서가 아닌것임.)
		if (certificate.length < 1000) {
			this.errorString = "Certificate data length is "
					+ certificate.length;
			return 1;
		}
		if (privateKey.length < 500) {
			this.errorString = "PrivateKey data length is "
					+ privateKey.length;
			return 1;
		}

		MakeRoamingMessage messageMgr = new MakeRoamingMessage();
		byte[] btMsgInint = null;
		try {
			if (this.certAlias != null && this.certAlias.length() >= 1) {
				btMsgInint = messageMgr.makeUploadInit(this.certAlias,
						this.password);
			} else {
				btMsgInint = messageMgr.makeUploadInit(this.password,
						this.password);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("makeUploadInit exception:" + e.toString());

			this.errorString = "makeUploadInit exception:" + e.toString();
			return 3;
		}
		if (btMsgInint == null) {
			this.errorString = "UploadInit message is null";
			return 3;
		}

		FramedSocketClient clientSock = new FramedSocketClient();
		byte[] btSrvCert = null;
		try {
			if (this.timeoutSeconds != -1) {
				clientSock.setTimeout(this.timeoutSeconds * 1000);
			}

			clientSock.connect(this.host, this.port);

			btSrvCert = clientSock.exchange(btMsgInint);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("clientSock exception1:" + e.toString());

			try {
				clientSock.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			this.errorString = "Socket exception2. SVR:" + this.host + ",PORT:"
					+ this.port;
			return 4;
		}
		if (btSrvCert == null) {
			try {
				clientSock.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			this.errorString = "Recv data is null.";
			return 4;
		}

		byte[] btMsgPublicKey;
		try {
			btMsgPublicKey = messageMgr.parseServerCert(btSrvCert);
			if (btMsgPublicKey == null) {
				try {
					clientSock.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				this.errorString = "Server Certificate data is null.";
				return 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("parseServerCert exception3:" + e.toString());

			try {
				clientSock.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			this.errorString = "parseServerCert exception:" + e.toString();
			return 5;
		}

		byte[] btUploadMsg;
		try {
			btUploadMsg = messageMgr.makeRequestUpload(this.certificate,
					this.privateKey, btMsgPublicKey);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("makeRequestUpload exception:" + e1.toString());

			try {
				clientSock.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.errorString = "makeRequestUpload exception4:" + e1.toString();
			return 3;
		}
		if (btUploadMsg == null) {
			try {
				clientSock.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.errorString = "RequestUpload message is null";
			return 3;
		}

		// timeout이 -1이면 업로드 메시지를 보내지 않고 앞서 받은 응답을 그대로 사용한다.
		byte[] btMsgRequestUpload = btSrvCert;
		try {
			if (this.timeoutSeconds != -1) {
				btMsgRequestUpload = clientSock.exchange(btUploadMsg);
			}
			clientSock.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("clientSock exception(btMsgRequestUpload):"
					+ e.toString());

			try {
				clientSock.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			this.errorString = "Socket exception(btMsgRequestUpload). SVR:"
					+ this.host + ",PORT:" + this.port;
			return 4;
		}
		if (btMsgRequestUpload == null) {
			this.errorString = "Recv data is null.";
			return 4;
		}

		try {
			messageMgr.parseResponseUpload(btMsgRequestUpload); // 에러가 발생되지 않으면 성공으로
																// 하기.
		} catch (Exception erro) {
			erro.printStackTrace();
			System.out.println("ERROR:" + erro);
			this.errorString = "ERROR:" + erro;
			return 5;
		}

		int nRetCheck = 0;

		return nRetCheck;
	}

	/**
	 * 원격, 개인키, 인증서등 정보를 받기 전에 해야할 일. 이 method를 실행하기 전 초기화를 위해서 이 method를 먼저
	 * 실행해야 합니다.
	 * 
	 * @param svrAddr
	 *            원격컴퓨터 주소
	 * @param svrPort
	 *            원격 컴퓨터 포트번호
	 * @param password
	 *            원격컴퓨터에 저장된 데이터의 암호
	 */
	public void initData(String svrAddr, int svrPort, String password) {
		// 입력받은 값 저장
		this.host = svrAddr;
		this.port = svrPort;
		this.certAlias = null;
		this.password = password;
	}

	/**
	 * 원격에 저장된 개인키, 인증서를 다운로드 하는 메인 method.
	 * 
	 * @return 성공은 0, 실패는 0이 아닌 다른값
	 */
	public int processRoaming() {
		return downloadRoamingData();
	}

	/**
	 * 원격, 개인키, 인증서등 정보를 받기 전에 해야할 일. 이 method를 실행하기 전 초기화를 위해서 이 method를 먼저
	 * 실행해야 합니다.
	 * 
	 * @param svrAddr
	 *            원격컴퓨터 주소
	 * @param svrPort
	 *            원격 컴퓨터 포트번호
	 * @param certAlias
	 *            원격컴퓨터에 저장된 인증서 별칭 정보
	 * @param password
	 *            원격컴퓨터에 저장된 데이터의 암호
	 */
	public void initData(String svrAddr, int svrPort, String certAlias,
			String password) {
		// 입력받은 값 저장
		this.host = svrAddr;
		this.port = svrPort;
		this.certAlias = certAlias;
		this.password = password;
	}

	/**
	 * 원격에 저장된 개인키, 인증서를 다운로드 하는 메인 method.
	 * 
	 * <p><b>※</b> <code>timeoutInSeconds</code> 값은 30초보다 클 수 없습니다.
	 * 
	 * @param timeoutInSeconds
	 *            1~30(초)의 값을 사용하며, 1보다 작으면 1, 30보다 크면 30으로 처리된다.
	 * @return 성공은 0, 실패는 0이 아닌 다른값
	 */
	public int processRoaming(int timeoutInSeconds) {
		if (timeoutInSeconds < 1) {
			this.timeoutSeconds = 1;
		} else if (timeoutInSeconds > 30) {
			this.timeoutSeconds = 30;
		} else {
			this.timeoutSeconds = timeoutInSeconds;
		}

		return downloadRoamingData();
	}

	/**
	 * 내려받기를 수행하는 메인 method. (여기서 작업이 실행된다.)
	 * 
	 * @return 성공=0, 실패=0이 아닌 다른값
	 */
	public final int downloadRoamingData() {
		this.errorString = "";

		if (this.host == null || this.port < 0 || this.password == null) {
			this.errorString = "Input value setting error.";
			return 1;
		}

		MakeRoamingMessage messageMgr = new MakeRoamingMessage();
		byte[] btMsgInint = null;
		try {
			if (this.certAlias != null && this.certAlias.length() >= 1) {
				btMsgInint = messageMgr.makeDownloadInit(this.certAlias);
			} else {
				btMsgInint = messageMgr.makeDownloadInit(this.password);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("makeDownloadInit exception:" + e.toString());

			this.errorString = "makeDownloadInit exception";
			return 3;
		}
		if (btMsgInint == null) {
			this.errorString = "DownloadInt message is null";
			return 3;
		}

		byte[] btMsgResponseInit = null;
		FramedSocketClient clientSock = new FramedSocketClient();
		try {
			if (this.timeoutSeconds != -1) {
				clientSock.setTimeout(this.timeoutSeconds * 1000);
			}

			clientSock.connect(this.host, this.port);
			btMsgResponseInit = clientSock.exchange(btMsgInint);
			clientSock.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("clientSock exception:" + e.toString());

			try {
				clientSock.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			this.errorString = "Socket exception. SVR:" + this.host + ",PORT:"
					+ this.port;
			return 4;
		}
		if (btMsgResponseInit == null) {
			this.errorString = "Recv data is null.";
			return 4;
		}

		int nRetCheck = 5;
		try {
			nRetCheck = messageMgr.parseResponaseDownload(btMsgResponseInit,
					this.password.getBytes());

			if (nRetCheck != 0) {
				this.errorString = "Recv data parsing error(" + nRetCheck
						+ "):" + messageMgr.getErrorMsg();
				return 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("parseResponaseDownload exception:"
					+ e.toString());

			this.errorString = "Recv data parsing exception:"
					+ messageMgr.getErrorMsg();
			return nRetCheck;
		}

		this.certificate = messageMgr.getCert();
		this.privateKey = messageMgr.getKey();

		return nRetCheck;
	}

	/**
	 * 원격 서버에 저장할 개인키 설정.
	 * 
	 * @param privateKey
	 */
	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * 원격 서버에 저장할 인증서 설정.
	 * 
	 * @param certificate
	 */
	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

}
