/*
 * Serializable holder of a closing date, a limit and a count of closings, with unchecked
 * accessors; any field may be null.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;

public class ClosingsLimit implements Serializable{
	
	private Long id;
	private Date closingDate;
	private Long closingLimit;
	/**
	 * Has package access, so classes in the same package can reach it without the accessors.
	 */
	Integer numClosings;
	
	public Date getClosingDate() {
		return closingDate;
	}
	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}
	public Long getClosingLimit() {
		return closingLimit;
	}
	public void setClosingLimit(Long closingLimit) {
		this.closingLimit = closingLimit;
	}
	public Integer getNumClosings() {
		return numClosings;
	}
	public void setNumClosings(Integer argNumClosings) {
		this.numClosings = argNumClosings;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

}
