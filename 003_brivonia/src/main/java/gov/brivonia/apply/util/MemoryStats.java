/*
 * Appends the JVM's free, used and total memory to /tmp/memory.log every two seconds, from a loop
 * that runs on whichever thread calls start. The static flags are volatile so that other threads
 * can turn writing on or off with writeToLog and end the loop with stop. start clears the stop
 * flag when it begins, so a stop issued before start is lost.
 */
package gov.brivonia.apply.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class periodically appends JVM memory usage stats to the
 * /tmp/memory.log file while writing is enabled.
 * 
 */
public class MemoryStats {
    private static MemoryStats _instance = null;
    private static volatile boolean writeFlag = false;

    private static volatile boolean interupt = false;

    private static String filename = "/tmp/memory.log";

    private MemoryStats() {
    }

    public static MemoryStats getInstance() {
        if (_instance == null) {
            synchronized (MemoryStats.class) {
                _instance = new MemoryStats();
            }
        }
        return _instance;
    }

    public void writeToLog(boolean nflag) {
        writeFlag = nflag;
    }

    public void sweep() {
        Runtime rt = Runtime.getRuntime();
        rt.gc();
    }

    public boolean isRunning() {
        return !interupt;
    }

    public boolean isWriting() {
        return writeFlag;
    }

    public void stop() {
        interupt = true;
    }

    public void start() {
        interupt = false;
        // Each line reads "yyyy.MM.dd,hh:mm:ss-free::used::total" with sizes in bytes; hh is the
        // 12-hour clock and has no AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy.MM.dd,hh:mm:ss");

        BufferedWriter out = null;
        while (true) {

            if (writeFlag) {
                StringBuffer sb = new StringBuffer();

                Runtime rt = Runtime.getRuntime();
                long free_mem = rt.freeMemory();
                long total_mem = rt.totalMemory();
                // Used memory is derived: a total of 256 MB with 56 MB free gives 200 MB used.
                long used_mem = (total_mem - free_mem);
                Date day = new Date();

                sb.append(formatter.format(day)).append("-");
                sb.append(free_mem).append("::").append(used_mem);
                sb.append("::").append(total_mem);

                writetoFile(sb);

                try {
                    Thread.sleep(2000);
                } catch (Exception ex) {

                }
            }
            // The stop flag is read once per pass, so stop takes effect only after the current
            // write and its two-second sleep.
            if (interupt)
                break;
        }
    }

    private void writetoFile(StringBuffer sb) {
        try {

            // The writer opens in append mode, so each sample adds a line instead of replacing the
            // file.
            BufferedWriter bw = new BufferedWriter(new FileWriter(filename,
                    true));
            bw.write(sb.toString());
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
