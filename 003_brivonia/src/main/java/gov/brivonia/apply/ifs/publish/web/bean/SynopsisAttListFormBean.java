package gov.brivonia.apply.ifs.publish.web.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * This is a list of synopsis attachments to be added to the opportunity 
 */
public class SynopsisAttListFormBean implements Serializable {
    
    /**
     * Unlike the other beans, the collections here start empty rather than null. The setters still
     * accept null and replace them.
     */
    private Long          opportunityId;
    private String        oppNumber;
    private String        oppTitle;  
    
    private List          attList = new ArrayList();
    /**
     * A TreeMap keeps keys in natural order, so keys must be mutually Comparable. A non-comparable
     * or mixed key throws ClassCastException on put, and a null key throws NullPointerException.
     */
    private TreeMap       attMap = new TreeMap();
    
    private boolean       flag2006;
	
	/**
	 * @return Returns the flag2006.
	 */
	public boolean isFlag2006() {
		return flag2006;
	}
	/**
	 * @param flag2006 The flag2006 to set.
	 */
	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}
    /**
     * @return Returns the attList.
     */
    public List getAttList() {
        return attList;
    }
    /**
     * @param attList The attList to set.
     */
    public void setAttList(List attList) {
        this.attList = attList;
    }
    /**
     * @return Returns the attMap.
     */
    public TreeMap getAttMap() {
        return attMap;
    }
    /**
     * @param attMap The attMap to set.
     */
    public void setAttMap(TreeMap attMap) {
        this.attMap = attMap;
    }
    /**
     * @return Returns the oppNumber.
     */
    public String getOppNumber() {
        return oppNumber;
    }
    /**
     * @param oppNumber The oppNumber to set.
     */
    public void setOppNumber(String oppNumber) {
        this.oppNumber = oppNumber;
    }
    /**
     * @return Returns the opportunityId.
     */
    public Long getOpportunityId() {
        return opportunityId;
    }
    /**
     * @param opportunityId The opportunityId to set.
     */
    public void setOpportunityId(Long opportunityId) {
        this.opportunityId = opportunityId;
    }
    /**
     * @return Returns the oppTitle.
     */
    public String getOppTitle() {
        return oppTitle;
    }
    /**
     * @param oppTitle The oppTitle to set.
     */
    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }

}
