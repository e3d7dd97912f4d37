package gov.brivonia.commons.util;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Orders beans by the text of one property (its toString); a null value sorts first, and a
 * property that cannot be read throws IllegalArgumentException.
 */
public class StringPropertyComparator implements Comparator<Object> {

	private final String propertyName;

	public StringPropertyComparator(String propertyName) {
		this.propertyName = propertyName;
	}

	public int compare(Object o1, Object o2) {
		String s1 = valueOf(o1);
		String s2 = valueOf(o2);
		if (s1 == null) {
			return (s2 == null) ? 0 : -1;
		}
		return (s2 == null) ? 1 : s1.compareTo(s2);
	}

	private String valueOf(Object bean) {
		try {
			Object value = PropertyUtils.getProperty(bean, propertyName);
			return (value == null) ? null : value.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read property " + propertyName + " of " + bean, e);
		}
	}
}
