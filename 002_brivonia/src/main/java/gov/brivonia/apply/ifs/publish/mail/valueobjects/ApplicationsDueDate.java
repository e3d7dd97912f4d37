package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import java.util.Date;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a ApplicationsDueDateType element 
 */
public interface ApplicationsDueDate extends Element  {
    /**
     * Date-valued element; ObjectFactory maps the unqualified ApplicationsDueDate tag to this
     * interface.
     */
    public Date getValue();
    public void setValue(Date value);
}
