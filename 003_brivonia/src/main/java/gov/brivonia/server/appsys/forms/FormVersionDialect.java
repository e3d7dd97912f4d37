package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;

/**
 * Combines the publication and processing definitions of a
 * form version in one Dialect.
 */
public class FormVersionDialect implements FormVersionKeyed, Dialected {
    
  /** 
   * The <code>FormVersionKey</code> of the form
   * that is to be used.
   */
  private FormVersionKey _formVKey;
  
  /** 
   * The dialect of this form.
   */
  private Dialect _dialect;
  
  /** 
   * The definitions needed for publication.
   */
  private FormVersionPublicationDialect _formPublicationDialect;
  
  /** 
   * The definitions needed for processing.
   */
  private FormVersionProcessingDialect _formProcessingDialect;
  
  /**
   * Instantiate a FormVersionDialect.
   * <p>
   * Verifies that the arguments
   * are consistent in reference to the Dialects and 
   * FormVersionKeys.
   *
   * @param formPublicationDialect the FormVersionPublicationDialect
   * @param formProcessingDialect the FormVersionProcessingDialect
   * @throws IllegalArgumentException if the Dialects or FormVersionKeys
   * of the arguments fail to match
   */
  public FormVersionDialect(FormVersionPublicationDialect formPublicationDialect,
  FormVersionProcessingDialect formProcessingDialect) {
    // Neither argument, nor its Dialect, may be null. Dialect.equals is by reference, so both
    // halves must hold the same Dialect instance. This check runs first, so when both the Dialect
    // and the key differ, only the Dialect mismatch is reported.
    if (!formPublicationDialect.getDialect().
    equals(formProcessingDialect.getDialect())) {
      throw new IllegalArgumentException(
        "The FormVersionPublicationDialect's Dialect \"" +
        formPublicationDialect.getDialect() + 
        "\" does NOT match the FormVersionProcessingDialect's Dialect \"" +
        formProcessingDialect.getDialect() + "\"");
    }
    this._dialect = formPublicationDialect.getDialect();
    // Keys must agree on form name and version. Descriptions are not compared.
    if (!formPublicationDialect.getFormVersionKey().
    equals(formProcessingDialect.getFormVersionKey())) {
      throw new IllegalArgumentException(
        "The FormVersionPublicationDialect's FormVersionKey \"" +
        formPublicationDialect.getFormVersionKey() + 
        "\" does NOT match the FormVersionProcessingDialect's FormVersionKey \"" +
        formProcessingDialect.getFormVersionKey() + "\"");
    }
    // Taken from the publication half; after the checks above, the processing half would give an
    // equal key.
    this._formVKey = formPublicationDialect.getFormVersionKey();
    this._formPublicationDialect = formPublicationDialect;
    this._formProcessingDialect = formProcessingDialect;
  }
  
  
  /**
   * Return the FormVersionKey whose definitions
   * we represent.
   *
   * @return the FormVersionKey whose definitions
   * we represent
   */
  public FormVersionKey getFormVersionKey() {
    return _formVKey;
  }
  
  
  /**
   * Return the Dialect represented.
   * Implements <code>Dialected</code>
   *
   * @return the Dialect represented.
   */
  public Dialect getDialect() {
    return this._dialect;
  }
  
  
  /**
   * Return the FormVersionProcessingDialect represented.
   *
   * @return the FormVersionProcessingDialect represented.
   */
  public FormVersionProcessingDialect getFormProcessingDialect() {
    return this._formProcessingDialect;
  }
  
  /**
   * Return the FormVersionPublicationDialect represented.
   *
   * @return The definitions needed for publication.
   */
  public FormVersionPublicationDialect getFormPublicationDialect() {
    return this._formPublicationDialect;
  }
}
