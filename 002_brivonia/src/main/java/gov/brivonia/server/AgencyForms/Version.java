/*
 * Castor binding class for the version element, which VersionDescriptor maps to this class; it
 * adds no fields to VersionType but marshals, unmarshals and validates as its own type.
 */
package gov.brivonia.server.AgencyForms;

public class Version extends VersionType implements java.io.Serializable {

	/**
	 * Runs validate() and turns a ValidationException into false; other exceptions still
	 * propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {

		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
		throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Asks Castor for a Version built from the reader and returns it typed as Object.
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader)
		throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return
			(gov.brivonia.server.AgencyForms.Version)
				org.exolab.castor.xml.Unmarshaller.unmarshal(
					gov.brivonia.server.AgencyForms.Version.class,
					reader);
	}

	public void validate()
		throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
