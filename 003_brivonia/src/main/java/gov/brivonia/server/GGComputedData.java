package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.XMLToDBStorage.ComputedData;
import com.trw.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;

import gov.brivonia.server.util.StringUtils;

import org.apache.log4j.Logger;

/**
 * Adds the ownerName and peNumber computed field types, and passes any other type on to
 * ComputedData. computedFieldType must not be null, since equals is called on it.
 */
public class GGComputedData extends ComputedData {

  private static Logger _log = Logger.getLogger(GGComputedData.class);

  private static final String OWNERNAME = "ownerName";
  private static final String PENUMBER = "peNumber";

  public GGComputedData(){}

  /**
   * This method calculates the computed fields used by the XMLToDBStorage object.
   * @param computedFieldType     the computation method telling what method to use
   * @param tagName               the fieldTag this computation is associated with (if null ignored)
   * @param pageName              the page this field is associated with (if null ignored)
   * @param locationSuffix        the suffix used to find multiple fields on a page (if null ignored)
   * @param data                  the XMLToDBStorage object containing the information in use
   * @return                      the object that contains the computed data created
   */
  public Object getFieldData(String computedFieldType, String tagName,
                             String pageName, String locationSuffix,
                             XMLToDBStorageData data) {

    //The string passed in tells what field we are looking up
    //then we look in the list of computed field. The list determines
    //what computed field must be created from here.
    if (computedFieldType.equals(OWNERNAME)){
      return User.getCommonName(data.getOwner());
    }
    else if(computedFieldType.equals(PENUMBER)) {
      // getEfileDoc must return an XFDStructuredDocument at run time, otherwise
      // ClassCastException. tagName is the key into its map.
      XFDStructuredDocument xfdDoc  = (XFDStructuredDocument)(Object)(data.getEfileDoc());
      Object tagValObj = xfdDoc.getHashMap().get(tagName);
      if ( (tagValObj != null) 
           && (tagValObj instanceof String) ) {
        String tagValue = (String) tagValObj;
        return StringUtils.stripChars(tagValue,',');
      } else {
        // A missing or non-String value is logged and null is returned instead of throwing.
        _log.warn("Value of \""+tagName+"\" is \""+tagValObj+"\" when it should be a non-null String. "+
                       "Unable to compute Data. Returning null.");
        return null;
      }
    }
    else{
      return super.getFieldData(computedFieldType, tagName, pageName,
                                locationSuffix, data);
    }
  }

}
