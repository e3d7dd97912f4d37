package gov.brivonia.apply.ifs.publish.bo;

import java.util.Date;

/**
 * Holds the total number of grant opportunity packages
 * at a particular deadline date.
 */
public class PackageNumClosings{
	
	/**
	 * Package-private fields; unlike ClosingsLimit, this class is not Serializable.
	 */
	Date closingDate;
	Integer numOfClosings;
	
	public Date getClosingDate() {
		return closingDate;
	}
	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}
	public Integer getNumOfClosings() {
		return numOfClosings;
	}
	public void setNumOfClosings(Integer numOfClosings) {
		this.numOfClosings = numOfClosings;
	}
	

}
