package gov.brivonia.business.util.transform;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The NASA type document SeniorKeyPersonSupplementalDataSheet has more than one
 * element at the level of the JAXB bind root. JAXB can only bind things at the
 * element root, whose tag name corresponds to that of the bind target. So,
 * all elements at deeper levels won't bind. We have to detach each element within
 * the SeniorKeyPersonSuplementDataSheetAtt and create a new root element with the
 * proper name.
 *
 */
public class TransformNasaSeniorKeyPersonSupplementalDataSheet {
	/**
	 * Returns true whenever at least one SeniorKeyPersonAttachment child exists, even if none held
	 * a data sheet. Every such child is removed either way.
	 */
	public static boolean transform(Element seniorKeyPersonAttachment) {
		ArrayList list = new ArrayList();
		 Document nasaDocument = null;
		Iterator iter = seniorKeyPersonAttachment.elementIterator("SeniorKeyPersonAttachment");
		 if(iter != null && iter.hasNext()) {
			 while(iter.hasNext()) {
				 Element element = (Element)iter.next();
				 Element subElement = element.element("NASA_SeniorKeyPersonSupplementalDataSheetAtt");
				 if (subElement != null) {
					 list.add(subElement);
					 // Detaching removes the sheet from its wrapper but keeps the element itself,
					 // so it can be re-added under the new root below.
					 subElement.detach();
				 }
				 element.detach();
			 }
			 if (list.size() > 0) {
				 nasaDocument = DocumentHelper.createDocument();
				 // All collected sheets go under this single new element, which is then appended
				 // as the last child of the passed element.
				 Element root =nasaDocument.addElement("NASA_SeniorKeyPersonSupplementalDataSheet:SeniorKeyPersonAttachment");
				 Iterator iterator = list.iterator();
				 while(iterator.hasNext()) {
					 Element iterElement = (Element)iterator.next();
				 root.add(iterElement);
				 }
				 seniorKeyPersonAttachment.add(root);
			 }
			 return true;
		 } else {
			 return false;
		 }

	}

}
