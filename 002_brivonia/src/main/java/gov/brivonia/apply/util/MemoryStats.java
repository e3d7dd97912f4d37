/*
 * Keeps one shared instance whose start() loops on the calling thread until stop() is called.
 * While writing is enabled, each pass appends a timestamped line with free, used and total heap to
 * a fixed log file, then sleeps two seconds. The static volatile flags carry stop and write
 * requests from other threads into that loop.
 */
package gov.brivonia.apply.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoryStats {
	
	private static MemoryStats _instance = null;
	/**
	 * Volatile so a change made by another thread is seen by the thread running start().
	 */
	private static volatile boolean writeFlag = false;
	private static volatile boolean interupt = false;
	private static String filename = "/tmp/memory.log";
	
	private MemoryStats (){
		
	}
	
	public static MemoryStats getInstance()
    {
	          if (_instance == null)
	          {

                 synchronized (MemoryStats.class)
	             {

	                 _instance = new MemoryStats();	               
	                
	            }
	         }
	          
	    return _instance;
	}
	
	public void writeToLog(boolean nflag){		
		writeFlag = nflag;
	}
	
	public void sweep(){
		Runtime rt = Runtime.getRuntime();
		// gc only asks the JVM to collect; it may not run at once.
		rt.gc();
	}
	
	public boolean isRunning(){
		return !interupt;
	}
	
	public boolean isWriting(){
		return writeFlag;
	}
	
	public void stop(){
		interupt = true;
	}
	
	public void start(){		
		// Clearing the flag first lets start() run again after an earlier stop().
		interupt = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd,hh:mm:ss");
		StringBuffer sb = null;
		BufferedWriter out = null;
		
		do{				
			if(writeFlag){
				sb = new StringBuffer();
				Runtime rt = Runtime.getRuntime();
				long free_mem = rt.freeMemory();
				long total_mem = rt.totalMemory();	
				// Used memory is total minus free, since Runtime gives no direct figure.
				long used_mem = total_mem - free_mem;
				Date day = new Date();	
				
				// Free 100, used 50, total 150 give "...-100::50::150".
				sb.append(formatter.format(day)).append("-").append((long)free_mem).append("::");
				sb.append(used_mem);
				sb.append("::").append(total_mem);
				
				writetoFile(sb);				
				
				try{				
					Thread.sleep(2000);
				}catch(Exception ex){
					// can not sleep
				}
							
			}			
		}while(!interupt);
		
	}
	
	
	private void writetoFile(StringBuffer sb){
		try {
		    // The true argument opens the file in append mode, and the file is opened and closed
		    // for each line.
		    BufferedWriter bw = new BufferedWriter(new FileWriter(filename, true));
		    bw.write(sb.toString());
		    bw.newLine();
            bw.flush();
            bw.close();
		    
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}
}
