package gov.brivonia.business.util.transform.rrbudget;

import java.util.List;

/**
a container for min 0, max 100 files.

*/
public interface AttachmentGroupMin0Max100DataType {

	/**
	 * Raw untyped List. The 0 to 100 file count is a schema rule and is not checked by this
	 * interface.
	 */
	List getAttachedFile();

}
