/*
 * Decodes a one-character code that says what goes into a zipped application: "1" means XML only,
 * "2" means PDF only and "3" means both, and the no-argument constructor picks "3". Any other
 * value, null included, makes both checks false, so toString reports that nothing is included.
 */
package gov.brivonia.server.appsys.processing;

public class ZippedApplicationPreference
{
    private static String XML_ONLY = "1";
    private static String PDF_ONLY = "2";
    private static  String XML_PDF = "3";
    private  String preferenceString;

    public ZippedApplicationPreference() {
        preferenceString=XML_PDF;
    }

    public ZippedApplicationPreference(String preferenceString)
    {
        this.preferenceString = preferenceString;
    }

    public boolean isIncludingXML()
    {
        return (XML_ONLY.equals(preferenceString) || XML_PDF.equals(preferenceString));
    }

    public boolean isIncludingPDF()
    {
        return (PDF_ONLY.equals(preferenceString) || XML_PDF.equals(preferenceString));
    }

    public boolean isIncludingXMLandPDF()
    {
        return  isIncludingXML() && isIncludingPDF();
    }

    public String getPreferenceString()
    {
        return preferenceString;
    }

    public String toString()
    {
        // The combined case is tested first because both single checks are also true for "3".
        if(isIncludingXMLandPDF())
            return "Zip with XML, PDF, & Attachments";
        else if(isIncludingXML())
            return "Zip with XML, & Attachments";
        else if(isIncludingPDF())
            return "Zip with PDF, & Attachments";
        else
            return "Zip with Nothing!";

    }

}
