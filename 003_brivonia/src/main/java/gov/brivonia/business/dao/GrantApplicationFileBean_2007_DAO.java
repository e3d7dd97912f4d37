package gov.brivonia.business.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.xml.BasicXMLWithAttachments;
import gov.brivonia.server.xml.XMLAttachment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import oracle.sql.BFILE;

import org.apache.log4j.Logger;

/**
 * This DAO stores the GrantApplication data as files in the configured BFILE directory.
 *  
 *    Each file is referenced from a TFILE row through a BFILE column
 *    and is read back through that BFILE reference.
 */
public class GrantApplicationFileBean_2007_DAO extends GrantApplicationFileBeanDAO {

	/** Logging instance **/
	private static Logger _log = Logger.getLogger(GrantApplicationFileBean_2007_DAO.class);

	protected void storeGrantApplicationXML(String trackingNumber, boolean submittedGA, byte[] gaXMLbytes) throws AppSysProcessingException {
		// The file is named after the tracking number, for example "12345" becomes "12345.xml", so
		// storing the same tracking number again targets the same file.
		storeDataAsBFileNow(trackingNumber, GrantApplicationFileBeanDAO.SUB_GRANT_APPLICATIONXML_NATURE, GrantApplicationFileBeanDAO.GRANT_APPLICATIONXML_ID, GrantApplicationFileBeanDAO.GRANT_APPLICATIONXML_MIMETYPE, trackingNumber+".xml", gaXMLbytes);
	}

	protected void storeGrantApplicationAttachment(String trackingNumber, XMLAttachment att) throws AppSysProcessingException {
        // The attachment's own file name becomes the file name in the BFILE directory and must
        // pass fileInDirectory.
        storeDataAsBFileNow(trackingNumber, ATTACHMENT_NATURE, att.getContentID(), att.getMimeType(), att.getFileName(), att.getFileData());
	}

	protected BasicXMLWithAttachments getGrantApplicationXML(String trackingNumber, boolean submittedGA) throws AppSysProcessingException {
		return super.getGrantApplicationXML(trackingNumber, submittedGA);
	}
  
	/**
	 * Reads the FILE_REF of the application XML row for the tracking number. SQL and I/O errors are
	 * logged and give null, matching the base class's "not found" result.
	 */
	protected byte[] getGrantApplicationXMLBytes(String trackingNumber, boolean submittedGA) {
		PreparedStatement ps = null;
        byte[] bytes = null;
        JDBC jdbc = JDBC.getInstance();
        ResultSet rs = null;
        try {
            ps = jdbc.prepareStatement("select * from tfile where processid=? and nature=?");
            ps.setString(1, trackingNumber);
            ps.setString(2, GrantApplicationFileBeanDAO.SUB_GRANT_APPLICATIONXML_NATURE);
            rs = ps.executeQuery();
            if (rs.next()) {
            	bytes = getBytes(rs.getObject("FILE_REF"));
            }
        }
        catch (SQLException sqlX) {
        	_log.error(sqlX);
        	return null;
        }
        catch (IOException e) {
        	_log.error(e);
        	return null;
        }
        finally {
            if (ps != null) {
                try {
                	jdbc.closeAll(ps.getConnection(), ps, null);
                }
                catch (SQLException e) {
                	_log.error(e);
                	return null;
                }
            }
        }
        return bytes;

	}
	
	/**
	 * Every row for the tracking number is read with its file contents.
	 */
	protected Set getGrantApplicationAttachmentSet(String trackingNumber, boolean getData) throws AppSysProcessingException {
		PreparedStatement ps = null;
        Set dataSet = null;
        JDBC jdbc = JDBC.getInstance();
        ResultSet rs = null;
        try {
            ps = jdbc.prepareStatement("select * from tfile where processid=?");
            ps.setString(1, trackingNumber);
            rs = ps.executeQuery();
            dataSet = getSetOfAttachmentsFromresultSet(rs);
        }
        catch (SQLException sqlX) {
        	throw new AppSysProcessingException(sqlX.getMessage(), sqlX);
        }
        catch (IOException e) {
        	throw new AppSysProcessingException(e.getMessage(), e);
        }
        finally {
            if (ps != null) {
                try {
                	jdbc.closeAll(ps.getConnection(), ps, rs);
                }
                catch (SQLException e) {
                	throw new AppSysProcessingException(e.getMessage(), e);
                }
            }
        }
        return dataSet;
	}

	private Set getSetOfAttachmentsFromresultSet(ResultSet rs) throws SQLException, IOException {
		Set xmlAttachmentSet = new HashSet();
		while (rs.next()) {
			XMLAttachment xmlAttachment = new XMLAttachment(rs.getString("PROCESSID"), rs.getString("MIMETYPE"), rs.getString("ID"), getBytes(rs.getObject("FILE_REF")));
			xmlAttachmentSet.add(xmlAttachment);
		}
		return xmlAttachmentSet;
	}

	private byte[] getBytes(Object object) throws SQLException, IOException {
		BFILE bfile = (BFILE)object; 
		// The BFILE must be opened before its stream can be read.
		bfile.openFile();
		InputStream is = null;
		try {
			is = new BufferedInputStream(bfile.getBinaryStream());
			int bfileLength = (int)bfile.length();
			byte [] bytes = new byte[bfileLength];
			// a single read may return fewer bytes than requested
			int offset = 0;
			// If the stream ends early, the rest of the array stays zero-filled and is still returned
			// at full length.
			while (offset < bfileLength) {
				int read = is.read(bytes, offset, bfileLength - offset);
				if (read < 0)
					break;
				offset += read;
			}
			return bytes;
		}
		finally {
			try {
				if (is != null)
					is.close();
			}
			finally {
				bfile.closeFile();
			}
		}
	}

	
	/**
	 * Inserts a TFILE row that references the file through a BFILE, writes the supplied
	 * byte array to the BFILE directory and then commits the row.
	 * 
	 * @throws AppSysProcessingException 
	 */
	protected void storeDataAsBFileNow(String trackingNumber, String nature, String id, String mimeType, String fileName, byte [] bytes) throws AppSysProcessingException {
		PreparedStatement ps = null;
		JDBC jdbc = JDBC.getInstance();
		try {
			String bfileAlias =  SystemConfiguration.getString("BFILE_DIRECTORY_TFILE_ALIAS");
			String bfileRootTfile =  SystemConfiguration.getString("BFILE_DIRECTORY_ROOT_TFILE");
			// The name is checked before any SQL runs, so a rejected name leaves no row behind.
			fileInDirectory(bfileRootTfile, fileName);
			// The directory object is recreated on each store so the alias always points at the
			// configured root.
			ps = jdbc.prepareStatement("create or replace directory " + bfileAlias + " as '"+ bfileRootTfile +"'");
			ps.execute();
			ps.close();
			// The alias is upper-cased because Oracle stores unquoted directory names in upper
			// case and bfilename matches them exactly.
			ps = jdbc.prepareStatement("insert into tfile (PROCESSID, NATURE, ID, MIMETYPE, FILE_REF) values (?, ?, ?, ?, bfilename('" + bfileAlias.toUpperCase() + "',?))");
			ps.setString(1, trackingNumber);
			ps.setString(2, nature);
			ps.setString(3, id);
			ps.setString(4, mimeType);
			ps.setString(5, fileName);
			ps.executeUpdate();
			// The commit comes only after the file is written. An IOException from the write, or a
			// SQLException, reaches a catch below that calls rollback, which undoes the insert only
			// when the connection is not in auto-commit mode (the JDBC pool's default is auto-commit).
			// A failed close in writeBytesToFileSystemNow is thrown as IllegalStateException, which
			// neither catch handles: no rollback is tried, and closeAll in the finally commits any
			// pending work before the exception reaches the caller.
			writeBytesToFileSystemNow(bytes, fileName);
			ps.getConnection().commit();
		}
		catch (SQLException sqlX) {
			if (ps != null) {
				try {
					ps.getConnection().rollback();
				}
				catch (SQLException e) {
					throw new AppSysProcessingException(e.getMessage(), e);
				}
			}
			throw new AppSysProcessingException(sqlX.getMessage(), sqlX);
		}
		catch (IOException e) {
			if (ps != null) {
				try {
					ps.getConnection().rollback();
				}
				catch (SQLException sqlE) {
					throw new AppSysProcessingException(sqlE.getMessage(), sqlE);
				}
			}
			throw new AppSysProcessingException(e.getMessage(), e);
		}
		finally {
			if (ps != null) {
				try {
					jdbc.closeAll(ps.getConnection(), ps, null);
				}
				catch (SQLException e) {
					throw new AppSysProcessingException(e.getMessage(), e);
				}
			}
		}
	}
	
	
	protected boolean writeBytesToFileSystemNow(byte[] colBytes, String fileName) throws IOException {
		
		// The path is resolved and checked again here, since this method can be called on its own.
		File absoluteFile = fileInDirectory(SystemConfiguration.getString("BFILE_DIRECTORY_ROOT_TFILE"), fileName);

        BufferedOutputStream writer = null;

        // FileOutputStream replaces any existing file of the same name.
        try {
            // Open output streams for writing to a file
            writer = new BufferedOutputStream(
                new FileOutputStream(absoluteFile));

            // Write the byte array data to the file
            writer.write(colBytes);

        }
        finally {
            if (writer != null) {
                try {
                writer.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
        }
        return true;
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. For example, root /data/tfile
	 * with name "../x" resolves to /data/x, which fails the test. The trailing separator keeps a
	 * sibling such as /data/tfile2 from passing.
	 */
	private static File fileInDirectory(String root, String fileName) throws IOException {
		File base = new File(root + File.separator).getCanonicalFile();
		File target = new File(root + File.separator + fileName).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!target.getPath().startsWith(basePath))
			throw new IOException("File name " + fileName + " resolves outside of the BFILE directory");
		return target;
	}
}
