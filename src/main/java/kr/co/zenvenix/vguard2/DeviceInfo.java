package kr.co.zenvenix.vguard2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers for device identity, media store access and scan result parsing. Once set,
 * appContext is shared by every caller.
 */
public class DeviceInfo {
    public static Context appContext = null;
    public static final SecureRandom random = new SecureRandom();

    /**
     * Get current time stamp as String type
     * @return current time stamp
     */
    public static String currentTimestamp(){
        Date cur = new Date();		

        // Formats as yyyy-MM-dd HH:mm:ss in the default locale and time zone. The formatter is
        // created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return curTime.format(cur);
    }	

    /**
     * Get the applications installed in the device.
     * @param _context This is a application base context. But application extends android.app.Application
     * @param level Value passed to the native scanner.
     * @return List of applications reported by the native scanner.
     */
    public static String getScanAppList(Context _context, int level) {
        String scanlist = "";

        // The first non-null context is cached in appContext. Once it is set, the _context
        // argument of later calls is ignored.
        if(appContext == null){
            if(_context != null)
                appContext = _context;
            else
                return scanlist;
        }

        try {
            scanlist = new EdexJNI(0).GetScanAppList(appContext, level);
            if (scanlist.length() > 0) {
                // The final character of the native list is dropped; an empty list is returned as
                // is.
                scanlist = scanlist.substring(0, scanlist.length() - 1);
            }
        } catch (NullPointerException e) {
            Log.e("EXCEPTION", "GetAppList NullPointerException");
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            Log.e("EXCEPTION", "GetAppList UnSatisfiedLinkError");
            // The library is loaded again and the scan retried once. An UnsatisfiedLinkError from
            // the retry is not caught.
            EngineManager.loadEngineLibrary(appContext);
            scanlist = new EdexJNI(0).GetScanAppList(appContext,level);
        }
        return scanlist;
    }

    /**
     * Make MD5 hashcode by given String
     * @param s input string
     * @return MD5 hash code of the input as hex string.
     */
    public static String md5(String s) {
        if((s == null) || (s.equals("")) ){
            return "";
        }

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff". The 16
            // digest bytes give 32 hex characters.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", (char)messageDigest[i] & 0xff));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("make md5");
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable; callers get the same result as for null or empty
        // input.
        return "";
    } 

    /**
     * Remove file from media file system
     * @param _context This is a application base context. But application extends android.app.Application
     * @param filePath it is an absolute path for delete file
     * @return true if the media entry was removed
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)   
    public static boolean removeMediaFile(Context _context, String filePath){
        if( _context == null ){
            return false;
        }

        if((filePath == null)||(filePath.equals(""))){
            return false;
        }

        ContentValues mediaValues = new ContentValues();
        // findMediaUri inserts a library entry when the path is absent, so this call may add an
        // entry only to delete it below.
        Uri mediaUri = findMediaUri(_context, filePath);

        if(mediaUri == null)
            return false;

        try
        {
            // change the media type of the entry before deleting it
            mediaValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE,  4);
            // Any failure in either step returns false, but an update that already succeeded is
            // not undone.
            _context.getContentResolver().update(mediaUri, mediaValues, null, null);
            _context.getContentResolver().delete(mediaUri, null, null);

            return true;
        }
        catch(Throwable e)
        {
            return false;
        }				
    }

    /**
     * Create random String with combination of character
     * @return Random String
     */
    public static String randomString() { 
        StringBuilder sb = new StringBuilder();
        if( random != null)
        {
            // Always 16 lowercase letters.
            for(int i = 0; i < 16; i++) {
                char c = (char)('a' + random.nextInt('z' - 'a' + 1));
                sb.append(c);
            }
        }
        else
        {
            sb.append("aaabbbcccdddeeef");
        }

        return sb.toString(); 
    }

    /**
     * Derive key from the current device uuid
     * @param _context This is a application base context. But application extends android.app.Application
     * @return derived string key 
     */
    public static String deriveDeviceKey(Context _context){

        try
        {
            // A null context gives a null UUID, and so a null key.
            String strUuid = DeviceInfo.getDeviceUuid(_context);
            if (strUuid != null)
            {
                int iIndex = 0;
                int[] umExtractUuid = new int[8];

                // getDeviceUuid returns 32 hex digits, which this loop splits into eight 16-bit
                // groups, each in 0..0xFFFF.
                for (iIndex = 0; iIndex < strUuid.length(); iIndex += 4)
                {                           
                    if (iIndex == 0)
                        umExtractUuid[0] = Integer.parseInt(strUuid.substring(0, 4), 16);
                    else
                        umExtractUuid[iIndex / 4] = Integer.parseInt(strUuid.substring(iIndex, iIndex + 4), 16);
                }
                // Folding the last four groups into the first four halves the key to 64 bits. For
                // example, 0x1234 ^ 0x00ff = 0x12cb.
                umExtractUuid[0] = umExtractUuid[0] ^ umExtractUuid[4];
                umExtractUuid[1] = umExtractUuid[1] ^ umExtractUuid[5];
                umExtractUuid[2] = umExtractUuid[2] ^ umExtractUuid[6];
                umExtractUuid[3] = umExtractUuid[3] ^ umExtractUuid[7];

                // Always 16 lowercase hex digits, since each group stays below 0x10000.
                return String.format("%04x%04x%04x%04x", umExtractUuid[0], umExtractUuid[1], umExtractUuid[2], umExtractUuid[3]);   

            }
        }catch( NullPointerException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Read content string by provided certificate path.
     * @param crtPath This is a certificate path
     * @return file content, or null on failure
     */
    public static String readFileContent(String crtPath){
        String resultCertificateString = null;
        BufferedReader br = null;

        try {
            File certFile = new File(crtPath);

            br = new BufferedReader(new FileReader(certFile));

            String strLine = "";
            StringBuilder contentBuilder = new StringBuilder();
            while ((strLine = br.readLine()) != null) {
                // Every line, the last included, gets "\n". CRLF files therefore come back with LF
                // only, and non-empty content always ends in a newline.
                contentBuilder.append(strLine + "\n");
            }
            resultCertificateString = contentBuilder.toString();	
            return resultCertificateString;

        } catch (Exception e) {
            // A missing or unreadable file returns null rather than throwing.
            System.err.println("[VG parseCertificate] Occured Exception. ");
            return null;
        } finally{
            if(br != null)
            {					
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * This method makes re-processing scanresult 
     * @param _context Input application context
     * @param _result Input scan result from engine
     * @return ArrayList<ScanData> Output scan result from engine
     */
    public static ArrayList<ScanData> parseScanResults(Context _context , String _result)
    {		
        ArrayList<ScanData> reportScanResult = new ArrayList<ScanData>();
        // When set, the cached appContext replaces the _context argument.
        if(appContext != null)
        {
            _context = appContext;
        }

        if((_result == null) || (_result.equals("")) )
        {
            return reportScanResult;
        }

        try{
            // Each line needs at least three comma-separated fields. The loop bound skips the
            // final line of the split, and lines whose first field is "2" are dropped.
            String[] strScanResult = _result.split("\\n");
            for(int i=0; i<strScanResult.length-1;i++){
                if(!strScanResult[i].split(",")[0].equals("2"))
                {
                    String strPackageName;
                    String strPath = strScanResult[i].split(",")[1];
                    ScanData scanData;

                    // Files under these install directories are reported with flag "1". They take
                    // the package name read from the archive, or "FILE" when it can't be parsed.
                    // All other lines keep their first field and get flag "0".
                    if((strPath.startsWith("/data/app/")) || (strPath.startsWith("/system/app/")) || (strPath.startsWith("/mnt/asec/"))){
                        PackageInfo pkgInfo = _context.getPackageManager().getPackageArchiveInfo(strPath, PackageManager.GET_ACTIVITIES);
                        if (pkgInfo != null){
                            strPackageName = pkgInfo.packageName;
                        } else {
                            strPackageName = "FILE";
                        }

                        if(strPackageName.equals(strScanResult[i].split(",")[0]) == false){                         	
                            strScanResult[i].split(",")[0] = strPackageName;
                        }
                        scanData = new ScanData( strPackageName, strScanResult[i].split(",")[1], strScanResult[i].split(",")[2], "1");                                   
                    }
                    else
                    {
                        scanData = new ScanData( strScanResult[i].split(",")[0], strScanResult[i].split(",")[1], strScanResult[i].split(",")[2], "0");                         
                    }	
                    reportScanResult.add(scanData);
                }
            }
        }	
        catch(Exception e){
            // A line with fewer than three fields stops parsing here, but entries added before it
            // are still returned.
            System.err.println("Fail to make re-processing scanresult, return empty ArrayList");
        }

        return reportScanResult;				
    }

    /**
     * Search a media file in the media library, adding it when it is missing
     * @param _context This is a application base context. But application extends android.app.Application
     * @param filePath it is an absolute path for delete file
     * @return content Uri of the file, or null if it can't be resolved
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Uri findMediaUri(Context _context, String filePath){	
        Uri mediaUri = null;

        if( _context == null ){
            return null;
        }
        if((filePath == null)||(filePath.equals(""))){
            return null;
        }

        try
        {
            ContentResolver cr = _context.getContentResolver();
            if (cr == null)
            {
                return null;
            }

            mediaUri = MediaStore.Files.getContentUri("external");

            String[] projection = new String[] {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA
            };

            // The path is bound as a selection argument, so quotes in it are matched literally.
            String selection = MediaStore.Files.FileColumns.DATA + " = ? ";
            String[] selectionArgs = new String[]{filePath};
            String sortOrder = MediaStore.Files.FileColumns._ID;

            Cursor mediaCursor = cr.query(mediaUri,
                    projection,
                    selection, selectionArgs,
                    sortOrder);

            if (mediaCursor != null) {
                try {
                    if (mediaCursor.getCount() > 0) {
                        mediaCursor.moveToFirst();
                        String path = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        // A row whose stored path differs from the request gives null.
                        if(path.equals(filePath) == true)
                        {
                            long id = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            mediaUri = MediaStore.Files.getContentUri("external", id);
                        }else {
                            mediaCursor.close();
                            return null;
                        }
                    }else {
                        ContentValues mediaValues = new ContentValues();
                        //Attach media file to media library
                        mediaValues.put(MediaStore.Files.FileColumns.DATA,  filePath);
                        // insert may return null, which callers treat as not found.
                        mediaUri = cr.insert(MediaStore.Files.getContentUri("external"), mediaValues);
                    }
                } catch (Throwable e) {
                    // Any failure while reading or inserting closes the cursor and returns null.
                    mediaCursor.close();
                    return null;
                }
                mediaCursor.close(); 
            }
        } catch (Throwable e) {
            return null;
        }	
        return mediaUri;
    }	

    /**
     * Get the package names of the applications installed in the device.
     * @param _context This is a application base context. But application extends android.app.Application
     * @return  An array of package names consisted with installed list in the device.
     */
    public static String[] getInstalledPackageNames(Context _context) {
        List<String> installedPackageNames = new ArrayList<String>();

        // A null context yields an empty array, never null.
        if(_context == null ){
            return installedPackageNames.toArray(new String[0]);
        }

        List<PackageInfo> installedPackages = ((Context) _context).getPackageManager().getInstalledPackages(0 /* no flags */);
        Iterator<PackageInfo> packageIter = installedPackages.iterator();
        while (packageIter.hasNext()) {
            installedPackageNames.add((packageIter.next()).packageName);
        }

        return installedPackageNames.toArray(new String[0]);
    }

    /**
     * Get the applications file path installed in the device.
     * @param _context This is a application base context. But application extends android.app.Application
     * @return  An array of apk path consisted with installed list in the device.
     */
    public static String[] getInstalledApkPaths(Context _context) {
        List<String> installedPackageNames = new ArrayList<String>();

        // A null context yields an empty array, never null.
        if(_context == null ){
            return installedPackageNames.toArray(new String[0]);
        }

        List<ApplicationInfo> installedApplications = ((Context) _context).getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        Iterator<ApplicationInfo> appIter = installedApplications.iterator();
        while (appIter.hasNext()) {
            installedPackageNames.add((appIter.next()).sourceDir);
        }

        return installedPackageNames.toArray(new String[0]);
    }

    /**
     * Generate UUID used for licensing by provided Context information
     * @param _context This is a application base context. But application extends android.app.Application
     * @return  UUID used for licensing
     */
    public static String getDeviceUuid(Context _context){
        if( _context == null ){
            return null;
        }

        System.out.println("generated uuid for authorizing device");

        StringBuffer sf = new StringBuffer("");

        String androidId = Settings.Secure.getString(_context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String deviceId = "";

        // Without ANDROID_ID, a random 16-letter string is used instead. The UUID, and the key
        // derived from it, then change on every call.
        if(androidId != null)
        {
            sf.append(androidId);                       
        }
        else
        {        
            deviceId = randomString();
            sf.append(deviceId);
        }

        // Because SDK_INT is included, the same ANDROID_ID gives a different UUID after an OS
        // upgrade changes the SDK level.
        String moreDeviceInfo = Integer.toString(Build.VERSION.SDK_INT)
                + Build.BOARD + Build.DEVICE + Build.MODEL
                + Build.MANUFACTURER;

        sf.append(moreDeviceInfo); 

        // create a name-based UUID from the collected device information
        UUID uuid = UUID.nameUUIDFromBytes(sf.toString().getBytes());
        // nameUUIDFromBytes gives a 36-character string; removing the four dashes leaves the 32
        // hex digits that deriveDeviceKey expects.
        String strUuid = uuid.toString().replace("-", "");

        return strUuid;
    }

    /**
     * Get the type of the connected network on context's device  
     * @param _context This is application's context object
     * @return 2 for mobile, 1 for WiMAX, 3 for Wi-Fi, 0 otherwise
     */
    public static int getNetworkType(Context _context){	
        if( _context == null ){
            System.err.println("Can't found context, return error");
            return 0; 
        }

        boolean bSupportWifi = false;
        boolean bSupport3G = false;
        boolean bSupportMMS = false;

        try
        {
            // If the service is unavailable, the resulting NullPointerException is caught and the
            // method reports 0.
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info_3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo info_wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info_mms = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

            bSupport3G = info_3g != null ? info_3g.isConnected() : false;
            bSupportMMS = info_mms != null ? info_mms.isConnected() : false;
            bSupportWifi = info_wifi != null ? info_wifi.isConnected() : false;
        }
        catch( NullPointerException e) {
            e.printStackTrace();
        }

        // Checks run in priority order, so a device connected to both mobile and Wi-Fi reports 2.
        if(bSupport3G)
            return 2;
        else if(bSupportMMS)
            return 1;
        else if(bSupportWifi)
            return 3;
        else
            return 0;
    }
}
