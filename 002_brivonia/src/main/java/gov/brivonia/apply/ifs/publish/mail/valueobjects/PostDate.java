package gov.brivonia.apply.ifs.publish.mail.valueobjects;

import java.util.Date;

import javax.xml.bind.Element;

/**
 * a convenience interface that describes a PostDateType element 
 */
public interface PostDate extends Element  {
    /**
     * Date-valued element; ObjectFactory maps the unqualified PostDate tag to this interface.
     */
    public Date getValue();
    public void setValue(Date value);
}
