/*
 * Carries a form template's identity, family, owning agency, parent form and dialect, plus five
 * lists of FamilyFormVO entries for available, optional and mandatory forms at the template and
 * family level. Beyond plain accessors, three methods derive views from those lists.
 * getMandatoryFormsForTemplate subtracts the mandatory family forms from the mandatory template
 * forms by form id. getActiveMandatoryFamilyForms keeps only active family forms, and
 * setAvailableFormTemplates turns label/value pairs into form entries. The bean is serializable,
 * and its toString reflects over every field.
 */
package gov.brivonia.server.bo;

import gov.brivonia.server.valueObject.FamilyFormVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class TemplateFormBean implements Serializable
  {

  /**
   * Fixed serialization id; changing it makes previously serialized instances fail to deserialize
   * with an InvalidClassException.
   */
  private static final long serialVersionUID	= 123456789L;
  /**
   * Static, so the logger is not part of the serialized state.
   */
  private static final Logger log	            = Logger.getLogger(TemplateFormBean.class.getName());

  private Long	 		templateId;
  private String 		templateName;
  private Long	 		familyId; 
  private String 		familyName;
  private String 		dialect;
  private String 		owningAgency;
  private String 		owningAgencyName;
  private String 		parentFormName; 
  private Long   		parentFormID;
  private String 		projectType; 
  
  /**
   * All five lists start empty, so getters return non-null lists until a setter stores null. The
   * setters keep the caller's list reference rather than copying it, so later changes by either
   * side are shared.
   */
  private List<FamilyFormVO> availableForms = new ArrayList<FamilyFormVO>();
  private List<FamilyFormVO> optionalTemplateForms  = new ArrayList<FamilyFormVO>();
  private List<FamilyFormVO> mandatoryTemplateForms = new ArrayList<FamilyFormVO>();
  private List<FamilyFormVO> optionalFamilyForms    = new ArrayList<FamilyFormVO>();
  private List<FamilyFormVO> mandatoryFamilyForms   = new ArrayList<FamilyFormVO>();

  /**
    * Getter for property 'projectType'.
    *
    * @return Value for property 'projectType'.
    */
  public String getProjectType() {
	return projectType;
}

	/**
	 * Setter for property 'projectType'.
	 *
	 * @param projectType Value to set for property 'projectType'.
	 */
public void setProjectType(String projectType) {
	this.projectType = projectType;
}
public String toString()
  {
    // Uses commons-lang reflection, so every instance field, including all five lists, appears in
    // the output.
    return ToStringBuilder.reflectionToString( this );
  } 
  
  /**
   * Returns the same list object as getMandatoryTemplateForms, unfiltered.
   */
  public List<FamilyFormVO> getMandatoryFormsForOpp()
    {
      return mandatoryTemplateForms;
    }
  

  /**
   * Compares forms by getFormIdAsStr rather than by object identity, so a template form is dropped
   * when any mandatory family form has the same id string. Example: template ids [1, 2, 3] and
   * family ids [2] give [1, 3]. Duplicates within the template list are kept, and an empty family
   * list returns every template form in a new list.
   */
  public List<FamilyFormVO> getMandatoryFormsForTemplate()
    {
      List<FamilyFormVO> mandatoryForms = new ArrayList<FamilyFormVO> ();
      List<String>       formIdList     = new ArrayList<String> ();
      
      // First, get a list of form ids
      for (FamilyFormVO form : mandatoryFamilyForms)
        {
          formIdList.add( form.getFormIdAsStr() );
        }
      log.debug("Form ID list: " + formIdList);
      
      // Now do the compare
      for (FamilyFormVO form : mandatoryTemplateForms)
        {
          // List.contains scans the id list with equals for each template form; a null id matches
          // a null id in the family list.
          if (!formIdList.contains ( form.getFormIdAsStr() ) )
            {
              mandatoryForms.add( form );
            }
        }
      log.debug("Returning mandatory forms: " + mandatoryForms);
      
      // return only those forms in mandatoryTemplateForms not in mandatoryFamilyForms
      return mandatoryForms;
    }
  
  
  /**
   * Filters mandatoryFamilyForms by isActive into a new list, so changing the result leaves the
   * stored list unchanged; an empty or all-inactive family list yields an empty list.
   */
  public List<FamilyFormVO> getActiveMandatoryFamilyForms()
    {
      List<FamilyFormVO> mandatoryForms = new ArrayList<FamilyFormVO> ();
      log.debug("Mandatory family forms: " + mandatoryFamilyForms);
      
      for (FamilyFormVO form : mandatoryFamilyForms)
        {
          if ( form.isActive() )
            {
               log.debug("Found active family form: " + form);
              mandatoryForms.add( form );
            }
        }
      log.debug("Returning active mandatory forms: " + mandatoryForms);
      return mandatoryForms;
    }
  
  public List<FamilyFormVO> getAvailableForms()
    {
      return availableForms;
    }
  
    
  public void setAvailableForms ( List<FamilyFormVO> availableForms )
    {
      this.availableForms = availableForms;
    }

  /**
   * Appends rather than replaces: each pair becomes a FamilyFormVO added to the current
   * availableForms list, which may be one supplied earlier through setAvailableForms.
   */
  public void setAvailableFormTemplates ( List<LabelValueBean> formTemplates )
    {
      FamilyFormVO  ffvo = null;
      for (LabelValueBean lvb : formTemplates)
        {
          // The value is parsed as an Integer and widened to Long, so it must be a decimal in int
          // range. For example, "42" yields form id 42L, while "abc" or "3000000000" throws
          // NumberFormatException, leaving earlier entries already added.
          ffvo = new FamilyFormVO(Long.valueOf(new Integer(lvb.getValue()).longValue()));
          // The label fills both description and form name.
          ffvo.setDescription( lvb.getLabel() );
          ffvo.setFormName( lvb.getLabel() );
          log.debug(">>> Adding: " + ffvo );
          availableForms.add( ffvo );
        }
      
    }
  
  public String getDialect()
    {
      return dialect;
    }
  
  public void setDialect(String dialect)
    {
      this.dialect = dialect;
    }
  
  /**
   * Method getFamilyId.  
   * @return Long  
   */
  public Long getFamilyId()
    {
      return familyId;
    }

  /**
    * Method setFamilyId.  
    * @param familyId
    */
   public void setFamilyId(Long familyId)
    {
      this.familyId = familyId;
    }
   
   /**
    * Method getFamilyName.  
    * @return String  
    */
   public String getFamilyName()
     {
       return familyName;
     }
   
   public void setFamilyName(String familyName)
     {
       this.familyName = familyName;
     }
   
   
   /**
    * Method getMandatoryTemplateForms.  
    * @return List<FamilyFormVO>  
    */
   public List<FamilyFormVO> getMandatoryTemplateForms()
    {
      return mandatoryTemplateForms;
    }
   
  /**
    * Method setMandatoryTemplateForms.  
    * @param mandatoryTemplateForms
    */
  public void setMandatoryTemplateForms(List<FamilyFormVO> mandatoryTemplateForms)
    {
      this.mandatoryTemplateForms = mandatoryTemplateForms;
    }
  
  /**
   * Method getOptionalTemplateForms.  
   * @return List<FamilyFormVO>  
   */
  public List<FamilyFormVO> getOptionalTemplateForms()
    {
      return optionalTemplateForms;
    }
  
  /**
    * Method setOptionalTemplateForms.  
    * @param optionalTemplateForms
    */
  public void setOptionalTemplateForms(List<FamilyFormVO> optionalTemplateForms)
    {
      this.optionalTemplateForms = optionalTemplateForms;
    }
   
  /**
   * Method getOwningAgency.  
   * @return String  
   */
  public String getOwningAgency()
    {
      return owningAgency;
    }
  
  /**
    * Method setOwningAgency.  
    * @param owningAgency
    */
  public void setOwningAgency(String owningAgency)
    {
      this.owningAgency = owningAgency;
    }
  
  /**
   * Method getOwningAgencyName.  
   * @return String  
   */
  public String getOwningAgencyName()
    {
      return owningAgencyName;
    }
  
  public void setOwningAgencyName(String owningAgencyName)
  {
    this.owningAgencyName = owningAgencyName;
  }
  
  /**
   * Method getParentFormID.  
   * @return Long  
   */
  public Long getParentFormID()
    {
      return parentFormID;
    }

 /**
  * Method setParentFormID.  
  * @param parentFormID
  */
 public void setParentFormID(Long parentFormID)
  {
    this.parentFormID = parentFormID;
  }
 
 /**
  * Method getParentFormName.  
  * @return String  
  */
 public String getParentFormName()
   {
     return parentFormName;
   }
 
 /**
   * Method setParentFormName.  
   * @param parentFormName
   */
  public void setParentFormName(String parentFormName)
    {
      this.parentFormName = parentFormName;
    }
   
  
  public List<FamilyFormVO> getMandatoryFamilyForms()
    {
      return mandatoryFamilyForms;
    }
  
  public void setMandatoryFamilyForms(List<FamilyFormVO> mandatoryFamilyForms)
    {
      this.mandatoryFamilyForms = mandatoryFamilyForms;
    }

  public List<FamilyFormVO> getOptionalFamilyForms()
    {
      return optionalFamilyForms;
    }

  public void setOptionalFamilyForms(List<FamilyFormVO> optionalFamilyForms)
    {
      this.optionalFamilyForms = optionalFamilyForms;
    }


  public Long getTemplateId()
    {
      return templateId;
    }


  public void setTemplateId(Long templateId)
    {
      this.templateId = templateId;
    }


  public String getTemplateName()
    {
      return templateName;
    }


  public void setTemplateName(String templateName)
    {
      this.templateName = templateName;
    }
  
}
