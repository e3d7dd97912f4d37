/*
 * Serializable holder for one audit event as the service layer sees it. Despite the id names, item
 * type, action and source hold labels: AuditService turns them into numeric ids through lookup
 * lists when saving and fills them back with labels when reading. The timestamp Date is stored and
 * returned as the same object, so changing it outside the event changes the event.
 */
package gov.brivonia.apply.ifs.audit.bo;

import java.io.Serializable;
import java.util.Date;

public class AuditEvent implements Serializable{

	private String performed_by_id;
	private String item_id;
	private String item_type_id;
	private String action_id;
	private String source_id;
	private Date timeStamp;
	
	/**
	 * Arguments follow the field order: performer, item, item type, action, source, time.
	 */
	public AuditEvent(String performed_by_id, String itemID, String item_type, String action, String source, Date timeStamp){
		this.performed_by_id = performed_by_id;
		this.item_id = itemID;
		this.item_type_id = item_type;
		this.action_id = action;
		this.source_id = source;
		this.timeStamp = timeStamp;
	}
	
	public AuditEvent(){
	}

	public String getPerformedById() {
		return performed_by_id;
	}
	public void setPerformedById(String userID){
		this.performed_by_id = userID;
	}
	
	public String getItemId(){
		return item_id;
	}
	public void setItemId(String itemID){
		this.item_id = itemID;
	}
	
	public String getItemTypeId(){
		return item_type_id;
	}
	public void setItemTypeId(String item_type){
		this.item_type_id = item_type;
	}
	
	public String getActionId(){
		return action_id;
	}
	public void setActionId(String action){
		this.action_id = action;
	}
	
	public String getSourceId(){
		return source_id;
	}
	public void setSourceId(String source){
		this.source_id = source;
	}
	
	public Date getTimeStamp(){
		return timeStamp;
	}
	public void setTimeStamp(Date timeStamp){
		this.timeStamp = timeStamp;
	}
    
}
