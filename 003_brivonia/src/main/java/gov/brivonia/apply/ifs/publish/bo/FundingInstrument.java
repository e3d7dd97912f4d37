package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A funding instrument type of a synopsis (grant, cooperative agreement, ...),
 * named by its code.
 */
public class FundingInstrument implements Serializable
{

   private String id;
   private String name;

   public FundingInstrument()
   {
      super();
   }
   public String getId()
   {
      return id;
   }
   public void setId(String id)
   {
      this.id = id;
   }
   public String getName()
   {
      return name;
   }
   public void setName(String name)
   {
      this.name = name;
   }

   public String toString()
   {
      return new ToStringBuilder(this).append("id", getId()).append("name", getName()).toString();
   }

}
