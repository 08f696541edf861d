/*
 * Carries the outcome of an operation as a public integer error code paired with text data, both
 * set once by the constructor.
 */
package com.soltato.provider.common;

public class ResultData
{

	/******************************************************
	 * Description: 처리 결과를 리턴하는 클래스
	 ******************************************************/

	public int		errorCode;
	public String	textData;

	public ResultData(int errorCode, String textData)
	{
		this.errorCode = errorCode;
		this.textData = textData;
	}
	
	
}
