/*
 * Holds one opportunity's id, number and title with an untyped list and an untyped key-sorted map,
 * all exposed through plain getters and setters.
 */
package gov.brivonia.apply.ifs.publish.web.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SynopsisAttListFormBean implements Serializable {

	private java.util.List attList;
	/**
	 * A TreeMap iterates in key order, so its keys must be mutually comparable unless a map built
	 * with its own comparator is set.
	 */
	private java.util.TreeMap attMap;
	private Long opportunityId;
	private String oppNumber;
	private String oppTitle;

	/**
	 * Starts both collections empty rather than null so callers can add to them at once; the
	 * setters can still replace either with null.
	 */
	public SynopsisAttListFormBean() {
		attList = new ArrayList();
		attMap = new TreeMap();
	}

	public java.util.List getAttList() {
		return attList;
	}

	public void setAttList(java.util.List attList) {
		this.attList = attList;
	}

	public TreeMap getAttMap() {
		return attMap;
	}

	public void setAttMap(TreeMap attMap) {
		this.attMap = attMap;
	}

	public String getOppNumber() { 
		return oppNumber;
	}

	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}

	public Long getOpportunityId() { 
		return opportunityId;
	}

	public void setOpportunityId(Long opportunityId) {
		this.opportunityId =  opportunityId;
	}

	public String getOppTitle() {
		return oppTitle;
	}

	public void setOppTitle(String oppTitle) {
		this.oppTitle = oppTitle;
	}

	
}
