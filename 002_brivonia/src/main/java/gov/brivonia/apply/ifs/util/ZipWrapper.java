/*
 * Keeps one ZipOutputStream across calls so a zip is built in steps: a createZipFile overload
 * first, then any number of addToZip calls, then close. Each add hands the current stream to
 * ZipUtil and keeps whichever stream it returns.
 */
package gov.brivonia.apply.ifs.util;

import gov.brivonia.commons.util.ZipUtil;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * ZipWrapper
 * Encapsulates the ZipUtil.
 * 
 */
public class ZipWrapper {

  private static Logger _log = Logger.getLogger(ZipWrapper.class);

  private ZipOutputStream out;



  public void createZipFile(String outFileName) {
    out = ZipUtil.createZipFile(outFileName);
  }

  public void createZipFile(OutputStream os) {
    out = ZipUtil.createZipFile(os);
  }

  public void addToZip(String fileName, byte[] data) {
    out = ZipUtil.generateZipFile(fileName, data, out);
  }

  public void addToZip(String fileName, FileInputStream in) {
    out = ZipUtil.generateZipFile(fileName, in, out);
  }

  public void close() {
    ZipUtil.closeZip(out);
  }

}
