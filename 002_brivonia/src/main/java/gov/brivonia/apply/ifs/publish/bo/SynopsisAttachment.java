/*
 * Holds one attachment of a synopsis: owning opportunity id, revision number, type, MIME type,
 * link, file name, description, size, raw bytes and creation date. Identity in hashed collections
 * comes from the normalized file name, not from id or content.
 */
package gov.brivonia.apply.ifs.publish.bo;

import java.io.Serializable;
import java.util.Date;

public class SynopsisAttachment implements Serializable {

	private Long id;
	private Long OpportunityId;
	private Long AttRevisionNumber;
	private String Type;
	private String MimeType;
	private String LinkUrl;
	private String FileName;
	private String Description;
	private Long DataSize;
	/**
	 * The array reference is stored and returned as is, so later changes a caller makes to the
	 * array show through this object.
	 */
	private byte[] Data;
	private Date CreateDate;

	

	/**
	 * Leaves id null; it is assigned only through setId.
	 */
	public SynopsisAttachment(
			Long OpportunityId,
			Long AttRevisionNumber,
			String Type,
			String MimeType,
			String LinkUrl,
			String FileName,
			String Description,
			Long DataSize,
			byte[] Data,
			Date CreateDate) {
		
		this.OpportunityId = OpportunityId;
		this.AttRevisionNumber = AttRevisionNumber;
		this.Type = Type;
		this.MimeType = MimeType;
		this.LinkUrl = LinkUrl;
		this.FileName = FileName;
		this.Description = Description;
		this.DataSize = DataSize;
		this.Data = Data;
		this.CreateDate = CreateDate;
	}

	public SynopsisAttachment() {
	}
	
	public Long getId(){
		return this.id;
	}

	public void setId(Long id){
		this.id = id;
	}

	public Long getOpportunityId(){
		return OpportunityId;
	}
	
	public void setOpportunityId(Long OpportunityId){
		this.OpportunityId = OpportunityId;
	}
	
	public Long getAttRevisionNumber(){
		return AttRevisionNumber;
	}
	
	public void setAttRevisionNumber(Long AttRevisionNumber){
		this.AttRevisionNumber = AttRevisionNumber;
	}
	
	public String getType(){
		return Type;
	}
	
	public void setType(String Type){
		this.Type = Type;
	}
	
	public String getMimeType(){
		return MimeType;
	}
	
	public void setMimeType(String MimeType){
		this.MimeType = MimeType;
	}
	
	public String getLinkUrl(){
		return LinkUrl;
	}
	
	public void setLinkUrl(String LinkUrl){
		this.LinkUrl = LinkUrl;
	}
	
	/**
	 * Trims the name and turns underscores into hyphens on every read, without changing the stored
	 * name. For example, " grant_form_A.pdf " reads as "grant-form-A.pdf".
	 */
	public String getFileName(){
		if(FileName != null)
			return FileName.trim().replace('_', '-');
		return FileName;
	}
	
	public void setFileName(String FileName){
		this.FileName = FileName;
	}
	public String getDescription(){
		return Description;
	}
	
	public void setDescription(String Description){
		this.Description = Description;
	}
		
	public Long getDataSize(){
		return DataSize;
	}
	
	public void setDataSize(Long DataSize){
		this.DataSize = DataSize;
	}

	/**
	 * Hashes the normalized name, so names that differ only in underscores versus hyphens or
	 * surrounding spaces collide. A null name throws NullPointerException, so set the name before
	 * adding the object to a hashed set.
	 */
	public int hashCode() {
		return getFileName().hashCode();
	}
	
	/**
	 * Matches hashCode by comparing normalized names. Passing null or a non-SynopsisAttachment
	 * throws, and so does a null file name on this object.
	 */
	public boolean equals(Object object) {
		return getFileName().equals(((SynopsisAttachment)object).getFileName());
	}
	
	public byte[] getData()
	{
		return this.Data;
	}
	
	public void setData(byte[] data)
	{
		this.Data = data;
	}
	
	public Date getCreateDate()
	{
		return this.CreateDate;
	}
	
	public void setCreateDate(Date createDate)
	{
		this.CreateDate = createDate;
	}
	
	
	/**
	 * Joins description, MIME type and normalized file name with colons; null parts print as
	 * "null".
	 */
	public String toString(){
	    
	    return getDescription()+ ":" +getMimeType() + ":" + getFileName();
	}
	

}
