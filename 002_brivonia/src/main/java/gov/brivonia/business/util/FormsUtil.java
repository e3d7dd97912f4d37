/*
 * Renders the form names of a list of family forms as one comma-separated string, or "None" when
 * the list is empty.
 */
package gov.brivonia.business.util;

import gov.brivonia.server.valueObject.FamilyFormVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FormsUtil {

	private static final Logger log = Logger.getLogger(FormsUtil.class.getName());

	private FormsUtil() {
		// ensure no instantiation
	}

	public static String getFormNames(List<FamilyFormVO> forms) {
		List<String> formNames = new ArrayList<String>();
		for (FamilyFormVO vo : forms) {
			formNames.add(vo.getFormName());
		}
		// A non-empty list such as [A, B] gives "A, B"; a null form name comes out as an empty
		// string between the commas.
		if(formNames.size()!=0)
		{
			log.debug("form names: " + formNames);
			return StringUtils.join(formNames, ", ");
		}
		else
		{
			return "None";
		}
	}

}
