/*
 * Scans the archived synopsis directory, takes the opportunity id from each file name and looks
 * the opportunity up. Files are sorted into two lists: those whose archive date is still later
 * than the moment the run started, and orphans with no database record. Lookups that fail any
 * other way are logged, and the file joins neither list. Both lists are then logged with each
 * file's modification time, and the size of the first list is returned; nothing is moved or
 * deleted.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import net.sf.hibernate.ObjectNotFoundException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/*
 *  This program will diagnose if the archive script is moving synopsis from published/synopsis to
 *  archived/synopsis which actually require closure for open opportunities or those for which
 *  the archive date is yet to be encountered.
 */

public class DiagnoseArchiveScript extends SynopsisAttachmentDataLoader implements DataLoaderContract{
    
	
	    /**
	     * Accepts any name containing "-f" plus the id anywhere, with no check of what follows, so
	     * id 42 also accepts "x-f420.pdf".
	     */
	    class DirFilter implements FilenameFilter {
	        String afn;
	        
	        DirFilter(String afn) { this.afn = "-f"+afn; }
	        
	        public boolean accept(File dir, String name) {
	          // Strip path information:
	          String f = new File(name).getName();
	          return f.indexOf(afn)!=-1;
	        }
	      }
	    
		
		public List getErroredOpps(){
			return this.erroredOpps;
		}
		public int startTransfer(int savePointSize) throws SQLException,HibernateException,IOException {
			
			int numberOfFiles=0;
			String possibleCause=null;
			List opps = new ArrayList();
			List orphanFileList = new ArrayList();
			DiagnoseScriptObject diagObj = new DiagnoseScriptObject();
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
		    // Captured once, so every file is compared against the same instant.
		    java.util.Date date = new java.util.Date();
		    dateFormat.format(date);
		    
			Opportunity opp = null;
	    	// Build the archived synopsis file list
	        File synopsisdir = searchDir("archived.", "synopsis");
	        File attachdir = searchDir("archived.", "attachment");
	    	String[] synopsis = synopsisdir.list(); 
	        if(synopsis!=null){
		        log.info(" Number of files in published/archived/synopsis directory :"+ synopsis.length);
		        for (int i=0;i<synopsis.length;i++){
		         	 String filename = synopsis[i];
		         	 int indx = filename.indexOf("num");
			         if (indx>0){
					     // The id is the text from index 4 up to the first "num"; a non-numeric id
					     // throws outside the try and ends the run.
					     Long OppId=Long.parseLong(filename.substring(4,indx));
					     
				         try {
					         	
				    	 		opp = getOppSynopsis(OppId,true);
				    	 			java.util.Date postDate = opp.getSynopsis().getPostingDate();
				    	 			java.util.Date closeDate = opp.getSynopsis().getDueDate();
				    	 			java.util.Date archiveDate = opp.getSynopsis().getArchiveDate();
				    	 			// Only an archive date strictly after now selects the file. A
				    	 			// missing archive date, or one equal to now, leaves it out of
				    	 			// both lists.
				    	 			if (archiveDate!= null && archiveDate.compareTo(date)>0)
				    	 	 		{	
				    	 				diagObj = new DiagnoseScriptObject();
						        		diagObj.setFileName(synopsis[i]);
						        		diagObj.setOpp(opp);
						        	    opps.add(diagObj);
						        	    numberOfFiles++;
				    	 	 		}
				    	 						    	 		
				        }catch (ObjectNotFoundException oe){
				        	// Orphans are kept apart with a null opportunity, so the detailed
				        	// report below never reads through a null.
				        	possibleCause="Orphan";
				        	diagObj= new DiagnoseScriptObject();
		        			diagObj.setFileName(synopsis[i]);
		        			diagObj.setOpp(null);
				        	orphanFileList.add(diagObj);
				        }catch (Exception he){
				        		// Any other failure, including one while reading the dates, is
				        		// logged with the id and the file is skipped.
				        		log.error(" Exception caught : "+he+"  for OppID: "+OppId);
						}
		        	}
			    }
	        }
	        log.warn(" The following is a list of synopsis which should be removed from the Archived file system. ");
	        log.info(" Number of Files that need to be removed from Archive directory : " + opps.size()+"\n ");
	        
	        Iterator iter = opps.iterator();
	    	while(iter.hasNext())
	    	{
	    		DiagnoseScriptObject temp = (DiagnoseScriptObject) iter.next();
	    		
	    		
	    		// DateFormat.format accepts the Long as epoch milliseconds. File.lastModified
	    		// gives 0 for a file that has gone, which prints as the epoch, here and in the
	    		// orphan report.
	    		log.info("\n FileName: "+temp.getFileName()
	    	    		+"\n OppID: "+(temp.getOpp()).getSynopsis().getOpportunityId()
	    	    		+"\n Opp Number: "+(temp.getOpp()).getOpportunityNumber()
	    	    		+"\n PostDate: "+(temp.getOpp()).getSynopsis().getPostingDate()
	    	    		+"\n CloseDate: "+(temp.getOpp()).getSynopsis().getDueDate()
	    	    		+"\n ArchiveDate: "+(temp.getOpp()).getSynopsis().getArchiveDate()
	    	    		+"\n OwningAgency: "+(temp.getOpp()).getOwningAgency()
	    	    		+"\n Timestamp: "+dateFormat.format(new Long(new File(synopsisdir,temp.getFileName()).lastModified())));
	    	}
	    	log.info(" The following is a list of Orphan synopsis for which no records exist in the Database.");
	    	log.info(" Number of Orphan Files : " + orphanFileList.size() + "\n ");
    		Iterator orphaniter = orphanFileList.iterator();
    		while(orphaniter.hasNext())
	    	{
    			diagObj = (DiagnoseScriptObject) orphaniter.next();	
    			log.info("\n FileName: "+diagObj.getFileName()
    					+"\n Timestamp: "+dateFormat.format(new Long(new File(synopsisdir,diagObj.getFileName()).lastModified())));
	    	}
	       
	        
	        // Equals opps.size(), since both grow only together.
	        return  numberOfFiles;
		}
		/**
		 * Expects the Spring configuration path, the bean name and a number for startTransfer, in
		 * that order; the inherited is2006 flag is left as it is.
		 */
		public static void main(String[] args) throws Exception{
			int savedrecords = 0;

			ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
			DiagnoseArchiveScript dl = (DiagnoseArchiveScript)factory.getBean(args[1]);
			log.warn("Starting to load");
			savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		}

	}
