package gov.brivonia.business.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The prefixes of the form-in-form tag map and the namespaces they stand for (FormInFormConstants). */
public class FormInFormConstantsTest {

    @Test
    public void mandatorySf424dPrefixHasItsNamespace() {
        String tag = (String) FormInFormConstants.getTagMap().get("Mandatory_SF424D");
        String prefix = tag.substring(0, tag.indexOf(':'));
        assertEquals("http://apply.brivonia.gov/forms/Mandatory_SF424D-V1.1", FormInFormConstants.getURIMap().get(prefix));
    }
}
