/*
 * Lets an object expose the FormVersionKey that names its form and version.
 */
package gov.brivonia.server.appsys.forms;

public interface FormVersionKeyed {

    FormVersionKey getFormVersionKey();
}
