package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.ObjectNotFoundException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Deletes published synopsis files whose opportunity no longer exists, along with the matching
 * attachment files.
 */
public class DeleteOrphanService extends SynopsisAttachmentDataLoader implements DataLoaderContract {

	private int deleteOrphanSynopsis;

	public DeleteOrphanService() {
	}

	class DirFilter implements FilenameFilter {
		  String afn;
		  /**
		   * An attachment belongs to an opportunity when its name contains "-f" plus the ID; for
		   * ID 123 that means any name containing "-f123" not followed by another digit.
		   */
		  DirFilter(String afn) { this.afn = "-f" + afn; }
		  @Override
		  public boolean accept(File dir, String name) {
		    // Strip path information:
		    String f = new File(name).getName();
		    int i = f.indexOf(afn);
		    while (i != -1) {
		      int end = i + afn.length();
		      if (end >= f.length() || !Character.isDigit(f.charAt(end))) {
		        return true;
		      }
		      i = f.indexOf(afn, i + 1);
		    }
		    return false;
		  }
		}
	
	@Override
	public List getErroredOpps() {
		return erroredOpps;
	}
	
	@Override
	public int startTransfer(int savePointSize) throws SQLException, HibernateException, IOException {
		
		Opportunity opp = null;
		File synopisdir = new File("/Products_Grants_gov/google/data/published/synopsis");
		File attachdir = new File("/Products_Grants_gov/google/data/published/attachments");
		String[] synopsis = synopisdir.list();
		if (synopsis != null) {
			for (int i=0; i < synopsis.length; i++) {
				String filename = synopsis[i];
				// The opportunity ID is read from index 4 up to the first "num". Names where "num"
				// is missing or starts at index 0 are skipped.
				int indx  = filename.indexOf("num");
				if (indx >0 )  {
				Long OppId = Long.parseLong(filename.substring(4,indx));
				// Only a missing row counts as an orphan. Any other failure of the lookup ends the
				// run and deletes nothing.
				try {
					opp = getOppSynopsis(OppId, false);
				} catch (ObjectNotFoundException he) {
					File f = new File("/Products_Grants_gov/google/data/published/synopsis",filename);
					if (f.delete()) {
						deleteOrphanSynopsis++;
					}
					System.out.println("Orphan Synopsis: " + f.getAbsolutePath());
					//delete attachments
					String[] attachments = attachdir.list(new DirFilter(OppId.toString()));
					for (int j=0; j < attachments.length; j++) {
						File af = new File(attachdir,attachments[j]);
						System.out.println("Orphan Attachments: " + af.getAbsolutePath());
						af.delete();
					}
				}
			}
		   }
		}
		// Always returns 1, whatever was deleted; savePointSize is not read.
		return 1;
	}

	public int getDeleteOrphanSynopsis() {
		return deleteOrphanSynopsis;
	}

	public static void main(String[] args) throws Exception {
		int savedrecords = 0;
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		DeleteOrphanService dl = (DeleteOrphanService) factory.getBean(args[1]);
		log.warn("Starting to load");
				
		savedrecords =dl.startTransfer(Integer.parseInt(args[2]));
	}
}
