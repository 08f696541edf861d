/*
 * Stores a moment in a GMT calendar together with whether it is a UTCTime or a GeneralizedTime.
 * parse reads fixed-width digit fields in order (year, month, day, hour, minute, second, then an
 * optional zone offset) into the calendar. format writes them back with a trailing Z, and toASN1
 * wraps that text in an ASN.1 object of the recorded type.
 */
package com.normerio.hsjpki.pki.asn1;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ChoiceOfTime {

	public GregorianCalendar calendar;
	public ASN1Type timeType;

	public ChoiceOfTime(){
		calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		timeType = ASN1Type.utcTimeType;
		Date d = new Date();
		calendar.setTime(d);
	}

	
	public ChoiceOfTime(Date d){
		calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		timeType = ASN1Type.utcTimeType;
		calendar.setTime(d);
	}

	
	/**
	* 모두 숫자로 구성된 ASN.1 타입으로 부터 ChoiceOfTime 객체 생성
	*/
	
	public ChoiceOfTime (ASN1 a) throws ASN1Exception {
		calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		timeType = ASN1Type.utcTimeType;
		try{
			timeType= a.getType();
			// The value must be a String, or the cast throws ClassCastException. timeType is taken
			// from the input before parse runs, so the year width matches the input's type.
			parse ((String) a.getValue());
		}
		catch (ParseException pe){
			throw new ASN1Exception("ChoiceOfTime 타입이 없습니다.");
		}
	}
	
	public ChoiceOfTime(String timetoString, ASN1Type atimeType) throws ParseException {
		calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		timeType = atimeType;
		parse (timetoString);
	}

	
	public java.util.Date getDate(){
		return calendar.getTime();
	}

	
	/**
	* ChoiceOfTime(ASN.1 UTCTime or GeneralTime 타입) 객체의 
	* 타입. UTCTime 또는 generalTime.
	*
	* @see ASN1Type
	* @return ASN1Type
	*/
	
	public ASN1Type getTimeType(){
		return timeType;
	}
	
	/**
	* Type을 설정함
	*/
	public void setTimeType(ASN1Type time){
		timeType = time;
	}
	

	
	public static String padTwoDigits (int dateField){
		// Prepends "0" and keeps the last two characters: 7 gives "07", and 2049 gives "049" and
		// then "49".
		String dateFieldStr = (new String("0")).concat((new Integer(dateField)).toString());
		return dateFieldStr.substring(dateFieldStr.length() - 2);
	}

	
	
	/**
	* 문자열을 파싱하여 시간을 설정한다.
	* 오류가 나면 그때까지 진행한 위치를 오프셋으로 하여 ParseException을 던진다.
	*/
	public final void parse (String timetoString) throws ParseException {
		int index = 0;
		int step = 0;
		calendar.clear();
		try{
			// The loop runs only while at least two characters remain. For "491231235959Z" the
			// index reaches 12 after the seconds, the loop stops, and the lone Z is never read.
			while (index < (timetoString.length() - 1)){
				switch (step){
				case 0:		// YEAR
					if (timeType.equals(ASN1Type.utcTimeType)){
						// Two-digit years pivot at 50: "49" becomes 2049 and "50" becomes 1950.
						int year = Integer.parseInt(timetoString.substring(index, index += 2));
						calendar.set(Calendar.YEAR, year + (year < 50 ? 2000 : 1900));
					}else{ 
						calendar.set(Calendar.YEAR, new Integer(timetoString.substring(index, index += 4)).intValue());
					}
					
					break;
				case 1:	// MONTH
					// Calendar months are zero-based, so "01" is stored as 0.
					calendar.set(Calendar.MONTH, (new Integer(timetoString.substring(index, index += 2)).intValue() - 1));
					break;
				case 2:	// DATE
					calendar.set(Calendar.DATE, new Integer(timetoString.substring(index, index += 2)).intValue());
					break;
				case 3:	// HOUR
					calendar.set(Calendar.HOUR_OF_DAY, new Integer(timetoString.substring(index, index += 2)).intValue());
					break;
				case 4:	// MINUTE
					calendar.set(Calendar.MINUTE, new Integer(timetoString.substring(index, index += 2)).intValue());
					break;
				case 5:	// SECOND
					calendar.set(Calendar.SECOND, new Integer(timetoString.substring(index, index += 2)).intValue());
					break;
				case 6:	// time zone offset
					// A plus offset is subtracted to reach GMT. For "+0900", the hours "09" and
					// minutes "00" are read, so 10:00 local becomes 01:00 GMT.
					if (timetoString.charAt(index) == '+'){
						int tmpIndex = index + 1;
						calendar.add (Calendar.HOUR_OF_DAY, -new Integer(timetoString.substring(tmpIndex, index += 3)).intValue());
						tmpIndex = index;
						calendar.add(Calendar.MINUTE, -new Integer(timetoString.substring(tmpIndex, index += 2)).intValue());
						index = timetoString.length();
					}
					else if (timetoString.charAt(index) == '-'){
						// A minus offset is added instead, so 10:00 at "-0500" becomes 15:00 GMT.
						int tmpIndex = index + 1;
						calendar.add (Calendar.HOUR_OF_DAY, new Integer(timetoString.substring(tmpIndex, index += 3)));
						tmpIndex = index;
						calendar.add(Calendar.MINUTE, new Integer(timetoString.substring(tmpIndex, index += 2)));
					}
					// Setting the index to the end stops the loop after the offset field, whatever
					// character was found.
					index = timetoString.length();
					break;
				case 7:	// "Z"
					index = timetoString.length();
					break;
				}
				step++;
			}
		}
		catch (NumberFormatException ne){
			// Each substring call has already advanced the index past the field that failed, so
			// the reported offset points just after it.
			throw new ParseException("일자(date) 파싱 오류.", index);
		}
	}

	/**
	* String으로 format합니다.
	* 내부 상태(timeType)에 따라 UTCTime이면 두 자리, 아니면 네 자리 연도를 사용합니다.
	* 
	* @return 시간 문자열
	*/
	
	public final String format(){
		StringBuffer s = new StringBuffer();
		// A UTCTime year of 2049 is written as "49", while a GeneralizedTime year is written in
		// full. Every result ends in Z with no fractional seconds.
		s.append((timeType.equals(ASN1Type.utcTimeType) ?
		padTwoDigits(calendar.get(Calendar.YEAR)) : String.valueOf(calendar.get(Calendar.YEAR))));
		s.append(padTwoDigits((calendar.get(Calendar.MONTH) + 1)));
		s.append(padTwoDigits(calendar.get(Calendar.DATE)));
		s.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
		s.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
		s.append(padTwoDigits(calendar.get(Calendar.SECOND)));
		s.append("Z");

		return s.toString();
	}

	
	/**
	 * ChoiceOfTime을 ASN.1 객체로 변환
	 * @return ASN.1 객체
	 */
	
	public ASN1 toASN1(){
		try{
			return ASN1Type.create(timeType, format());
		}
		catch (InstantiationException ie){
			// If the type cannot be instantiated, null is returned instead of an exception.
			return null;
		}
	}


	/**
	* 문자열로 표현함.
	* 
	* @return 문자열
	*/
	
	@Override
	public String toString(){
		// Date.toString renders the instant in the JVM's default time zone, not in GMT.
		return calendar.getTime().toString();
	}
}
