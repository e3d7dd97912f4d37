/*
 * Turns a grants submission's XML into a map from PDF file name to PDF bytes. The two public entry
 * points differ only in where the XML comes from: submitted bytes or an XDP file in the receipt
 * temp directory. Each picks a FormsHandler, which splits the XML into one entry per form.
 * fuzeFormInfoFromDatabase then fills each entry with the form id, dialect and version taken from
 * the opportunity's database rows. Every entry that got that info is rendered through
 * AdobeFormUtils and stamped with a footer by AssemblerUtil. Map values are two-slot Object
 * arrays: slot 0 holds the FormIDDialectXMLRoot, which stays null until a row matches, and slot 1
 * holds the dom4j Document to render.
 */
package gov.brivonia.business.util;

import com.adobe.service.pdfm.client.AuthorizeException;
import com.adobe.service.pdfm.client.OperationException;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.opps.AdobeFormUtils;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

public class XMLToPDFUtility {

	private static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(XMLToPDFUtility.class);

	/**
	 * Splits the submitted grants XML into one standalone wrapper document per form; it is used
	 * only by the S2S entry point.
	 */
	FormsHandler batchFormsHandler = new BatchFormsHandler();
	/**
	 * Used only by the XDP entry point; each of its entries points at the same whole XDP document.
	 */
	FormsHandler oltpFormsHandler = new OLTPFormsHandler();


    /** used to convert the submitted grants XML to PDF
     *  @param  trackingNumber - tracking number of submission
     *  @param  xmlContent - grants XML of the submission
     *  @param  subApp - the submitted application
     *  @return - Map - map of files names and their data
     */
	public Map createAndWritePDFFromXML(String trackingNumber, byte[] xmlContent, SubmittedApplication subApp) {
		log.error("Entering XMLToPDFUtility --- Serving S2S/FIF");
		// Checked before anything else, because the opportunity key and the form version list both
		// come from subApp.
		if ( subApp == null ) {
			throw new RuntimeException("Submitted application cannot be null");
		}

		OpportunityKey oppKey = subApp.getOpportunityKey();

		FormDAO formDAO = FormDAOFactory.getFormDAO();
		byte[] renderedPDF = null;
		String fileName = "";
		List subFormVs = null;

		// The batch handler parses the bytes returned here, not the raw submission.
		byte[] reverseTransformedBytes = XMLManipulationUtility.reverseTransformGrantsXML(xmlContent);
		// Passing false makes setFormIdDialectMap check the form name in each form's namespace
		// before accepting a database row.
		Map pdfMap = generatePDFMap(trackingNumber, reverseTransformedBytes, oppKey, batchFormsHandler, false);
		log.info("PDF map:\n" + pdfMap);
		log.info("PDF form names:\n" + pdfMap.keySet());

		log.info("BEGIN XSL-FO BLOCK");
		 try { 
		 	subFormVs = subApp.getSubmittedFormVersionKeyList();
		 	
		 	// This exception is caught by the outer catch below, so a null list only logs, and the
		 	// PDFs already in pdfMap are still returned.
		 	if ( subFormVs == null ) {
		      	throw new RuntimeException("Form Version Key List cannot be null"); 
		    }

			Iterator formVIter = subFormVs.iterator(); 
			
			while (formVIter.hasNext()) {
		 		FormVersionKey formVerK = (FormVersionKey) formVIter.next(); 
		 		
		 		log.info("--- form version key="+formVerK);
		 		
		 		FormVersionRenderer renderer = formDAO.getFormVersionRenderer(formVerK); 
		 		
		 		log.info("--- form version renderer="+renderer);
		 		
		 		// A form version with no renderer is skipped rather than failing the whole
		 		// submission.
		 		if ( renderer == null ) {
		 			log.error("Form Version Renderer cannot be null: ["+ formVerK+"] Returning to program to process next form.");
		 			continue;
		          }
		 		// A render failure is logged per form and the loop continues; put replaces any
		 		// entry already stored under the same file name.
		 		try { renderedPDF = renderer.render(subApp); 
		 			fileName = "Form "+formVerK.getFullName()+".pdf" ; 
		 			
		 			log.info("--- Adding form name="+ fileName);
		 			
		 			pdfMap.put(fileName , renderedPDF); 
		 		} catch ( Exception e ) { 
		 			log.error("Unable to render the Sample PDF: ["+ formVerK+"] Returning to program to process next form.",e); 
		 		}
		 	}
		}
		catch ( Exception ex) { 
			log.error ("Unable to obtain FormVersionKey list."+ex.getMessage()); 
		}

		log.info("END XSL-FO BLOCK");

		log.error("Exiting XMLtoPdFUtility with "+pdfMap.size()+" forms... Serving S2S");

		return pdfMap;
	}

	/**
	 * Reads TEMP_DIRECTORY/<tracking>/<tracking>Xdp.xml. For example, directory "/tmp" and
	 * tracking "T1" give "/tmp/T1/T1Xdp.xml". It returns null when no bytes are read, and turns an
	 * IOException into an IllegalStateException that keeps only the message.
	 */
	public Map createAndWritePDFFromXML(String trackingNumber, OpportunityKey oppKey) {
		try{		
			log.error("Entering XMLtoPdFUtility... Serving WebAPP");
			String receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
			String xdpFileName = new StringBuffer().append(receiptTempDir).append("/").append(trackingNumber).append("/").append(trackingNumber).append("Xdp.xml").toString();
			byte[] bytes = XMLManipulationUtility.getBytesFromFileName(xdpFileName);
			if(bytes==null)	return null;

			Map pdfMap = generatePDFMap(trackingNumber, bytes, oppKey, oltpFormsHandler, true);
			
			log.error("Exiting XMLtoPdFUtility with "+pdfMap.size()+" forms... Serving WebApp");
			return pdfMap;
		}catch( IOException e){
			throw new IllegalStateException(e.getMessage());
		}
	}


	/**
	 * The order matters: the handler creates the entries with an empty slot 0, the database step
	 * fills slot 0, and only then is each entry rendered. Results are keyed by the generated PDF
	 * file name, so two entries with the same form name and version leave only the later one.
	 */
	private Map generatePDFMap(String trackingNumber, byte[] byteArray, OpportunityKey oppKey, FormsHandler formsHandler, boolean usingXdp){
		Map formsMap = formsHandler.createFormsMap(byteArray);
		fuzeFormInfoFromDatabase(oppKey, formsMap, usingXdp);

		Map resultRepository = new HashMap();
		Iterator iterator = formsMap.keySet().iterator();
		while( iterator.hasNext() ) {
			String formName = (String)iterator.next();
			Object[] vals = (Object[])formsMap.get(formName);
			FormIDDialectXMLRoot fidx = (FormIDDialectXMLRoot)vals[0];
			Document formXml = (Document)vals[1];
			saveXMLDataAsPDF(formXml, fidx, trackingNumber, resultRepository, oppKey, formName);
		}

		return resultRepository;
	}


	/**
	 * An entry with no database info is logged and skipped. Any exception while rendering or
	 * adding the footer becomes an IllegalStateException, which aborts the whole map instead of
	 * skipping one form.
	 */
	private void saveXMLDataAsPDF(Document formDocument, FormIDDialectXMLRoot fdx, String trackingNumber, Map resultRepository, OpportunityKey oppKey, String formName) {
		if(fdx!=null){
			try{
				String pdfFileName = getFileNameForPDF(fdx, formName);
				byte[] pdfBytes = new AdobeFormUtils().generateFormPdf( fdx.getFormId(), fdx.getDialect(), formDocument.asXML().getBytes(), pdfFileName, "PDF", "RenderAtClient=false");
				// A null or empty render result is logged and left out of the result map.
				if(pdfBytes == null || pdfBytes.length == 0){
					log.warn("No data was returned to create a pdf file for " + fdx);
				}else{
					byte[] pdfBytesWithFooter = addFooterNow(pdfBytes, trackingNumber,pdfFileName, oppKey);
					resultRepository.put(pdfFileName, pdfBytesWithFooter);
				}
			} catch( Exception e){
				throw new IllegalStateException(e.getMessage());
			}
		}else{
			String errMsg = "No data was found in the databse for form Name:" +formName;
			log.error(errMsg);
		}
	}

	/**
	 * Copies the footered document's stream into a byte array; an IOException during the copy
	 * becomes an IllegalStateException.
	 */
	private byte[] addFooterNow(byte[] pdfDatainBytes, String trackingNumber, String pdfFileName, OpportunityKey oppKey) throws IOException, NamingException, AuthorizeException, OperationException, CreateException{
		ByteArrayOutputStream bos = null; 
		try{
			com.adobe.idp.Document pdfWithFooterDoc = attachFooterToPDF(pdfDatainBytes, trackingNumber, pdfFileName, oppKey);
			InputStream pdfWithFooterStream = pdfWithFooterDoc.getInputStream();
			bos = new ByteArrayOutputStream();
			GrantsPDFUtil.streamCopy(pdfWithFooterStream, bos);
			pdfWithFooterStream.close();
			log.info("Footer was added to ["+pdfFileName + "] Successfully");
			return bos.toByteArray();
		}catch(IOException e) {
			log.info("Footer could not be added to ["+pdfFileName + "] Successfully");
			throw new IllegalStateException(e.getMessage());
		} finally {
			if(bos != null){
				bos.close();
			}
		}
	}

	//Add a footer, dynamically, to the PDF document using the AssemblerUtil java class.
	private com.adobe.idp.Document attachFooterToPDF(byte[] pdfDatainBytes, String trackingNumber, String pdfFileName, OpportunityKey oppKey) throws NamingException, IOException, AuthorizeException, OperationException, CreateException {
		// Builds the DDX instructions for this tracking number and file name, then applies them to
		// the rendered PDF.
		byte[] headerBytes = AssemblerUtil.generateFooterDDX(trackingNumber, pdfFileName, oppKey);
		return AssemblerUtil.addFooter(headerBytes, pdfDatainBytes, pdfFileName, trackingNumber);
	}


	/**
	 * For example, form name "SF424" and version "2.0" give "Form SF424-V2.0.pdf".
	 */
	private String getFileNameForPDF(FormIDDialectXMLRoot fdx, String formName) {
		return "Form "+fdx.formName +"-V"+fdx.formVersion+".pdf";
	}


	/**
	 * Runs one UNION query, then hands the result set to setFormIdDialectMap. The first branch
	 * reads the current tables. The second reads the 2006 tables and maps each row to the current
	 * form id by matching form name and version in tform. SQL errors become IllegalStateException,
	 * and the statement, result set and connection are closed only if the statement was prepared.
	 */
	private void fuzeFormInfoFromDatabase(OpportunityKey oppKey, Map formsMap, boolean usingXdp) {
		JDBC jdbc = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			jdbc = JDBC.getInstance();
			// A null CFDA number or competition id is written as IS NULL with no placeholder, so
			// the number of parameters bound below has to follow the same null checks, in the same
			// order, in both branches.
			String selectSQL = new StringBuffer()
								.append("SELECT tof.formid FORM_ID, tc.dialect DIALECT, tf.XMLROOT XMLROOT, tf.FORMNAME, tf.VERSION ")
								.append(" FROM topportunity top, topportunity_cfda toc, tcompetition tc, topportunity_form tof, tform tf")
								.append(" WHERE top.oppnumber = ? AND top.opportunity_id = toc.opportunity_id ")
								.append("AND toc.cfdanumber ").append(oppKey.getCFDANumber() == null ? "IS NULL":"= ?")
								.append(" AND toc.opp_cfda_id = tc.opp_cfda_id ")
								.append("AND tc.competitionid ")
								.append(oppKey.getCompetitionId() == null ? "IS NULL":"= ?")
								.append(" AND tc.comp_id = tof.comp_id ")
								.append(" AND tf.formid = tof.formid ")

								.append(" union ")
								.append(" SELECT tf2007.formid FORM_ID, tc.dialect DIALECT, tf.XMLROOT XMLROOT, tf.FORMNAME, tf.VERSION ")
								.append(" FROM topportunity_2006 top, topportunity_cfda_2006 toc, tcompetition_2006 tc, topportunity_form_2006 tof, tform_2006 tf, tform tf2007 ")
								.append(" WHERE top.oppnumber = ? AND top.opportunity_id = toc.opportunity_id ")
								.append("AND toc.cfdanumber ").append(oppKey.getCFDANumber() == null ? "IS NULL":"= ?")
								.append(" AND toc.opp_cfda_id = tc.opp_cfda_id ")
								.append("AND tc.competitionid ")
								.append(oppKey.getCompetitionId() == null ? "IS NULL":"= ?")
								.append(" AND tc.comp_id = tof.comp_id ")
								.append(" AND tf.formid = tof.formid ")
								.append(" AND tf.formname = tf2007.formname AND tf.version = tf2007.version ")
								.toString();
			log.info("JDBC Quesry :"+selectSQL);
			ps = jdbc.prepareStatement(selectSQL);
			log.info("JDBC successfully created preparedStatement");
			ps.setString(1,oppKey.getOpportunityNumber());
			log.info("params 1"+oppKey.getOpportunityNumber());
			// Parameter positions shift with the nulls. With both values present the binding is
			// opp, cfda, comp, opp, cfda, comp at 1 to 6. With only the CFDA number null it is opp
			// 1, comp 2, opp 3, comp 4.
			int indexNum = 2;
			String cfdaNumber = oppKey.getCFDANumber();
			if(cfdaNumber != null){
				ps.setString(indexNum++, cfdaNumber);
			}
			log.info("params:"+indexNum+":"+cfdaNumber);
			String compId = oppKey.getCompetitionId();
			if(compId != null){
				ps.setString(indexNum++, compId);
			}
			log.info("params:"+indexNum+":"+compId);
			ps.setString(indexNum++,oppKey.getOpportunityNumber());
			if(cfdaNumber != null){
				ps.setString(indexNum++, cfdaNumber);
			}
			log.info("params:"+indexNum+":"+cfdaNumber);
			if(compId != null){
				ps.setString(indexNum, compId);
			}
			log.info("params:"+indexNum+":"+compId);
			rs = ps.executeQuery();
			setFormIdDialectMap(rs, formsMap, usingXdp);
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage());
		} finally {
			// ps is needed here both to check that preparation succeeded and to reach the
			// connection that closeAll releases.
			if(jdbc != null && ps != null){
				try {
					jdbc.closeAll(ps.getConnection(),ps,rs);
				} catch (SQLException e) {
					throw new IllegalStateException(e.getMessage());
				}
			}
		}
	}


	/**
	 * For each row it looks up an entry by "formname_xmlroot", then by xmlRoot alone. For example,
	 * row values "A" and "B" try "A_B" and then "B". Rows that match no entry are ignored. When
	 * several rows match one entry, the last accepted row wins slot 0.
	 */
	private void setFormIdDialectMap(ResultSet rs, Map formsMap, boolean usingXdp)
			throws SQLException {

		while(rs.next()){
			int formId = rs.getInt(1);
			String dialect = rs.getString(2);
			String xmlRoot = rs.getString(3);
			String formname = rs.getString(4);
			String formVersion = rs.getString(5);

			String key = formname+"_"+xmlRoot;
			FormIDDialectXMLRoot fdxr = new FormIDDialectXMLRoot(dialect,formId,formname,xmlRoot,formVersion);
			log.debug("Form ID Dialect="+fdxr);
			String searchKey = key;
			log.debug("search key="+searchKey);
			Object formsObject = formsMap.get(searchKey);
			log.debug("1-forms object="+formsObject);


			if(formsObject == null ){
				searchKey = xmlRoot;
				log.debug("new search key="+searchKey);
				formsObject = formsMap.get(searchKey);
				log.debug("2-forms object="+formsObject);

				// Fall back to the form name without the "Mandatory_" prefix
				if(formsObject == null && key.equalsIgnoreCase("Mandatory_SF424D_Assurances")){
					log.info("searching for search key = SF424D_Assurances");
					key = "SF424D_Assurances";
					formsObject = formsMap.get(key);
				}
			}
			log.debug("3-forms object="+formsObject);
			if(formsObject != null){
				// In XDP mode every entry shares the whole document, so slot 0 is set without a
				// namespace check.
				if (usingXdp) {
					log.debug("Using XDP --- just add FDXR info:"+fdxr);
					((Object[])formsObject)[0]=fdxr;

				} else {
					log.info("formsObject size="+((Object[])formsObject).length);
					Document formDoc = 	(Document) (((Object[])formsObject)[1]);
					log.info("---formDoc="+formDoc.asXML());
					log.info("Get only form element");
					// The wrapper built by createGGWrapperDoc holds exactly one form under
					// GrantApplication/Forms, which is why element 0 is that entry's form.
					Element formElement = (Element)formDoc.getRootElement().element("GrantApplication").element("Forms").elements().get(0);
					log.info("formElement="+formElement);
					String uri = formElement.getNamespaceURI();
					log.info("namespace URI="+uri);
					// Takes the text between the last "/" and the last "-V" of the namespace URI,
					// so ".../SF424-V2.0" gives "SF424". The URI must contain "-V" after its last
					// "/".
					formname = uri.substring(uri.lastIndexOf("/")+1,uri.lastIndexOf("-V"));
					log.info("formname="+formname);
					// A row whose form name differs from the namespace name, ignoring case, leaves
					// slot 0 unchanged, so it cannot attach to another form that shares the same
					// XML root.
					if(fdxr.getFormName().equalsIgnoreCase(formname)){
						log.info("Form names MATCH -- setting FDXR="+fdxr);
						((Object[])formsObject)[0]=fdxr;
					} else {
						log.info("Form names do NOT MATCH --- go to next form");
					}
				}
			}
		}
	}

	/**
	 * Loads a class by name and reports a missing class as NoClassDefFoundError instead of
	 * ClassNotFoundException.
	 */
	static Class class$(String className) {
		Class class1;
		try {
			class1 = Class.forName(className);
		} catch (ClassNotFoundException s) {
			throw new NoClassDefFoundError(s.getMessage());
		}
		return class1;
	}

	// Keeps the parser from resolving external entities and DTDs in submitted XML.
	private static void disableExternalEntities(SAXReader reader) {
		// If the parser rejects any of these features, only a warning is logged and parsing still
		// goes ahead; any feature set before the rejected one stays off.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn("Unable to disable external entities: "+e.getMessage());
		}
	}

	/**
	 * Holds one database row for a form. Equality and hashCode use only dialect, xmlRoot and
	 * formId, so rows that differ only in name or version compare equal. A null dialect or xmlRoot
	 * makes equals and hashCode throw NullPointerException.
	 */
	class FormIDDialectXMLRoot {
		private final long formId;
		private final String formName;
		private final String dialect;
		private final String xmlRoot;
		private final String formVersion;
		public FormIDDialectXMLRoot(String dialect, long formId, String formName, String xmlRoot, String formVersion) {
			this.dialect = dialect;
			this.formId = formId;
			this.formName = formName;
			this.xmlRoot = xmlRoot;
			this.formVersion = formVersion;
		}

		public boolean equals(Object obj){
			if(obj==null){
				return false;
			}
			if(!(obj instanceof FormIDDialectXMLRoot)){
				return false;
			}
			FormIDDialectXMLRoot rhs = (FormIDDialectXMLRoot)obj;
			return dialect.equals(rhs.getDialect())&& xmlRoot.equals(rhs.getXmlRoot())&& formId == rhs.getFormId();
		}

		public int hashCode(){
			return dialect.hashCode()+xmlRoot.hashCode()+(int)formId;
		}

		public String getDialect(){
			return dialect;
		}

		public long getFormId(){
			return formId;
		}

		public String getXmlRoot() {
			return xmlRoot;
		}

		public String getFormName() {
			return formName;
		}

		public String getFormVersion() {
			return formVersion;
		}


		public String toString(){
			return new StringBuffer().append("Form ID:").append(formId).append(", Dialect:").append(dialect).append(", XML Root:").append(xmlRoot).append(", Form Name:").append(formName).append(", Form Version:").append(formVersion).toString();
		}
	}


	class BatchFormsHandler implements FormsHandler {
		/**
		 * Builds a new namespaced wrapper root, puts the given GrantApplication clone under it,
		 * and appends the single form to that clone's Forms element.
		 */
		private Document createGGWrapperDoc(Element gaElement, Node singleFormNode){
			Element rootElement = DocumentHelper.createElement("grantwrapper:GrantApplicationWrapper");
			Namespace ns = new Namespace("grantwrapper","http://apply.brivonia.gov/system/MetaGrantApplicationWrapper");

			rootElement.add(ns);
			Document newDocument = DocumentHelper.createDocument(rootElement);

			rootElement.add(gaElement);
			gaElement.element("Forms").add(singleFormNode);

			return newDocument;
		}

		/**
		 * Form elements are keyed by element name, so when two forms share a name only the last is
		 * kept. Each element is detached before the root is cloned, so every clone's Forms element
		 * starts empty and each wrapper carries only its own form.
		 */
		public Map createFormsMap(byte[] bytes) {
			try {
				SAXReader reader = new SAXReader();
				reader.setValidation(false);
				disableExternalEntities(reader);
				Document document = reader.read(new ByteArrayInputStream(bytes));

				Element rootElement = document.getRootElement();
				Map formsMap = new HashMap();
				Element grantsForm = rootElement.element("Forms");

				Iterator iterator = grantsForm.elementIterator();
				while (iterator.hasNext()) {
					Element formElement = (Element)iterator.next();
					formsMap.put(formElement.getName(),formElement.detach());
				}

				iterator = formsMap.keySet().iterator();
				while (iterator.hasNext()) {
					String formName = (String)iterator.next();
					// The root is cloned once per form, so no two wrappers share an element.
					formsMap.put(formName,new Object[]{null, createGGWrapperDoc((Element)rootElement.clone(), (Node)formsMap.get(formName))});
				}

				return formsMap;
			}catch (DocumentException domException){
				throw new IllegalStateException(domException.getMessage());
			}
		}
	}

	class OLTPFormsHandler implements FormsHandler {
		/**
		 * Keys are the element names of the forms under the XDP's Forms element; a repeated name
		 * yields one entry. Every value points at the same parsed document.
		 */
		public Map createFormsMap(byte[] bytes) {
			try {
				SAXReader reader = new SAXReader();
				reader.setValidation(false);
				disableExternalEntities(reader);
				Document document = reader.read(new ByteArrayInputStream(bytes));
				Element grantsForms = getFormsElement(document);
				Map formsMap = new HashMap();
				Iterator iterator = grantsForms.elements().iterator();

				while(iterator.hasNext()){
					Element formElement = (Element)iterator.next();
					String formName = formElement.getName();
					formsMap.put(formName, new Object[]{null,document});
				}
				return formsMap;
			}catch(DocumentException domException){
				throw new IllegalStateException(domException.getMessage());
			}
		}

		/**
		 * dom4j's element() returns null for a missing child, so an XDP without the full
		 * datasets/data/GrantApplicationWrapper/GrantApplication/Forms path fails with a
		 * NullPointerException.
		 */
		private Element getFormsElement(Document document) {
			Element root = document.getRootElement();
			Element dataSets = root.element("datasets");
			Element data = dataSets.element("data");
			Element gaw = data.element("GrantApplicationWrapper");
			Element ga = gaw.element("GrantApplication");
			return ga.element("Forms");
		}
	}

	/**
	 * An implementation returns a map from form element name to a new Object[]{null, Document},
	 * with slot 0 left for fuzeFormInfoFromDatabase to fill.
	 */
	interface FormsHandler {
		Map createFormsMap(byte[] bytes);
	}
}
