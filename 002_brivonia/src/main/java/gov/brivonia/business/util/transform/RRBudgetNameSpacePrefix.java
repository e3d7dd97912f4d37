package gov.brivonia.business.util.transform;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The nasa's schema contains its own default namespace which does not have
 * prefix, but many elements of the schema reference other name spaces and
 * use prefixes. What we want is to always use prefix, even in the default
 * namespace.
 *
 */
public class RRBudgetNameSpacePrefix extends NamespacePrefixMapper {

	/**
	 * Keyed by namespace URI; each value is the prefix the marshaller should write for that
	 * namespace.
	 */
	Map nsMaps = new HashMap();
	
	public RRBudgetNameSpacePrefix() {
		nsMaps.put("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RR_Budget");
		nsMaps.put("http://apply.brivonia.gov/forms/RR_FedNonFedBudget-V1.1", "RR_FedNonFedBudget");
		nsMaps.put("http://apply.brivonia.gov/system/Attachments-V1.0", "att");
		nsMaps.put("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "globLib");
		nsMaps.put("http://apply.brivonia.gov/system/Global-V1.0", "glob");
	}
	
	@Override
	public String getPreferredPrefix(String namespaceUri, String suggestion,
			boolean requirePrefix) {
		// The suggestion and requirePrefix arguments are ignored. Any URI not registered in the
		// constructor gets the literal prefix "unknown", so all unregistered namespaces share that
		// one prefix.
		String ret = (String) nsMaps.get(namespaceUri);
		if (ret == null) {
			return "unknown";
		} else {
			return ret;
		}
	}

}
