/*
 * Extracts native engine files and pattern files from the app's assets into the app data
 * directory, picks the engine pair to use from the installed native library ABI, and checks those
 * files before use. checkEngine drives the main path: configureAbi sets runningEngineName and
 * runningEngineAltName, prepareEngine copies the matching assets (plus a copy under cache/) and
 * duplicates the running pair under the default names, verifyEngineHash compares their SHA-256
 * digests with a manifest asset, and checkBasePattern checks the pattern list in dexcfg.zip. All
 * state lives in static fields, so prepareEngine must set engineDir and assetManager before
 * moveEngine or isDirectoryInAssets run, and the ABI must be configured before the engine names
 * are read. Most methods report results as int codes where 0 means failure.
 */
package kr.co.zenvenix.vguard2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EngineManager {

    /**
     * Data directory with a trailing slash; checkEngine, prepareEngine and loadEngineLibrary each
     * reassign it, and paths are built by plain string concatenation onto it.
     */
    public static String engineDir;
    /**
     * prepareEngine overwrites this with the full list of root asset names.
     */
    public static String[] assetNames ={"dexsky.dbx"};
    public static String defaultEngineName = "dexsky.dba";
    public static String defaultEngineAltName = "dexsky.dbx";
    /**
     * loadEngineLibrary copies the default engine file to this name and then loads it with
     * System.load.
     */
    public static String libraryName = "libedex.so";
    /**
     * checkBasePattern skips this entry even when paybutton is true.
     */
    public static String smsZipName = "dexsms.zip";

    /**
     * matchesExpectedHash compares the hex form of this value with the re-encoded first line of
     * dexcfg.zip.
     */
    public static int expectedHashCode = 806439760; //위변조 검사


    /**
     * Engine pair for the current ABI, set by setEngineNamesForCpu; the starting pair equals the
     * default names, so prepareEngine makes no extra copy for it.
     */
    public static String runningEngineName = "dexsky.dba";
    public static String runningEngineAltName = "dexsky.dbx";
    /**
     * Only prepareEngine sets this; moveEngine and isDirectoryInAssets read it without a null
     * check, so they depend on prepareEngine having run first.
     */
    public static AssetManager assetManager;

    /**
     * Name of the asset that holds the engine manifest, decoded once at class load; readEngineHash
     * matches root asset names against it.
     */
    public static final String engineHashAssetName = StringDecoder.decode("5dc88429b47f66ab9662d54e3bc37dfcf4796396e9eb5412cba1db465708b92c");



    /**
     * Return codes: 5 for a null context, 3 when the assets cannot be extracted, 4 when the engine
     * hashes still fail after one re-extraction, 2 when the pattern check fails and the rollback
     * also fails, and 0 for success.
     */
    public static int checkEngine(Context context) {
        if (context == null) {
            return 5;
        }
        // Must run before prepareEngine, because it selects which engine pair
        // matchesEngineOption(..., 0) extracts.
        configureAbi(context);
        engineDir = context.getApplicationInfo().dataDir + "/";

        // 생성할수 있는게 없을경우에 대한 처리
        int err_code = prepareEngine(context, 0);

        // prepareEngine returns 0 both when extraction fails and when no asset matches the running
        // names.
        if (err_code == 0) {
            return 3;
        }

        // Digests are taken of the running-ABI files, because those are the names the manifest
        // lists.
        String dba_hash_code = PatternUpdater.fileDigest(engineDir + runningEngineName, "SHA-256");
        String dbx_hash_code = PatternUpdater.fileDigest(engineDir + runningEngineAltName, "SHA-256");

        // verifyEngineHash returns 1 only on a full match and a negative code for every failure,
        // so the test is for <= 0.
        err_code = verifyEngineHash(context, dba_hash_code, dbx_hash_code);
        if (err_code <= 0) {
            // On a mismatch the files are extracted from the assets once more, overwriting those
            // on disk, and verified one more time; there is no further retry.
            err_code = prepareEngine(context, 0);
            if (err_code == 0) {
                return 3;
            }
            System.out.println("[checkEngineEx] Engine files is Invalid Condition, Recovering Basic Engine files And Start Reverifying");
            dba_hash_code = PatternUpdater.fileDigest(engineDir + runningEngineName, "SHA-256");
            dbx_hash_code = PatternUpdater.fileDigest(engineDir + runningEngineAltName, "SHA-256");
            err_code = verifyEngineHash(context, dba_hash_code, dbx_hash_code);
            if (err_code <= 0) {
                System.out.println("[checkEngineEx] Engine files is Invalid Condition, Throw IntegrityCheckException.");
                return 4;
            }
        }
        System.out.println("[checkEngineEx] Engine files is Valid Condition.");

        // checkBasePattern returns 1 for a valid pattern set and 0 or -1 otherwise.
        err_code = checkBasePattern(engineDir);
        if (err_code <= 0) {
            // Restores engineDir if it is empty before the cache path is built from it.
            if ((engineDir == null) || (engineDir.equals(""))) {
                engineDir = context.getApplicationInfo().dataDir + "/";
            }
            PatternUpdater pp = new PatternUpdater();
            // Restores the patterns from the cache/ subdirectory that moveEngine also writes into;
            // only a 0 result from the rollback counts as failure.
            if (pp.rollbackPatterns(engineDir + "cache/", engineDir, context, 0) == 0) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * option selects which assets are extracted, as defined in matchesEngineOption. Returns 1 on
     * success and 0 on failure or when no asset matched. With option 1 the method stops after
     * extraction. With any other option it then copies the running-ABI pair onto the default
     * names, so on arm64 dexsky.dbb is also written as dexsky.dba.
     */
    public static int prepareEngine(Context context, int option) {
        int err_code = 1;

        if (context == null) {
            return 0;
        }
        engineDir = context.getApplicationInfo().dataDir + "/";
        Resources resources = context.getResources();
        assetManager = resources.getAssets();

        if (assetManager == null) {
            System.err.println("Fail to get AssetManager");
            return 0;
        } else {
            try {

                String runningDbaName, runningDbxName, defaultDbaName, defaultDbxName;
                String[] name_list = assetManager.list("");
                assetNames = new String[name_list.length];
                assetNames = assetManager.list("");
                int matchCount = 0;

                for (int k = 0; k < name_list.length; k++) {

                    if (matchesEngineOption(assetNames[k], option)) {
                        // Directories in the asset root are skipped and not counted in matchCount.
                        if (!isDirectoryInAssets(assetNames[k])) {

                            matchCount++;
                            // The first failed extraction stops the loop, and later matching
                            // assets are not extracted.
                            if (moveEngine(context, assetNames[k])==0) {
                                System.err.println("moveEngine is failed");
                                err_code =0;
                                break;
                            }
                        }
                    }
                }
                // Native initialisation runs after the loop whether or not extraction succeeded,
                // and before the result checks below.
                EngineNative.setCheckFlag(true);
                EngineNative.initialize(context);
                if (matchCount == 0)
                    return 0;
                // Here a failure returns 0, option 1 returns its success, and only the other
                // options go on to copy the running pair.
                if ((err_code!=0))
                {
                    if (option == 1)
                        return err_code;
                }
                else
                    return err_code;

                runningDbaName = engineDir+getEngineName();
                runningDbxName = engineDir+getEngineAltName();
                defaultDbaName = engineDir + defaultEngineName;
                defaultDbxName = engineDir + defaultEngineAltName;

                // -1 means no copy was made, so only a copy that was attempted and failed
                // (copyFile returns 0) sets the error. On 32-bit arm the running and default names
                // are equal, so no copy happens.
                int iRet=-1;
                int iRet2=-1;

                if((new File(runningDbaName).exists())&&(!runningDbaName.equals(defaultDbaName)))
                {
                    iRet= copyFile(runningDbaName, defaultDbaName);
                }
                if((new File(runningDbxName).exists())&&(!runningDbxName.equals(defaultDbxName)))
                {
                    iRet2= copyFile(runningDbxName, defaultDbxName);
                }

                if (iRet==0||iRet2==0)
                {
                    System.err.println("Engine File of RunningABI Copying is failed");
                    err_code=0;
                }

            } catch (IOException e) {
                // A failure to list or read the assets makes the whole call return 0.
                e.printStackTrace();
                err_code = 0;
            }
        }

        return err_code;
    }

    /**
     * Copies one asset into engineDir and the same bytes into engineDir/cache/. Returns 1 on
     * success, and 0 when the asset is empty or any read, write or close fails. It uses the static
     * assetManager and engineDir, so prepareEngine must have set them first.
     */
    public static int moveEngine(Context context, String fileName) {

        int result = 1;

        File file = new File(engineDir);
        File cache_root_file_path = new File(engineDir + "cache/");

        // mkdir creates only the cache directory itself, not any missing parents.
        if (!cache_root_file_path.exists())
            cache_root_file_path.mkdir();

        File cache_file = new File(cache_root_file_path, fileName);

        File engine_file = new File(file, fileName);

        InputStream inputStream = null;

        FileOutputStream cache_fileOutput_stream = null;
        FileOutputStream fileOutput_stream = null;

        byte[] bytes = null;
        try {
            inputStream = assetManager.open(fileName, AssetManager.ACCESS_BUFFER);
            // The buffer is sized from available(); an empty asset returns 0 here, and finally
            // still closes the stream.
            long buffer = inputStream.available();
            if(buffer == 0)
                return 0;

            if (buffer > 0) {
                bytes = new byte[(int)buffer];

                inputStream.read(bytes);
                inputStream.close();
                // Both outputs use FileOutputStream's default mode, which truncates any existing
                // file.
                fileOutput_stream = new FileOutputStream(engine_file);
                fileOutput_stream.write(bytes);

                cache_fileOutput_stream = new FileOutputStream(cache_file);
                cache_fileOutput_stream.write(bytes);

            }
        } catch (IOException e) {
            e.printStackTrace();
            result = 0;
            System.out.println("Exception - moveEngine position 1");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            // A failure to close either output sets result to 0, while a failure to close the
            // input is ignored.
            if (fileOutput_stream != null) {
                try {
                    fileOutput_stream.close();
                } catch (IOException e) {
                    result = 0;
                    System.out.println("Exception  - moveEngine position 2");
                }
            }

            if (cache_fileOutput_stream != null) {
                try {
                    cache_fileOutput_stream.close();
                } catch (IOException e) {
                    result = 0;
                    System.out.println("Exception  - moveEngine position 3");
                }
            }
        }

        return result;
    }

    /**
     * Checks the local pattern set listed in the text file path + "dexcfg.zip". Returns 1 only
     * when the header hash line matches, the expected engine entries are present and every checked
     * file exists with a matching SHA-256. Returns -1 when PatternUpdater.checkState rejects the
     * path, and 0 otherwise, read errors included.
     */
    public static int checkBasePattern(String path) {
        if ((path == null) || (path.equals(""))) {
            System.err.println("Can't check localPatterns, return 0");
            return 0;
        }
        System.err.println("[VGuard-MFCheck] CheckingPhase - BasePatternCheck");
        PatternUpdater pp = new PatternUpdater();
        // checkState runs first, and a false result ends the check with -1 before dexcfg.zip is
        // opened.
        if (pp.checkState(88455, path) == false) {
            return -1;
        }
        try {
            boolean paybutton = EngineNative.isPayButton();
            BufferedReader zip_file_Reader = new BufferedReader(new FileReader(path + "dexcfg.zip"));
            int cfgHashCount = 0;
            for (int value = 0; value < 4; value++) {
                String cfgHash = zip_file_Reader.readLine();
                if ((value == 0) && (matchesExpectedHash(cfgHash)))
                    cfgHashCount++;
            }

            int localLibCnt = 0;
            int corrupted_lib_File_count = 0;
            int valid_lib_File_count = 0;
            int localDexCnt = 0;

            for (int i = 0; ; i++) {
                String temp = zip_file_Reader.readLine();
                if (temp == null)
                    break;
                String[] item = null;

                // Only lines that mention lib or dex and have at least three comma fields are
                // considered; any other line is skipped without error.
                if (((temp.contains("lib")) && (temp.split(",").length >= 3)) || ((temp.contains("dex")) && (temp.split(",").length >= 3)))
                {
                    if (((temp.split(",")[0] != null) || (!temp.split(",")[0].equals(""))) && ((temp.split(",")[2] != null) || (!temp.split(",")[0].equals(""))))
                    {
                        item = temp.split(",");

                        // dexsky.dba counts toward both localDexCnt and localLibCnt, so a list
                        // with dexsym.zip, dexsky.dba and dexsky.dbx gives 2 for each.
                        if ((item[0].equals("dexsym.zip")) || (item[0].equals("dexsky.dba")))
                            localDexCnt++;
                        if ((item[0].equals(defaultEngineAltName)) || (item[0].equals(defaultEngineName)))
                            localLibCnt++;

                        // Engine files are not hash-checked here. dexsms entries are skipped when
                        // paybutton is false; when it is true, only smsZipName is skipped and the
                        // other dexsms entries are checked.
                        if (!((item[0].startsWith("dexsms")) && ((!paybutton) || (item[0].equals(smsZipName)))) && (!isEngineFileName(item[0])))
                        {

                            // checkFileIntegrity returns false when the file exists and its hash
                            // matches, so corrupted_lib_File_count counts matching files and
                            // valid_lib_File_count counts missing or mismatched ones.
                            if (checkFileIntegrity(item, engineDir))
                                valid_lib_File_count++;
                            else
                                corrupted_lib_File_count++;
                        }
                    }
                }
            }
            zip_file_Reader.close();
            // A normal state therefore needs no missing or mismatched file and at least four
            // matching ones: 5 matching and 0 others gives 1, while 5 matching and 1 missing gives
            // 0.
            if ((cfgHashCount == 1) && (localDexCnt == 2) && (localLibCnt == 2))
            {
                if ((valid_lib_File_count == 0) && (corrupted_lib_File_count >= 4)) {
                    System.out.println("BasePatternFile is normal state");
                    return 1;
                }
                System.out.println("BasePatternFile is abnormal state");
                return 0;
            }
            System.out.println("BasePatternFile is abnormal state1");
            return 0;
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * Maps the code built by configureAbi to engine file names: 0 is 32-bit arm, 1 is 64-bit arm,
     * 2 is 32-bit x86 and 3 is 64-bit x86. Codes 4 and 5 leave the current names unchanged. Always
     * returns 0.
     */
    public static int setEngineNamesForCpu(int cpuTypeNumver) {
        System.err.println("cpuTypeNumver : " + Integer.toString(cpuTypeNumver));
        switch (cpuTypeNumver) {
            case 2:
                runningEngineName = "dexsky.eba";
                runningEngineAltName = "dexsky.ebx";
                break;
            case 3:
                runningEngineName = "dexsky.ebb";
                runningEngineAltName = "dexsky.eby";
                break;
            case 1:
                runningEngineName = "dexsky.dbb";
                runningEngineAltName = "dexsky.dby";
                break;
            case 4:
            case 5:
                break;
            case 0:
            default:
                runningEngineName = "dexsky.dba";
                runningEngineAltName = "dexsky.dbx";
        }
        return 0;
    }

    public static String[] getSupportedAbis() {
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Takes the ABI from the app's native library directory, so ".../lib/arm64" gives "arm64".
     * Returns null when the directory is unavailable or the segment contains neither arm nor x86.
     */
    @SuppressLint({"NewApi"})
    public static String getNativeLibAbi(Context appContext) {
        String nativeLibDir = null;
        try {
            nativeLibDir = appContext.getApplicationContext().getApplicationInfo().nativeLibraryDir;
        }
        catch (Exception localException) {}
        String nativeLibDir_arch = null;
        if (nativeLibDir != null) {
            // The text after the first "lib/", up to the next slash, is the ABI segment.
            nativeLibDir_arch = nativeLibDir.substring(nativeLibDir.indexOf("lib/") + 4, nativeLibDir.length());
            if (nativeLibDir_arch.contains("/")) {
                nativeLibDir_arch = nativeLibDir_arch.substring(0, nativeLibDir_arch.indexOf("/"));
            }
            if ((!nativeLibDir_arch.contains("arm")) && (!nativeLibDir_arch.contains("x86"))) {
                nativeLibDir_arch = null;
            }
        }
        return nativeLibDir_arch;
    }

    @SuppressLint({"NewApi"})
    public static String[] listSupportedAbis()
    {
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Builds a code from the native library ABI (arm adds 0, x86 adds 2, mips adds 4, and a name
     * containing 64 adds 1) and passes it to setEngineNamesForCpu. For example, "arm64" gives 0 +
     * 1 = 1 and selects dexsky.dbb/dexsky.dby, and "x86_64" gives 2 + 1 = 3. An unrecognised
     * layout falls back to "armeabi", which is code 0.
     */
    public static void configureAbi(Context appContext) {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        String nativeAbi = getNativeLibAbi(appContext);
        if (nativeAbi != null) {
            System.err.println("[VGuard] Library Configuration is checked  :" + nativeAbi);
        } else {
            System.err.println("[VGuard] Library Configuration is checked  : Abnormal Library Configuration.");
            nativeAbi = "armeabi";
        }
        System.err.println("[VGuard] New SDK Running Mode check :" + nativeAbi);
        int code = 0;
        if (nativeAbi.contains("arm")) {
            code += 0;
        } else if (nativeAbi.contains("x86")) {
            code += 2;
        } else if (nativeAbi.contains("mips")) {
            code += 4;
        }
        if (nativeAbi.contains("64")) {
            code += 1;
        }
        setEngineNamesForCpu(code);
    }

    // An asset that cannot be opened as a file is treated as a directory
    public static boolean isDirectoryInAssets(String folderName)
    {
        boolean isDirectory = false;
        InputStream i = null;
        try
        {
                try
                {
                    // Mode 3 is AssetManager.ACCESS_BUFFER. Only FileNotFoundException counts as a
                    // directory; any other IOException gives false.
                    i = assetManager.open(folderName, 3);
                }
                catch (FileNotFoundException e) {
                    System.out.println("[VGuard-isDirectoryInAssets] Directory found : " + folderName);
                    isDirectory = true;
                }
        }
        catch (IOException localIOException1) {
        }
        finally
        {
            try
            {
                if (i != null) {
                    i.close();
                }
            }
            catch (IOException localIOException2) {}
        }
        return isDirectory;
    }

    public static boolean matchOption(String name, int option) {
        return matchesEngineOption(name, option);
    }

    /**
     * Returns false only when the file exists in appdir and its recorded hash matches. Returns
     * true when the file is missing, its hash differs, filedata has fewer than four fields or
     * appdir is empty.
     */
    public static boolean checkFileIntegrity(String[] filedata, String appdir)
    {
        boolean errCode = true;
        if ((filedata != null) && (filedata.length >= 4) && (appdir != null) && (!appdir.equals("")))
        {
            String filename = filedata[0];
            File file = new File(appdir, filename);
            if (file.exists())
            {
                errCode = !verifyFileHash(filedata, appdir);
                if (errCode) {
                    return false;
                }
                errCode = true;
            }
            return errCode;
        }
        return true;
    }

    /**
     * True for any engine file name of either CPU family, whatever the current ABI.
     */
    public static boolean isEngineFileName(String name) {
        if (name.startsWith("dexsky.db")) {
            return true;
        }
        return name.startsWith("dexsky.eb");
    }

    /**
     * Requires both the engine prefix and equality with a current running name; an empty running
     * name, as set by getEngineName for an invalid name, matches nothing.
     */
    public static boolean isRunningEngineName(String name) {
        return ((name.startsWith("dexsky.db")) || (name.startsWith("dexsky.eb"))) && ((name.equals(getEngineName())) || (name.equals(getEngineAltName())));
    }

    /**
     * Reverses the string, appends the hex code of each character and compares the result with the
     * hex of expectedHashCode. For example, "AB" becomes "42" + "41" = "4241". A null input
     * returns false.
     */
    public static boolean matchesExpectedHash(String x)
    {
        if (x == null) {
            return false;
        }
        char[] y = x.toCharArray();
        int i = y.length - 1;
        StringBuffer z = new StringBuffer();
        for (int j = i; j > -1; j--) {
            z.append(Integer.toHexString(y[j]));
        }
        if (z.toString().equals(Integer.toHexString(expectedHashCode))) {
            return true;
        }
        return false;
    }

    // Returns true when the recorded hash differs from the file's SHA-256 digest
    public static boolean verifyFileHash(String[] filedata, String appdir) {
        if ((filedata == null) || (appdir == null)) {
            return true;
        }
        // Field 3 holds the hex digest; with three or fewer fields the file is reported as
        // matching (false). appdir is joined to the name directly, so it needs a trailing slash.
        if (filedata.length > 3) {
            boolean check = false;
            if (filedata[3] != null) {
                String fields = appdir + filedata[0];
                String hash = PatternUpdater.fileDigest(fields, "SHA-256");
                if (!hash.equals(filedata[3])) {
                    check = true;
                }
                return check;
            }
        }
        return false;
    }

    // Copy file file
    public static int copyFile(String src, String dest) {
        // Returns 1 on success, and 0 for an empty name, any exception while copying or a failure
        // to close; the destination is truncated, not appended to.
        if ((src == null) || (src.equals("")) || (dest == null) || (dest.equals(""))) {
            System.err.println("File name is not Available, return error");
            return 0;
        }
        int _value = 0;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {

            File file_in = new File(src);
            File file_out = new File(dest);

            inputStream = new FileInputStream(file_in);
            outputStream = new FileOutputStream(file_out, false);

            byte[] buffer = new byte[1024];
            int len;

            // read returns -1 at end of stream, which ends the loop.
            while ((len = inputStream .read(buffer)) > 0) {
                outputStream .write(buffer, 0, len);
            }
            _value = 1;
        }
        catch (Exception e) {
            System.out.println("filecopy error");
        }
        finally {
            if (inputStream  != null) {
                try {
                    inputStream .close();
                }
                catch (IOException e) {
                    _value = 0;
                }
            }
            if (outputStream  != null) {
                try {
                    outputStream .close();
                }
                catch (IOException e) {
                    _value = 0;
                }
            }
        }

        return _value;
    }

    // Places the engine file as the native library and loads it
    public static int loadEngineLibrary(Context context) {
        if (context == null) {
            System.err.println("Can't load library, return error");
            return 0;
        }
        engineDir = context.getApplicationInfo().dataDir + "/";
        try {
            File engine_file = new File(engineDir + defaultEngineName);
            File library_file = new File(engineDir + libraryName);
            // When dexsky.dba exists it is copied to libedex.so on every call; when it does not
            // exist, an earlier libedex.so is loaded if one is present.
            if (engine_file.exists() && copyFile(engineDir + defaultEngineName, engineDir + libraryName) == 0) {
                return 0;
            }
            if (!library_file.exists()) {
                System.out.println("[LoadDBA] library file is not exist, return error");
                return 0;
            }
            // System.load needs an absolute path; only UnsatisfiedLinkError is caught here.
            System.load(engineDir + libraryName);
            return 1;
        } catch (UnsatisfiedLinkError e) {
            System.out.println("[LoadDBA] library loading is failed, return error code 0");
            return 0;
        }
    }

    /**
     * Only configures the ABI and always returns 0.
     */
    public static int initAbi(Context context)
    {
        int engineError = 0;
        configureAbi(context);
        return engineError;
    }

    /**
     * Accepts decoded manifest text with more than seven lines. From line index 4 on, each line
     * must have at least two comma fields with a first field of at least ten characters, and
     * exactly eight lines must name engine files. For example, four header lines plus eight engine
     * lines (12 lines) pass, while a ninth engine line makes it fail.
     */
    public static boolean isManifestValid(String raw)
    {
        String[] arr = raw.split("\n");
        int nEngine = 0;
        int err = 0;

        boolean ret = false;

        if (arr.length <= 7) {
            err = 0;
            ret = false;
        } else {
            for (int i = 4; i < arr.length; i++) {
                String current = arr[i];
                String[] array_tmp = current.split(",");
                if ((array_tmp.length < 2) || (array_tmp[0].length() < 10)) {
                    err = -1;
                    break;
                }
                if ((array_tmp[0].startsWith("dexsky.db")) || (array_tmp[0].startsWith("dexsky.eb"))) {
                    nEngine++;
                }
            }
            if ((err == 0) && (nEngine == 8)) {
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Maps a running engine name to its default name, so on arm64 dexsky.dby becomes dexsky.dbx;
     * any other name is returned unchanged.
     */
    public static String mapEngineName(String branch)
    {
        String sret = "";
        if (branch.equals(getEngineAltName())) {
            sret = defaultEngineAltName;
        } else if (branch.equals(getEngineName())) {
            sret = defaultEngineName;
        } else {
            sret = branch;
        }
        return sret;
    }

    /**
     * Option 0 matches only the running engine pair. Option 1 matches every dex asset except
     * engine files. Option 2 matches the assets of option 1 plus the running pair, which leaves
     * out the engines of other ABIs. Option 3 matches only dexpub.zip, and any other value returns
     * false.
     */
    public static boolean matchesEngineOption(String assetName, int target)
    {
        if (target == 0) {
            return (assetName != null) && ((assetName.equals(getEngineAltName())) || (assetName.equals(getEngineName())));
        }
        if (target == 1) {
            return (assetName != null) && (assetName.startsWith("dex")) && (!isEngineFileName(assetName));
        }
        if (target == 2)
        {
            if ((assetName != null) && (assetName.startsWith("dex"))) {
                return (!isEngineFileName(assetName)) || (assetName.equals(getEngineAltName())) || (assetName.equals(getEngineName()));
            }
            return false;
        }
        if (target == 3) {
            return (assetName != null) && (assetName.equals("dexpub.zip"));
        }
        System.out.println("option is invalid");
        return false;
    }

    /**
     * Checks the two running-engine digests against the manifest asset, read with its line breaks
     * removed and then decoded. Its first 64 characters must equal the SHA-256 hex of the rest,
     * which is decoded again and checked by isManifestValid. Returns 1 only when both running
     * names are found from line index 4 on and each one's second field equals the given digest;
     * otherwise -1 to -6 name the step that failed.
     */
    public static int verifyEngineHash(Context paramContext, String dba_hash, String dbx_hash)
    {
        String rawManifest = readEngineHash(paramContext);
        int err = 0;
        // 64 characters or fewer leaves no room for a 64-character hash plus content; a missing
        // asset reads as "" and fails here.
        if (rawManifest.length() <= 64)
        {
            System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 1");
            err = -1;
        }
        else
        {
            rawManifest = StringDecoder.decode(rawManifest);
            if (rawManifest.length() <= 64)
            {
                System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 5");
                err = -2;
            }
            else
            {
                String rawmanifestHash = rawManifest.substring(0, 64);
                rawManifest = rawManifest.substring(64, rawManifest.length());
                String realHash = PatternUpdater.sha256Hex(rawManifest);
                if (rawmanifestHash.equals(realHash))
                {
                    rawManifest = StringDecoder.decodeContent(rawManifest);
                    if ((rawManifest == null) || (rawManifest.equals("")))
                    {
                        System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 2");
                        err = -3;
                    }
                    else
                    {
                        boolean isManifestValid = isManifestValid(rawManifest);
                        if (isManifestValid)
                        {
                            System.out.println("[VerifyEngineHash] Engine Hash is Valid!");
                            String[] arr = rawManifest.split("\n");
                            int i = 4;
                            boolean iRet = true;

                            boolean dba_flag = false;
                            boolean dbx_flag = false;
                            // The loop stops early once both names are seen, or at the first
                            // mismatch.
                            while (i < arr.length)
                            {
                                String[] array_tmp = arr[i].split(",");
                                if (array_tmp[0].equals(runningEngineName))
                                {
                                    dba_flag = true;
                                    if (!array_tmp[1].equals(dba_hash))
                                    {
                                        iRet = false;
                                        break;
                                    }
                                }
                                if (array_tmp[0].equals(runningEngineAltName))
                                {
                                    dbx_flag = true;
                                    if (!array_tmp[1].equals(dbx_hash))
                                    {
                                        iRet = false;
                                        break;
                                    }
                                }
                                if ((dba_flag) && (dbx_flag)) {
                                    break;
                                }
                                i++;
                            }
                            // -6 covers both a mismatch and a running name missing from the
                            // manifest.
                            if ((!dba_flag) || (!dbx_flag) || (!iRet))
                            {
                                err = -6;
                            }
                            else
                            {
                                err = 1;
                            }
                        }
                        else
                        {
                            System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 3");
                            err = -4;
                        }
                    }
                }
                else
                {
                    System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 4");
                    err = -5;
                }
            }
        }
        return err;
    }
    public static String getEngineName()
    {
        // Clears the stored name when it lacks an engine prefix, so later comparisons against it
        // fail instead of matching some other file.
        if ((runningEngineName.equals("")) || ((!runningEngineName.startsWith("dexsky.db")) && (!runningEngineName.startsWith("dexsky.eb")))) {
            runningEngineName = "";
        }
        return runningEngineName;
    }

    public static String getEngineAltName()
    {
        if ((runningEngineAltName.equals("")) || ((!runningEngineAltName.startsWith("dexsky.db")) && (!runningEngineAltName.startsWith("dexsky.eb")))) {
            runningEngineAltName = "";
        }
        return runningEngineAltName;
    }

    /**
     * Collects the lib/<abi>/ folders (arm or x86 only) in the APK at sourceDir and returns the
     * first entry of abis that has one; "lib/arm64-v8a/libx.so" yields arm64-v8a. Falls back to
     * "armeabi" when none match or the APK cannot be read.
     */
    public static String selectAbi(Context context, String[] abis)
    {
        HashMap<String, Short> map = new HashMap<String, Short>();
        String sourceDir = context.getApplicationInfo().sourceDir;
        try
        {
            ZipFile zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String name;
            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                name = entry.getName();
                if ((name.startsWith("lib/")) && ((name.contains("arm")) || (name.contains("x86"))))
                {
                    // Taking the path up to its last slash, removing "lib/" and then cutting at
                    // the first slash leaves only the ABI folder.
                    name = name.substring(0, name.lastIndexOf("/")).replace("lib/", "");
                    if (name.contains("/")) {
                        name = name.substring(0, name.indexOf("/"));
                    }
                    map.put(name, Short.valueOf((short)0));
                }
            }
            zipFile.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (!map.isEmpty())
        {
            int i = 0;
            while (i < abis.length)
            {
                if (map.containsKey(abis[i])) {
                    return abis[i];
                }
                i++;
            }
        }
        return "armeabi";
    }
    /**
     * Returns the content of the asset named engineHashAssetName with CR and LF removed, or ""
     * when the context is null, the asset is absent or reading fails. Only the root of the assets
     * is searched.
     */
    public static String readEngineHash(Context paramContext) {
        String str2 = "";
        if (paramContext == null) {
            System.out.println("[VerifyEngineHash] getEngineHash failed by Context null");
            return "";
        }
        AssetManager assets = paramContext.getResources().getAssets();
        try
        {
            String[] arrayOfString = assets.list("");
            if (arrayOfString != null)
            {
                int i = 0;
                String str1 = "";
                while (i < arrayOfString.length)
                {
                    String localName = arrayOfString[i];
                    if (localName.equals(engineHashAssetName))
                    {
                        InputStream localObject = assets.open(localName, 3);
                        // The whole asset is read with one read call into an array sized from
                        // available().
                        int j = (int) (long) localObject.available();
                        byte[] arrayOfByte = new byte[j];
                        localObject.read(arrayOfByte);
                        localObject.close();
                        str1 = new String(arrayOfByte, 0, j).replace("\r", "").replace("\n", "");
                    }
                    i++;
                }
                str2 = str1;
            }
            else
            {
                System.out.println("[VerifyEngineHash] getEngineHash failed by Assets Error");
            }
        }
        catch (IOException localIOException)
        {
            System.out.println("[VerifyEngineHash] getEngineHash failed by " + localIOException.getMessage());
        }
        return str2;
    }

}
