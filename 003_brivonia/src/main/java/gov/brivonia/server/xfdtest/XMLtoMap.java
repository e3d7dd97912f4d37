/*
 * Flattens a JDOM element tree into a map from slash-separated paths to the text of leaf elements.
 * The map class is chosen through a static, class-wide setting. For example,
 * <form><a><b>x</b></a><c>y</c></form> gives "/form/a/b" mapped to "x" and "/form/c" mapped to
 * "y".
 */
package gov.brivonia.server.xfdtest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;

public class XMLtoMap
{
	private static Class mapImplementation = TreeMap.class;

	public static Class getMapImplementation() {
		return mapImplementation;
	}

	/**
	 * A class that does not implement Map is rejected, and the current setting stays unchanged.
	 */
	public static void setMapImplementation(Class mapImplementation) {
		if(!Map.class.isAssignableFrom(mapImplementation))
			throw new IllegalArgumentException("The provided Class (" + mapImplementation + ") does not implement " + Map.class);

		XMLtoMap.mapImplementation = mapImplementation;
	}

	private Map getMapInstance() {
		try {
			// Needs an accessible no-argument constructor; any failure becomes a RuntimeException.
			return (Map)mapImplementation.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Couldn't instantiate a new instance of your map implementation because of " + e);
		}
	}

	private Element root;

	public XMLtoMap(Element rootElement) {
		root = rootElement;
	}

	public XMLtoMap(Document document) {
		root = document.getRootElement();
	}

	public Map getXPathMap() {
		Map xmlMap = getMapInstance();

		// A root with no child elements yields an empty map.
		insertElementList(xmlMap, root.getName(), root.getChildren());

		return xmlMap;
	}

	/**
	 * Only leaf elements store text, so text inside elements that have children is dropped.
	 * Siblings with the same name give the same key, and the later sibling's text replaces the
	 * earlier.
	 */
	private void insertElementList(Map xmlMap, String currEleName, List children) {
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (obj instanceof Element) {
				Element childElement = (Element) obj;
				List eleChildren = childElement.getChildren();
				if (eleChildren.size() == 0)
					xmlMap.put("/" + currEleName + "/" + childElement.getName(), childElement.getText());
				else {
					// The path passed down carries no leading slash, and one is added only when a
					// leaf is stored.
					insertElementList(xmlMap, currEleName + "/" + childElement.getName(), eleChildren);
				}
			}
		}
	}
}
