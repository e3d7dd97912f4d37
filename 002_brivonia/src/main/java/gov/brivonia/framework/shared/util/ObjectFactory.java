/*
 * Lazily creates one shared Spring bean factory from spring-config-apply-dao.xml on the classpath
 * and hands out beans by name.
 */
package gov.brivonia.framework.shared.util;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class ObjectFactory {
    
    private static XmlBeanFactory factory = null;
    private static ObjectFactory instance = null;
    
    
    private ObjectFactory() {
        initialize();
    }
    
    public static synchronized ObjectFactory getObjectFactory() {
        if (instance == null)
            instance = new ObjectFactory();
        return instance;
    }
    
    private void initialize() {
        ClassPathResource res = new ClassPathResource("spring-config-apply-dao.xml");
        factory = new XmlBeanFactory(res);       
    }
    
    public Object getObject(String beanKey) {
        // Covers a null factory by loading the XML again; it is normally already set, because the
        // constructor loads it.
        if (factory == null)
            initialize();
        return factory.getBean(beanKey); 
    }
}
