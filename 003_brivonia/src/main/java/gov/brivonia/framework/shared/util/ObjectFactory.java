/*
 * Loads a Spring XmlBeanFactory from spring-cfg.xml on the classpath and hands out beans by name
 * through one shared instance kept in static fields.
 */
package gov.brivonia.framework.shared.util;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class ObjectFactory{

	private static boolean initialized = false;
	private static XmlBeanFactory factory;
	private static ObjectFactory instance;

	private ObjectFactory() {
		this.initialize();
	}

	/**
	 * 
	 * @return ObjectFactory
	 */
	public static synchronized ObjectFactory getObjectFactory() {
		// Because this method is synchronized, two first callers cannot both construct the
		// instance.
		if (initialized) {
			return instance;
		} else {
			instance = new ObjectFactory();
			return instance;
		}
	}

	private void initialize() {
		if (initialized) {
			return;
		} else {
			ClassPathResource res = new ClassPathResource("spring-cfg.xml");
			factory = new XmlBeanFactory(res);
			initialized = true;
		}
	}

	/**
	 * get an object instance based on specified class name.
	 * 
	 * @param classname -
	 *            object's class name
	 * 
	 */
	public Object getObject(String classname) {
		// A bean name that is not found rebuilds the factory from the same file before the lookup;
		// if the name is still absent, getBean throws.
		if (factory == null || !factory.containsBean(classname)) {
			ClassPathResource res = new ClassPathResource("spring-cfg.xml");
			factory = new XmlBeanFactory(res);
		}
		return factory.getBean(classname);
	}
}
