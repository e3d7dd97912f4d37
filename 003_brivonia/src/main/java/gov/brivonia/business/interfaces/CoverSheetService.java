package gov.brivonia.business.interfaces;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.vo.HeaderInfoVO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Reads cover sheet data from a submitted PDF stream. The attachments map carries attachments
 * already extracted, so earlier results can be passed back in. All failures surface as
 * GrantsBusinessException.
 */
public interface CoverSheetService {
	
	/**
	 * Returns a list of form object references for the given form.
	 * @param pdf Input Stream.
	 * @param agencyName String.
	 * @param attachments <code>Map</code>.
	 * @param startDate String - optional.
	 * @param endDate String - optional. 
	 * @return A list of forms.
	 * @throws GrantsBusinessException
	 */
  public List getForms(InputStream pdf, String agencyName, Map attachments, String startDate, String endDate)
   throws GrantsBusinessException;
                                 
  /**
   * Returns the header information.
   * @param pdf InputStream
   * @param agencyCode String
   * @param attachments - prior extracted attachments if any.
   * @return HeaderInfoVO
   * @throws GrantsBusinessException 
   */
  public HeaderInfoVO getHeaderInfo(InputStream pdf,String agencyCode,Map attachments) 
  throws GrantsBusinessException;
  
  /**
   * 
   * @param pdf InputStream
   * @param agencyName String
   * @param attachments Map
   * @return List
   */
  public List getFormInFormList( InputStream pdf,String agencyName,Map attachments)
  throws GrantsBusinessException;
}
