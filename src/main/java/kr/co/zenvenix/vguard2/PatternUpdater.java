/*
 * Keeps a set of pattern files in the app data directory in step with a server, using a listing
 * file whose entries give each file's name and expected SHA-256. updatePatterns is the entry
 * point. It fills the shared machineId, dataDirPath and packageName, then takes one of two paths.
 * The first is verifyPrecfgFiles, then trusting the dexpub.zip certificate, then runUpdate with
 * signed HTTPS downloads. The second is runUpdateCheck with plain downloads. Either path first
 * fetches a state file through downloadAndVerify and checkState, which check a hash prefix, decode
 * the content, validate it and write it out as the listing. Afterwards rollbackPatterns either
 * copies the fresh files into a cache subdirectory or restores them from it.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 등록된 서버에서 패턴파일을 가져와서 앱 데이터 디렉토리에 업데이트한다.
 */
public class PatternUpdater {

    /**
     * Static, so one value is shared by every instance. It is filled once from
     * DeviceInfo.deriveDeviceKey by the first constructor or update call that has a context. It is
     * sent encoded both as the MID header and as the POST body of every download.
     */
    public static String machineId;
    /**
     * Preset URLs that replace serverUrl and fallbackServerUrl when VGuard.hostIP equals the value
     * tested in the constructors.
     */
    public static final String presetServerUrl 
        = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b3a9c27618d8d3065e58d3a11cfadd074");
    public static final String presetFallbackServerUrl 
        = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b16bb4b72d4147581cf0a7104032e77d1188c228f9458891f3093101b0b995a64");

    /**
     * Always ends with "/" because file names are appended to it directly. The context
     * constructor, verifyPrecfgFiles and updatePatterns set it, so it must be set before any
     * method that builds file paths from it.
     */
    public String dataDirPath;
    public Context context;
    public String packageName;
    /**
     * Built once at class load from VGuard.hostIP and hostPort. Because it is static, a
     * constructor that swaps in presetServerUrl changes it for every instance. downloadFromServer
     * uses it when no backup server is asked for.
     */
    public static String serverUrl = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d")+VGuard.hostIP+":"+Integer.toString(VGuard.hostPort)+StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea009d1fa1ef37da87d9e67773c626b67e");
    public static String fallbackServerUrl = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d")+VGuard.hostIP+":"+Integer.toString(VGuard.hostPort)+StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea061fdfb36db3ab6115d879965139825a8c709d68e083112ce2de31f1ac30a650");
    /**
     * A per-instance URL built on hostClosureSSLPort; only downloadWithSignature uses it, and the
     * constructors never replace it.
     */
    public String httpsServerUrl = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32")+VGuard.hostIP+":"+Integer.toString(VGuard.hostClosureSSLPort)+StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beae2fe97148fd56039cbd3e53b2f936bcfd7bfd9bd9c0baa3916cc77187a8582166e4d3105d513fd4e0b4cbf483e229028");
    /**
     * Used by downloadFromServer in place of serverUrl when isUseBackupServer is true, which
     * downloadFile requests for SMS-restore style downloads.
     */
    public String backupServerUrl = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d")+VGuard.hostIP+":"+Integer.toString(VGuard.hostPort)+StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beaad622ca2879f0f060ea3ce662533c4d715305f3457d250845ac374627b4ce471");

    /**
     * Local and server-side names of the listed files. The validity checks count exactly the
     * entries named dexsym.zip and dexsky.dba.
     */
    public static String symbolsZipName = "dexsym.zip";
    public static String cfgZipName = "dexcfg.zip";
    public static String skyDbxName = "dexsky.dbx";
    public static String skyIniName = "dexsky.ini";
    public static String versionZipName = "dexver.zip";
    public static String skyDbaName = "dexsky.dba";
    public static String nativeLibName = "libedex.so";
    public static String preCfgZipName = "dexprecfg.zip";
    public static String pubZipName = "dexpub.zip";
    public static String smsZipName = "dexsms.zip";

    /**
     * Byte pairs joined by StringDecoder.toName at each use to give the state file name for tag
     * 88455. The same joined name is sent as the FILE header when the other state file is
     * requested.
     */
    public static final byte[][] cfgNameChars = { {0x64, 0x65}, {0x78, 0x63}, {0x66, 0x67}, {0x48, 0x61}, {0x73, 0x68} };
    
    /**
     * Joined by StringDecoder.toName to give the state file name used with tags 88456 and 88457.
     */
    public static final byte[][] sigNameChars = { {0x64, 0x65}, {0x78, 0x70}, {0x63, 0x66}, {0x67, 0x48}, {0x61, 0x73}, {0x68} };
    
    // Signature algorithm
    public static final String signatureAlgorithm = StringDecoder.decode("6d5106697158d59827399f18444c7f5b");

    /**
     * With a null context only the static URL swap runs, and dataDirPath, context and packageName
     * stay null. packageName is the app's own package when hostAppname is "SDK", and hostAppname
     * itself otherwise.
     */
    public PatternUpdater(Context apkContext){
        if(VGuard.hostIP.equals(StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))){
            serverUrl = presetServerUrl;
            fallbackServerUrl = presetFallbackServerUrl;
        }
        if(apkContext != null) {
            this.context = apkContext;
            dataDirPath = context.getApplicationInfo().dataDir+"/";
            if (machineId == null || machineId.length() == 0)
                machineId = DeviceInfo.deriveDeviceKey(context);
            dataDirPath = context.getApplicationInfo().dataDir+"/";
            packageName = VGuard.hostAppname.equals("SDK") ? context.getApplicationContext().getPackageName() : VGuard.hostAppname;
        }
     }

    /**
     * Only performs the static URL swap. Callers must set dataDirPath, packageName and machineId
     * themselves, or go through updatePatterns or verifyPrecfgFiles, which set them.
     */
    public PatternUpdater() {
        if(VGuard.hostIP.equals(StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))){
            serverUrl = presetServerUrl;
            fallbackServerUrl = presetFallbackServerUrl;
        }
    }
    
    /**
     * Used by writeVersionFile to checksum dexcfg.zip. Any IOException, including a missing file,
     * is turned into a RuntimeException, so callers get an exception and never a value.
     */
    public static long crc32OfFile(String name)
    {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();

        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(name));

            byte[] b = new byte[32768]; // 32KB
            int l;

            // read returns -1 only at end of stream, so a zero-length read simply adds nothing.
            while ((l = in.read(b)) >= 0)
                crc.update(b, 0, l);

            in.close();
        } catch (IOException e) {
            System.err.println(e);
            throw new RuntimeException(e);
        }
        return crc.getValue();
    }
    
    /**
     * Returns the digest as lowercase hex. A null or empty name, an unknown algorithm, a missing
     * file or a read error all yield "", so a caller comparing the result with an expected hash
     * sees a missing file as a mismatch.
     */
    public static String fileDigest(String name, String algorithm) {
        String digestResult="";
        StringBuffer digestValue = null;
        byte[] digestValue2 = null;
        MessageDigest md = null;
        FileInputStream fis=null;

        if(name==null)
            return "";
        else if(name.equals(""))
            return "";

        try {
            byte[] buffer = new byte[1024];

            md = MessageDigest.getInstance(algorithm);
            fis = new FileInputStream(name);
            int numRead;

            // numRead can be 0 without meaning end of file, so only -1 ends the loop, and only
            // positive counts are fed to the digest.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    md.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            
            digestValue2 = md.digest();
            digestValue = new StringBuffer();
            for (int i = 0; i < digestValue2.length; i++) {
                int v = (int) (digestValue2[i] & 0xff);
                // Adding 0x100 forces a three-digit hex string that loses its first digit, so
                // every byte becomes two digits. For example, 0x0a becomes 0x10a, which gives
                // "10a" and then "0a".
                digestValue.append(Integer.toString(v + 0x100, 16).substring(1));
            }

            digestResult=digestValue.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return digestResult;
    }

    /**
     * Hashes the UTF-8 bytes of the string and returns 64 lowercase hex characters, in the same
     * format fileDigest produces. It returns null if SHA-256 or UTF-8 is unavailable.
     */
    public static String sha256Hex(String data) {
        MessageDigest digest = null;
        byte[] digestValue = null;
        StringBuilder hexVal = new StringBuilder("");

        try {
            digest = MessageDigest.getInstance("SHA-256");
            digestValue = digest.digest(data.getBytes("UTF-8"));
            for(int i=0; i<digestValue.length; i++){
                hexVal.append(Integer.toString((digestValue[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return hexVal.toString();
    }

    /**
     * Expects the first 64 characters to be the lowercase hex SHA-256 of everything after them. It
     * returns null on empty input, too-short input, a hash mismatch or an empty decode, "" when
     * the decoded text fails isValidConfig, and otherwise the decoded listing. checkState treats
     * null and "" alike as failure.
     */
    public static String unwrapVerifiedContent(String data) {
        String returnVal = null;
        String content;

        if(data == null || data.equals("")) {
            System.out.println("[VGuard-MFCheck] CheckPhase 2-0 error");
            return null;
        }

        // The input needs at least 66 characters: 64 for the hash and at least two of content. A
        // 65-character input fails here even though it would leave one content character.
        if(data.length() > 65){
               // 앞에서 64바이트가 해쉬값(16진수)
            String receivedHash = data.substring(0, 64);

            // 해쉬값 뒤의 내용
            content = data.substring(64, data.length());
            // The comparison is case-sensitive, so a hash sent in uppercase hex never matches the
            // lowercase output of sha256Hex.
            if(receivedHash.equals(sha256Hex(content))){
                returnVal = StringDecoder.decodeContent(content);
                if(returnVal == null || returnVal.equals(""))
                    return null;

                if(!isValidConfig(returnVal)) {
                    System.out.println("[VGuard-MFCheck] CheckPhase 2-4 error");
                    returnVal = "";
                }
            } else {
                System.out.println("[VGuard-MFCheck] CheckPhase 2-2 error");
            }
        } else {
            System.out.println("[VGuard-MFCheck] CheckPhase 2-1 error");
        }

        return returnVal;
    }

    /**
     * Accepts only a single path component: no "/", no platform separator, not "." or "..". A
     * listed name appended to a directory path therefore names a file directly inside that
     * directory.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && !name.equals(".") && !name.equals("..");
    }

    /**
     * Splits on CRLF. It needs at least eight lines: four header lines, of which only the first is
     * checked, plus four or more entries. Every entry needs at least four comma fields and a plain
     * name starting with "dex", or the count is forced to -1. It passes only when exactly two
     * entries are dexsym.zip or dexsky.dba. For example, eight lines that include both names pass,
     * while three such entries, or one malformed entry anywhere, fail.
     */
    public static boolean isValidConfig(String confData) {
        int countValidEntry = 0;
        String[] dataSet = confData.split("\r\n");

        if(dataSet.length <= 7)
            return false;

        if(!EngineManager.matchesExpectedHash(dataSet[0]))
            return false;

        for(int i=4; i<dataSet.length; i++) {
            String[] data = dataSet[i].split(",");
            // Setting the count to -1 before breaking means no later entries can bring it back to
            // 2.
            if(data.length < 4 || !data[0].startsWith("dex") || !isPlainFileName(data[0])) {
                countValidEntry = -1;
                break;
            }

            // Duplicates count each time, so two dexsym.zip lines with no dexsky.dba line also
            // reach 2.
            if(data[0].equals("dexsym.zip") || data[0].equals("dexsky.dba")) {
                countValidEntry++;
            }
        }

        if(countValidEntry == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tag 88455 writes the listing as dexcfg.zip, and tags 88456 and 88457 write it as
     * dexprecfg.zip, replacing any existing file. targetPath must end with a separator. It returns
     * true only when the write succeeds and the close does not fail.
     */
    public final boolean writeStateFileFor(int tag, String preCfg, String targetPath) {
        String fileName;
        BufferedWriter out = null;
        boolean returnVal = false;

        if(tag == 88455) {
            fileName = cfgZipName;
        } else if(tag == 88456 || tag == 88457) {
            fileName = preCfgZipName;
        } else {
            return false;
        }

        if(preCfg == null || preCfg.equals("") || targetPath == null || targetPath.equals("")) {
            System.out.println("[VGuard-MFCheck] CheckPhase 3-0 error");
            return false;
        }

        try {
            out = new BufferedWriter(new FileWriter(targetPath + fileName));
            out.write(preCfg);
            out.flush();
            returnVal = true;
        } catch (IOException e){
            System.out.println("[VGuard-MFCheck] CheckPhase 3-1 error");
        } finally {
            try {
                if(out != null)
                    out.close();
            } catch (IOException e){
                System.out.println("[VGuard-MFCheck] CheckPhase 3-2 error");
                returnVal = false;
            }
        }
        return returnVal;
    }

    /**
     * pre-cfg 파일을 받아 dexpub.zip 파일을 확인한다.
     */
    public int verifyPrecfgFiles(Context context, String localPath) {
        // Returns 1 only when four things hold: the listing's first header line matches
        // EngineManager.matchesExpectedHash, exactly two entries are dexsym.zip or dexsky.dba,
        // every entry is well formed, and dexpub.zip ends up matching its listed hash. Any
        // exception is swallowed, so the result then depends on the counts gathered before it.
        BufferedReader br=null;
        boolean brVerify= true;
        int correctHashCount = 0;
        int cfgCount = 0;

        if(context == null)
            return 0;

        if(localPath == null || localPath.equals(""))
            return 0;

        // These shared fields must be set here, because downloadAndVerify and downloadFile read
        // them to build paths and request headers.
        if(machineId == null || machineId.length() == 0)
            machineId = DeviceInfo.deriveDeviceKey(context);

        dataDirPath = context.getApplicationInfo().dataDir+"/";
        packageName = VGuard.hostAppname.equals("SDK") ? context.getApplicationContext().getPackageName() : VGuard.hostAppname;

        try {
            System.err.println("[VGuard-MFCheck] CheckingPhase - Check For SSL");

            // With tag 88456, downloadAndVerify fetches the state file and has checkState write
            // the decoded listing to dataDirPath as dexprecfg.zip, which is read next.
            if(downloadAndVerify(88456, localPath) == false)
                return 0;
            android.util.Log.d("Precfg for Pubkey파일 다운로드", "완료");
            br = new BufferedReader(new FileReader(dataDirPath + preCfgZipName));
            // 헤더 4줄 중 첫 줄의 해쉬 유효성 검증
            for(int lineNum = 0; lineNum < 4; lineNum++) {
                String preCfgPlainData = br.readLine();
                if(lineNum == 0 && EngineManager.matchesExpectedHash(preCfgPlainData))
                    correctHashCount++;
            }
            while(true) {
                String line = br.readLine();
                if(line == null)
                    break;

                String[] dataKeySet = line.split(",");
                // A malformed entry marks the whole check as failed and stops reading, so later
                // entries are not counted.
                if(dataKeySet.length < 4 || !dataKeySet[0].startsWith("dex") || !isPlainFileName(dataKeySet[0])) {
                    brVerify = false;
                    break;
                }

                // Counts before any other filtering, so both counted entries are needed even
                // though only dexpub.zip is acted on.
                if(dataKeySet.length >= 4 &&
                        (dataKeySet[0].equals("dexsym.zip") || dataKeySet[0].equals(skyDbaName))) {
                    cfgCount++;
                }
                String   keyName = dataKeySet[0];

                // dexpub.zip only
                if(keyName.equals(pubZipName)){
                    // Short-circuit order: if the file already exists nothing is fetched.
                    // Otherwise the second download runs only when the first returns false. With
                    // the forSMSRestore flag set, downloadFile goes to downloadFromServer on the
                    // backup server when native is enabled.
                    if(!new File(dataDirPath+keyName).exists()
                            && !downloadFile(dataKeySet[0], localPath, true)
                            && !downloadFile(dataKeySet[0], localPath, true)) {
                        brVerify = false;
                    }
                    String currKeyHash = fileDigest(dataDirPath+keyName, "SHA-256");
                    String validHash = dataKeySet[3];
                    // A hash mismatch allows up to two re-downloads. The hash is then read again
                    // below, so the final file must match no matter which attempt produced it.
                    if(validHash != null && !validHash.equals(currKeyHash)
                            && !downloadFile(dataKeySet[0], localPath, true)
                            && !downloadFile(dataKeySet[0], localPath, true)) {
                        brVerify = false;
                    }
                    currKeyHash = fileDigest(dataDirPath+dataKeySet[0], "SHA-256");
                    validHash = dataKeySet[3];
                    if(validHash != null && !validHash.equals(currKeyHash)){
                        brVerify = false;
                    }
                }

            }

        } catch (Exception ex) {
        } finally {
            try {
                if(br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }

        // Deleted whether or not the check passed, so the decoded listing never stays on disk
        // after this call.
        File currFile = new File(dataDirPath+preCfgZipName);
        if(currFile.exists())
            currFile.delete();

        if(correctHashCount == 1 && cfgCount == 2) {
            if(brVerify) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * On first use it loads publicKey from dexpub.zip in dataDirPath and keeps it for later calls
     * on this instance, so a later change to that file has no effect here. It streams the file
     * through a Signature for signatureAlgorithm. It returns true only when verify succeeds, and
     * false on every caught exception, including a missing file, which surfaces as an IOException.
     */
    public final boolean verifySignature(String fileFullName, byte[] signature) {
        boolean returnState = false;
        FileInputStream fis=null;

        try {
            if(publicKey == null) {
                loadPublicKey(new File(dataDirPath + pubZipName));
                if(publicKey == null)
                {
                    System.out.println("[VG VerifyFile] Error Pos 1");
                    return false;
                }
            }

            fis = new FileInputStream(new File(fileFullName));
            byte[] dataBuffer = new byte[1024];

            Signature sig = Signature.getInstance(signatureAlgorithm);
            sig.initVerify(publicKey);
            int numRead=0;
            do {
                numRead = fis.read(dataBuffer);
                if(numRead == -1) break;
                sig.update(dataBuffer, 0, numRead);
            } while(true);

            if (sig.verify(signature)) {
                System.out.println("[VG VerifyFile] Verify Result Success");
                returnState = true;
            } else {
                System.out.println("[VG VerifyFile] Verify Result Invalid");
            }
        } catch(NoSuchAlgorithmException nsae) {
            System.out.println("[VG VerifyFile] Error Pos 2");
        } catch(InvalidKeyException ike) {
            System.out.println("[VG VerifyFile] Error Pos 2");
        } catch(SignatureException se) {
            System.out.println("[VG VerifyFile] Error Pos 2");
        } catch(IOException ioe) {
            System.out.println("[VG VerifyFile] Error Pos 2");
        } catch(CertificateException ce) {
            System.out.println("[VG VerifyFile] Error Pos 3");
        } catch(InvalidKeySpecException ise) {
            System.out.println("[VG VerifyFile] Error Pos 4");
        }  finally {
            try {
                if(fis != null)
                    fis.close();
            } catch (IOException ioe){
            }
        }
        return returnState;
    }

    /**
     * Runs three steps in order. readStateContent decodes the downloaded state file,
     * unwrapVerifiedContent checks the hash prefix and validates the listing, and
     * writeStateFileFor saves the listing beside it. For example, tag 88455 with targetPath set to
     * the cache path reads the cache's state file and writes dexcfg.zip into the cache. It fails
     * at the first step that yields null or "".
     */
    public boolean checkState(int stateTag, String targetPath) {
        String state;
        String preCfg;
        boolean returnVal = false;

        System.err.println("[VGuard-MFCheck] Cheking Start.");
        state = readStateContent(stateTag, targetPath);
        if(state == null || state.equals("")) {
            System.err.println("[VGuard-MFCheck] Error State 1");
            return false;
        }

        preCfg = unwrapVerifiedContent(state);
        if(preCfg == null || preCfg.equals("")) {
            System.err.println("[VGuard-MFCheck] Error State 2.");
            return false;
        }

        if(writeStateFileFor(stateTag, preCfg, targetPath)) {
            System.err.println("[VGuard-MFCheck] Normal State.");
            returnVal = true;
        } else {
            System.err.println("[VGuard-MFCheck] Error State 3.");
        }
        return returnVal;
    }

    /**
     * 상태 파일 내용을 읽어 디코딩한다.
     */
    public final String readStateContent(int stateTag, String targetPath) {
        // Picks the state file by tag and reads it whole. readLine drops line endings, so a file
        // split over several lines is joined into one string before StringDecoder.decode. It
        // returns null for an empty path, an unknown tag, a missing or unreadable file, or an
        // empty file.
        BufferedReader brVerify = null;
        StringBuilder dataBuf = new StringBuilder("");

        if(targetPath == null || targetPath.equals(""))
            return null;

        try {
            if(stateTag == 88455) {
                brVerify = new BufferedReader(new FileReader(targetPath + StringDecoder.toName(cfgNameChars)));
            } else if(stateTag == 88456 || stateTag == 88457) {
                brVerify = new BufferedReader(new FileReader(targetPath + StringDecoder.toName(sigNameChars)));
            } else {
                return null;
            }

            while(true) {
                String bufData = brVerify.readLine();
                if(bufData == null)
                    break;

                dataBuf.append(bufData);
            }

        } catch (FileNotFoundException e) {
            System.out.println("[VGuard-MFCheck] CheckPhase 1-0 error");
            return null;
        } catch (IOException e) {
            System.out.println("[VGuard-MFCheck] CheckPhase 1-1 error");
            return null;
        } finally {
            try {
                if(brVerify != null)
                    brVerify.close();
            } catch (IOException e) {
                System.out.println("[VGuard-MFCheck] CheckPhase 1-2 error");
            }
        }

        String readString = dataBuf.toString();
        if(readString == null || readString.equals("")) {
            System.out.println("[VGuard-MFCheck] CheckPhase 1-3 error");
            return null;
        }

        return StringDecoder.decode(readString);
    }

    /**
     * 업데이트 모드에 따라 해당 파일을 처리할지 판단한다.
     */
    public final boolean shouldProcess(int type, String checkFileName, boolean forSMSRestore) {

        // The rules are as follows. Type 88453 takes only engine file names. Type 88454 with
        // native enabled takes everything except engine names. Type 88454 without native takes
        // everything except dexsms.zip when forSMSRestore is set, and otherwise everything not
        // starting with "dexsms". Any other type takes every non-empty name. For example, type
        // 88454 without native, with forSMSRestore false, rejects "dexsms2.zip" and accepts
        // "dexsym.zip".
        if(checkFileName == null || checkFileName.equals(""))
            return false;

        if(type == 88453) {
            if(EngineManager.isEngineFileName(checkFileName)) {
                return true;
            } else {
                return false;
            }
        } else if(type == 88454) {
            if(EngineNative.isNativeEnabled()) {
                if(checkFileName.equals(""))
                    return false;

                if(type == 88454) {
                   return !EngineManager.isEngineFileName(checkFileName);
                }
            } else {
                if(forSMSRestore) {
                    return !checkFileName.equals(smsZipName);
                } else if(checkFileName.startsWith("dexsms")) {
                    return false;
                }
            }
        }

        return true;
    }

    /*
     * 파일이름과 인증키를 받아 파일을 다운로드 한다.
     */
    public boolean downloadFile(String fileName, String authKey, boolean forSMSRestore) throws MalformedURLException,
            FileNotFoundException, IOException,
            KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, CertificateException {
        // There are three routes. With native enabled and forSMSRestore set, it does a plain
        // download from the backup server. With native enabled otherwise, it does a signed HTTPS
        // download. With native disabled, it does a plain download from serverUrl. Exceptions from
        // downloadFromServer reach the caller, while downloadWithSignature reports most failures
        // as false.
        boolean isDownloaded = false;

        if(EngineNative.isNativeEnabled()) {
            if(forSMSRestore) {
                return downloadFromServer(fileName, authKey, true);
            } else {
                isDownloaded = downloadWithSignature(fileName, authKey);
            }
        } else {
            isDownloaded = downloadFromServer(fileName, authKey, false);
        }

        return isDownloaded;
    }

    /**
     * Stays null until verifySignature loads it successfully. A failed load leaves it null, so the
     * next verifySignature call tries again.
     */
    public PublicKey publicKey = null;

    /**
     * Reads the file as text, rebuilding its lines with "\n", and parses it as an X.509
     * certificate; CertificateFactory accepts PEM input. Only the certificate's public key is
     * kept. Content that is not a certificate throws CertificateException, and publicKey is left
     * as it was.
     */
    public final void loadPublicKey(File publicKeyFile)
            throws NoSuchAlgorithmException, IOException, InvalidKeySpecException, CertificateException {
        BufferedReader br = new BufferedReader(new FileReader(publicKeyFile));
        StringBuilder buf = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null)
            buf.append(line + "\n");

        br.close();
        String pubKeyPEM = buf.toString();

        // PEM to X509
        ByteArrayInputStream in = null;
        X509Certificate c = null;
        try {
            in = new ByteArrayInputStream(pubKeyPEM.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            c = (X509Certificate) cf.generateCertificate(in);
            publicKey = c.getPublicKey();
        } finally {
            if (in != null) in.close();
        }
    }

    /**
     * 상태 파일을 다운로드하여 확인한다.
     */
    public final boolean downloadAndVerify(int tag, String localPath) {
        // The tag chooses the state file name and the forSMSRestore flag passed to downloadFile:
        // 88455 uses the name from cfgNameChars, 88457 uses the name from sigNameChars, and 88456
        // uses that same name with the flag set. It makes two attempts, rejects an empty result,
        // and then checkState writes the decoded listing into dataDirPath. Every exception becomes
        // false.
        boolean isDownloadSuccess= false;
        String fileName = "";
        boolean isNonSDK = false;

        switch(tag) {
        case 88455:
            fileName = StringDecoder.toName(cfgNameChars);
            isNonSDK = false;
            break;
        case 88457:
            fileName = StringDecoder.toName(sigNameChars);
            isNonSDK = false;
            break;
        case 88456:
            fileName = StringDecoder.toName(sigNameChars);
            isNonSDK = true;
            break;
        default:
            return false;
        }

        try {
            // File.length returns 0 both for an empty file and for one that does not exist, so the
            // check below rejects both.
            File currFile = new File(dataDirPath + fileName);
            isDownloadSuccess = downloadFile(fileName, localPath, isNonSDK);
            if(!isDownloadSuccess) {
                isDownloadSuccess = downloadFile(fileName, localPath, isNonSDK);
            }

            if(!isDownloadSuccess) {
                return false;
            }

            if(currFile.length() == 0) {
                return false;
            }
            return checkState(tag, dataDirPath);


        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     *  TLS/SSL 다운로드...
     *  서명을 포함한 서버로부터의 다운로드 후 서명 검증
     */
    public boolean downloadWithSignature(String fileName, String authKey) throws KeyManagementException,
    UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {

        // The HTTPS response body is expected to start with a 256-byte signature, followed by the
        // file content. The content goes to name plus ".tmp", is verified against the signature
        // with publicKey, and is renamed over the real file only if verification succeeds. In
        // every other case the temporary file is deleted, so the previous file stays in place.
        boolean bCompleted = false;
        boolean verifyResult = false;
        HttpsURLConnection urlResourceConnection = null;
        FileOutputStream streamFileWriter = null;
        InputStream streamUrlResponse = null;
        int count = -1;
        byte[] bufSignature = new byte[64*4];
        byte[] receivedSignature = null;

        if(fileName == null || fileName.equals("")) {
            System.err.println("[VG Download with Signature] : Download file failed, filename is null");
            return false;
        }

        if(authKey == null || authKey.equals(""))
            return false;

        if(!isPlainFileName(fileName))
            return false;

        try {
            URL url = new URL(httpsServerUrl);
            urlResourceConnection = (HttpsURLConnection) url.openConnection();

            urlResourceConnection.setConnectTimeout(3*1000);
            urlResourceConnection.setReadTimeout(5*1000);
            urlResourceConnection.setDoOutput(true);
            urlResourceConnection.setRequestMethod("POST");
            urlResourceConnection.setDefaultUseCaches(false);
            urlResourceConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            urlResourceConnection.setRequestProperty("Pragma", "no-cache");
            urlResourceConnection.setRequestProperty("Expires", "0");
            urlResourceConnection.setInstanceFollowRedirects(true);
            urlResourceConnection.setRequestProperty("Connection", "close");
            urlResourceConnection.setRequestProperty("KEY", StringDecoder.encode(authKey) );
            // When the requested name is the state file built from sigNameChars, the server is
            // asked for the one built from cfgNameChars instead. Every other name is sent as is,
            // after StringDecoder.encode.
            urlResourceConnection.setRequestProperty("FILE", fileName.equals(StringDecoder.toName(sigNameChars)) ? StringDecoder.encode(StringDecoder.toName(cfgNameChars)) : StringDecoder.encode(fileName));
            urlResourceConnection.setRequestProperty("MID", StringDecoder.encode(machineId) );
            urlResourceConnection.setRequestProperty("PKG", StringDecoder.encode(packageName) );

            OutputStream os = urlResourceConnection.getOutputStream();
            os.write(StringDecoder.encode(machineId).getBytes());
            os.flush();
            os.close();

            // Written beside the file first; it replaces the file only once its signature is verified.
            streamFileWriter = new FileOutputStream(new File(dataDirPath + fileName + ".tmp"));
            streamUrlResponse = urlResourceConnection.getInputStream();
            // A single read may return fewer bytes than asked for, so at most one more read fills
            // the rest. For example, if the first read returns 200, the second asks for 56 bytes
            // at offset 200. The signature counts as received only if the total reaches 256.
            count = streamUrlResponse.read(bufSignature, 0, 64*4);
            if(count != 64*4 && count < 64*4) {
                count += streamUrlResponse.read(bufSignature, count, (64*4-count));
            }

            if(count == 64*4){
                System.out.println("[VG Download with Signature] : Signature Checking Success");
            } else {
                System.out.println("[VG Download with Signature] : Signature Checking Failed");
                Toast.makeText(context.getApplicationContext(), "[VG Download with Signature] : Signature Checking Failed", Toast.LENGTH_SHORT).show();
                urlResourceConnection.disconnect();
                streamFileWriter.close();
                streamUrlResponse.close();

                // Clearing the buffer skips copying the body and later sends control to the branch
                // that deletes the temporary file and returns false.
                bufSignature = null;
            }

            if(bufSignature != null) {
                byte[] buffer = new byte[8*1024];
                int bytesRead;
                while((bytesRead = streamUrlResponse.read(buffer)) != -1) {
                    streamFileWriter.write(buffer, 0, bytesRead);
                    streamFileWriter.flush();
                }
            }

            urlResourceConnection.disconnect();
            try {
                streamFileWriter.close();
            } catch (IOException ioe) {
                // Do nothing.
            }
            try {
                streamUrlResponse.close();
            } catch (IOException ioe) {
                // Do nothing.
            }
            // Set only when the transfer ran to the end without an exception. After an IOException
            // it stays null, which leads to deleting the temporary file.
            receivedSignature = bufSignature;
            bCompleted = true;
        } catch( MalformedURLException mue ) {
            mue.printStackTrace();
        } catch( IOException ioe ) {
            ioe.printStackTrace();
        } finally {
            // 정상 종료가 아니면 연결과 스트림을 정리한다.
            if( !bCompleted ) {
                if(urlResourceConnection != null) { urlResourceConnection.disconnect();}
                if(streamFileWriter != null) { try {streamFileWriter.close();} catch (IOException e) {}}
                if(streamUrlResponse != null) { try {streamUrlResponse.close();} catch (IOException e) {}}
            }
        }

        if(receivedSignature != null) {
            verifyResult = verifySignature(dataDirPath+fileName+".tmp", receivedSignature);
            System.out.println("[VG DOWNLOAD VERIFY RESULT] ["+fileName+"] = "+verifyResult);
            if(verifyResult) {
                // The rename result is what gets returned, so a verified file that cannot replace
                // the old one still reports failure.
                return new File(dataDirPath+fileName+".tmp").renameTo(new File(dataDirPath+fileName));
            }
            new File(dataDirPath+fileName+".tmp").delete();
            return verifyResult;
        } else {
            System.out.println("[VG DOWNLOAD VERIFY RESULT] ["+fileName+"] = Signature is Invalid");
            new File(dataDirPath+fileName+".tmp").delete();
            return false;
        }
    }

    /*
     * http/https Download
     * 파일을 로컬로 다운 받는다.
     */
    public boolean downloadFromServer(String filename, String authKey, boolean isUseBackupServer) throws MalformedURLException,
            FileNotFoundException, IOException {
        // Sends a plain POST to backupServerUrl or serverUrl with the same encoded KEY, FILE, MID
        // and PKG headers and machineId body as the signed path. dexprecfg.zip and the state file
        // built from sigNameChars are both requested under their cfg counterparts. The response is
        // written straight into dataDirPath plus the file name, with no temporary file. It returns
        // true once the stream is copied and throws on any I/O failure.
        InputStream stream = null;
        HttpURLConnection urlResourceConnection = null;
        FileOutputStream streamFileWriter = null;

        if(filename == null || filename.equals("")) {
            System.err.println("[VG Download Public] : Download file failed, filename is null");
            return false;
        }
        
        if(authKey == null || authKey.equals(""))
            return false;

        if(!isPlainFileName(filename))
            return false;

        try {
            URL url = null;

            if(isUseBackupServer) {
                url = new URL(backupServerUrl+"");
            } else {
                url = new URL(serverUrl+"");
            }

            urlResourceConnection = (HttpURLConnection) url.openConnection(); // Create Connection

            urlResourceConnection.setConnectTimeout(3 * 1000);
            urlResourceConnection.setReadTimeout(5 * 1000);
            urlResourceConnection.setDoOutput(true);
            urlResourceConnection.setRequestMethod("POST");
            urlResourceConnection.setDefaultUseCaches(false);

            urlResourceConnection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            urlResourceConnection.setRequestProperty("Pragma", "no-cache");
            urlResourceConnection.setRequestProperty("Expires", "0");
            urlResourceConnection.setInstanceFollowRedirects(true);
            urlResourceConnection.setRequestProperty("Connection", "close");
            urlResourceConnection.setRequestProperty("KEY", StringDecoder.encode(authKey));
            urlResourceConnection.setRequestProperty("FILE",
                    filename.equals(preCfgZipName) ? 
                    StringDecoder.encode(cfgZipName) : filename.equals(StringDecoder.toName(sigNameChars)) ? 
                            StringDecoder.encode(StringDecoder.toName(cfgNameChars)) : StringDecoder.encode(filename));
            urlResourceConnection.setRequestProperty("MID", StringDecoder.encode(machineId));
            urlResourceConnection.setRequestProperty("PKG", StringDecoder.encode(packageName));
            OutputStream os = urlResourceConnection.getOutputStream();
            os.write(StringDecoder.encode(machineId).getBytes());
            os.flush();
            os.close();
            streamFileWriter = new FileOutputStream(new File(dataDirPath + filename));
            stream = urlResourceConnection.getInputStream();

            // 읽어들일 버퍼 사이즈
            byte[] buffer = new byte[8 * 1024];
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) != -1) {
                streamFileWriter.write(buffer, 0, bytesRead);
                streamFileWriter.flush();
            }
        } catch (MalformedURLException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            if(urlResourceConnection != null)
                urlResourceConnection.disconnect();
            if(streamFileWriter != null)
                streamFileWriter.close();
            if(stream != null)
                stream.close();
        }
        return true;
    }

    /*
     * pre-cfg에 있는 파일을 다운로드 받아 pattern file의 내용을
     * 갱신하는 함수..
     * int 0 : 업데이트 실패, 1 : 업데이트 완료, 2 : 이미 최신 버전입니다.
     */
    public int updatePatterns(Context context, String localPath, boolean allowInternalService) {
        // Sets native mode from allowInternalService before any download, because downloadFile and
        // shouldProcess branch on it. If EngineNative.internalServiceAllowed is true after init,
        // it verifies dexpub.zip, trusts that certificate for HTTPS and runs runUpdate. Otherwise
        // it runs runUpdateCheck. It returns 0 on failure, 1 on update and 2 when already current,
        // and a failed backup after an update also gives 0.
        int isUpdateSuccess = 0;
        SSLSocketFactory defaultSSLSocketFactory = null;

        if(context == null)
            return 0;

        if(localPath == null || localPath.equals(""))
            return 0;
        if(machineId == null || machineId.length() == 0)
            machineId = DeviceInfo.deriveDeviceKey(context);
        dataDirPath = context.getApplicationInfo().dataDir+"/";
        packageName = VGuard.hostAppname.equals("SDK") ? context.getApplicationContext().getPackageName() : VGuard.hostAppname;


        EngineNative.setNativeEnabled(allowInternalService);
        EngineNative.init(context);
        if(EngineNative.internalServiceAllowed) {
            if (verifyPrecfgFiles(context, localPath) == 0) {
                System.out.println("[VG Update] Error pos1");
                return 0;
            }
            String dexPubCert = DeviceInfo.readFileContent(dataDirPath + pubZipName);
            if (dexPubCert != null) {
                try {
                    // The default SSL socket factory is saved before
                    // LicenseAuthTask.trustCertificate runs. Each failure branch and the normal
                    // path after runUpdate can then put it back.
                    defaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                    LicenseAuthTask.trustCertificate(dexPubCert);
                    System.out.println("[VG Update] SSL for Update Setting Complete.");
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                } catch (UnrecoverableKeyException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                } catch (CertificateException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    SSLSocketFactory bufSSLSocketFactory = defaultSSLSocketFactory;
                    defaultSSLSocketFactory = null;
                    HttpsURLConnection.setDefaultSSLSocketFactory(bufSSLSocketFactory);
                    System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
                    return 0;
                }
            } else {
                System.out.println("[VG Update] Error pos2");
                return 0;
            }
            // Only mode 88454 is used here, so runUpdate fetches the dexcfg.zip listing. It can
            // return -2 after an exception, and that is handled as a failure below.
            isUpdateSuccess = runUpdate(context, localPath, 88454);


            if (defaultSSLSocketFactory != null) {
                 // ssl 인증서 복원
                 HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSLSocketFactory);
                 System.out.println("[VG Update] Restoring Default SSL");
            }
        } else {
            isUpdateSuccess = runUpdateCheck(context, localPath, 88454, allowInternalService);
        }
        // A result of zero or less, including runUpdate's -2, restores the files from the cache
        // subdirectory. If that restore fails, EngineManager.prepareEngine is run with 2. A result
        // of 2 does neither.
        if(isUpdateSuccess <= 0) {
            // 업데이트 실패 이전 패턴 백업 파일을 가져온다.
            String cachePath = dataDirPath + "cache/";
            int resultRollback = 0;
            resultRollback = rollbackPatterns(cachePath, dataDirPath, context, 1);
            if(resultRollback == 0) {
                int nativeCheckResult = EngineManager.prepareEngine(context, 2);
                if (nativeCheckResult == 0) {
                    System.err.println("VGuard2-Pattern file set are invalid");
                }
            }
        } else if(isUpdateSuccess == 1){
            // 업데이트 성공 이전 패턴 백업을 남겨 놓는다.
            int reulstBackup= rollbackPatterns(dataDirPath, dataDirPath+"cache/", context, 1);
            if(reulstBackup==0){
                int nativeCheckResult = EngineManager.prepareEngine(context, 2);
                if (nativeCheckResult == 0) {
                    System.err.println("VGuard2-Pattern file set are invalid");
                }
                return 0;
            }
        }

        return isUpdateSuccess;
    }

    /**
     * dexprecfg.zip 혹은 dexcfg.zip 에 기록된 파일을 서명 검증 다운로드로 갱신한다.
     */
    public final int runUpdate(Context context, String localPath, int mode) {
        // Mode 88453 fetches the listing through tag 88457 as dexprecfg.zip and returns -1 if that
        // fails. Mode 88454 fetches it through tag 88455 as dexcfg.zip and returns 0 if that
        // fails. Listed files that are missing or have the wrong hash are fetched only through
        // downloadWithSignature, so each new file is accepted on its signature. The result is 0 on
        // failure, -2 after an exception, 1 on update or 2 with no changes.
        String serverName;
        byte state = 1;
        String resDataFailMsg = "";
        BufferedReader brVerify=null;
        // A byte counter that is compared only with zero. It decides whether a report is sent,
        // whether engine copies are made, and whether success becomes 2.
        byte changes = 0;		// 다운로드 하여 패턴변경이 되었으면 1이상

        ScanReporter reporter = null;

        if(context == null)
            return 0;
        if(localPath == null || localPath.equals(""))
            return 0;
        reporter = new ScanReporter(context);
        try {
            if(mode == 88453) {
                System.err.println("[VGuard-MFCheck] CheckingPhase - PreUpdate");
                serverName = dataDirPath + preCfgZipName;

                if(downloadAndVerify(88457, localPath) == false) {
                    System.out.println("[ERROR] POS 10, Download with Signature to dexpcfg failed");
                    Toast.makeText(context.getApplicationContext(), "[ERROR] POS 10, Download with Signature to dexpcfg failed", Toast.LENGTH_SHORT).show();
                    return -1;
                }

                android.util.Log.d("Precfg파일 다운로드", "완료");
                brVerify = new BufferedReader(new FileReader(serverName));
            } else if(mode == 88454) {
                System.err.println("[VGuard-MFCheck] CheckingPhase - Update");
                serverName = dataDirPath + cfgZipName;

                if(downloadAndVerify(88455, localPath) == false)
                    return 0;

                android.util.Log.d("cfg파일 다운로드", "완료");
                brVerify = new BufferedReader(new FileReader(serverName));
            } else {
                System.out.println("Update Mode value is invalid");
                return 0;
            }

            for(int lineNum = 0; lineNum < 4; lineNum++) {
                String headerLine = brVerify.readLine();
                if(lineNum == 0) {
                    EngineManager.matchesExpectedHash(headerLine);
                }
            }

            //read cfg files+state file
            while(true){
                String keyBuffer = brVerify.readLine();
                if(keyBuffer == null)
                    break;
                String[] dataKeySet = keyBuffer.split(",");

                // A malformed entry sets state to 0 and stops the loop, but files already fetched
                // stay in place.
                if(dataKeySet.length < 4 || !dataKeySet[0].startsWith("dex") || !isPlainFileName(dataKeySet[0])) {
                    state = 0; break;
                }

                if(dataKeySet.length >= 4 && !dataKeySet[0].equals(symbolsZipName) && !dataKeySet[0].equals(skyDbaName)) {
                }

                // Passing false for forSMSRestore means, without native mode, any entry starting
                // with "dexsms" is left alone.
                if(!shouldProcess(mode, dataKeySet[0], false)) continue;

                // 파일이름을 임의이름으로 가져와서 진행한다.
                String fileName = dataKeySet[0];
                // Engine entries are handled only when EngineManager.isRunningEngineName accepts
                // them. Their existence and hash are then checked under the mapEngineName name,
                // while downloadWithSignature stores the file under the entry's own name.
                if(EngineManager.isEngineFileName(fileName)) {
                    if(!EngineManager.isRunningEngineName(fileName)) {
                        continue;
                    }

                    fileName = EngineManager.mapEngineName(dataKeySet[0]);
                }

                String	keyName = dataKeySet[0];
                String	filePath  = dataDirPath + fileName;
                Boolean bDownloadState = false;
                File	currFile = new File(filePath);

                // A missing file counts as a change and gets at most two download attempts. The
                // continue skips the hash comparison for it.
                if(!currFile.exists()){
                    changes++;
                    bDownloadState = downloadWithSignature(keyName, localPath);
                    if(!bDownloadState){
                        bDownloadState = downloadWithSignature(keyName, localPath);
                        if(!bDownloadState){
                            state = 0;
                            resDataFailMsg = "Download " + keyName + " Error!";
                        }
                    }

                    continue;
                }

                String thisFileHash = fileDigest(filePath, "SHA-256");
                String validHash = dataKeySet[3];
                if((validHash != null) && !validHash.equals(thisFileHash)){
                    changes++;
                    bDownloadState = downloadWithSignature(keyName, localPath);
                    if(!bDownloadState){
                        bDownloadState = downloadWithSignature(keyName, localPath);
                        if(!bDownloadState){
                            state = 0;
                            resDataFailMsg = "Different" + keyName + "SHA Error!";
                        }
                    }
                }
            }

            // The report is sent only in mode 88454, and only when something failed or changed.
            // Its message is "SUCC" on success and the last recorded failure text otherwise.
            dataDirPath = context.getApplicationInfo().dataDir+"/";
            if(mode == 88454) {
                if(state == 0 || changes != 0) {
                    reporter.sendResult(state, localPath, machineId, packageName, state == 0 ? resDataFailMsg : "SUCC");
                }
            }

        } catch (MalformedURLException e) {
            System.out.println("update err 1");
            state = -2;
            if(mode == 88454) {
                reporter.sendResult(state, localPath, machineId, packageName, ":" + e.getMessage());
            }
        } catch (FileNotFoundException e) {
            System.out.println("update err 2");
            state = -2;
            if(mode == 88454) {
                reporter.sendResult(state, localPath, machineId, packageName, ":" + e.getMessage());
            }
        } catch (IOException e) {
            System.out.println("update err 3");
            state = -2;
            if(mode == 88454) {
                reporter.sendResult(state, localPath, machineId, packageName, ":" + e.getMessage());
            }
        } catch (Exception e) {
            // In this branch the report is sent with state as it stood before it is set to -2,
            // unlike the other catches.
            e.printStackTrace();
            System.out.println("update err 4");
            if(mode == 88454) {
                reporter.sendResult(state, localPath, machineId, packageName, ":" + e.getMessage());
            }
            state = -2;
        } finally {
            try {
                if(brVerify!=null)
                    brVerify.close();
            } catch (IOException e) {
                System.out.println("update err 5");
                e.printStackTrace();
            }
        }

        // In mode 88453 the listing is deleted after use, whatever the outcome.
        if(mode == 88453) {
            File currFile = new File(dataDirPath+preCfgZipName);
            if(currFile.exists())
                currFile.delete();
        }

        // The version file is written after any successful 88454 run, even one with no changes,
        // unless the version text returned by HandlerNotifier.requestVersion starts with "*".
        if(mode == 88454 && state == 1) {
            try {
                HandlerNotifier versionCheck = new HandlerNotifier(context);
                String onServerVersion = versionCheck.requestVersion(false);    // 버전 정보를 가져온다.
                if(!onServerVersion.startsWith("*")){
                    writeVersionFile(onServerVersion);
                }
            } catch(Exception ex) {
                System.out.println("Version Write error");
            }
        }

        // After changes, and with state non-zero, which includes -2, the engine file is copied to
        // dexsky.dba and the alternate to dexsky.dbx. A copy is skipped, leaving -1, when its
        // source is missing or already has the target path. A copyFile result of 0 makes the whole
        // update return 0.
        if(state != 0 && changes!=0) {
            String  engineName = EngineManager.getEngineName();
            String  engineAlterName = EngineManager.getEngineAltName();

            boolean doCopyFile = new File(dataDirPath + engineName).exists();
            String filepath1 = dataDirPath+engineName;
            String  filepath2     = dataDirPath+skyDbaName;
            String  filepath2_Alt = dataDirPath+skyDbxName;

            int result=-1;
            if(doCopyFile && !filepath1.equals(filepath2)) {
                result = copyFile(filepath1, filepath2);            //Engine1 - dexsky.dba
            }

            int result_eng2=-1;
            boolean doCopyFile_eng2 = new File(dataDirPath + engineAlterName).exists();
            String filepath3 = dataDirPath+engineAlterName;
            if(doCopyFile_eng2 && !filepath3.equals(filepath2_Alt)) {
                result_eng2 = copyFile(filepath3, filepath2_Alt);   //Engine2 - dexsky.dbx
            }
            System.err.println("Filecopy Engine1 result " + Integer.toString(result) );
            System.err.println("Filecopy Engine2 result " + Integer.toString(result_eng2) );
            if( result == 0 || result_eng2 == 0 )
                return 0;
        }

        // A successful run that fetched nothing reports 2.
        if(state == 1 && changes==0){
            state = 2;
        }

        return state;
    }

    /**
     * 설정 파일에 기록된 파일을 다운로드하여 갱신한다.
     */
    public final int runUpdateCheck(Context context, String localPath, int mode, boolean offlineUpdate) {
        // Works like runUpdate, but with three differences. Files go through downloadFile, whose
        // route depends on native mode. offlineUpdate becomes shouldProcess's forSMSRestore flag.
        // Each file's hash is checked again after any download. A non-zero result also needs the
        // header hash to match and exactly two dexsym.zip or dexsky.dba entries. Otherwise it
        // returns 0.
        String serverName;
        byte state = 1;
        String resDataFailMsg = "";
        BufferedReader brVerify=null;
        int correctHashCount = 0;
        int installedFileCount=0;
        byte changes = 0;		// 다운로드 하여 패턴변경이 되었으면 1이상

        ScanReporter reporter = null;

        if(context == null)
            return 0;
        if(localPath == null || localPath.equals(""))
            return 0;
        reporter = new ScanReporter(context);
        try {
            if(mode == 88453) {
                if(downloadAndVerify(88457, localPath) == false)
                    return 0;

                android.util.Log.d("Precfg파일 다운로드", "완료");
                serverName = dataDirPath + preCfgZipName;
                brVerify = new BufferedReader(new FileReader(serverName));
            } else if(mode == 88454) {
                System.err.println("[VGuard-MFCheck] CheckingPhase - Update");
                if(downloadAndVerify(88455, localPath) == false)
                    return 0;

                android.util.Log.d("cfg파일 다운로드", "완료");
                serverName = dataDirPath + cfgZipName;
                brVerify = new BufferedReader(new FileReader(serverName));
            } else {
                System.out.println("Update Mode value is invalid");
                return 0;
            }

            for(int lineNum = 0; lineNum < 4; lineNum++) {
                String headerLine = brVerify.readLine();
                if(lineNum == 0 && EngineManager.matchesExpectedHash(headerLine))
                    correctHashCount++;
            }

            //read cfg files+state file
            while(true) {
                String keyBuffer = brVerify.readLine();
                if(keyBuffer == null) {
                    break;
                }

                String[] dataKeySet = keyBuffer.split(",");
                if(dataKeySet.length < 4 || !dataKeySet[0].startsWith("dex") || !isPlainFileName(dataKeySet[0])) {
                    state = 0;
                    break;
                }

                // Counting comes before the shouldProcess and name filters, so skipped entries
                // still count toward the required two.
                if(dataKeySet.length >= 4 && (dataKeySet[0].equals("dexsym.zip") || dataKeySet[0].equals(skyDbaName))) {
                    installedFileCount++;
                }

                if(!shouldProcess(mode, dataKeySet[0], offlineUpdate)) continue;

                String fileName = dataKeySet[0];
                // Names containing "dexsky.db" or "dexsky.eb" are never fetched here. Their local
                // copies come only from the engine copy step after the loop.
                if(fileName.contains("dexsky.db") || fileName.contains("dexsky.eb")) {
                    continue;
                }

                String filePath           = dataDirPath + fileName;

                Boolean bDownloadState = false;
                String keyName = dataKeySet[0];

                File currFile = new File(filePath);
                // After downloading a missing file, the hash comparison below still runs. A
                // fetched file that does not match therefore gets up to two more attempts before
                // the final recheck.
                if(!currFile.exists()) {
                    changes++;
                    bDownloadState = downloadFile(dataKeySet[0], localPath, false);
                    if(!bDownloadState) {
                        bDownloadState = downloadFile(dataKeySet[0], localPath, false); //2차 시도
                        if(!bDownloadState) {
                            resDataFailMsg = "Download " + keyName + " Error!";
                            state = 0;
                        }
                    }
                }

                String thisFileHash = fileDigest(filePath, "SHA-256");
                String validHash    = dataKeySet[3];

                if(validHash != null && !validHash.equals(thisFileHash)) {
                    changes++;
                    bDownloadState = downloadFile(dataKeySet[0], localPath, false);
                    if(!bDownloadState){
                        bDownloadState = downloadFile(dataKeySet[0], localPath, false);
                        if(!bDownloadState){
                            resDataFailMsg = "Different" + keyName + "SHA Error!";
                            state = 0;
                        }
                    }
                }

                // 다운로드 후 해쉬값을 다시 검사한다.
                thisFileHash = fileDigest(dataDirPath + dataKeySet[0], "SHA-256");
                validHash    = dataKeySet[3];
                if(validHash != null && !validHash.equals(thisFileHash)) {
                    resDataFailMsg = "Different " + keyName + "SHA-256 Error!";
                    state = 0;
                }
            }

            dataDirPath = context.getApplicationInfo().dataDir+"/";
            if(mode == 88454) {
                if(state == 0 || changes != 0) {
                    // The ternary runs in the opposite order to runUpdate's but gives the same
                    // result: "SUCC" for a non-zero state and the failure text for 0.
                    reporter.sendResult(state, localPath, machineId, packageName, state != 0 ? "SUCC" : resDataFailMsg);
                }
            }

        } catch (MalformedURLException e) {
            System.out.println("update err 1");
            if(mode == 88454) {
                reporter.sendResult(0, localPath, machineId, packageName, ":" + e.getMessage());
            }
            state = 0;
        } catch (FileNotFoundException e) {
            System.out.println("update err 2");
            if(mode == 88454) {
                reporter.sendResult(0, localPath, machineId, packageName, ":" + e.getMessage());
            }
            state = 0;
        } catch (IOException e) {
            System.out.println("update err 3");
            e.printStackTrace();
            if(mode == 88454) {
                reporter.sendResult(0, localPath, machineId, packageName, ":" + e.getMessage());
            }
            state = 0;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("update err 4");
            if(mode == 88454) {
                reporter.sendResult(state, localPath, machineId, packageName, ":" + e.getMessage());
            }
            state = 0;
        } finally {
            try {
                if(brVerify!=null)
                    brVerify.close();
            } catch (IOException e) {
                System.out.println("update err 5");
                e.printStackTrace();
            }
        }

        // Only a listing with a matching header and both counted entries can give a non-zero
        // result. Unlike runUpdate, the version file is written only when at least one file
        // changed.
        if(correctHashCount == 1 && installedFileCount == 2) {
            if( mode == 88454 && state == 1 && changes > 0 ) {
                try{
                    HandlerNotifier versionCheck = new HandlerNotifier(context);
                    String onServerVersion = versionCheck.requestVersion(false);	// 버전 정보를 가져온다.
                    if( !onServerVersion.startsWith("*") ){
                        writeVersionFile(onServerVersion);
                    }
                }
                catch(Exception ex){
                    System.out.println("Version Write error");
                }
            }

            if(state != 0 && changes!=0) {
                String nativeName = EngineManager.getEngineName();
                String nativeNameAlt = EngineManager.getEngineAltName();
                String Engine1 = dataDirPath+nativeName;
                String Engine1_alt = dataDirPath+nativeNameAlt;
                String Engine2 = dataDirPath+skyDbaName;
                String Engine2_alt = dataDirPath+skyDbxName;

                boolean doCopyFile = new File(Engine1).exists();
                int result=-1;
                int result_eng2=-1;
                if(doCopyFile && !Engine1.equals(Engine2)) {
                    result = copyFile(Engine1, Engine2);
                }

                if( new File(Engine1_alt).exists() && !Engine1_alt.equals(Engine2_alt) ) {
                    result_eng2 = copyFile(Engine1_alt, Engine2_alt);
                }

                System.err.println("Filecopy Engine1 result " + Integer.toString(result) );
                System.err.println("Filecopy Engine2 result " + Integer.toString(result_eng2) );

                if(result == 0 || result_eng2 == 0)
                    return 0;
            }

            // Returns 2 when nothing was fetched, otherwise 1 after a successful update, or 0.
            if(state != 0 && changes==0){
                return 2;
            }

            return state;
        }

        // Reached only when the header or count check failed, so in mode 88453 the listing is
        // removed here; the success branch above has already returned.
        if( mode == 88453 ) {
            File currFile = new File(dataDirPath+preCfgZipName);
            if(currFile.exists())
                currFile.delete();
        }

        return 0;
    }

    /* 패턴을 전 버전으로 백업을 시킨다. 그리고 또한 백업된 이전버전으로 롤백을 시킬 수 있도록 한다.
     */
    public int rollbackPatterns(String cachePath, String dataDirPath, Context context, int flag) {
        // Copies the files listed in cachePath's state file from cachePath into the dataDirPath
        // argument, which hides the field of the same name. Each file must match its listed hash
        // before it is copied. updatePatterns calls this one way to restore from the cache and the
        // other way to back up into it. It returns 1 only if every considered file was copied, the
        // header and count checks pass, and the state file itself was copied.
        String[] fileNames = null;
        BufferedReader br=null;
        int correctHashCount = 0;
        int installedFileCount=0;

        if(context == null)
            return 0;

        if(cachePath == null || cachePath.equals(""))
            return 0;

        if(dataDirPath == null || dataDirPath.equals(""))
            return 0;

        // 인자로 받은 해당 풀더가 존재하지 않는다면 종료
        File cacheFolder = new File(cachePath);
        if(!cacheFolder.exists()) {
            System.err.println("cache folder is not exist");
            return 0;
        }

        fileNames = cacheFolder.list();
        if(fileNames == null) {
            return 0;
        }

        if(fileNames.length == 0) {
            System.err.println("cache folder is empty");
            return 0;
        }

        System.err.println("[VGuard-MFCheck] CheckingPhase - Rollback");
        // checkState decodes the state file found in cachePath and writes its listing to cachePath
        // as dexcfg.zip, which is then read below.
        if(!checkState(88455, cachePath))
            return 0;

        try {
            boolean smsFilePresent = EngineNative.isSmsEnabled();
            br = new BufferedReader(new FileReader(cachePath + cfgZipName));
            for(int i = 0; i < 4; i++) {
                String headerLine = br.readLine();
                if(i == 0 && EngineManager.matchesExpectedHash(headerLine))
                    correctHashCount++;
            }

            int rollbackResult;
            //read cfg files+state file
            while(true){
                String keyStr = br.readLine();
                if(keyStr == null) {
                    // Reaching the end of the listing is the only way rollbackResult becomes 1;
                    // every break before that sets it to 0.
                    rollbackResult = 1;
                    break;
                }

                // dexcfg 파일안에 dex파일 이름이 존재하지 않는가?
                if(!keyStr.contains("dex"))
                    continue;

                // 항목 수가 4개 미만이면 건너뛴다.
                if(keyStr.split(",").length < 4)
                    continue;

                // 파일 이름이나 해쉬값이 없으면 건너뛴다.
                if((keyStr.split(",")[0]==null && keyStr.split(",")[0].equals("")) || (keyStr.split(",")[3]==null && keyStr.split(",")[3].equals("")))
                    continue;

                if(keyStr.split(",").length < 4)
                    continue;

                String[] keyStrSet = keyStr.split(",");
                // Counted before the SMS and engine filters, so those entries still count toward
                // the required two.
                if(keyStrSet[0].equals("dexsym.zip") || keyStrSet[0].equals("dexsky.dba")) {
                    installedFileCount++;
                }

                // SMS files are skipped when SMS is not enabled, and dexsms.zip is always skipped.
                // Engine files are never copied here.
                if(keyStrSet[0].startsWith("dexsms") && (!smsFilePresent || keyStrSet[0].equals(smsZipName))) continue;
                if(EngineManager.isEngineFileName(keyStrSet[0])) continue;

                if(!isPlainFileName(keyStrSet[0])) {
                    rollbackResult = 0;
                    break;
                }

                // 파일 유무 부터 검사해서 다른 문제부터 처리한다.
                File targetFile = new File(cachePath+keyStrSet[0]);
                // The cache copy is checked for existence and hash before anything is overwritten
                // in the destination. A failure stops the loop, but files copied earlier stay
                // copied.
                if(!targetFile.exists()) {
                    rollbackResult = 0;
                    break;
                }

                String fileHash = fileDigest(cachePath + keyStrSet[0], "SHA-256");
                if(!keyStrSet[3].equals(fileHash)) {
                    rollbackResult = 0;
                    break;
                }

                //파일 복사를 통해 백업 해놓은 파일로 대상 디렉토리의 파일을 교체한다.
                if(copyFile(cachePath+keyStrSet[0], dataDirPath+keyStrSet[0]) == 0) {
                    rollbackResult = 0;
                    break;
                }
            }

            br.close();
            if(correctHashCount == 1 && installedFileCount == 2) {
                // 상태 파일 복사
                String cfgStateName = StringDecoder.toName(cfgNameChars);
                if( copyFile(cachePath+cfgStateName, dataDirPath+cfgStateName) == 0 )
                    rollbackResult = 0;

                // When restoring from this instance's own cache with flag 1, the engine must also
                // prepare with mode 0. In the backup direction, cachePath is the data directory,
                // so this check is skipped.
                if(cachePath.equals(this.dataDirPath+"cache/") && flag == 1 && EngineManager.prepareEngine(context, 0) == 0)
                    return 0;

                return rollbackResult;
            }
            return 0;
        } catch (FileNotFoundException e) {
            System.err.println("Rollback Pattern files Error : " + e);
            return 0;
        } catch (IOException e) {
            System.err.println("Rollback Pattern files Error : " + e);
            return 0;
        }
    }

    /*
     * targetPath, newPath파라미터는 파일의 전체 이름 경로를 명시해야한다.
     */
    public final int copyFile(String targetPath, String newPath) {
        // Both arguments are full file paths. It returns 1 on success and 0 for an empty argument,
        // a failure to open or copy, or a failure to close either stream. The destination is
        // truncated before copying.
        InputStream oldFileIs = null;
        OutputStream oldFileOs = null;
        int result = 1;

        if(targetPath == null || targetPath.equals("") || newPath == null || newPath.equals("")) {
            System.err.println("File name is not Available, return error");
            return 0;
        }

        try {
            File targetFile = new File(targetPath);
            File newFile = new File(newPath);
            oldFileIs = new FileInputStream(targetFile);
            oldFileOs = new FileOutputStream(newFile, false); // 복사할 시 기존 파일은 모든데이 0으로 변경

            byte[] buff = new byte[1024];
            int bytesRead;
            // read returns 0 only for a zero-length buffer, so with 1024 bytes the loop ends only
            // at -1.
            while( (bytesRead = oldFileIs.read(buff)) > 0 ) {
                oldFileOs.write(buff, 0, bytesRead);
            }
            oldFileOs.flush();
        } catch (Exception e) {
            System.out.println("Exception - filecopy error position 1");
            return 0;
        } finally{
            if(oldFileIs != null) {
                try {
                    oldFileIs.close();
                } catch (IOException e1) {
                    System.out.println("Exception - filecopy error position 2");
                    result = 0;
                }
            }

            if(oldFileOs != null)  {
                try {
                    oldFileOs.close();
                } catch (IOException e1) {
                    System.out.println("Exception - filecopy error position 3");
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Writes three lines to dexver.zip: the trimmed version, the CRC32 of dexcfg.zip as unpadded
     * lowercase hex (for example, 0x1a2b becomes "1a2b"), and the current time in epoch
     * milliseconds. A missing dexcfg.zip makes crc32OfFile throw a RuntimeException, which the
     * second catch absorbs before the checksum line is written.
     */
    public final void writeVersionFile(String version){
        try {
            String pathToVersionFile = dataDirPath + versionZipName;
            BufferedWriter out = new BufferedWriter(new FileWriter(pathToVersionFile) );

            out.write(version.trim());

            Long checkSum = crc32OfFile(dataDirPath + cfgZipName);
            out.write( "\n" );
            out.write( Long.toHexString(checkSum) );

            Long getTime = Calendar.getInstance().getTimeInMillis();

            out.write("\n" + Long.toString(getTime));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
