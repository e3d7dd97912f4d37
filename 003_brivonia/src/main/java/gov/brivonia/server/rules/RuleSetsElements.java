/*
 * Configuration key names that rules look up in their ruleInfo map, such as
 * DunsValidationRule.init.
 */
package gov.brivonia.server.rules;

public class RuleSetsElements {
    /**
     * When this key lists several values, the last one becomes the prefix.
     */
    public static final String DUNS_ROLE_PREFIX = "DunsRolePrefix";
    public static final String DUNS_FIELD = "DunsFieldName";
    public static final String SUBMITTER_ROLE = "SubmitterRole";
}
