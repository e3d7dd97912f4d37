/*
 * Holds a submission's attachment files both as a set and as a name-keyed map, plus two string
 * maps; reading the set folds the map's files into it.
 */
package gov.brivonia.business.vo;

import gov.brivonia.webservice.valueobject.TFile;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AttachmentsVO implements Serializable {
	
    private static final long serialVersionUID = 9L;
    private Set<TFile> attachmentSet = new HashSet<TFile>();
    private Map<String,String> nameMap;
    private Map<String,TFile> attachmentsMap;
	private Map<String, String> attachmentHashMap;

	
    /**
     * Each call adds all of attachmentsMap's values into the held set itself, not a copy, so the
     * set only grows; files from an earlier map stay after the map is replaced, and with no map
     * the set is returned unchanged.
     */
    public Set<TFile> getAttachmentSet() {
    	Map<String,TFile> map = this.getAttachmentsMap();
    	if(map == null) {
    		return attachmentSet;
    	}
		attachmentSet.addAll(map.values());
		return attachmentSet;
	}
    
	public void setAttachmentSet(Set<TFile> attachmentSet) {
		this.attachmentSet = attachmentSet;
	}
	
	public Map<String, String> getNameMap() {
		return nameMap;
	}
	public void setNameMap(Map<String,String> map) {
		this.nameMap = map;
	}
	public Map<String,TFile> getAttachmentsMap() {
		return attachmentsMap;
	}
	public void setAttachmentsMap(Map<String,TFile> attachmentsMap) {
		this.attachmentsMap = attachmentsMap;
	}

	public Map<String, String> getAttachmentHashMap() {
		return attachmentHashMap;
	}

	public void setAttachmentHashMap(Map<String, String> attachmentHashMap) {
		this.attachmentHashMap = attachmentHashMap;
	}
}
