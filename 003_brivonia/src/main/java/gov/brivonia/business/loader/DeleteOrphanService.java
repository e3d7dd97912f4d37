/*
 * Deletes published synopsis files whose opportunity id has no database record, along with the
 * attachment files tagged with that id. startTransfer lists the synopsis directory, parses the id
 * out of each name, and treats only a not-found lookup as an orphan. The number of removed
 * synopsis files builds up in deleteOrphanSynopsis for the caller to read afterwards.
 */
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

public class DeleteOrphanService extends SynopsisAttachmentDataLoader implements DataLoaderContract {
	
	/**
	 * Counts synopsis files actually deleted by this instance; it is never reset, and failed
	 * deletes and attachments are not counted.
	 */
	private int deleteOrphanSynopsis;
    

    /**
     * Accepts names containing "-f" followed by the id and not by another digit. For example,
     * id 42 accepts any name containing "-f42" but not "-f420".
     */
    class DirFilter implements FilenameFilter {
        String afn;
      
        DirFilter(String afn) { this.afn = "-f"+afn; }
        
        public boolean accept(File dir, String name) {
          // Strip path information:
          String f = new File(name).getName();
          // A later occurrence is still tried when an earlier one runs into a digit. With id 42,
          // "a-f420-f42.pdf" fails at index 1 because '0' follows, then matches at index 6 where
          // '.' follows, so it is accepted. A match that ends the name is accepted too.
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
    
	public List getErroredOpps(){
		return this.erroredOpps;
	}
	public int startTransfer(int savePointSize) throws SQLException,HibernateException,IOException {
		
        
		Opportunity opp = null;
    	// check the published synopsis for orphans and delete them together with their attachments
        File synopisdir = searchDir("", "synopsis");;
        File attachdir = searchDir("", "attachment");;
    	String[] synopsis = synopisdir.list(); 
        if(synopsis!=null){
	         for (int i=0;i<synopsis.length;i++){
	         	 String filename = synopsis[i];
	         	 int indx = filename.indexOf("num");
		         if (indx>0){
				     // The id is the text from index 4 up to the first "num". Names without "num",
				     // or with it at index 0, are skipped, and a non-numeric id throws outside the
				     // try and stops the whole run.
				     Long OppId=Long.parseLong(filename.substring(4,indx));
			         try {
			    	 		opp = getOppSynopsis(OppId,false);    
			        }catch (ObjectNotFoundException he){
			        	 	// Only a missing opportunity record counts as an orphan. Any other failure
			        	 	// of the lookup ends the run and deletes nothing.
			        	 	File f = new File(synopisdir,filename);
			        	    if (f.delete()) {
			        	    	deleteOrphanSynopsis++;
			        	    }
			        	    System.out.println("Orphan Synopsis: "+f.getAbsolutePath());
			        	    // Attachments are matched through DirFilter on the same id; their
			        	    // deletions are neither checked nor counted.
			        	    String [] attachments = attachdir.list(new DirFilter(OppId.toString())); 
			        	    for(int j=0;j<attachments.length;j++){
			        	    		File af = new File(attachdir,attachments[j]);
			        	    		System.out.println("Orphan Attachments: "+af.getAbsolutePath());
			        	    		af.delete();
			        	    }
					}
			       
	        	}
		    }
	    }
        
        // The result is always 1; the number of deleted synopsis files is read through
        // getDeleteOrphanSynopsis.
        return 1;
	}
	public int getDeleteOrphanSynopsis() {
		return deleteOrphanSynopsis;
	}
	/**
	 * Expects the Spring configuration path, the bean name and a number passed to startTransfer,
	 * in that order, and clears the inherited is2006 flag before the run.
	 */
	public static void main(String[] args) throws Exception{
		int savedrecords = 0;

		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		DeleteOrphanService dl = (DeleteOrphanService)factory.getBean(args[1]);
		log.warn("Starting to load");
		is2006 = false;
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
	}

}
