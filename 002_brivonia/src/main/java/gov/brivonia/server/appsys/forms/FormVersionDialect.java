/*
 * Pairs the publication and processing dialects of one form version and dialect, so the two can be
 * handled as a single unit. The constructor checks that both halves report an equal Dialect and an
 * equal FormVersionKey, and throws IllegalArgumentException on the first mismatch. It then keeps
 * the shared key and dialect along with both halves. The class has no setters, so the pairing
 * cannot change after construction, and every getter returns a value fixed by the constructor.
 */
package gov.brivonia.server.appsys.forms;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;

/**
 * Container for FormVersionPublicationDialect and FormVersionProcessingDialect
 * sharing a common FormVersion.
 * 
 */
public class FormVersionDialect implements FormVersionKeyed, Dialected {

    private FormVersionKey _formVKey;
    private Dialect _dialect;
    private FormVersionPublicationDialect _formPublicationDialect;
    private FormVersionProcessingDialect _formProcessingDialect;

    public FormVersionDialect(
            FormVersionPublicationDialect formPublicationDialect,
            FormVersionProcessingDialect formProcessingDialect) {

        // The dialect is compared first, and any mismatch throws before a field is assigned, so a
        // partly built object is never returned. A null argument fails here with a
        // NullPointerException.
        if (!formPublicationDialect.getDialect().equals(
                formProcessingDialect.getDialect())) {
            throw new IllegalArgumentException(
                    "The FormVersionPublicationDialect's Dialect \""
                            + formPublicationDialect.getDialect()
                            + "\" does NOT match the FormVersionProcessingDialect's Dialect \""
                            + formProcessingDialect.getDialect() + "\"");
        }

        // The two dialects are now known to be equal, so taking the publication side's value is
        // the same as taking the processing side's.
        this._dialect = formPublicationDialect.getDialect();

        // FormVersionKey.equals compares the form name and the version, and ignores the
        // description. For example, keys "T4158882-V8.1" and "T4158882-V8.2" differ, so this
        // throws.
        if (!formPublicationDialect.getFormVersionKey().equals(
                formProcessingDialect.getFormVersionKey())) {
            throw new IllegalArgumentException(
                    "The FormVersionPublicationDialect's FormVersionKey \""
                            + formPublicationDialect.getFormVersionKey()
                            + "\" does NOT match the FormVersionProcessingDialect's FormVersionKey \""
                            + formProcessingDialect.getFormVersionKey() + "\"");
        }

        this._formVKey = formPublicationDialect.getFormVersionKey();

        // Both halves are stored only after both checks pass.
        this._formPublicationDialect = formPublicationDialect;
        this._formProcessingDialect = formProcessingDialect;
    }

    /**
     * {@inheritDoc}
     */
    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    /**
     * {@inheritDoc}
     */
    public Dialect getDialect() {
        return _dialect;
    }

    /**
     * @return The FormVersionProcessingDialect this dialect contains.
     */
    public FormVersionProcessingDialect getFormProcessingDialect() {
        return _formProcessingDialect;
    }

    /**
     * @return The FormVersionPublicationDialect this dialect contains.
     */
    public FormVersionPublicationDialect getFormPublicationDialect() {
        return _formPublicationDialect;
    }
}
