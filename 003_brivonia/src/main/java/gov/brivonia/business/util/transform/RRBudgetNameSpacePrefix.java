/*
 * Supplies the namespace prefixes that JAXB writes when it marshals budget XML. The constructor
 * fills a fixed table of namespace URIs once, and getPreferredPrefix only reads that table.
 */
package gov.brivonia.business.util.transform;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.HashMap;
import java.util.Map;

public class RRBudgetNameSpacePrefix extends NamespacePrefixMapper
{
    Map nsMaps = new HashMap();

    public RRBudgetNameSpacePrefix()
    {
        nsMaps.put("http://apply.brivonia.gov/forms/RR_Budget-V1.1", "RR_Budget");
        nsMaps.put("http://apply.brivonia.gov/forms/RR_FedNonFedBudget-V1.1", "");
        nsMaps.put("http://apply.brivonia.gov/system/Attachments-V1.0", "");
        nsMaps.put("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "globLib");
        nsMaps.put("http://apply.brivonia.gov/system/Global-V1.0", "glob");
    }

    /**
     * Ignores both the suggestion and requirePrefix, so each URI always gets the prefix from the
     * table.
     */
    public String getPreferredPrefix(String namespaceUri, String suggestion,
            boolean requirePrefix)
    {
        String ret = (String) this.nsMaps.get(namespaceUri);
        // A URI that is not in the table falls back to the literal prefix "unknown" rather than
        // returning null.
        if (ret == null)
        {
            return "unknown";
        }
        else
        {
            return ret;
        }
    }

}
