/*
 * Builds the XMLBeans schema type system for this package once, when the class is initialized, by
 * reflectively constructing SchemaTypeSystemImpl with this holder class as the argument. The class
 * is loaded through this holder's own class loader, and Class objects are cached in two static
 * fields via classForName. Any failure surfaces as an unchecked exception during class
 * initialization.
 */
package schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    /**
     * Private constructor: only the static typeSystem field is meant to be used.
     */
    private TypeSystemHolder()
    {
        ;
    }

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Loads SchemaTypeSystemImpl with this holder's loader, picks its constructor taking a
            // Class, and passes this holder class; each cached Class is filled on first use.
            return (SchemaTypeSystem) Class.forName( "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B.TypeSystemHolder" )) : typeSystemHolderClass).getClassLoader() ).getConstructor( classClass == null ? (classClass = classForName( "java.lang.Class" )) : classClass ).newInstance( typeSystemHolderClass == null ? (typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.s51EE0AA7AF3F5A921916ACA8D0C1E77B.TypeSystemHolder" )) : typeSystemHolderClass );
        }
        catch( ClassNotFoundException e )
        {
            throw new RuntimeException( "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e );
        }
        catch( Exception e )
        {
            throw new RuntimeException( "Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e );
        }
    }

    static java.lang.Class classForName( java.lang.String s )
    {
        try
        {
            return java.lang.Class.forName( s );
        }
        catch( java.lang.ClassNotFoundException cnfe )
        {
            // Turns the checked ClassNotFoundException into an unchecked error that keeps the
            // original as its cause.
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause( cnfe );
        }
    }

    /**
     * Assigned during static initialization; the two cache fields below carry no initializer, so
     * they start null and keep whatever loadTypeSystem stored in them.
     */
    public static final SchemaTypeSystem typeSystem =
        loadTypeSystem();
    
    static java.lang.Class typeSystemHolderClass;
    static java.lang.Class classClass;
}
