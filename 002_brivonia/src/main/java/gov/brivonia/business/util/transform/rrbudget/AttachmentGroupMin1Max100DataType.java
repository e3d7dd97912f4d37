package gov.brivonia.business.util.transform.rrbudget;

import java.util.List;

/**
a container for min 1, max 100 files.

*/
public interface AttachmentGroupMin1Max100DataType {

	/**
	 * Raw untyped List. The 1 to 100 file count is a schema rule and is not checked by this
	 * interface.
	 */
	List getAttachedFile();

}
