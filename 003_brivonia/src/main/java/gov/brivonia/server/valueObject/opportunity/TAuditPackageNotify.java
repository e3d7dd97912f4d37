/*
 * Holds one notification record for a competition: two numeric ids and three strings, set and read
 * through accessors with no checks.
 */
package gov.brivonia.server.valueObject.opportunity;

public class TAuditPackageNotify
{
	/**
	 * auditPkgNotifyID and compID are primitive longs, so an unset id reads as 0, never null.
	 */
	private long auditPkgNotifyID;
	private long compID;
	private String agencyUser;
	/**
	 * Kept as free text; the class neither interprets nor restricts its value.
	 */
	private String notify;
	private String augmentedmsg;

	public long getAuditPkgNotifyID()
	{
		return (auditPkgNotifyID);
	}
	public void setAuditPkgNotifyID(long auditPkgNotifyID)
	{
		this.auditPkgNotifyID = auditPkgNotifyID;
	}
	public long getCompID()
	{
		return (compID);
	}
	public void setCompID(long compID)
	{
		this.compID = compID;
	}
	public String getAgencyUser()
	{
		return (agencyUser);
	}
	public void setAgencyUser(String agencyUser)
	{
		this.agencyUser = agencyUser;
	}
	public String getNotify()
	{
		return(notify);
	}
	public void setNotify(String notify)
	{
		this.notify = notify;
	}
	public String getAugmentedmsg()
	{
		return (augmentedmsg);
	}
	public void setAugmentedmsg(String augmentedmsg)
	{
		this.augmentedmsg = augmentedmsg;
	}
}
