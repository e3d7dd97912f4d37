package gov.brivonia.apply.ifs.publish.web.bean;

import java.util.Date;

/** * struct class to hold Calendar information for Close Dates */
public class CloseDateCalDayFormBean {
	/** type constant */
	public static final String HIGH = "High";

	/** type constant */
	public static final String MED = "Med";
	
	/** type constant */
	public static final String LOW = "Low";
	
	/** type constant */
	public static final String FULL = "Full";
	
	/**
	 * Fields have package access, so classes in this package can set them without going through
	 * the setters.
	 */
	Date closingDate;
	
	Integer dayOfMonth;
	
	/**
	 * The setter accepts any text; nothing here limits it to the type constants above.
	 */
	String displayLevel;
	
	/**
	 * Wrapper types stay null until set, and no range is checked for the percentage.
	 */
	Integer percentFull;
	
	Long availableClosings;
	
	/**
	 * @return the closingDate
	 */	
	public Date getClosingDate() {
		return closingDate;
	}
	/**
	 * @param closingDate the closingDate to set
	 */
	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}
	/**
	 * @return the dayOfMonth
	 */
	public Integer getDayOfMonth() {
		return dayOfMonth;
	}
	/**
	 * @param dayOfMonth the dayOfMonth to set
	 */
	public void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	/**
	 * @return the displayLevel
	 */
	public String getDisplayLevel() {
		return displayLevel;
	}
	/**
	 * @param displayLevel the displayLevel to set
	 */
	public void setDisplayLevel(String displayLevel) {
		this.displayLevel = displayLevel;
	}
	/**
	 * @return the percentFull
	 */
	public Integer getPercentFull() {
		return percentFull;
	}
	/**
	 * @param percentFull the percentFull to set
	 */
	public void setPercentFull(Integer percentFull) {
		this.percentFull = percentFull;
	}
	/**
	 * @return the availableClosings
	 */
	public Long getAvailableClosings() {
		return availableClosings;
	}
	/**
	 * @param availableClosings the availableClosings to set
	 */
	public void setAvailableClosings(Long availableClosings) {
		this.availableClosings = availableClosings;
	}
	
}
