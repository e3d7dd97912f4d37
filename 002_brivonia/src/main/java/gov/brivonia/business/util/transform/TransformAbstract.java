/*
 * Static dom4j helpers rewrite marshalled XML. formatDateStrings changes each BudgetYear's period
 * start and end dates from the yyyy-MM-dd+H:m form to plain yyyy-MM-dd, and formatBudgetYears
 * gives the BudgetYear elements numbered names. Each one reads the whole input stream, changes the
 * root's direct BudgetYear children in place, and writes the document to the output stream. Both
 * date formatters are static and shared by all callers.
 */
package gov.brivonia.business.util.transform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Provides transformer capability to manipulate incoming marshalled
 * strings.
 *
 */
public class TransformAbstract {
	
	private static final Logger log = Logger.getLogger(TransformAbstract.class.getName());
	protected static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * For text such as yyyy-MM-dd+05:00, the 05:00 is read as a local hour and minute, not as an
	 * offset, so formatting with dateFormatter gives back the same day.
	 */
	protected static SimpleDateFormat jaxbOutputDateFormatter = new SimpleDateFormat("yyyy-MM-dd+H:m");

	// resolves every external entity and DTD to empty content
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};


	/**
	 * A string made only of spaces returns false, just as null does.
	 */
	public static boolean isNotEmpty(String s) {
		if (s == null) {
			return false;
		}
		if (s.trim().length() == 0) {
			return false;
		}
		return true;
	}

	
	/**
	 * Null elements and blank text are left alone. Any other text must include the +H:m part, or a
	 * ParseException propagates, so a date already in plain yyyy-MM-dd form makes this throw.
	 */
	public static void formatDateElement(Element budgetPeriodStartDate) throws ParseException {
		if (budgetPeriodStartDate != null) {
			String dateString = budgetPeriodStartDate.getTextTrim();
			if (dateString != null && dateString.trim().length() > 0) {
				Date parsedBudgetYearDate = jaxbOutputDateFormatter.parse(dateString);
				budgetPeriodStartDate.setText(dateFormatter.format(parsedBudgetYearDate));
			}
		}
	}
	
	protected static void formatDateStrings(InputStream xmlWithNonStandardDateStrings, OutputStream xmlWithGoodDateStrings) throws DocumentException, ParseException, UnsupportedEncodingException, IOException {
		
		SAXReader reader = new SAXReader();
		// With this resolver, a DOCTYPE's external DTD or entity is read as empty content and is
		// not loaded.
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document marshalledDoc = reader.read(xmlWithNonStandardDateStrings);
		Element root = marshalledDoc.getRootElement();
		
		// reformat the budget period dates of each budget year
		List budgetYears = root.elements("BudgetYear");
		for (int i = 0; i < budgetYears.size(); i++) {
			Element budgetYear = (Element) budgetYears.get(i);

			Element budgetPeriodStartDate = budgetYear.element("BudgetPeriodStartDate");
			formatDateElement(budgetPeriodStartDate);
			
			Element budgetPeriodEndDate = budgetYear.element("BudgetPeriodEndDate");
			formatDateElement(budgetPeriodEndDate);
		}
		
		XMLWriter writer = new XMLWriter(xmlWithGoodDateStrings);
		writer.write(marshalledDoc);
	}

	public static void formatBudgetYears(InputStream xmlWithNonNumericBudgetYears, OutputStream xmlWithNumbericBudgetYears) throws DocumentException, ParseException, UnsupportedEncodingException, IOException {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document marshalledDoc = reader.read(xmlWithNonNumericBudgetYears);
		Element root = marshalledDoc.getRootElement();
		
		// number each budget year element: BudgetYear1, BudgetYear2, ...
		List budgetYears = root.elements("BudgetYear");
		for (int i = 0; i < budgetYears.size(); i++) {
			Element budgetYear = (Element) budgetYears.get(i);

			// For example, the second BudgetYear with prefix RR_Budget becomes
			// RR_Budget:BudgetYear2; only the root's direct BudgetYear children are counted, in
			// document order.
			budgetYear.setName(budgetYear.getNamespacePrefix() + ":" + budgetYear.getName() + (i+1));
		}
		XMLWriter writer = new XMLWriter(xmlWithNumbericBudgetYears);
		writer.write(marshalledDoc);
	}
	
	/**
	 * The named child must exist, and its text must be in yyyy-MM-dd form. It is parsed as
	 * midnight GMT.
	 */
	protected Calendar getChildCalendar(Element budgetYearElement, String childElementName) throws ParseException {
		Element calElement = budgetYearElement.element(childElementName);
		SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(dateFormatter.toPattern());
		gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date tmpDate = gmtDateFormatter.parse(calElement.getText());
		Calendar ret = Calendar.getInstance();
		ret.clear();
		ret.setTime(tmpDate);
		// The text is parsed as midnight GMT, so the GMT field view keeps the same date.
		ret.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return ret;
	}
}
