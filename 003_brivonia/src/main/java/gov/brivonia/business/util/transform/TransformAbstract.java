package gov.brivonia.business.util.transform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Abstract class for transforming RRBudget or ProgectNarrative data
 * 
 * 
 */
public class TransformAbstract
{

	static protected SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	static protected SimpleDateFormat jaxbOutputDateFormatter = new SimpleDateFormat("yyyy-MM-dd+H:m");
	
	/**
	 * Returns true if the string is non-null and non-empty
	 * 
	 * @param s -
	 *            the String to be tested.
	 * @return
	 */
	static public boolean isNotEmpty(String s)
	{

		// null string value
		if (s == null)
		{
			return false;
		}

		// blank string value
		if (s.trim().length() == 0)
		{
			return false;
		}

		return true;
	}


	/**
	 * Strips the time part off a non-standard date string
	 * 
	 * @param budgetPeriodStartDate
	 * 
	 * @throws ParseException
	 */
	static public void formatDateElement(Element budgetPeriodStartDate)
		throws ParseException
	{
		if (budgetPeriodStartDate != null)
		{
			String dateString = budgetPeriodStartDate.getTextTrim();
			if ((dateString != null) && (dateString.trim().length() > 0))
			{

				Date parsedBudgetYearDate = jaxbOutputDateFormatter.parse(dateString);
				budgetPeriodStartDate.setText(dateFormatter.format(parsedBudgetYearDate));
			}

		}
	}

	/**
	 * Keeps the reader from resolving external entities.
	 */
	private static void disableExternalEntities(SAXReader reader)
	{
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			// the parser does not support these features; read as before
		}
	}

	/**
	 * @param xmlWithNonStandardDateStrings -
	 *            the utput from the jaxb marshalling process, that
	 *            contains non-stqandard date strings (with timezone)
	 * @param xmlWithGoodDateStrings -
	 *            the input for the jaxb unmarshalling process, that
	 *            does not contain timezones as part of the date
	 *            strings
	 * @throws DocumentException
	 * @throws ParseException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	static protected void formatDateStrings(
		InputStream xmlWithNonStandardDateStrings, OutputStream xmlWithGoodDateStrings)
		throws DocumentException, ParseException, UnsupportedEncodingException,
		IOException
	{

		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		Document marshalledDoc = reader.read(xmlWithNonStandardDateStrings);

		Element root = marshalledDoc.getRootElement();
		List<Element> budgetYears = root.elements("BudgetYear");
		for (int i = 0; i < budgetYears.size(); i++)
		{
			Element budgetYear = (Element) budgetYears.get(i);

			Element budgetPeriodStartDate = budgetYear.element("BudgetPeriodStartDate");
			formatDateElement(budgetPeriodStartDate);

			Element budgetPeriodEndDate = budgetYear.element("BudgetPeriodEndDate");
			formatDateElement(budgetPeriodEndDate);
		}

		XMLWriter writer = new XMLWriter(xmlWithGoodDateStrings);
		writer.write(marshalledDoc);

	}

	/**
	 * For use by derived classes
	 * 
	 * @param xmlWithNonNumericBudgetYears -
	 *            the utput from the jaxb marshalling process, with
	 *            non-numeric budget years
	 * 
	 * @param xmlWithNumbericBudgetYears -
	 *            the input for the jaxb unmarshalling process, with
	 *            budget year names of the form BudgetYear<i>n</i>
	 * 
	 * @throws DocumentException
	 * @throws ParseException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public static void formatBudgetYears(InputStream xmlWithNonNumericBudgetYears,
			OutputStream xmlWithNumbericBudgetYears) throws DocumentException,
			ParseException, UnsupportedEncodingException, IOException
	{
	
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		Document marshalledDoc = reader.read(xmlWithNonNumericBudgetYears);
	
		Element root = marshalledDoc.getRootElement();
		List<Element> budgetYears = root.elements("BudgetYear");
	
		for (int i = 0; i < budgetYears.size(); i++)
		{
			Element budgetYear = (Element) budgetYears.get(i);
	
			budgetYear.setName(budgetYear.getNamespacePrefix() + ":" + budgetYear.getName()
					+ (i + 1));
		}
	
		XMLWriter writer = new XMLWriter(xmlWithNumbericBudgetYears);
		writer.write(marshalledDoc);
	
	}

	/**
	 * For use by derived classes
	 * 
	 * <p>
	 * Given a budgetYear Element, this method tries to find a child
	 * element of name @param childElementName, and return the child
	 * element as a Calendar
	 * 
	 * @param budgetYearElement -
	 *            Parent element of child element
	 * @param childElementName -
	 *            name of child element, that is to be returned as a
	 *            Calendar
	 * @return
	 * @throws ParseException
	 */
	protected Calendar getChildCalendar(Element budgetYearElement,
			String childElementName) throws ParseException
	{
		Element calElement = budgetYearElement.element(childElementName);
	
		SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(dateFormatter.toPattern());
		gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date tmpDate = gmtDateFormatter.parse(calElement.getText());
		
		Calendar ret = Calendar.getInstance();
		
		ret.clear(); // must clear, else time gets carried over
		ret.setTime(tmpDate);
		// The text is parsed as midnight GMT, so the GMT field view keeps the same date.
		ret.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return ret;
	}


}
