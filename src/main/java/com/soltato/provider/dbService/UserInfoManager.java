/*
 * Gives the app one shared object for reading and writing identifier and credential rows in its
 * own SQLite file, through DBAdapter. init must run first, since it opens the writable handle that
 * every other method uses. Query methods catch the resulting failure and return empty results,
 * while insert, update and delete calls let it propagate. Getters build DidRecord or VcRecord
 * objects from cursor rows, and single-record getters also leave their result in shared fields
 * that the next getter call replaces.
 */
package com.soltato.provider.dbService;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltato.provider.common.DSLog;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class UserInfoManager {
    static final String DBNAME = "UserInfo1.db" ;
    static final int    dbVersion = 1 ;

    private SQLiteDatabase  mDB;
    private Context context       = null;
    private DBAdapter dbAdapter = null;
    public static final String DB_DID_TABLE_NAME = "DidTable";
    public static final String DB_VC_TABLE_NAME = "VcTable";

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands a partly
     * built object to another thread.
     */
    private static volatile UserInfoManager mInstance = null;
    private DidRecord didRecord = null;
    private VcRecord vcRecord = null;
    private String tempUserDid = "";

    /**
     * Reads every DidTable row into a new list; each element is a fresh DidRecord, though the
     * shared didRecord field ends up pointing at the last one.
     */
    @SuppressLint("Range")
    public ArrayList<DidRecord> getDidList() {
        ArrayList<DidRecord> data = new ArrayList<DidRecord>() ;
        String error_msg = "DID 검색에러";
        try{
            // An empty selection with no arguments adds no WHERE clause, so every row is read.
            Cursor c = dbAdapter.SelectColumns(mDB, DB_DID_TABLE_NAME, "", new String[]{});

            while(c.moveToNext()) {
                didRecord = new DidRecord();
                didRecord.did = c.getString(c.getColumnIndex("did"));
                didRecord.didDoc = c.getString(c.getColumnIndex("didDoc"));
                didRecord.pubKey = c.getString(c.getColumnIndex("pubKey"));
                didRecord.priKey = c.getString(c.getColumnIndex("priKey"));
                data.add(didRecord);
            }
            c.close();
            return data;
        }catch(IllegalStateException e){
            // An IllegalStateException only adds a space to the logged message, and other
            // exceptions log it unchanged. In both cases the method returns the rows gathered so
            // far.
            error_msg+= " ";
        }catch(Exception e){

        }
        DSLog.v(UserInfoManager.class, error_msg);
        return data;
    }

    /**
     * Returns the first DidTable row in cursor order, or an empty DidRecord when the table has
     * none or opening the cursor fails.
     */
    @SuppressLint("Range")
    public DidRecord getDidRecord() {

        try{
            didRecord = new DidRecord() ;
            Cursor c = dbAdapter.SelectColumns(mDB, "DidTable", "", new String[]{});
            if(c.moveToNext()) {
                didRecord = new DidRecord();
                didRecord.did = c.getString(c.getColumnIndex("did"));
                didRecord.didDoc = c.getString(c.getColumnIndex("didDoc"));
                didRecord.pubKey = c.getString(c.getColumnIndex("pubKey"));
                didRecord.priKey = c.getString(c.getColumnIndex("priKey"));
            }
            c.close();
        }catch(Exception e) {
            DSLog.v(UserInfoManager.class, "Did 검색 에러 ");
        }
        return didRecord;
    }

    /**
     * Reads every VcTable row, unfiltered, into a list; on failure the rows read before it are
     * still returned.
     */
    @SuppressLint("Range")
    public ArrayList<VcRecord> getVcList(){
        ArrayList<VcRecord> data = new ArrayList<>() ;

        try{
            Cursor c = dbAdapter.SelectColumns(mDB, DB_VC_TABLE_NAME);

            while(c.moveToNext()) {
                vcRecord = new VcRecord();
                vcRecord.did =           c.getString(c.getColumnIndex("did"));
                vcRecord.issuanceDate =  c.getString(c.getColumnIndex("issuanceDate"));
                vcRecord.vcType = c.getString(c.getColumnIndex("vcType"));
                vcRecord.vcId = c.getString(c.getColumnIndex("vcId"));
                vcRecord.vc =            c.getString(c.getColumnIndex("vc"));
                data.add(vcRecord);
            }
            c.close();
        }catch(Exception e){
            DSLog.v(UserInfoManager.class, "vc 검색 에러 ");
        }
        return data;
    }

    /**
     * Because did is the primary key, the list holds one record when the identifier exists and is
     * empty otherwise.
     */
    @SuppressLint("Range")
    public ArrayList<DidRecord> getDidList(String did){
        ArrayList<DidRecord> data = new ArrayList<DidRecord>() ;
        String error_msg = "DID 검색 에러";
        try{
            String[] arg={did};
            Cursor c = dbAdapter.SelectColumns(mDB, DB_DID_TABLE_NAME, "did=?", arg);
            while(c.moveToNext()) {
                didRecord = new DidRecord();
                didRecord.did = c.getString(c.getColumnIndex("did"));
                didRecord.didDoc = c.getString(c.getColumnIndex("didDoc"));
                didRecord.pubKey = c.getString(c.getColumnIndex("pubKey"));
                didRecord.priKey = c.getString(c.getColumnIndex("priKey"));
                data.add(didRecord);
            }
            c.close();
            return data;
        }catch(IllegalStateException e ){
            error_msg +=  " ";
        }catch(Exception e){

        }
        DSLog.v(UserInfoManager.class, error_msg);
        return data;
    }

    /**
     * Returns the row whose did matches, or an empty DidRecord when none does or the query fails.
     * The loop would keep the last match, but the primary key allows at most one.
     */
    @SuppressLint("Range")
    public DidRecord getDidRecord(String did){
        String error_msg = "Did 검색 에러";
        try{
            String[] arg = {did};
            didRecord = new DidRecord();
            Cursor c = dbAdapter.SelectColumns(mDB, DB_DID_TABLE_NAME, "did=?", arg);
            while(c.moveToNext()) {
                didRecord = new DidRecord();
                didRecord.did = c.getString(c.getColumnIndex("did"));
                didRecord.didDoc = c.getString(c.getColumnIndex("didDoc"));
                didRecord.pubKey = c.getString(c.getColumnIndex("pubKey"));
                didRecord.priKey = c.getString(c.getColumnIndex("priKey"));
            }
            c.close();
            return didRecord;
        }catch(IllegalStateException e ){
            error_msg +=  " ";
        }catch(Exception e){

        }
        DSLog.v(UserInfoManager.class, error_msg);
        return didRecord;
    }

    /**
     * Matches credentials on a single type token rather than on the whole vcType text, comparing
     * case-insensitively.
     */
    @SuppressLint("Range")
    public ArrayList<VcRecord> getVcList(String vcType){
        ArrayList<VcRecord> data = new ArrayList<>() ;

        try{
            Cursor c = dbAdapter.SelectColumns(mDB, DB_VC_TABLE_NAME);

            while(c.moveToNext()) {
                String vcTypeString = c.getString(c.getColumnIndex("vcType"));
                // Splits on spaces, colons, quotes, brackets and commas. The text
                // ["VerifiableCredential","DriverLicense"] yields VerifiableCredential and
                // DriverLicense; the first is skipped, and a vcType of driverlicense then matches
                // the second.
                StringTokenizer vcTypeToken = new StringTokenizer(vcTypeString, " :\"[]," );
                while (vcTypeToken.hasMoreTokens()){
                    String type = vcTypeToken.nextToken();
                    if(type.equals("type")) continue;
                    if(type.equals("VerifiableCredential")) continue;
                    if(!vcType.equalsIgnoreCase(type)) continue;
                    vcRecord = new VcRecord();
                    vcRecord.did =           c.getString(c.getColumnIndex("did"));
                    vcRecord.issuanceDate =  c.getString(c.getColumnIndex("issuanceDate"));
                    vcRecord.vcType = c.getString(c.getColumnIndex("vcType"));
                    vcRecord.vcId = c.getString(c.getColumnIndex("vcId"));
                    vcRecord.vc =            c.getString(c.getColumnIndex("vc"));
                    data.add(vcRecord);
                    // Stops at the first matching token, so a row is added at most once even if
                    // its type appears twice.
                    break;
                }

            }
            c.close();
        }catch(Exception e){
            DSLog.v(UserInfoManager.class, "vc검색 에러");
        }
        return data;
    }

    /**
     * Creates the instance without opening any database; call init before anything else.
     */
    public static UserInfoManager getInstance(){
        UserInfoManager instance = mInstance;
        if(instance == null){
            synchronized (UserInfoManager.class){
                instance = mInstance;
                if(instance == null){
                    mInstance = instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty WHERE clause deletes every row; the count of removed rows is returned.
     */
    public int deleteValueAllDID() {
        return dbAdapter.deleteDataWithDB(mDB, DB_DID_TABLE_NAME, "", null) ;
    }

    public int deleteValueAllVC() {
        return dbAdapter.deleteDataWithDB(mDB, DB_VC_TABLE_NAME, "", null) ;
    }

    public int deleteValueDID(String where, String[] whereArg) {
        return dbAdapter.deleteDataWithDB(mDB, DB_DID_TABLE_NAME, where, whereArg) ;
    }

    public int deleteValueVC(String where, String[] whereArg) {
        return dbAdapter.deleteDataWithDB(mDB, DB_VC_TABLE_NAME, where, whereArg) ;
    }

    /**
     * Matches the whole stored vcType text exactly, unlike the token match in getVcList(String).
     */
    public int deleteValueVCofType(String vcType) {
        return dbAdapter.deleteDataWithDB(mDB, DB_VC_TABLE_NAME, "vcType=?", new String[]{vcType}) ;
    }

    /**
     * Matches vcType exactly and returns the first row. It returns null when no row matches or the
     * query fails, since vcRecord is cleared before the query runs.
     */
    @SuppressLint("Range")
    public VcRecord getVcRecord(String vcType){
        try{
            String[] arg = {vcType};
            vcRecord = null;
            Cursor c = dbAdapter.SelectColumns(mDB, DB_VC_TABLE_NAME, "vcType=?", arg);
            if(c.moveToNext()) {
                vcRecord = new VcRecord();
                vcRecord.did =           c.getString(c.getColumnIndex("did"));
                vcRecord.issuanceDate =  c.getString(c.getColumnIndex("issuanceDate"));
                vcRecord.vcType = c.getString(c.getColumnIndex("vcType"));
                vcRecord.vcId = c.getString(c.getColumnIndex("vcId"));

                vcRecord.vc =            c.getString(c.getColumnIndex("vc"));
            }
            c.close();
        }catch(Exception e){
            DSLog.v(UserInfoManager.class, "VC 검색 에러 ");
        }
        return vcRecord;
    }

    /**
     * Opens the file, creating both tables on first use, and resets the shared record fields to
     * empty objects.
     */
    public void init(Context context) {
        this.context = context ;
        this.dbAdapter = new DBAdapter(this.context, DBNAME, null, dbVersion);
        this.mDB = dbAdapter.getWritableDatabase() ;
        this.didRecord = new DidRecord() ;
        this.vcRecord = new VcRecord() ;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a duplicate did.
     */
    public long insertValueDID(ContentValues value) {
        return dbAdapter.insertDataWithDB(mDB, DB_DID_TABLE_NAME, value) ;
    }

    public long insertValueVC(ContentValues value) {
        return dbAdapter.insertDataWithDB(mDB, DB_VC_TABLE_NAME, value) ;
    }

    /**
     * Returns how many rows the where clause matched and changed.
     */
    public int updateValueDID(ContentValues updateContent, String where, String[] whereArgs) {
        return dbAdapter.updateDataWithDB(mDB, DB_DID_TABLE_NAME, updateContent, where, whereArgs);
    }

    public int updateValueVC(ContentValues updateContent, String where, String[] whereArgs) {
        return dbAdapter.updateDataWithDB(mDB, DB_VC_TABLE_NAME, updateContent, where, whereArgs);
    }
}
