/*
 * Turns a URI string into the matching form URI object by trying each form URI type's string
 * constructor in a fixed order. It keeps the first one that does not throw
 * IllegalArgumentException. Each private helper wraps one constructor and maps that exception to
 * null. getFormURI chains the helpers with short-circuit &&, so a later type is tried only after
 * every earlier one has rejected the string. When all of them reject it, a warning is logged and
 * null is returned.
 */
package gov.brivonia.server.appsys.uri;

import org.apache.log4j.Logger;

public class FormURIFactory {
    /**
     * While the class is being initialized, formURIFactoryClass is still null. This expression
     * therefore loads the class by name through classForName, stores it in that field and names
     * the logger after it.
     */
    private static Logger _log = Logger.getLogger(FormURIFactory.formURIFactoryClass == null ? 
            (formURIFactoryClass = classForName( "gov.brivonia.server.appsys.uri.FormURIFactory")) 
            :FormURIFactory.formURIFactoryClass);
    
    public GgURI getFormURI(String uri){
        GgURI formURI=null;
        // The order decides the result when more than one type would accept the string: the first
        // type that parses it wins. For example, a string accepted by both FormVersionNamespaceURI
        // and FormNamespaceURI comes back as a FormVersionNamespaceURI, because that type is tried
        // earlier.
        if ((formURI = getFormVersionSchemaURL (uri)) == null &&
                (formURI = getFormVersionSampleXMLURL (uri)) == null &&
                (formURI = getFormVersionInstructionsURL (uri)) == null &&
                (formURI = getFormVersionSamplePDFURL (uri)) == null &&
                (formURI = getFormVersionSampleXFDURL (uri)) == null &&
                (formURI = getFormVersionSampleXSDURL (uri)) == null &&
                (formURI = getFormVersionDATURL (uri)) == null &&
                (formURI = getFormVersionRendererURL (uri)) == null &&
                (formURI = getFormVersionNamespaceURI (uri)) == null &&
                (formURI = getFormNamespaceURI (uri)) == null ){
            _log.warn("The given URI does not represent any of the FormURI's:\n\t"+
            "FormVersionSchemaURL\n\t"+
            "FormVersionNamespaceURI\n\t"+
            "FormVersionSampleXMLURL\n\t"+
            "FormVersionSamplePDFURL\n\t"+
            "FormVersionSampleXFDURL\n\t"+
            "FormVersionSampleXSDURL\n\t"+
            "FormVersionDATURL\n\t"+
            "FormVersionInstructionsURL\n\t"+
            "FormVersionRendererURL\n\t"+
            "FormNamespaceURI"+
            "Returning Null");
        }
        // Null when no type matched, so callers must check the result before using it.
        return formURI; 
    }
    
    /**
     * Only IllegalArgumentException is caught here and in the other helpers; any other exception
     * from a constructor passes out through getFormURI to its caller.
     */
    private GgURI getFormVersionSchemaURL(String uri){
        try {
            return new FormVersionSchemaURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionRendererURL (String uri){
        try {
            return new FormVersionRendererURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionSampleXMLURL (String uri){
        try {
            return new FormVersionSampleXMLURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionSamplePDFURL (String uri){
        try {
            return new FormVersionSamplePDFURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionSampleXFDURL (String uri){
        try {
            return new FormVersionSampleXFDURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionSampleXSDURL (String uri){
        try {
            return new FormVersionSampleXSDURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionDATURL (String uri){
        try {
            return new FormVersionDATURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionInstructionsURL (String uri){
        try {
            return new FormVersionInstructionsURL(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormVersionNamespaceURI (String uri){
        try {
            return new FormVersionNamespaceURI(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }
    private GgURI getFormNamespaceURI(String uri){
        try {
            return new FormNamespaceURI(uri);
        }catch (IllegalArgumentException iae){
            //ignored
        }
        return null;
    }

    /** Loads a class by name, rethrowing a missing class as an error. */
    static Class classForName(String className) {
    try {
    return (Class.forName(className));
    } catch (ClassNotFoundException e) {
    throw (new NoClassDefFoundError(e.getMessage()));
    }
    }
    /**
     * Holds the Class object that the _log initializer caches. It has no initializer of its own,
     * so the value set while _log is initialized is not overwritten later.
     */
    static Class formURIFactoryClass; 
}
