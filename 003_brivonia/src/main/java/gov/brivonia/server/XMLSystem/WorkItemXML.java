/*
 * Builds a JDOM WorkItem element with nineteen text children from a WorkItem's named fields, from
 * a process id, or from fixed test values, and hands out copies of it. Every constructor funnels
 * into the positional builder, which fixes the names and order of the children. The element built
 * there is kept for the life of the object.
 */
package gov.brivonia.server.XMLSystem;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.util.Date;

import org.jdom.Element;

public class WorkItemXML {
	/**
	 * The constructor builds this once, and it is never handed out directly; getElement returns
	 * clones of it.
	 */
	private Element wiXml_;
	
	
	/**
	 * A failure creating the WorkItem from the id surfaces here as a ProcessingException.
	 */
	public WorkItemXML(String processid)throws ProcessingException{
		wiXml_ = generateWIElement(processid);
	}

	public WorkItemXML(WorkItem wi) {
		wiXml_ = generateWIElement(wi);
	}

	/**
	 * Every field gets a placeholder string, and each of the three dates gets the current time.
	 */
	public WorkItemXML() {
		wiXml_ = generateTestWIElement();
	}

	/**
	 * JDOM clones an element deeply and without a parent, so callers may change the copy or attach
	 * it to another document without touching the stored element. The null and type checks turn an
	 * unexpected clone result into a ProcessingException rather than a ClassCastException.
	 */
	public Element getElement() throws ProcessingException {
		Object elementObj = wiXml_.clone();
		if (elementObj == null) {
			throw new ProcessingException(
				"Cloning WorkItem XML Element returned a null value");
		} else if (!(elementObj instanceof Element)) {
			throw new ProcessingException(
				"Cloning WorkItem XML Element did not produce a JDOM Element, rather a "
					+ elementObj.getClass());
		}
		return (Element) elementObj;
	}

	private static Element generateWIElement(String processid) throws ProcessingException
		{
			return generateWIElement( new WorkItem(processid));
		}
	
	/**
	 * The three date fields are parsed here with DBDATEFORMAT and written back out with
	 * XSDATETIMEFORMAT in the builder. The arguments are positional, so this list must stay in the
	 * builder's parameter order: swapping two String arguments would compile and silently put
	 * values in the wrong elements.
	 */
	private static Element generateWIElement(WorkItem wi) {
		return generateWIElement(
			wi.getString("processid"),
			wi.getString("formtype"),
			wi.getString("receiptid"),
			DateConversion.convertByName("DBDATEFORMAT",wi.getString("datereceived")),
			wi.getString("submissionname"),
			wi.getString("applicantname"),
			wi.getString("owner"),
			wi.getString("dunsnumber"),
			wi.getString("cfdanumber"),
			wi.getString("fundoppnumber"),
			wi.getString("aorname"),
			wi.getString("projectname"),
			DateConversion.convertByName("DBDATEFORMAT",wi.getString("agencyrcvddate")),
			DateConversion.convertByName("DBDATEFORMAT",wi.getString("agencyaccptdate")),
			wi.getString("agencyname"),
			wi.getString("agencyid"),
			wi.getString("agencytrackingnumber"),
			wi.getString("competitionid"),
			wi.getString("tfd_applicationid"));
	}

	private static Element generateWIElement(
		String processid,
		String formtype,
		String receiptid,
		Date datereceived,
		String submissionname,
		String applicantname,
		String owner,
		String dunsnumber,
		String cfdanumber,
		String fundoppnumber,
		String aorname,
		String projectname,
		Date agencyrcvddate,
		Date agencyaccptdate,
		String agencyname,
		String agencyid,
		String agencytrackingnumber,
		String competitionid,
		String tfd_applicationid) {
		// Children are added in parameter order, and that order becomes the element order in the
		// output XML.
		Element workitem = new Element("WorkItem"); //Root Element

		workitem.addContent(new Element("processid").setText(processid));
		workitem.addContent(new Element("formtype").setText(formtype));
		workitem.addContent(new Element("receiptid").setText(receiptid));
		workitem.addContent(
			new Element("datereceived").setText(
				DateConversion.convertByName(datereceived, "XSDATETIMEFORMAT")));
		workitem.addContent(new Element("submissionname").setText(submissionname));
		workitem.addContent(new Element("applicantname").setText(applicantname));
		workitem.addContent(new Element("owner").setText(owner));
		workitem.addContent(new Element("dunsnumber").setText(dunsnumber));
		workitem.addContent(new Element("cfdanumber").setText(cfdanumber));
		workitem.addContent(new Element("fundoppnumber").setText(fundoppnumber));
		workitem.addContent(new Element("aorname").setText(aorname));
		workitem.addContent(new Element("projectname").setText(projectname));
		workitem.addContent(
			new Element("agencyrcvddate").setText(
				DateConversion.convertByName(agencyrcvddate, "XSDATETIMEFORMAT")));
		workitem.addContent(
			new Element("agencyaccptdate").setText(
				DateConversion.convertByName(agencyaccptdate, "XSDATETIMEFORMAT")));
		workitem.addContent(new Element("agencyname").setText(agencyname));
		workitem.addContent(new Element("agencyid").setText(agencyid));
		workitem.addContent(new Element("agencytrackingnumber").setText(agencytrackingnumber));
		workitem.addContent(new Element("competitionid").setText(competitionid));
		workitem.addContent(new Element("tfd_applicationid").setText(tfd_applicationid));
		return workitem;

	}

	/**
	 * Each new Date is taken separately, so the three test dates can differ by a few milliseconds.
	 */
	private static Element generateTestWIElement() {
		return generateWIElement(
			"Testprocessid",
			"Testformtype",
			"Testreceiptid",
			new Date(),
			"Testsubmissionname",
			"Testapplicantname",
			"Testowner",
			"Testdunsnumber",
			"Testcfdanumber",
			"Testfundoppnumber",
			"Testaorname",
			"Testprojectname",
			new Date(),
			new Date(),
			"Testagencyname",
			"Testagencyid",
			"Testagencytrackingnumber",
			"TestCompetionid",
			"Testfd_applicationid");

	}
}
