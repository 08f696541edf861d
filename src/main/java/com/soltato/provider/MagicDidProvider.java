/*
 * Drives a device's decentralized identity lifecycle against remote servers: it makes an Ed25519
 * key pair and a DID, publishes a signed DID document, requests and stores a verifiable
 * credential, and proves that credential with a signed presentation. One shared instance holds the
 * listener, the claim and uuid for issuance, the server certificate and session key values, and
 * the results of VP verification. A DidProviderPreference holds the password and keys while they
 * are in transit, and UserInfoManager's database holds the registered DID and the VCs. Each
 * network step posts through DSHttpProvider and starts the next step from its callback, reporting
 * the outcome to the listener. Keys generated or re-keyed here are kept encrypted under a SHA1
 * hash of the user password, so a password must be set before keys are made or used.
 */
package com.soltato.provider;

import util.MessageFormatter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Base64;

import com.soltato.dsdid.DID;
import com.soltato.dsdid.DIDGenerator;
import com.soltato.dsdid.crypto.AsymmKeySet;
import com.soltato.dsdid.crypto.KeySetGeneratorEdDSA;
import com.soltato.dsdid.crypto.PKCS8Encryptor;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKeyPrimitive;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018;
import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.json.value.JsonObject;
import com.soltato.dsdid.utils.Base58;
import com.soltato.dsdid.vc.VerifiableCredential;
import com.soltato.dsdid.vp.VerifiablePresentation;
import com.soltato.provider.common.DSConstract;
import com.soltato.provider.common.DSHttpProvider;
import com.soltato.provider.common.DSLog;
import com.soltato.provider.common.DidProviderPreference;
import com.soltato.provider.common.GSLog;
import com.soltato.provider.dbService.DidRecord;
import com.soltato.provider.dbService.UserInfoManager;
import com.soltato.provider.dbService.VcRecord;
import com.soltato.provider.ext.claim.RootClaim;
import com.soltato.provider.ext.messages.issue.IssueReqMsg;
import com.soltato.provider.ext.messages.issue.IssueRespMsg;
import com.soltato.provider.listener.DidProviderListener;
import com.soltato.provider.vc.LoginVcInfo;
import com.soltato.provider.vc.MsgPortalIdVCReq;
import com.soltato.provider.vc.NhisPortalIdCredSubject;
import com.soltato.provider.vc.NhisPortalIdVc;
import com.soltato.provider.vc.PortalIdClaim;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.pkcs.PKCSException;
import org.spongycastle.util.io.pem.PemGenerationException;

/**
 * The callbacks read instance fields such as _listener and _claim when a response arrives, not
 * when the request was sent, so changing them while a request is in flight changes what that
 * request's callback sees.
 */
public class MagicDidProvider {

    /**
     * Single shared instance made by getInstance; its fields persist from one flow to the next.
     */
    private static MagicDidProvider instance = null;
    /**
     * Context captured from the first getInstance call; issueVCFromExternal uses it for its HTTP
     * call instead of asking the caller for one.
     */
    private Context _context = null;
    /**
     * Receiver of every outcome. Most success paths call it without a null check, so set it with
     * setOnDidProviderListener before starting a request; sendFailMsg quietly skips failures while
     * it is null.
     */
    private DidProviderListener _listener = null;

    /**
     * Holds the DID document that changeUserPass last wrote back to the database.
     */
    private String sDidDoc = null;
    private IssueReqMsg _issueReqMsg = null;
    private IssueRespMsg _issueRespMsg = null;
    /**
     * Claim given to issueVCFromExternal; makeRequestVcMsg casts it to PortalIdClaim to fill the
     * uuid, birth date and name of the VC request.
     */
    private RootClaim _claim = null;
    /**
     * Sent to requestVC as the uuid of the VC issue request; stays empty until issueVCFromExternal
     * sets it.
     */
    private String _uuid = "";
    /**
     * Serialized VP that the server last accepted; set in verifyVpSend2Server only when a listener
     * is attached, and returned by getVp.
     */
    private String _vp = "";
    /**
     * Holds "30" until a successful VP verification replaces it with the server's certRevTime.
     */
    private String _certRevTime = "30";
    /**
     * Filled from protectBirthYn and alna in a successful VP verification response; empty until
     * then.
     */
    private String _protectedBirthYn = "";
    private String _alna = "";

    /**
     * Preference store for the user password, the newly generated key pair, the DID and other
     * values; registDidDocSend clears its key pair once the DID row is saved.
     */
    private DidProviderPreference preferenece = null;

    /**
     * Server certificate text, set by getServerCert or setServerCert. It goes with mEncSessionKey
     * to the VC issue, backup and registration requests, which send empty strings if neither
     * setter has run.
     */
    private String mSvrCert = "";
    /**
     * Encrypted session key, set only through setServerCert.
     */
    private String mEncSessionKey = "";

    /**
     * Private, so getInstance is the only way to get an object; the preference store is bound to
     * the same context once.
     */
    private MagicDidProvider(Context context) {
        _context = context;
        preferenece = DidProviderPreference.getInstance(context);
    }

    /**
     * Creates the shared instance on the first call. Later calls return it unchanged and ignore
     * their context argument, so the first caller's context is the one kept.
     */
    public static MagicDidProvider getInstance(Context context) {

        if(instance == null) {
            instance = new MagicDidProvider(context);
        }

        return instance;
    }

    /**
     * DID 생성
     * @return 생성된 DID
     * @throws UnsupportedEncodingException 예외 처리
     */
    private DID createDid() throws UnsupportedEncodingException {
        DID did;
        GSLog.didGeneratorLog();
        // Generates a DID with the fixed arguments shown and saves its string form in the
        // preference before returning it. The preference therefore already holds the new DID even
        // if a later registration step fails.
        did = DIDGenerator.generate("nhis", 30);    // DID생성
        preferenece.setDid(did.toString());
        GSLog.didtoStringLog(did.toString());

        return did;
    }

    /**
     * EdDSA 키 생성
     * @throws NoSuchAlgorithmException 예외 처리
     * @throws InvalidKeySpecException 예외 처리
     * @throws PemGenerationException 예외 처리
     * @throws OperatorCreationException 예외 처리
     */
    private void generateEdDSAKey() throws NoSuchAlgorithmException, InvalidKeySpecException, PemGenerationException, OperatorCreationException {
        GSLog.keySetGeneratorEdDSALog();

        // A fresh key pair is made on every call; nothing is replaced until the two setters at the
        // end run.
        AsymmKeySet keyPair = KeySetGeneratorEdDSA.generateEdDSA();
        GSLog.asymmKeySetLog(keyPair);

        // getBytes uses the platform default charset, and decriptPrivateKey converts the password
        // the same way, so both sides hash identical bytes.
        String userPass = preferenece.getUserPassword();
        byte[] bPin = userPass.getBytes();

        // With an empty password the method returns before storing anything. The preference keeps
        // whatever key pair it held before, and createDidDocument goes on to use those values.
        if(userPass.isEmpty()== true) {
            return;
        }

        PrivateKey privateKey = keyPair.getPrivateKey();
        // The private key is encrypted by PKCS8Encryptor with getHashKey of the password bytes and
        // then Base58-encoded. decriptPrivateKey reverses exactly this, so the password in the
        // preference must stay the one used here.
        String priKey = Base58.encode(PKCS8Encryptor.encrypt(privateKey, getHashKey(bPin)));
        GSLog.pKCS8EncryptorEncryptLog(privateKey.getEncoded(), getHashKey(bPin), Base58.decode(priKey));

        // The public key is stored unencrypted, Base58-encoded.
        String pubKey = Base58.encode(keyPair.getPublicKeyEncoded());

        preferenece.setPublicKey(pubKey);
        preferenece.setPrivateKey(priKey);
    }

    /**
     * DID Document 생성
     * @return DidDocument 생성
     * @throws Exception 예외 처리
     */
    private DidDocument createDidDocument(DID did, String challenge) throws Exception {
        DidDocument didDocument = new DidDocument(did.toString());
        PublicKeyEd25519Signature2018 publicKey = new PublicKeyEd25519Signature2018();

        // The document proposes a key id with the keys- prefix. The same id becomes the
        // authentication entry and the proof's verification method, so the signing key can be
        // found inside the document itself.
        publicKey.setId(didDocument.getPublicKeyIdCandidate("keys-"));
        publicKey.setController(didDocument.getDid());
        // The key is read back from the preference rather than passed in, so generateEdDSAKey must
        // have run first in the same flow.
        publicKey.setPublicKeyEncoded(Base58.decode(preferenece.getPublicKey()));
        GSLog.publicKeyEd25519Signature2018Log(publicKey, Base58.decode(preferenece.getPublicKey()));

        didDocument.addPublicKey(publicKey);
        didDocument.addAuthentication(publicKey.getId());
        didDocument.setCreated(new Date());
        didDocument.setUpdated(new Date());

        Proof docProof = new Proof();

        docProof.setType(publicKey.getType());  // proof type
        // Here the challenge is the raw response body that registDidDoc received from the
        // challenge endpoint.
        docProof.setChallenge(challenge);
        docProof.setCreated(new Date());
        docProof.setProofPurpose("authentication");
        docProof.setDomain("http://portal.example");
        docProof.setVerificationMethod(publicKey.getId());

        // Signing needs the decrypted private key, which decriptPrivateKey recovers with the
        // current preference password; an exception from it reaches registDidDoc, which reports it
        // as DIDDOC.
        didDocument.sign(docProof, decriptPrivateKey(preferenece.getPrivateKey()));
        GSLog.proofLog(docProof);

        // The key is decrypted a second time, only to pass it to the logger.
        DidProviderPreference pref = preferenece;
        if(pref != null) {
            GSLog.didDocLog(decriptPrivateKey(pref.getPrivateKey()), didDocument, publicKey);
        }

        return didDocument;
    }

    /**
     * DID Document 갱신
     * @param did DID 값
     * @param challenge challenge 값
     * @return 서명 검증에 성공한 DidDocument, 실패하면 null
     * @throws Exception 예외 처리
     */
    private DidDocument updateDidDocument(String did, String challenge) throws Exception {
        // Builds the same signed document as createDidDocument, but from a DID string, and then
        // checks the signature against the document's own public key.
        DidDocument didDocument = new DidDocument(did);
        PublicKeyEd25519Signature2018 publicKey = new PublicKeyEd25519Signature2018();

        publicKey.setId(didDocument.getPublicKeyIdCandidate("keys-"));
        publicKey.setController(didDocument.getDid());
        publicKey.setPublicKeyEncoded(Base58.decode(preferenece.getPublicKey()));
        GSLog.publicKeyEd25519Signature2018Log(publicKey, Base58.decode(preferenece.getPublicKey()));

        didDocument.addPublicKey(publicKey);
        didDocument.addAuthentication(publicKey.getId());
        didDocument.setCreated(new Date());
        didDocument.setUpdated(new Date());

        Proof docProof = new Proof();

        docProof.setType(publicKey.getType());  // proof type
        docProof.setChallenge(challenge);
        docProof.setCreated(new Date());
        docProof.setProofPurpose("authentication");
        docProof.setDomain("http://portal.example");
        docProof.setVerificationMethod(publicKey.getId());

        didDocument.sign(docProof, decriptPrivateKey(preferenece.getPrivateKey()));

        // A failed self-check returns null instead of a document, so callers must handle null;
        // exceptions from signing or verifying propagate instead.
        if(didDocument.verify(publicKey.getPublicKeyEncoded())) {
            DSLog.v(MagicDidProvider.class, "verify true");
        } else {
            DSLog.v(MagicDidProvider.class, "verify false");
            didDocument = null;
        }

        return didDocument;
    }

    /**
     * VC검증을 위한 VP생성
     * @param challenge challenge 값
     * @param vcRcd vc 값
     * @return 생성된 VP
     * @throws Exception 예외 처리
     */
    private VerifiablePresentation createVp(String challenge, VcRecord vcRcd) throws Exception {
        VerifiablePresentation vp = null;
        String didDoc = null;

        // The DID document and the encrypted key come from the stored DID record, not the
        // preference, because registDidDocSend clears the preference keys after saving them to the
        // database.
        if(UserInfoManager.getInstance().getDidRecord().didDoc != null) {
            didDoc = UserInfoManager.getInstance().getDidRecord().didDoc;
        }
        DidDocument didDocument = new DidDocument();
            // Deserialize exceptions are not caught here; they reach verifyVP, which reports them
            // as VP failures.
            didDocument.deserialize(didDoc);
            GSLog.didDocDeserializeLog(didDoc);
        String pvtKeyEnc = null;

        if(UserInfoManager.getInstance().getDidRecord().priKey != null) {
            pvtKeyEnc = UserInfoManager.getInstance().getDidRecord().priKey;
        }

        vp = new VerifiablePresentation();      //vp생성
        // The presentation id is a freshly generated challenge value in Base58, so each VP gets a
        // new id.
        vp.setId(Base58.encode(Challenge.generate(20)));
        vp.setHolder(didDocument.getDid());
            // The stored VC string is rebuilt as a NhisPortalIdVc and embedded as the
            // presentation's credential.
            NhisPortalIdVc pidvc = new NhisPortalIdVc();
            pidvc.deserialize(vcRcd.vc);
        vp.addVerifiableCredentials(pidvc);

        // The first public key signs. A document from createDidDocument holds exactly one key, so
        // index 0 is that key.
        ArrayList<DidPublicKeyPrimitive> pubKey = didDocument.getPublicKeySet();
        String verificationMethod = pubKey.get(0).getId();
        String pubKeyType = pubKey.get(0).getType();

            Proof proof = new Proof();
            proof.setType(pubKeyType);  // pubKeyType
            proof.setCreated(new Date());
            // Binds this signature to the vpchallenge that verifyVP fetched.
            proof.setChallenge(challenge);  // vp challenge
            proof.setDomain("http://portal.example");
            proof.setVerificationMethod(verificationMethod);
            proof.setProofPurpose("authentication");
            proof.setDomain("http://portal.example");

        // The stored key is decrypted with the password currently in the preference.
        vp.sign(proof, decriptPrivateKey(pvtKeyEnc));

        DSLog.v(MagicDidProvider.class, "[createVp] pubKeyType 1111111111111111");
        // verify - didDoc에 저장되어 있는 public key 사용
        PublicKeyEd25519Signature2018 vpPubKeyOb = null;
        byte[] vpPublicKeyEncoded = null;

        // For the check, the key is looked up through the verification method of the DID
        // document's own proof rather than the VP's proof. In documents from createDidDocument
        // both name the same key id.
        String vpVerificationMethod = didDocument.getProof().getVerificationMethod();

        try {
            vpPubKeyOb = (PublicKeyEd25519Signature2018) didDocument.findPublicKey(vpVerificationMethod);
        } catch (NoSuchAlgorithmException vpPubNull) {
            DSLog.v(UserInfoManager.class, "vpPubKey 생성 오류");
        }

        // An exception from verify is only logged; the VP is returned, and verifyVP sends it
        // either way.
        vpPublicKeyEncoded = vpPubKeyOb.getPublicKeyEncoded();

        try {
            vp.verify(vpPublicKeyEncoded);
        } catch (Exception e) {
            DSLog.v(UserInfoManager.class, "VP 위변조 검증 오류");
        }

        GSLog.proofLog(proof);

        return vp;
    }

    /**
     * VC 요청시 사용할 메세지 작성
     * @param didDocument DID Document
     * @param priKeyEr 암호화된 개인키
     * @param challenge challenge 값
     * @return VC요청에 사용할 메세지, 서명에 실패하면 null
     */
    private String makeRequestVcMsg(DidDocument didDocument, String priKeyEr, String challenge) {
        // Key id and key type come from the document's first public key, as in createVp, but this
        // proof's purpose is assertionMethod.
        ArrayList<DidPublicKeyPrimitive> pubKey = didDocument.getPublicKeySet();
        String verificationMethod = pubKey.get(0).getId();
        String pubKeyType = pubKey.get(0).getType();

        Proof proof = new Proof();
        proof.setType(pubKeyType);
        proof.setCreated(new Date());
        proof.setChallenge(challenge);  // vc challenge
        proof.setDomain("http://portal.example");
        proof.setVerificationMethod(verificationMethod);
        proof.setProofPurpose("assertionMethod");

        // 요청 메시지 작성
        MsgPortalIdVCReq msgPortalIdVCReq = new MsgPortalIdVCReq();
        // A new random UUID string per request, 36 characters including four hyphens.
        msgPortalIdVCReq.setTid(generateTid()); // tid 생성
            // _claim must already be a PortalIdClaim set by issueVCFromExternal. These casts sit
            // outside the try, so a null claim or another claim type throws out of this method
            // instead of returning null.
            msgPortalIdVCReq.setUUID(((PortalIdClaim) _claim).getUuid());
            msgPortalIdVCReq.setBirthDate(((PortalIdClaim) _claim).getBirthDate());
            msgPortalIdVCReq.setName(((PortalIdClaim) _claim).getName());

        // Any signing failure, including a failure to decrypt the key, is reported as a VC error
        // and null is returned. issueVc then sees an empty message and reports a second VC
        // failure.
        try {
            msgPortalIdVCReq.sign(proof, decriptPrivateKey(priKeyEr));
        } catch (NullPointerException npc) {
            DSLog.v(MagicDidProvider.class, "vc 서명 오류");
            sendFailMsg(DidProviderListener.ErrorType.VC, npc);
            return null;
        } catch (Exception e) {
            sendFailMsg(DidProviderListener.ErrorType.VC, e);
            DSLog.v(MagicDidProvider.class, "서명 에러");
            return null;
        }

        return msgPortalIdVCReq.serialize();
    }

    /**
     * TID 생성
     * @return 생성된 tid값
     */
    private String generateTid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Treats null, empty and whitespace-only strings as empty: "  " trims to "" and gives true,
     * while " a " gives false.
     */
    private static boolean isEmpty(String str) {
        boolean ret = true;
        if( str != null ) {
            ret = str.trim().isEmpty();
        }

        return ret;
    }

    public void checkBcStatus(Context context) {
            // Asks the blockchain status endpoint and hands the resultCd string to the listener as
            // a BC success without checking its value. Only a failed call, a non-200 code or a
            // body without resultCd counts as failure.
            DSHttpProvider.getInstance(context).reqeust(DSConstract.checkBcStatus(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String errMsg = e.getLocalizedMessage();
                    DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);

                    sendFailMsg(DidProviderListener.ErrorType.BC, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code() == 200) {
                        // ResponseBody.string reads the whole body and closes it, which is why
                        // only the non-200 branches call response.close.
                        String serverCerts = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(serverCerts);
                            String resultCd = jsonObject.getString("resultCd");

                            _listener.onSuccessed(DidProviderListener.SuccessType.BC, resultCd);
                        } catch (JSONException e) {
                            sendFailMsg(DidProviderListener.ErrorType.BC, new Exception(serverCerts));
                        }
                    } else {
                        response.close();
                        sendFailMsg(DidProviderListener.ErrorType.BC, new Exception("B/C 오류" + response.code()));
                    }
                }
            });
    }

    public void getServerCert(Context context) {
        // Fetches the server certificate. On resultCd "0" it keeps svrcert in mSvrCert for later
        // encrypted requests and passes it to the listener. mEncSessionKey is not touched here;
        // only setServerCert sets it.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.getServerCert(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendFailMsg(DidProviderListener.ErrorType.GET_SE2, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if(response.code() == 200) {
                            String serverCerts = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(serverCerts);
                                String resultCd = jsonObject.getString("resultCd");

                                if(resultCd.equals("0") == true) {
                                    String svrCert = jsonObject.getString("svrcert");
                                    mSvrCert = svrCert;
                                    DSLog.v(MagicDidProvider.class, "[debug] mSvrCert set");
                                    _listener.onSuccessed(DidProviderListener.SuccessType.GET_SE2, svrCert);
                                } else {
                                    // A body that parses but carries another resultCd is reported
                                    // with the full body text as the message.
                                    sendFailMsg(DidProviderListener.ErrorType.GET_SE2, new Exception(serverCerts));
                                }
                            } catch (JSONException e) {
                                sendFailMsg(DidProviderListener.ErrorType.GET_SE2, new Exception(serverCerts));
                            }
                        } else {
                            response.close();
                            sendFailMsg(DidProviderListener.ErrorType.GET_SE2, new Exception("Server 인증서 가져오기 오류 : " + response.code()));
                        }
                    }
                });
    }

    /**
     * Entry point for VC issuance. It records the claim and uuid that makeRequestVcMsg and
     * getVcFromVcaServer read later, then starts the challenge step with the context kept from
     * getInstance.
     */
    public void issueVCFromExternal(RootClaim claimInfo, String uuid) {
        DSLog.v(MagicDidProvider.class, "========================== 1. issue challenge ==========================");

        // A null claim throws when no listener is attached, since there is nowhere to report it;
        // otherwise it is reported as UNKNOWN and nothing is sent.
        if(claimInfo == null) {
            if(_listener == null) {
                throw new NullPointerException("NPSClaimInfo is null.");
            } else {
                sendFailMsg(DidProviderListener.ErrorType.UNKNOWN, new NullPointerException("NPSClaimInfo is null."));
                return;
            }
        }

        _claim = claimInfo;     // 사용자 정보 입력받음.
        _uuid = uuid;
        issueVc(_context);

    }

    public void issueVc(Context context) {
        // Fetches a VC challenge, builds a signed request from the stored DID document and
        // encrypted key, and passes it to getVcFromVcaServer. Calling this directly uses whatever
        // _claim and _uuid an earlier issueVCFromExternal call left.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.portalChallengeURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getLocalizedMessage();
                DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);
                sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked. The body must be JSON with a vcchallenge field;
                // otherwise a CHALLENGE failure is reported and the flow stops.
                String challenge = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(challenge);
                    challenge = jsonObject.getString("vcchallenge");
                } catch (JSONException e) {
                    DSLog.v(MagicDidProvider.class, "DID vcchallenge 에러 ");
                    sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, e);
                    // Returning here keeps the unparsed body from being signed as a challenge.
                    return;
                }

                DSLog.v(MagicDidProvider.class, "issue challenge successed = " + challenge);

                String didDoc = null;
                if(UserInfoManager.getInstance().getDidRecord().didDoc != null) {
                    didDoc = UserInfoManager.getInstance().getDidRecord().didDoc;
                }

                DidDocument didDocument = new DidDocument();

                try {
                    // A deserialize failure is only logged, and the flow continues with the
                    // document in whatever state deserialize left it.
                    didDocument.deserialize(didDoc);
                    GSLog.didDocDeserializeLog(didDoc);
                } catch (InstantiationException | IllegalAccessException e) {
                    DSLog.v(MagicDidProvider.class, "DID deserialize 에러 ");
                }
                String pvtKeyEnc = null;

                if(UserInfoManager.getInstance().getDidRecord().priKey != null) {
                    pvtKeyEnc = UserInfoManager.getInstance().getDidRecord().priKey;
                }

                String sVcMsg = makeRequestVcMsg(didDocument,pvtKeyEnc, challenge);
                DSLog.v(MagicDidProvider.class, "[sVcMsg] = " + sVcMsg);

                // A null or blank message from makeRequestVcMsg ends the flow with a VC failure
                // instead of posting.
                if(isEmpty(sVcMsg) == false) {
                    getVcFromVcaServer(context, DSConstract.portalIssueVcURL(), sVcMsg);
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.VC, new NullPointerException("vc is empty"));
                }
            }
        });
    }

    private void getVcFromVcaServer(Context context, String url, String body) {
        // Posts the signed request with _uuid and the stored server certificate and session key
        // values. Success needs HTTP 200, resultCd "0" and a non-empty verifiableCredential. That
        // value goes to the listener as MAKE_DECODE_VC and is not stored here; makeVcFromVcaServer
        // is the method that stores a VC string.
        DSHttpProvider.getInstance(context).requestVC(url, _uuid, mSvrCert, mEncSessionKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.VC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String serverResult = response.body().string();

                    try {
                        JSONObject jsonObject = new JSONObject(serverResult);
                        String resultCd = jsonObject.getString("resultCd");
                        // resultMsg is required as well; a body without it fails as JSON and is
                        // reported as VC even when resultCd is "0".
                        String resultMsg = jsonObject.getString("resultMsg");
                        DSLog.v(MagicDidProvider.class, "issue vc resultCd = " + resultCd);
                        DSLog.v(MagicDidProvider.class, "issue vc resultMsg = " + resultMsg);

                        // get(...).toString() turns the field into text whether the server sent a
                        // string or a JSON object. A missing field throws JSONException, which is
                        // reported as VC.
                        String sRcvVcEnc = jsonObject.get("verifiableCredential").toString();
                        DSLog.v(MagicDidProvider.class, "sRcvVcEnc = " + sRcvVcEnc);
                        if (resultCd.equals("0") && sRcvVcEnc.length() > 0) {
                            _listener.onSuccessed(DidProviderListener.SuccessType.MAKE_DECODE_VC, sRcvVcEnc);
                        } else {
                            sendFailMsg(DidProviderListener.ErrorType.VC, new Exception(serverResult));
                        }

                    } catch (JSONException jsonError) {
                        sendFailMsg(DidProviderListener.ErrorType.VC, jsonError);
                    }
                } else {
                    response.close();
                    sendFailMsg(DidProviderListener.ErrorType.VC, new Exception("VC Error : " + response.code()));
                }
            }
        }, body);
    }

    public void setOnDidProviderListener(DidProviderListener listener) {
        _listener = listener;
    }

    // 서버에서 받은 VC를 DB에 저장
    public void makeVcFromVcaServer(String serverResult) {
        // Stores a VC string in the database, keeping one row per VC type, and reports the stored
        // form as SEND_SERVER_VC. Any exception, including a null listener on the success call, is
        // reported as a VC failure.
        try {
            ContentValues values = new ContentValues();

            JsonObject vcDoc = new VerifiableCredential();
            DSLog.v(MagicDidProvider.class, "[sRcvVc] : " + serverResult);
            // The string is parsed first as a plain VerifiableCredential and then as
            // NhisPortalIdVc, so input that either parser rejects fails before any row is deleted.
            vcDoc.deserialize(serverResult);

            NhisPortalIdVc pidvc = new NhisPortalIdVc();
            pidvc.deserialize(serverResult);
            // The re-serialized form, not the input string, is what gets stored and passed to the
            // listener.
            String sVc = pidvc.serialize();

            // The DID column comes from the id of the first credential subject.
            String did = pidvc.getCredentialSubject(0).getId();
            String issuanceDate = pidvc.getIssuanceDate();
            // The last entry of the type list names the VC type; for a list ending in
            // NhisPortalIdCredential this is the value getVcInfo later looks up.
            String vcType = pidvc.getType().get(pidvc.getType().size() - 1);
            String vcId = pidvc.getId();

            // Save.
            values.put("did", did);
            values.put("issuanceDate", issuanceDate);
            values.put("vcType", vcType);
            values.put("vcId", vcId);
            values.put("vc", sVc);
            // Rows of the same type are deleted before the insert, so a success leaves one row of
            // that type. If the insert then returns -1, the old row is already gone.
            UserInfoManager.getInstance().deleteValueVCofType(vcType);
            if(UserInfoManager.getInstance().insertValueVC(values) == -1L) {
                sendFailMsg(DidProviderListener.ErrorType.VC, new Exception("데이타베이스에 등록하는데 실패했습니다(VC)."));
                return;
            }

            _listener.onSuccessed(DidProviderListener.SuccessType.SEND_SERVER_VC, sVc);
            DSLog.v(MagicDidProvider.class, "issue vc successed = " + sVc);

            GSLog.fLog("verifiableCredential response", sVc);
        } catch(NullPointerException npc) {
            npc.printStackTrace();
            DSLog.v(MagicDidProvider.class, "DB등록 오류");
            sendFailMsg(DidProviderListener.ErrorType.VC, npc);
        } catch (Exception e) {
            e.printStackTrace();
            DSLog.v(UserInfoManager.class, "DB등록 오류");
            sendFailMsg(DidProviderListener.ErrorType.VC, e);
        }
    }

    public void verifyVP(Context context, VcRecord vcRecord, String appVersion, String pushMsgTokenVl, String eqmtModlNm, String hpNo) {
        DSLog.v(MagicDidProvider.class, "========================== 1. Verifiable Presetation challenge(VP) ==========================");

        // Fetches a VP challenge, builds and signs a presentation around the given VC record with
        // createVp, and posts it with the device values to verifyVpSend2Server. Unlike issueVc, it
        // needs HTTP 200 and reports any other code as VP, with the body as the message.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.vpChallengeURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getLocalizedMessage();
                DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);
                sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String challenge = response.body().string();

                    try {
                        JSONObject jsonObject = new JSONObject(challenge);
                        // The challenge must arrive as the vpchallenge field of a JSON body.
                        challenge = jsonObject.getString("vpchallenge");
                    } catch (JSONException e) {
                        DSLog.v(UserInfoManager.class, "vp challenge 에러");
                        sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, e);
                        return;
                    }

                    DSLog.v(MagicDidProvider.class, "VP challenge successed = " + challenge);

                    try {
                        // create Vp
                        VerifiablePresentation vp = createVp(challenge, vcRecord);

                        String sVpText = vp.serialize();
                        DSLog.v(MagicDidProvider.class, "issue vp successed = " + sVpText);
                        verifyVpSend2Server(context, DSConstract.verifyPortalVpURL(), sVpText, appVersion, pushMsgTokenVl, eqmtModlNm, hpNo);

                    } catch(RuntimeException ree) {
                        // Runtime and checked exceptions from createVp or serialization both end
                        // as VP failures, and nothing is sent to the server.
                        sendFailMsg(DidProviderListener.ErrorType.VP, ree);
                    } catch (Exception e) {
                        sendFailMsg(DidProviderListener.ErrorType.VP, e);
                    }
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.VP, new Exception(response.body().string()));
                }
            }
        });
    }

    private void verifyVpSend2Server(Context context, String url, String body, String appVersion, String pushMsgTokenVl, String eqmtModlNm, String hpNo) {
        // Posts the serialized VP and the app version, push token, device model and phone number
        // values, and interprets the server's verdict.
        DSHttpProvider.getInstance(context).requestVP(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.VP, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String serverResult = response.body().string();
                    DSLog.v(MagicDidProvider.class, "issue vp result = " + serverResult);

                    try {
                        JSONObject jsonObject = new JSONObject(serverResult);

                        // The response is accepted when resultMsg is "Success" or resultCd is "0".
                        // get returns the parsed value, so only string values match: a numeric 0
                        // from the server does not equal the string "0".
                        if (jsonObject.get("resultMsg").equals("Success") || jsonObject.get("resultCd").equals("0")) {
                            DSLog.v(MagicDidProvider.class, "Verifiable Presetation Successed :: ");

                            // The VP text, certRevTime, protectBirthYn and alna are kept only when
                            // a listener is attached. If any of those fields or hmoNo is missing,
                            // JSONException turns the accepted response into a VP failure.
                            if(_listener != null) {
                                _vp = body;
                                _certRevTime = jsonObject.getString("certRevTime");
                                _protectedBirthYn = jsonObject.getString("protectBirthYn");
                                _alna = jsonObject.getString("alna");
                                String sHmoNo = jsonObject.getString("hmoNo");
                                // hmoNo is the value handed to the listener as the VERIFY_VP
                                // result.
                                _listener.onSuccessed(DidProviderListener.SuccessType.VERIFY_VP, sHmoNo);
                            }
                            GSLog.fLog("Verifiable Presetation 인증 response ", serverResult);
                        } else {
                            if (jsonObject.get("resultCd").equals("0") != true) {
                                String errMsg = jsonObject.get("resultMsg").toString();
                                // The regex matches the two characters backslash and n, not a
                                // newline, so escaped line breaks are dropped from the message:
                                // Bad\nPIN, with a literal backslash, becomes BadPIN, and real
                                // newline characters stay.
                                errMsg = errMsg.replaceAll("\\\\n", "");
                                sendFailMsg(DidProviderListener.ErrorType.MESSAGE, new Exception(errMsg));
                            } else {
                                DSLog.v(DidProviderListener.class, "55555555555");
                                sendFailMsg(DidProviderListener.ErrorType.VP, new Exception(serverResult));
                            }
                        }
                    } catch (JSONException jsonError) {
                        DSLog.v(MagicDidProvider.class, "JSON 파싱 실패");
                        sendFailMsg(DidProviderListener.ErrorType.VP, new Exception(serverResult));
                    }
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.VP, new Exception(response.body().string()));
                }
            }
        }, body, appVersion, pushMsgTokenVl, eqmtModlNm, hpNo);
    }

    public void registDidDoc(Context context) {
        DSLog.v(MagicDidProvider.class, "========================== 1. issue challenge(DID) ==========================", "start");
        // Runs full DID registration: fetch a challenge, make and encrypt a key pair, generate a
        // DID, build and sign a DID document, then post it through registDidDocSend. Each step
        // stops the chain and reports its own error type when it fails.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.idmChallengeURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getLocalizedMessage();
                DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);
                sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200) {
                    // Unlike issueVc and verifyVP, the whole response body is used as the
                    // challenge, without JSON parsing.
                    String challenge = response.body().string();
                    DSLog.v(MagicDidProvider.class, "issue challenge successed = " + challenge);

                    DSLog.v(MagicDidProvider.class, "========================== 2. generate key ==========================");

                    try {
                        // The keys go to the preference, where createDidDocument and
                        // registDidDocSend read them back.
                        generateEdDSAKey();
                    } catch (NoSuchAlgorithmException | InvalidKeySpecException | OperatorCreationException e) {
                        sendFailMsg(DidProviderListener.ErrorType.KEY, e);
                        return;
                    }

                    DSLog.v(MagicDidProvider.class, "========================== 3. create did ==========================");

                    DID did = null;

                    try {
                        did = createDid();

                        // A DID whose string form is blank counts as a failure.
                        if(isEmpty(did.toString()) == true) {
                            sendFailMsg(DidProviderListener.ErrorType.DID, new NullPointerException("DID is null."));
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        sendFailMsg(DidProviderListener.ErrorType.DID, e);
                        return;
                    }

                    DSLog.v(MagicDidProvider.class, "========================== 4. create DidDoc ==========================");
                    DidDocument didDocument = null;
                    try {
                        didDocument = createDidDocument(did, challenge);

                        // A blank serialization counts as a failure before anything is sent.
                        if(isEmpty(didDocument.serialize()) == true) {
                            sendFailMsg(DidProviderListener.ErrorType.DIDDOC, new NullPointerException("DidDoc is null."));
                            return;
                        }
                    } catch (NullPointerException npe) {
                        sendFailMsg(DidProviderListener.ErrorType.DIDDOC, npe);
                        return;
                    } catch (Exception e) {
                        sendFailMsg(DidProviderListener.ErrorType.DIDDOC, e);
                        return;
                    }

                    DSLog.v(MagicDidProvider.class, "========================== 5. regist DidDocument ==========================");

                    // The document is serialized again and sent as the request body;
                    // registDidDocSend keeps that same text as the stored document.
                    registDidDocSend(context, didDocument.serialize());
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.DIDDOC, new Exception(response.body().string()));
                }
            }
        });
    }

    private void registDidDocSend(Context context, String body) {
        // Any HTTP 200 counts as success. The response body is only logged, so its content does
        // not decide the outcome.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.idmRegDidDocURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.DIDDOC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200) {
                    String serverResult = response.body().string();
                    DSLog.v(MagicDidProvider.class, body);
                        DSLog.v(MagicDidProvider.class, "========================== 5. regist DidDocument End==========================", "end");

                        DidDocument didDocument = new DidDocument();

                        try {
                            // The sent document is parsed again only to read its DID; a parse
                            // failure is logged and the DID value is whatever the document holds.
                            didDocument.deserialize(body);
                            GSLog.didDocDeserializeLog(body);
                        } catch (InstantiationException | IllegalAccessException ie) {
                            DSLog.v(MagicDidProvider.class, "DID deserialize 에러");
                        }

                        // save.
                        UserInfoManager.getInstance().deleteValueAllDID();
                        ContentValues values = new ContentValues();
                        String did = didDocument.getDid();
                        String pubKey = preferenece.getPublicKey();
                        String priKey = preferenece.getPrivateKey();

                        values.put("did", did);
                        values.put("didDoc", body);
                        values.put("pubKey", pubKey);
                        values.put("priKey", priKey);
                        // An insert failure is reported with the CHALLENGE type and leaves the
                        // preference keys in place.
                        if(UserInfoManager.getInstance().insertValueDID(values) == -1L) {
                            sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, new Exception("데이타베이스에 등록하는데 실패했습니다(DID)."));
                            return;
                        } else {
                            _listener.onSuccessed(DidProviderListener.SuccessType.REG_DID, body);
                            // The preference keys are cleared only after a successful insert and
                            // after the listener returns; from then on signing reads them from the
                            // DID record.
                            preferenece.setPrivateKey("");
                            preferenece.setPublicKey("");
                        }

                    GSLog.fLog("DID Documents response", serverResult);
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.CHALLENGE, new Exception(response.body().string()));
                }
            }
        }, body);
    }

    /**
     * Reverses the encryption in generateEdDSAKey: it Base58-decodes the stored text and decrypts
     * it with getHashKey of the preference password, returning the encoded private key bytes that
     * the sign methods accept.
     */
    private byte[] decriptPrivateKey(String priKeyEr) throws Exception {
        byte[] data = null;
        String userPass = preferenece.getUserPassword();
        byte[] bytePin = userPass.getBytes();

        byte[] priKey = Base58.decode(priKeyEr);
        String hashKey = getHashKey(bytePin);

        data = PKCS8Encryptor.decryptToEncodedKey(priKey, hashKey);
        GSLog.pKCS8EncryptorDecryptLog(priKey, hashKey, data);

        return data;
    }

    /**
     * Same steps with an explicit password. changePassword needs it to decrypt with the old
     * password, and getSendRecord passes a password it captured beforehand.
     */
    private byte[] decriptPrivateKey(String priKeyEr, String password) throws Exception {
        byte[] data = null;
        byte[] bytePin = password.getBytes();

        byte[] priKey = Base58.decode(priKeyEr);
        String hashKey = getHashKey(bytePin);

        data = PKCS8Encryptor.decryptToEncodedKey(priKey, hashKey);
        GSLog.pKCS8EncryptorDecryptLog(priKey, hashKey, data);

        return data;
    }

    /**
     * SHA1 digest of the password bytes in Base64, without padding or line breaks. The 20-byte
     * digest gives 27 characters, where padded Base64 would give 28 ending in =. Returns null if
     * SHA1 is unavailable.
     */
    private static String getHashKey(byte[] bPin) {
        String hashKey = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA1");
            hashKey = Base64.encodeToString(msgDigest.digest(bPin), Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            DSLog.v(UserInfoManager.class, "getHashKey 오류");
        }

        return hashKey;
    }

    /**
     * DB에 저장할 정보 전달
     *
     */
    public DidRecord getSendRecord() {
        // Builds an export record with the stored public key, DID and DID document, and the
        // private key decrypted and re-encoded as plain Base58. Decryption runs first, so if it
        // throws, the record comes back with none of these fields set.
        DidRecord record = new DidRecord();
        String password = preferenece.getUserPassword();
        try {
            byte[] data = decriptPrivateKey(UserInfoManager.getInstance().getDidRecord().priKey != null ? UserInfoManager.getInstance().getDidRecord().priKey : null, password);

            record.pubKey = UserInfoManager.getInstance().getDidRecord().pubKey != null ? UserInfoManager.getInstance().getDidRecord().pubKey : null;
            record.priKey = Base58.encode(data);
            record.did = UserInfoManager.getInstance().getDidRecord().did != null ? UserInfoManager.getInstance().getDidRecord().did : null;
            record.didDoc = UserInfoManager.getInstance().getDidRecord().didDoc != null ? UserInfoManager.getInstance().getDidRecord().didDoc : null;

        } catch(IOException ioe) {
            DSLog.v(MagicDidProvider.class, "IOException error");
        } catch(PKCSException pkcse) {
            DSLog.v(MagicDidProvider.class, "PKCSException error");
        } catch(InvalidKeySpecException ikse) {
            DSLog.v(MagicDidProvider.class, "InvalidKeySpecException error");
        } catch(NoSuchAlgorithmException nsae) {
            DSLog.v(MagicDidProvider.class, "NoSuchAlgorithmException error");
        } catch(OperatorCreationException oce) {
            DSLog.v(MagicDidProvider.class, "OperatorCreationException error");
        } catch(Exception e) {
            DSLog.v(MagicDidProvider.class, "Unknown error");
        }

        return record;
    }

    public String getVp() {
        return _vp;
    }

    public void setPassword(String password) {
        preferenece.setUserPassword(password);
    }

    /**
     * Re-encrypts the stored private key under a new password and rewrites the DID row. Returns 0
     * on success; 1 when the new row cannot be inserted, after the old encrypted key is reinserted
     * and the old password restored; and 2 when decryption or re-encryption fails, with the
     * database untouched.
     */
    public int changeUserPass(String password) {
        int returnSuccess = 0;
        String comparePin = preferenece.getUserPassword();
        // The new password is passed through MessageFormatter.format with the fixed first
        // argument, and that result is what is stored and used as the key, so later decryption
        // needs the preference password to equal this formatted value.
        String nextPassword = MessageFormatter.format("nhis", password);
        String priKeyEncr = UserInfoManager.getInstance().getDidRecord().priKey != null ? UserInfoManager.getInstance().getDidRecord().priKey : null;

        if(priKeyEncr != null ) {
            priKeyEncr = UserInfoManager.getInstance().getDidRecord().priKey;
        } else {
            priKeyEncr = null;
        }
        String pubKey  = null;

        // Db에서 가져온 public key
        if(UserInfoManager.getInstance().getDidRecord().pubKey != null ) {
            pubKey = UserInfoManager.getInstance().getDidRecord().pubKey;

        } else {
            pubKey = null;
        }

        // On success changePassword has already written the new encrypted key and the new password
        // to the preference, which is where _priKey is read from below.
        if(changePassword(comparePin, nextPassword, priKeyEncr, pubKey) == true) {
            DidRecord _record = UserInfoManager.getInstance().getDidRecord();
            ContentValues values = new ContentValues();
            String _did = _record.did == null ? null : _record.did;
            sDidDoc = _record.didDoc != null ? _record.didDoc : null;
            String _pubKey = pubKey;
            String _priKey = preferenece.getPrivateKey();
            values.put("did", _did);
            values.put("didDoc", sDidDoc);
            values.put("pubKey", _pubKey);
            values.put("priKey", _priKey);

            // The old row is deleted before the insert. On failure the row is rebuilt with the
            // previous encrypted key and the password is rolled back, while the preference private
            // key keeps the new encryption.
            UserInfoManager.getInstance().deleteValueAllDID();
            if(UserInfoManager.getInstance().insertValueDID(values) == -1L) {
                values.put("priKey", priKeyEncr);
                UserInfoManager.getInstance().insertValueDID(values);
                preferenece.setUserPassword(comparePin);
                returnSuccess = 1;
            } else
                returnSuccess = 0;
        } else
            returnSuccess = 2;

        return returnSuccess;
    }

    /**
     * Decrypts the private key with the old password, rebuilds the key pair from private and
     * public key bytes, encrypts the private key under the new password's hash, and stores key and
     * password in the preference. Both setters run last, so any exception returns false before the
     * preference changes.
     */
    public Boolean changePassword(String comparePin, String nextPassword, String priKey, String pubKey) {
        Boolean retFlag = true;
        byte[] data = null;

        try {
            data = decriptPrivateKey(priKey, comparePin);

            byte[] bytesRet = null;     // 개인키정보 + 공개키정보를 합친 바이트 배열
            byte[] bPubKey = Base58.decode(pubKey);     // public key byte 배열

            DSLog.v(MagicDidProvider.class, "[debug] pubKey.length : " + bPubKey.length);
            DSLog.v(MagicDidProvider.class, "[debug] priKey.length : " + data.length);
            // The buffer holds the private key bytes followed by the public key bytes: with
            // lengths of 48 and 32 it is 80 bytes long, and the public key starts at index 48.
            bytesRet = new byte[data.length + bPubKey.length];
            System.arraycopy(data, 0, bytesRet, 0, data.length);
            System.arraycopy(bPubKey, 0, bytesRet, data.length, bPubKey.length);

            // The combined buffer goes to recoverECDSA, and only the private key of the result is
            // used.
            PrivateKey privateKey = KeySetGeneratorEdDSA.recoverECDSA(bytesRet).getPrivateKey();
            byte[] bPin = nextPassword.getBytes();
            // 복구한 개인키를 새 비밀번호로 다시 암호화
            priKey = Base58.encode(PKCS8Encryptor.encrypt(privateKey, getHashKey(bPin)));

            preferenece.setPrivateKey(priKey);
            preferenece.setUserPassword(nextPassword);

        } catch (IOException ice) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "IOException error");
        } catch (PKCSException pce) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "PKCSException error");
        } catch (InvalidKeySpecException ikse) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "InvalidKeySpecException error");
        } catch (NoSuchAlgorithmException nce) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "NoSuchAlgorithmException error");
        } catch(OperatorCreationException oce) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "OperatorCreationException error");
        } catch(Exception e) {
            retFlag = false;
            DSLog.v(MagicDidProvider.class, "Unknown error");
        }

        return retFlag;
    }

    /**
     * Base58 of the string's bytes in the platform default charset; getBase58decode reverses it
     * with the same charset, so "abc" comes back as "abc".
     */
    public String getBase58encode(String didDoc) {
        String sRet = null;
        byte[] bTemp = null;
        bTemp = didDoc.getBytes();
        sRet = Base58.encode(bTemp);

        return sRet;
    }

    public String getBase58decode(String rcvToken) {
       String sRet = null;
       byte[] bTemp = null;

       bTemp = Base58.decode(rcvToken);
       sRet = new String(bTemp);

       return sRet;
   }

    public String getProtectedBirthYn() {
        return _protectedBirthYn;
    }

    public String getAlna() { return _alna; }

    public String getCertRevTime() {
        return _certRevTime;
    }


    public void backupPds(Context context, String body) {
        // Posts the backup body with the server certificate and session key. Success needs HTTP
        // 200 and resultCd "0", and the listener receives that code as PDS_BACKUP.
        DSHttpProvider.getInstance(context).requestPdsBackup(DSConstract.backupPds(), mSvrCert, mEncSessionKey, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.BACKUP_PDS, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String serverResult = response.body().string();

                    try {
                        JSONObject jsonObject = new JSONObject(serverResult);
                        String resultCd = jsonObject.getString("resultCd");
                        DSLog.v(MagicDidProvider.class, "[debug] resultCode : " + resultCd);

                        if (resultCd.equals("0")) {
                            _listener.onSuccessed(DidProviderListener.SuccessType.PDS_BACKUP, resultCd);
                        } else {
                            sendFailMsg(DidProviderListener.ErrorType.BACKUP_PDS, new Exception(serverResult));
                        }

                    } catch (JSONException jsonError) {
                        sendFailMsg(DidProviderListener.ErrorType.BACKUP_PDS, new Exception(serverResult));
                    }
                } else {
                    response.close();
                    sendFailMsg(DidProviderListener.ErrorType.BACKUP_PDS, new Exception("Server 인증서 저장오류 : " + response.code()));
                }
            }

            });
         }

    public void revokeDiDDoc(Context context, String body){
        // Any HTTP 200 counts as revocation: the body is not parsed, the DID document in the
        // preference is cleared, and the raw body goes to the listener as REVOKE_DID. The DID row
        // in the database is not deleted here.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.idmRevokeDidDocURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.DIDDOC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String serverResult = response.body().string();

                    preferenece.setDidDoc("");

                    _listener.onSuccessed(DidProviderListener.SuccessType.REVOKE_DID,serverResult);

                    GSLog.fLog("did Documents 폐기 response", serverResult);

                } else {
                    sendFailMsg( DidProviderListener.ErrorType.DIDDOC, new Exception( response.body().string()));
                }
            }
        },body);
    }

    public void backDIDSend(Context context, String body) {
        // Posts the body to the DID backup endpoint. On HTTP 200 it clears the preference VC and
        // reports REG_VC with the raw body, without checking its content; errors use the VC type.
        DSHttpProvider.getInstance(context).reqeust(DSConstract.portalBackupDiDURL(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailMsg(DidProviderListener.ErrorType.VC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String serverResult = response.body().string();

                    preferenece.setVc("");
                    _listener.onSuccessed(DidProviderListener.SuccessType.REG_VC,serverResult);
                            GSLog.fLog("백업에 성공하였습니다. ", serverResult);

                } else {
                    sendFailMsg( DidProviderListener.ErrorType.VC, new Exception( response.body().string()));
                }
            }
        },body);
    }

    public void regVCCert(Context context, String didDoc, String encSessionKey, String mEncRand) {
        // Sends didDoc, encSessionKey and mEncRand together with the stored server certificate and
        // session key. HTTP 200 with resultCd "0" reports REG_VC with the full body; any other
        // code reports the server's resultMsg as the error text.
        DSHttpProvider.getInstance(context).requestVcReg(DSConstract.registFinCert(), didDoc, encSessionKey, mEncRand, mSvrCert, mEncSessionKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getLocalizedMessage();
                DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);
                sendFailMsg(DidProviderListener.ErrorType.VC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200) {

                    String serverResult = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(serverResult);
                        String resultCd = jsonObject.getString("resultCd");
                        // resultMsg is read before the check, so a body without it fails as JSON
                        // even when resultCd is "0".
                        String resultMsg = jsonObject.getString("resultMsg");

                        if (resultCd.equals("0") == true) {
                            _listener.onSuccessed(DidProviderListener.SuccessType.REG_VC, serverResult);
                        } else {
                            sendFailMsg(DidProviderListener.ErrorType.VC, new Exception(resultMsg));
                        }

                    } catch (JSONException jsonError) {
                        DSLog.v(UserInfoManager.class, "vc생성 에러");
                        sendFailMsg(DidProviderListener.ErrorType.VC, jsonError);
                    }
                } else {
                    sendFailMsg(DidProviderListener.ErrorType.VC, new Exception(response.body().string()));
                }
            }
        });
    }

    public void regVCBlocChain(Context context, String didDoc, String encSessionKey) {
        // Handled like regVCCert, against the blockchain registration endpoint and without the
        // random value. Both report success as REG_VC, so the listener cannot tell the two apart
        // by type.
        DSHttpProvider.getInstance(context).requestBlocChainCert(DSConstract.registBlocChainCert(), didDoc, encSessionKey, mSvrCert, mEncSessionKey,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = e.getLocalizedMessage();
                DSLog.v(MagicDidProvider.class, "issue challenge failed : " + errMsg);
                sendFailMsg(DidProviderListener.ErrorType.VC, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200) {

                    String serverResult = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(serverResult);
                        String resultCd = jsonObject.getString("resultCd");
                        String resultMsg = jsonObject.getString("resultMsg");

                        if (resultCd.equals("0") == true) {
                            _listener.onSuccessed(DidProviderListener.SuccessType.REG_VC, serverResult);
                    } else {
                            sendFailMsg(DidProviderListener.ErrorType.VC, new Exception(resultMsg));
                        }

                        } catch (JSONException jsonError) {
                        DSLog.v(UserInfoManager.class, "vc생성 에러");
                        sendFailMsg(DidProviderListener.ErrorType.VC, jsonError);
                    }
                    } else {
                        sendFailMsg(DidProviderListener.ErrorType.VC, new Exception(response.body().string()));
                    }
                }
            });
    }

    public LoginVcInfo getVcInfo() {

        LoginVcInfo retVal = new LoginVcInfo();
        try {
            VcRecord vcRecord = UserInfoManager.getInstance().getVcList("NhisPortalIdCredential").get(0);
            NhisPortalIdVc portalVc = new NhisPortalIdVc();
            portalVc.deserialize(vcRecord.vc);

            String name = ((NhisPortalIdCredSubject) portalVc.getCredentialSubject(0)).getName();
            String expiration = portalVc.getExpirationDate();

            DSLog.v(UserInfoManager.class, "name : " + name + ", expiration :  " + expiration);

            retVal.setName(name);
            retVal.setExpiration(expiration);

        } catch(IOException ioe) {
            DSLog.v(UserInfoManager.class, "name make IOException");
        } catch (InstantiationException ie) {
            DSLog.v(UserInfoManager.class, "name make InstantiationException");
        } catch (IllegalAccessException iae) {
            DSLog.v(UserInfoManager.class, "name make IllegalAccessException");
        }
        return retVal;
    }

    public void removeDidData() {
        // Clears every preference value, including the password and any keys; database rows are
        // not touched.
        preferenece.clearAll();
    }

    public void setCookie(Context context, CookieJar jar) {
        // Hands the cookie jar to the HTTP provider obtained for this context.
        DSHttpProvider.getInstance(context).setCookieJar(jar);
    }

    /**
     * Sets both values used by the encrypted requests at once; getServerCert sets only the
     * certificate.
     */
    public void setServerCert(String svrCert, String encSessionKey) {
       this.mSvrCert = svrCert;
       this.mEncSessionKey = encSessionKey;
    }

    /**
     * Replaces the stored DID row with the given record, then stores a VC string as
     * makeVcFromVcaServer does. The steps are independent: a failed DID insert does not stop the
     * VC step. Returns true only when both inserts gave a row id other than -1: ids 1 and 4 give
     * true, while 1 and -1 give false with the DID row already replaced.
     */
    public boolean insertDidVc(DidRecord didRecord, String sRcvVc) {
        String message = "[insertDidVc]insertValueDID error";
        long did = -1;
        long vc = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("did", didRecord.did);
            values.put("didDoc", didRecord.didDoc);
            values.put("pubKey", didRecord.pubKey);
            values.put("priKey", didRecord.priKey);
            UserInfoManager.getInstance().deleteValueAllDID();
            did = UserInfoManager.getInstance().insertValueDID(values);

        }catch(SQLiteException sqe) {
            message= "[insertDidVc]SQLiteException error";
            DSLog.v(MagicDidProvider.class, message);
        }catch(Exception e) {
            DSLog.v(MagicDidProvider.class, message);
        }

        // message is reset for the VC step; it is only ever logged.
        message = "Unknown error";

        try {
            NhisPortalIdVc pidVc = new NhisPortalIdVc();
            pidVc.deserialize(sRcvVc);

            String sVc = pidVc.serialize();
            String did1 = pidVc.getCredentialSubject(0).getId();
            String issuanceDate = pidVc.getIssuanceDate();
            String vcType = pidVc.getType().get(pidVc.getType().size() - 1);
            String vcId = pidVc.getId();

            // Save.
            ContentValues values = new ContentValues();
            values.put("did", did1);
            values.put("issuanceDate", issuanceDate);
            values.put("vcType", vcType);
            values.put("vcId", vcId);
            values.put("vc", sVc);
            UserInfoManager.getInstance().deleteValueVCofType(vcType);
            vc = UserInfoManager.getInstance().insertValueVC(values);

        }catch(SQLiteException sqe) {
            message = "SQLiteException error";
            DSLog.v(MagicDidProvider.class, message);
        }catch(IOException ioe) {
            message= "IOException error";
            DSLog.v(MagicDidProvider.class, message);
        }catch(Exception e) {
            DSLog.v(MagicDidProvider.class, message);
        }

        return (did != -1L && vc != -1L);
    }

    /**
     * Common path for failures: it drops them when no listener is attached, whereas the success
     * paths call the listener directly.
     */
    private void sendFailMsg(DidProviderListener.ErrorType errorType, Exception e) {
        if(_listener != null) {
            _listener.onFailed(errorType, e);
        }
    }

}
