package com.soltato.magicmrs;

import com.soltato.magicmrs.network.HttpRequester;

public class MagicMRSResult { 
	private int errorCode 				= 0;   			
    private String errorDescription 	= null;  	
    
    /**
     * 에러 코드를 반환하는 함수
     * 
     * @return errorCode 에러 결과
     */
    public int getErrorCode() {    	
        return errorCode;
    }
    
    /**
     * 에러 설명을 반환하는 함수
     * 
     * @return errorDes 에러 에대한 설명
     */
    public String getErrorDescription() {
       return errorDescription;
    }
    
    /**
     * 에러 코드를 설정하는 함수
     * 
     * @param code 사용자가 설정하고자 하는 에러 결과
     */
    public void setErrorCode(int code) {
    	// Code 999 also sets the static HttpRequester.cancelled flag, a side effect shared by
    	// every result; other codes leave that flag unchanged.
    	if (code == 999)
    	{
    		HttpRequester.cancelled = true;
    	}
    	this.errorCode = code;
    };
    
    /**
     * 에러 설명을 설정하는 함수
     * 
     * @param des 사용자가 설정하고자 하는 에러 설명
     */
    public void setErrorDescription(String des) {
    	this.errorDescription = des;
    };
}
