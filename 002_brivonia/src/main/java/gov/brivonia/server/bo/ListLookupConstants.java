/*
 * Gathers string constants that name lookup queries for form families, categories, templates,
 * owning agencies, dialects, applicant types, funding categories, instrument types, audit actions,
 * item types and sources, and competition close dates, so callers refer to a query by a
 * compile-time constant instead of repeating the literal.
 */
package gov.brivonia.server.bo;

public class ListLookupConstants {

    /**
     * The family and category groups mirror each other: a by-category-id query, a form list, an
     * available form list and a plain list.
     */
    public final static String FAMILY_FORMS_QUERY = "FamilyFormsByCatIDQuery";
    public final static String FAMILY_FORM_LIST_QUERY = "FamilyFormListQuery";
    public final static String FAMILY_AVAILABLE_FORM_LIST_QUERY =
        "FamilyAvailableFormListQuery";
    public final static String FAMILY_LIST_QUERY = "FamilyListQuery";

    public final static String CATEGORY_FORMS_QUERY =
        "CategoryFormsByCatIDQuery";
    public final static String CATEGORY_FORM_LIST_QUERY =
        "CategoryFormListQuery";
    public final static String CATEGORY_AVAILABLE_FORM_LIST_QUERY =
        "CategoryAvailableFormListQuery";
    public final static String CATEGORY_LIST_QUERY = "CategoryListQuery";

    public final static String TEMPLATE_FORM_LIST_QUERY =
        "TemplateFormListQuery";
    public final static String TEMPLATE_FORM_LIST_ABBR_DESC_QUERY =
        "TemplateFormListAbbrDescQuery";
    /**
     * These two agency keys use mixed-case names, unlike the rest of the constants; refer to them
     * exactly as spelled.
     */
    public final static String Owning_Agency_Name_Query = 
        "OwningAgencyNameQuery";
    public final static String Owning_Agency_Query = "OwningAgencyQuery";
    public final static String TEMPLATE_LIST_QUERY = "TemplateListQuery";

    public final static String DIALECT_FORM_LIST_QUERY =
        "DialectFormListQuery";
    public final static String FORM_DIALECTS_QUERY = "FormDialectsListQuery";

    public final static String APPLICANT_TYPES_LIST_QUERY =
        "ApplicantTypesListQuery";
    public final static String FUNDING_CATEGORIES_LIST_QUERY =
        "FundingCategoriesListQuery";
    public final static String INSTRUMENT_TYPES_LIST_QUERY =
        "InstrumentTypesListQuery";

    /**
     * Each audit lookup has a plain list key and a separate Desc variant, so there are six audit
     * keys in all.
     */
    public final static String AUDIT_ACTION_LIST_QUERY =
        "AuditActionListQuery";
    public final static String AUDIT_ITEM_TYPE_LIST_QUERY =
        "AuditItemTypeListQuery";
    public final static String AUDIT_SOURCE_LIST_QUERY = 
        "AuditSourceListQuery";

    public final static String AUDIT_ACTION_DESC_LIST_QUERY =
        "AuditActionDescListQuery";

    public final static String AUDIT_ITEM_TYPE_DESC_LIST_QUERY =
        "AuditItemTypeDescListQuery";

    public final static String AUDIT_SOURCE_DESC_LIST_QUERY =
        "AuditSourceDescListQuery";  
        
    public final static String COMPETITION_CLOSE_DATE_LIST_QUERY =
        "CompetitionCloseDateListQuery";    
}
