/*
 * Turns grants application XML into one PDF per form, each with a footer added, and returns them
 * in a map keyed by PDF file name. Submitted bytes go through the batch handler, which splits the
 * Forms element into one wrapper document per form; the receipt path reads an XDP file from the
 * receipt temp directory and goes through the OLTP handler, which maps every form to the one
 * parsed document. Each handler leaves slot 0 of every Object[] entry empty, a database query then
 * fills it with form id, dialect and XML root, and only after that step is each form rendered. FIF
 * entries taken from the XML are merged into the same result map last, so a FIF entry replaces any
 * PDF entry with the same key.
 */
package gov.brivonia.business.util;

import com.adobe.service.pdfm.client.AuthorizeException;
import com.adobe.service.pdfm.client.OperationException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import gov.brivonia.server.appsys.opps.AdobeFormUtils;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.dao.JDBCTemp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XMLToPDFUtilityTemp {
   Logger log =Logger.getLogger(XMLToPDFUtilityTemp.class);
   /**
    * Used for submitted byte arrays; each map entry gets its own wrapper document holding only
    * that form.
    */
   FormsHandler batchFormsHandler = new BatchFormsHandler();
   /**
    * Used for the receipt XDP file; every map entry points to the same parsed document.
    */
   FormsHandler oltpFormsHandler = new OLTPFormsHandler();

   private static  Map fifChildMap=new HashMap();

   /**
    * Reverse-transforms the submission, renders the PDFs and then merges in the FIF entries. PDF
    * values are byte arrays; FIF values are whatever extractFifElements puts in its map.
    */
   public Map createAndWritePDFFromXML(String trackingNumber, byte [] xmlContent, OpportunityKey oppKey) {
      log.error("Entering XMLtoPdFUtility... Serving S2S.");
      byte [] reverseTransformedBytes = XMLManipulationUtility.reverseTransformGrantsXML(xmlContent);
      
      Map mmm=generatePDFMap(trackingNumber, reverseTransformedBytes, oppKey, batchFormsHandler);
      
      // FIF elements are read from the reverse-transformed bytes, not from the raw input.
      Map fifMap=XMLManipulationUtility.extractFifElements(reverseTransformedBytes);
      appendFifToFormsCollection(mmm,fifMap);
      
	  
      log.error(new StringBuffer("Exiting XMLtoPdFUtility with ").append(mmm.size()).append("forms... Serving S2S.").toString());

      return mmm;
   }

   /**
    * Steps run in a fixed order: build the forms map, attach database descriptors, then render.
    * Without the database step every slot 0 stays null, and each form would only be logged as
    * missing. The result is keyed by the names from getFileNameForPDF.
    */
   private Map generatePDFMap(String trackingNumber, byte [] byteArray, OpportunityKey oppKey, FormsHandler formsHandler) {
      Map formsMap = formsHandler.createFormsMap(byteArray);

      fuzeFormInfoFromDatabase(oppKey, formsMap);


      Map resultRepository = new HashMap();

      String formName = null;
      Object [] vals = null;
      Document singlePDFiableForm = null;

      for (Iterator iterator = formsMap.keySet().iterator(); iterator.hasNext(); ) {
         formName = (String) iterator.next();
         vals = (Object []) formsMap.get(formName);
         // Still null when no database row matched this form; saveXMLDataAsPDF logs that case and
         // adds no entry.
         FormIDDialectXMLRoot fidx = (FormIDDialectXMLRoot) vals[0];
         singlePDFiableForm = (Document) vals[1];
         saveXMLDataAsPDF(singlePDFiableForm, fidx, trackingNumber, resultRepository, oppKey, formName);
      }

      return resultRepository;
   }

   /***** for the case of receipt ****/
   public Map createAndWritePDFFromXML(String trackingNumber, OpportunityKey oppKey) {
	   // Reads files under the TEMP_DIRECTORY setting. For example, a temp dir of /tmp and
	   // tracking number T1 give /tmp/T1/T1Xdp.xml for the form data and /tmp/T1/T1.xml for the
	   // FIF data.
	   try {
		   log.error("Entering XMLtoPdFUtility... Serving WebAPP.");
		   String receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
		   // xdp now
		   StringBuffer xdpFileName = new StringBuffer(receiptTempDir).append("/").append(trackingNumber).append("/").append(trackingNumber).append("Xdp.xml");
		   byte[] bytes = XMLManipulationUtility.getBytesFromFileName(xdpFileName.toString()); 
		   // Returns null here, not an empty map, so callers must check for null.
		   if (bytes==null){
			   return null;
		   }
		   
		   Map mmm= generatePDFMap(trackingNumber, bytes, oppKey, oltpFormsHandler);
         
		   // FIF data
		   StringBuffer xdpFileNameForFIF=new StringBuffer(receiptTempDir).append("/").append(trackingNumber).append("/").append(trackingNumber).append(".xml");
		   
		   byte[] bytesForFIF = XMLManipulationUtility.getBytesFromFileName(xdpFileNameForFIF.toString()); 
		   // FIF data comes from the plain .xml file, not from the XDP file used for rendering.
		   Map fifMap=XMLManipulationUtility.extractFifElements(bytesForFIF);
		   appendFifToFormsCollection(mmm,fifMap);
		         
		   log.error(new StringBuffer("Exiting XMLtoPdFUtility with ").append(mmm.size()).append("forms... Serving WebApp.").toString());

		   return mmm;
	   } catch (IOException ex1) {
		   // Only the message survives; the IOException is rethrown unchecked.
		   throw new IllegalStateException(ex1.getMessage());
	   }	   
   }// end of the receipt case
   
   /**
    * Copies every FIF entry into the forms map. A key that matches an existing PDF file name
    * replaces that PDF. An empty fifMap leaves the forms map unchanged.
    */
   private void appendFifToFormsCollection(Map formsMap, Map fifMap){
	   String formName=null;
	   Iterator iterator=fifMap.keySet().iterator();
	   while (iterator.hasNext()) {
		   formName = (String) iterator.next();
		  
		   formsMap.put(formName,  fifMap.get(formName)); 
	   }
   }

   /**
    * Adds at most one entry to resultRepository. It adds none when no database descriptor was
    * found or when rendering returns null or zero bytes. Any failure, including in the footer
    * step, becomes an IllegalStateException, which ends generatePDFMap's loop for the remaining
    * forms. Form names that trim to the same text, such as "A" and "A ", share the key "Form
    * A.pdf", so the later one overwrites the earlier.
    */
   private void saveXMLDataAsPDF(Document formDocument, FormIDDialectXMLRoot fdx, String trackingNumber, Map resultRepository, OpportunityKey oppKey, String formName) {
      if (fdx != null) {
         try {

            String pdfFileName = getFileNameForPDF(fdx, formName);


			AdobeFormUtils adUtil=new AdobeFormUtils();

            // Passes the form id, the dialect, the document serialized with the platform default
            // charset, the output name, the output type "PDF" and a render option string.
            byte[] pdfBytes = adUtil.generateFormPdf(
                  fdx.getFormId(),
                  fdx.getDialect(),
                  formDocument.asXML().getBytes(),
                  pdfFileName,
                  "PDF",
                  "RenderAtClient=false");

            if ((pdfBytes == null) || (pdfBytes.length == 0)) {
               log.warn(new StringBuffer("No data was returned to create a pdf file for ").append(fdx).toString());
            } else {
               // The footer is applied to the rendered bytes before they are stored, so the map
               // holds only footered PDFs.
               byte [] pdfBytesWithFooter = addFooterNow(pdfBytes, trackingNumber, pdfFileName, oppKey);

               resultRepository.put(pdfFileName, pdfBytesWithFooter);
            }
         } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage());
         }
      } else {
         String errMsg = new StringBuffer("No data was found in the databse for form Name:").append(formName).toString();
         log.error(errMsg);
      }
   }

   /**
    * Builds the footered document, then copies its stream into memory and returns the bytes. The
    * output buffer is closed in finally. An IOException is logged and rethrown unchecked; the
    * other checked exceptions pass up to saveXMLDataAsPDF, which wraps them.
    */
   private byte [] addFooterNow(byte [] pdfDatainBytes, String trackingNumber, String pdfFileName, OpportunityKey oppKey) throws IOException, NamingException, AuthorizeException, OperationException, CreateException {
      ByteArrayOutputStream bos = null;
      try {
         com.adobe.idp.Document pdfWithFooterDoc = attachFooterToPDF(pdfDatainBytes, trackingNumber, pdfFileName, oppKey);
         InputStream pdfWithFooterStream = pdfWithFooterDoc.getInputStream();
         bos = new ByteArrayOutputStream();
		 GrantsPDFUtil.streamCopy(pdfWithFooterStream, bos);
		 pdfWithFooterStream.close();
         log.info(new StringBuffer("Footer was added to [").append
                 (pdfFileName).append("] Successfully").toString());
         return bos.toByteArray();
      } catch(IOException ex) {
         log.info(new StringBuffer("Footer could not be added to [").append(pdfFileName).append("] Successfully").toString());
         throw new IllegalStateException(ex.getMessage());
      } finally {
         if (bos != null) {
            bos.close();
         }
      }
   }

   /**
    * First builds a DDX description from the tracking number, file name and opportunity key, then
    * applies it to the PDF bytes in a second call.
    */
   private com.adobe.idp.Document attachFooterToPDF(final byte [] pdfDatainBytes, String trackingNumber, String pdfFileName, OpportunityKey oppKey) throws NamingException, IOException, AuthorizeException,  OperationException , CreateException{
      byte [] headerBytes = AssemblerUtil.generateFooterDDX(trackingNumber, pdfFileName, oppKey);

	  return AssemblerUtil.addFooter(headerBytes, pdfDatainBytes, pdfFileName, trackingNumber);
   }

   private void createDirIfNotExist(final String directoryName) {
      File newDirName = new File(directoryName);
      if ((!newDirName.exists()) || (!newDirName.isDirectory())) {
         newDirName.mkdir();
      }
   }

   /**
    * Depends only on formName. For example, "RR_Budget " gives "Form RR_Budget.pdf".
    */
   private String getFileNameForPDF(FormIDDialectXMLRoot fdx, String formName) {
      return new StringBuffer("Form ").append(formName.trim()).append(".pdf").toString();
   }

   private void DeleteThisfuzeFormInfoFromDatabaseDeleteThis(OpportunityKey oppKey, Map formsMap) {
         JDBCTemp jdbc = null;
         ResultSet rs = null;
         PreparedStatement ps = null;

         try {
            jdbc = JDBCTemp.getInstance();

            String selectSQL = new StringBuffer().append("SELECT tof.formid FORM_ID, tc.dialect DIALECT, tf.XMLROOT XMLROOT, tf.FORMNAME ").append("FROM topportunity top, topportunity_cfda toc, tcompetition tc, topportunity_form tof, tform tf ").append("WHERE top.oppnumber = ? AND top.opportunity_id = toc.opportunity_id AND toc.cfdanumber ").append((oppKey.getCFDANumber() == null) ? "IS NULL" : "= ?").append(" AND toc.opp_cfda_id = tc.opp_cfda_id AND tc.competitionid ").append((oppKey.getCompetitionId() == null) ? "IS NULL" : "= ?").append(" AND tc.comp_id = tof.comp_id AND tf.formid = tof.formid").toString();
            ps = jdbc.prepareStatement(selectSQL);

            int indexNum = 1;
            ps.setString(indexNum++, oppKey.getOpportunityNumber());
            String cfdaNumber = oppKey.getCFDANumber();
            if (cfdaNumber != null) {
               ps.setString(indexNum++, cfdaNumber);
            }
            String compId = oppKey.getCompetitionId();
            if (compId != null) {
               ps.setString(indexNum++, compId);
            }

            rs = ps.executeQuery();

            setFormIdDialectMap(rs, formsMap);
         } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage());
         } finally {
            if (jdbc != null) {
               try {
                  jdbc.closeAll(ps.getConnection(), ps, rs);
               } catch (SQLException ex) {
                  throw new IllegalStateException(ex.getMessage());
               }
            }
         }
   }

   /**
    * Queries the current tables and the tables with the _2006 suffix, joined by UNION. The second
    * branch returns the current form id (tf2007) of the form that has the same name and version as
    * the older form. A null CFDA number or competition id is written as IS NULL with no
    * placeholder. Both non-null give six parameters; only CFDA null gives four.
    */
   private void fuzeFormInfoFromDatabase(OpportunityKey oppKey, Map formsMap) {
         JDBCTemp jdbc = null;
         ResultSet rs = null;
         PreparedStatement ps = null;

         try {
            jdbc = JDBCTemp.getInstance();

            String selectSQL = new StringBuffer().append("SELECT tof.formid FORM_ID, tc.dialect DIALECT, tf.XMLROOT XMLROOT, tf.FORMNAME FROM topportunity top, topportunity_cfda toc, tcompetition tc, topportunity_form tof, tform tf WHERE top.oppnumber = ? AND top.opportunity_id = toc.opportunity_id AND toc.cfdanumber ").
                                   append((oppKey.getCFDANumber() == null) ? "IS NULL" : "= ?").
                                   append(" AND toc.opp_cfda_id = tc.opp_cfda_id AND tc.competitionid ").
                                   append((oppKey.getCompetitionId() == null) ? "IS NULL" : "= ?").
                                   append(" AND tc.comp_id = tof.comp_id AND tf.formid = tof.formid union ").
                                   append(" SELECT tf2007.formid FORM_ID, tc.dialect DIALECT, tf.XMLROOT XMLROOT, tf.FORMNAME").append(" FROM topportunity_2006 top, topportunity_cfda_2006 toc, tcompetition_2006 tc, topportunity_form_2006 tof, tform_2006 tf, tform tf2007 ").append(" WHERE top.oppnumber = ? AND top.opportunity_id = toc.opportunity_id AND toc.cfdanumber ").append((oppKey.getCFDANumber() == null) ? "IS NULL" : "= ?").append(" AND toc.opp_cfda_id = tc.opp_cfda_id AND tc.competitionid ").append((oppKey.getCompetitionId() == null) ? "IS NULL" : "= ?").append(" AND tc.comp_id = tof.comp_id AND tf.formid = tof.formid ").append(" AND tf.formname = tf2007.formname AND tf.version = tf2007.version ").toString();

            ps = jdbc.prepareStatement(selectSQL);

            int indexNum = 1;
            // Binding order must follow the order the placeholders were appended: opportunity
            // number, then CFDA, then competition id.
            ps.setString(indexNum++, oppKey.getOpportunityNumber());

            String cfdaNumber = oppKey.getCFDANumber();
            if (cfdaNumber != null) {
               ps.setString(indexNum++, cfdaNumber);
            }
            String compId = oppKey.getCompetitionId();
            if (compId != null) {
               ps.setString(indexNum++, compId);
            }

            // The same three values are bound again, in the same order, for the second SELECT of
            // the UNION.
            ps.setString(indexNum++, oppKey.getOpportunityNumber());
            if (cfdaNumber != null) {
               ps.setString(indexNum++, cfdaNumber);
            }
            if (compId != null) {
               ps.setString(indexNum++, compId);
            }

            rs = ps.executeQuery();

            setFormIdDialectMap(rs, formsMap);
         } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage());
         } finally {
            // Closing happens only when a statement was prepared, since its connection is taken
            // from ps. A failure while closing replaces any earlier exception.
            if (jdbc != null && ps != null) {
               try {
                  jdbc.closeAll(ps.getConnection(), ps, rs);
               } catch (SQLException ex) {
                  throw new IllegalStateException(ex.getMessage());
               }
            }
         }
   }

   /**
    * For each row it builds a descriptor and stores it in slot 0 of the matching forms map entry.
    * It first tries the key formname_xmlRoot and then xmlRoot alone. For example, the name SF424
    * and root R1 try "SF424_R1" and then "R1". Rows that match nothing are ignored. When two rows
    * match one entry, the later row wins, so the UNION's row order decides.
    */
   private void setFormIdDialectMap(ResultSet rs, Map formsMap) throws SQLException {
      int formId;
      String dialect, xmlRoot, formname;
      Object [] formsObject;
      while (rs.next()) {
         // The column is read as an int and widened into the descriptor's long formId.
         formId = rs.getInt(1);
         dialect = rs.getString(2);
         xmlRoot = rs.getString(3);
         formname = rs.getString(4);
		 
		 String key = new StringBuffer().append(formname).append("_").append(xmlRoot).toString();
         FormIDDialectXMLRoot fdxr = new FormIDDialectXMLRoot(dialect, formId, formname, xmlRoot);

		 // look up by "formname_xmlRoot" first, then fall back to the XML root alone
		 String searchKey=key;
         formsObject = (Object []) formsMap.get(searchKey);
		 
		 if (formsObject==null) {
			searchKey =xmlRoot;
			formsObject=(Object []) formsMap.get(searchKey);
		 }

        if (formsObject != null) {
            formsObject[0] = fdxr;
         }
      }
   }

   /**
    * Turns off external general and parameter entities and external DTD loading, so parsing reads
    * only the bytes it is given. A parser that rejects any of these features causes an
    * IllegalStateException.
    */
   private static SAXReader newXmlReader() {
      SAXReader reader = new SAXReader();
      try {
         reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
         reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (SAXException ex) {
         throw new IllegalStateException(ex.getMessage());
      }
      return reader;
   }

   private static OpportunityKey getOpportunityKey(final String opportunityNumber, final String cfdaNumber, final String competitionId) {
      return new OpportunityKey(opportunityNumber, cfdaNumber, competitionId);
   }

   /**
    * Reads the named file into an array sized by the file's length; main uses it to load its
    * input.
    */
   private static byte [] getBytesFromXML(final String grantsXMLFileName) throws IOException {

      File file = new File(grantsXMLFileName);
      byte[] xmlBytes = new byte[(int) file.length()];
      BufferedInputStream b = new BufferedInputStream(new FileInputStream(grantsXMLFileName));
      try {
         b.read(xmlBytes);
      } finally {
         b.close();
      }

      return xmlBytes;
   }

   /**
    * Same path as the byte-array entry point, but with no FIF merge; instead each rendered PDF is
    * also written to disk.
    */
   public Map createAndWritePDFFromXMLTemp(String trackingNumber, byte [] xmlContent, OpportunityKey oppKey) {
      log.error("Entering XMLtoPdFUtility... Serving S2S.");
      byte [] reverseTransformedBytes = XMLManipulationUtility.reverseTransformGrantsXML(xmlContent);
      
      Map mmm = generatePDFMap(trackingNumber, reverseTransformedBytes, oppKey, batchFormsHandler);

      savePdf(mmm, trackingNumber);

      log.error(new StringBuffer("Exiting XMLtoPdFUtility with ").append(mmm.size()).append("forms... Serving S2S.").toString());

      return mmm;
   }//createAndWritePDFFromXMLTemp


   /**
    * Writes each map entry to a fixed directory as "<tracking>-<key>". For example, T1 and "Form
    * X.pdf" give "T1-Form X.pdf". Every value must be a byte[], or the cast fails. Each stream is
    * closed in the inner finally. The first IOException is logged and stops the remaining writes.
    */
   public void savePdf(Map pdfMap , String trackingNumber) {
      String formName=null, fileName=null;
      byte[] byteData=null;
      FileOutputStream fos=null;
      String pdfFileDir = "/Products_Grants_gov/FormsTest2006/";
      try {
         Iterator iter = pdfMap.keySet().iterator();
         while (iter.hasNext())
         {

         log.error (" before:: Byte Data "  );
            formName=(String)iter.next();
            byteData=(byte[]) pdfMap.get(formName);
         log.error (" After:: Byte Data "  );

            fileName =  new StringBuffer().append(trackingNumber).append("-").append(formName).toString();
         log.error("--- fileName=" + fileName);
            fos = new FileOutputStream( new StringBuffer(pdfFileDir).append(fileName).toString());
            try {
               fos.write( byteData);
            } finally {
               fos.close();
            }
         }//while
      } catch (IOException ioe) {
         log.error("Error " + ioe.toString());
      }
   }//savePdf

   /**
    * Prefers <tracking>.submission in the tracking folder and falls back to <tracking>.xml without
    * checking that it exists. If that file is also missing, the FileInputStream constructor throws
    * FileNotFoundException.
    */
   public static byte [] getBytesFromXMLTemp(String trackingNumber) throws IOException {
     String receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
	 String xmlFileDir=new StringBuffer(receiptTempDir).append("/").append(trackingNumber).append("/").toString();
	 String fileName = new StringBuffer(xmlFileDir).append(trackingNumber).append(".submission").toString();
	 File file = new File(fileName);
	 
	 if(!file.exists()) {
		fileName = new StringBuffer(xmlFileDir).append(trackingNumber).append(".xml").toString();
	 	file=new File(fileName);
	 }
   	byte[] xmlBytes = new byte[(int) file.length()];
   	BufferedInputStream b = new BufferedInputStream(new FileInputStream(fileName));
   	try {
   		b.read(xmlBytes);
   	} finally {
   		b.close();
   	}

   	return xmlBytes;
   }//getBytesFromXMLTemp

     /******** FOR TEST ONLY *********/
   public static void main(String [] args) throws Exception {
      // Expects five arguments: tracking number, XML file path, opportunity number, CFDA number
      // and competition id. The returned map is discarded.
      XMLToPDFUtilityTemp utility = new XMLToPDFUtilityTemp();

      utility.createAndWritePDFFromXML(args[0],  getBytesFromXML(args[1]), getOpportunityKey(args[2], args[3], args[4]));

   }

	/**
	 * An inner, non-static class, so it is created through an XMLToPDFUtilityTemp instance.
	 */
	class BatchFormsHandler implements FormsHandler {
		/**
		 * Puts the cloned application element under a new namespaced root and appends the single
		 * form to its Forms child. The form node must already be detached so it can take a new
		 * parent.
		 */
		private Document createGGWrapperDoc(Element gaElement, Node singleFormNode) {
			Element rootElement=DocumentHelper.createElement("grantwrapper:GrantApplicationWrapper");	
			Namespace ns = new Namespace("grantwrapper", "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");
			rootElement.add(ns);
			Document newDocument=DocumentHelper.createDocument(rootElement);
			rootElement.add(gaElement);
			gaElement.element("Forms").add(singleFormNode);
			return newDocument;
		}
		
		public Map createFormsMap(byte [] bytes) {
			try {
				SAXReader reader = newXmlReader();
				reader.setValidation(false);
				Document document = reader.read(new ByteArrayInputStream(bytes));
  
				Element rootElement = document.getRootElement();
				Map formsMap = new HashMap();

				Element grantsForm = rootElement.element("Forms");

				// Detaches every form before any cloning, so each root clone carries an empty
				// Forms element and each wrapper ends up with exactly one form. Forms with the
				// same element name keep only the last one.
				for (Iterator iterator = grantsForm.elementIterator(); iterator.hasNext(); ) {
					Element formElement = (Element) iterator.next();
					formsMap.put(formElement.getName(), formElement.detach());
				}

				String formName = null;
				for (Iterator iterator = formsMap.keySet().iterator(); iterator.hasNext(); ) {
					formName = (String) iterator.next();
					// Replacing the value of an existing key is not a structural change to a
					// HashMap, so iterating keySet while doing this raises no
					// ConcurrentModificationException.
					formsMap.put(formName, new Object []{null, createGGWrapperDoc((Element)((Node)rootElement).clone(), (Node)formsMap.get(formName))});
				}

				return formsMap;
			} catch (DocumentException domException) {
				throw new IllegalStateException(domException.getMessage());
			}
		}
	}

	/**
	 * Keeps the document whole, so each form's PDF is rendered from the full XDP document, not
	 * from a per-form copy.
	 */
	class OLTPFormsHandler implements FormsHandler {
		public Map createFormsMap(byte [] bytes) {
			try {
				SAXReader reader = newXmlReader();
				reader.setValidation(false);
				Document document = reader.read(new ByteArrayInputStream(bytes));
				
				Element grantsForms = getFormsElement(document);
				Map formsMap = new HashMap();
  				// One map entry per form element, keyed by its name; duplicate names collapse into
  				// one entry.
  				Iterator iterator = grantsForms.elements().iterator();
  				while (iterator.hasNext()) {
  					Element formElement = (Element) iterator.next();
  					String formName = formElement.getName();
					formsMap.put(formName, new Object []{null, document});
				}
				
				return formsMap;
			} catch (DocumentException domException) {
				throw new IllegalStateException(domException.getMessage());
			}
		}
		
		/**
		 * Walks root, datasets, data, GrantApplicationWrapper, GrantApplication and then Forms. If
		 * any of these elements is missing, the next step throws a NullPointerException.
		 */
		private Element getFormsElement(Document document) {
			Element root = document.getRootElement();
			Element dataSets=root.element("datasets");
			Element data=dataSets.element("data");
			Element faw=data.element("GrantApplicationWrapper");
			Element gw=faw.element("GrantApplication"); 
			return gw.element("Forms");
		}
	}

	/**
	 * Implementations return form name mapped to Object[]{descriptor, Document}, with slot 0 left
	 * null for setFormIdDialectMap to fill.
	 */
	interface FormsHandler {
		public Map createFormsMap(byte [] bytes);
	}
	
	/**
	 * Equality and hashCode use dialect, xmlRoot and formId but not formName, so descriptors that
	 * differ only in name are equal. The summed hash stays consistent with that equality. A null
	 * dialect or xmlRoot makes both methods throw a NullPointerException.
	 */
	class FormIDDialectXMLRoot {
	   private final long formId;
	   private final String formName;
	   private final String dialect;
	   private final String xmlRoot;
	
	   public FormIDDialectXMLRoot(String dialect, long formId, String formName, String xmlRoot) {
		  this.dialect = dialect;
		  this.formId = formId;
		  this.formName = formName;
		  this.xmlRoot = xmlRoot;
	   }
	
	   public boolean equals(Object obj) {
		  if (obj == null) {
			 return false;
		  }
	
		  if (! (obj instanceof FormIDDialectXMLRoot)) {
			 return false;
		  }
	
		  FormIDDialectXMLRoot rhs = (FormIDDialectXMLRoot) obj;
	
		  return this.dialect.equals(rhs.getDialect()) && this.xmlRoot.equals(rhs.getXmlRoot()) && this.formId == rhs.getFormId();
	   }
	
	   public int hashCode() {
		  return this.dialect.hashCode() + this.xmlRoot.hashCode() + (int) this.formId;
	   }
	
	   public String getDialect() {
		  return dialect;
	   }
	
	   public long getFormId() {
		  return formId;
	   }
	
	   public String getXmlRoot() {
		  return xmlRoot;
	   }
	
	   public String getFormName() {
		  return formName;
	   }
	
	   public String toString() {
		  return new StringBuffer("Form ID:").append(formId).append(", Dialect:").append(dialect).append(", XML Root:").append(xmlRoot).append(", Form Name:").append(formName).toString();
	   }
	}
   
}
