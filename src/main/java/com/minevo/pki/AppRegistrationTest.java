/*
 * Runs a sample application registration against a local server through the inherited registration
 * client, then prints OK or the failure description. runRegistTest sets the server address and the
 * application attributes on one instance, calls regist, and reads the error text back from that
 * same instance. Each override only forwards to the parent implementation, so it behaves exactly
 * as the inherited method does.
 */
package com.minevo.pki;

import com.aldetor.app.security.aaplus.message.RegistToServerApplicationID;

/**
 * Client application check test
 */

public class AppRegistrationTest extends RegistToServerApplicationID {

    public static void runRegistTest( String [] args ){
        //AppRegistrationTest class instance 생성
        AppRegistrationTest appRegTest = new AppRegistrationTest();
        //서버 정보 설정
        appRegTest.setServerInfo("127.0.0.1", 9090);
        // version, package, os type, url, description
        appRegTest.setApplicationIDValue( "1.0",  "com.acme.mobile.regtest",  "Android", "http://127.0.0.1:9000/" , "test version");
        
        // 등록 시작
        int result = appRegTest.regist();
        // Any non-zero result counts as a failure, whether it is positive or negative.
        if ( result != 0 ){
            System.out.println("regist error:" + appRegTest.getErrorDesc() );
            return;
        }
        System.out.println("OK");
    }

    @Override
    public String getErrorDesc() {
        return super.getErrorDesc();
    }

    @Override
    public int regist() {
        return super.regist();
    }

    @Override
    public int setApplicationIDValue( String p1, String p2, String p3, String p4, String p5 ) {
        return super.setApplicationIDValue( p1, p2, p3, p4, p5 );
    }
    
    @Override
    public int setLicensePath(String arg0) {
        return super.setLicensePath(arg0);
    }
 
    @Override
    public void setServerInfo(String arg0, int arg1) {
        super.setServerInfo(arg0, arg1);
    }
    
}
