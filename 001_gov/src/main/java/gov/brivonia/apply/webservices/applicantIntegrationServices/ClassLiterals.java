package gov.brivonia.apply.webservices.applicantIntegrationServices;

/**
 * Lazily cached class lookups used to find the class loader for the schema type system.
 */
class ClassLiterals
{
    static Class documentClass;
    static Class responseClass;
    static Class grantsGovTrackingNumberClass;
    static Class statusDetailClass;
    static Class agencyNotesClass;

    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Static field initializers cannot throw checked exceptions, so the failure becomes an
            // Error with the cause kept.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
