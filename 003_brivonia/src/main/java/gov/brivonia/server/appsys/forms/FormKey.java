package gov.brivonia.server.appsys.forms;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.ObjectEqualityUtils;

import java.io.Serializable;

/**
* The FormKey for a Form without the Form Version (FormVersionKey).
*/
public class FormKey implements Serializable
{

/** The pattern that a form's name must conform. */
public static String FORM_NAME_REGEXP =
SystemConfiguration.getString("FORMNAMEPATTERN");

/** The "full name" of the form */
private String _formName;

/** Do not allow subclasses to use the default constructor. */
protected FormKey() {
  // for child
}

/**
* Instantiate a FormKey from its full form name.
*
* @param formName the full form name.
*/
public FormKey(String formName) {
  // Goes through the protected setter, so a subclass override of setFormName also applies here.
  setFormName(formName);
}

/**
* Return the full form name of this FormKey.
*
* @return the full form name of this FormKey.
*/
public String getFullName() {
  // default implementation
  return getFormName();
}

/**
* Return the form Name of this FormKey.
*
* @return the form Name of this FormKey.
*/
public String getFormName() {
  return _formName;
}

/**
* Set the form Name of this FormKey.
*
* @param formName the form Name of this FormKey.
*/
protected void setFormName(String formName) {
  _formName = formName;
}

/**
* Determine if this FormKey is equal to the given
* object.
* 
* @param obj the <code>Object</code> to compare to this one
* @return <code>true</code> if the object is a FormKey 
* with the same <code>getFormName()</code> value else
* <code>false</code>.
*/
public boolean equals(Object obj) {
  if (obj == null) {
    return false;
  } else if (obj instanceof FormKey) {
    // Only form names are compared, so any FormKey subclass with the same name, such as a
    // FormVersionKey, also matches.
    return ObjectEqualityUtils.objectsEqual(this.getFormName(), ((FormKey)obj).getFormName());
  } else {
    return false;
  }
}

/**
* Return a hashcode representing this FormKey
*
* @return a hashcode representing this FormKey
*/
public int hashCode() {
  // Uses the form name alone, matching what equals compares.
  return 7 * ObjectEqualityUtils.safeHashCode(this.getFormName());
}

/**
* Return a <code>String</code> representation of this
* FormKey.
*
* @return return a <code>String</code> representation of this
* FormKey.
*/
public String toString() {
  // Delegates to getFullName, so subclasses such as FormVersionKey print their version as well.
  return getFullName();
}

}
