/*
 * Periodically sweeps a shared table of key entries and drops those that are older than a timeout
 * or hold an unexpected number of elements. startService must run first, because it creates the
 * table and a Timer that calls run on a fresh instance. All state is static, so every instance
 * shares it. Each entry is a UtilPlainText whose element 0 holds its creation time in milliseconds
 * as decimal text.
 */
package com.normerio.hsjpki.process;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class KeyLifeCycleTask extends TimerTask {
	public static Timer timer;
	public static int keyLifeSeconds = 60*10; //10minutes
	public static long keyTimeoutMs;
	public static int periodMs = 20*1000; //20seconds
	public static KeyLifeCycleTask instance;
	public static Hashtable keyTable;
	public static String logPrefix = "E2EServerKeyLifeCycleService:";		//로그 prefix
	public static long totalRemoved = 0;
	public static int expectedEntryCount = 4;		// 키당 있어야 하는 요소의 수
	/*
	 * 요소 0 : 생성 시간 (time in millsec)
	 */
	public void purgeKey(){
		// Needs startService to have created keyTable first, and drops every entry at once
		// whatever its age.
		keyTable.clear();
	}	
	
	public void run() {
		System.out.println(logPrefix+"run()");
		String key = null;
		try{
		
			// keyTimeoutMs starts at 0, so the first run derives it, e.g. 600 seconds gives
			// 600,000 ms; a timeout under 30,000 ms, such as 20 seconds, is recomputed on every
			// run, while a larger one is kept and later changes to keyLifeSeconds are not picked
			// up.
			if(keyTimeoutMs < 1000*30) keyTimeoutMs = keyLifeSeconds * 1000L;
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String dateString = formatter.format(currentTime);
			System.out.println(logPrefix+dateString);

			Enumeration e = keyTable.keys();
			int count = 0;
			long now = System.currentTimeMillis();
			PrintStream o = System.out;
			while(e.hasMoreElements()){
				key = (String)e.nextElement();
				UtilPlainText info = (UtilPlainText) keyTable.get(key);
				byte [] ms = info.getBytes(0);
				// A missing element 0 makes getBytes return null and new String throw, and any
				// parse failure ends the whole sweep in the catch below, which removes this key.
				long ticket = Long.parseLong(new String(ms));
				
				o.println("" + key+ ":"+ keyTable.get(key));
				if(now - ticket > keyTimeoutMs){
					o.println("REMOVE timeout key:" + key  + ":"+ keyTable.get(key));
					keyTable.remove(key);
					count++;
				}
				// Entries with the wrong element count are removed but not added to count, so the
				// logged totals cover only timeouts.
				if(expectedEntryCount != info.count()) {
					o.println("REMOVE strange key:" + key  + ":"+ keyTable.get(key));
					keyTable.remove(key);
				}
			}
			
			totalRemoved+= (long)count;
			System.out.println("REMOVE KEY cur:" + count+",\tTOTAL:"+ totalRemoved);
			// Wraps the running total back to zero once it passes 10,000,000.
			if(totalRemoved > 1000*10*1000) {
				totalRemoved = 0;
			}
			System.out.println("SIZE:" + keyTable.size());
		} catch (Exception ex) {
			ex.printStackTrace();	
			System.out.println(logPrefix+"error:KEY["+key+"], msg["+ex.toString()+"]");
			try{
				keyTable.remove(key);			// 잘못된 객체를 삭제한다
			} catch(Exception ee) { }
		}	
	}
	
	public void startService (int keySeconds, int keyCountEst, int periodSecond){
		keyLifeSeconds = keySeconds;
		// The estimate is clamped to 1,000..100,000 and only sets the table's initial capacity;
		// the period is clamped to 10..600 seconds.
		if(keyCountEst < 1000) keyCountEst = 1000;
		if(keyCountEst > 100*1000) keyCountEst = 100*1000;
		keyTable = new Hashtable(keyCountEst);
		if(periodSecond<10) periodSecond = 10;
		if(periodSecond>600) periodSecond = 600;
		periodMs = periodSecond * 1000;
		
		timer = new Timer();
		instance = new KeyLifeCycleTask();
		// The first sweep comes after 10 seconds, then one every periodMs.
		timer.scheduleAtFixedRate(instance, 1000*10, periodMs);
	}	

	
}
