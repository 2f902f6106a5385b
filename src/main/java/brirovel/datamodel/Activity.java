/*
 * Mutable record of one activity, holding separate local and server IDs, start and end dates as
 * strings, a description ID, remarks, its parent assignment's local ID and a user ID. The
 * constructors set different subsets of fields, and every field left out keeps its default of 0 or
 * null until a setter fills it.
 */
package brirovel.datamodel;

public class Activity 
{
	/**
	 * Local and server IDs are kept apart so a record can exist locally before it has a server ID.
	 */
	private int LocalID;
	private int ServerID;
	private int UserID;
	private int LocalAssignmentID;
	private String StartDate;
	private String EndDate;
	private int ActivityDescriptionID;
	private String Remarks;
	
	public Activity()
	{
		
	}
	
	/**
	 * UserID and LocalAssignmentID stay 0 here.
	 */
	public Activity(int LocalID, int ServerID, String StartDate, String EndDate, int ActivityDescriptionID, String Remarks)
	{
		this.LocalID = LocalID;
		this.ServerID = ServerID;
		this.StartDate = StartDate;
		this.EndDate = EndDate;
		this.ActivityDescriptionID = ActivityDescriptionID;
		this.Remarks = Remarks;
	}
	
	/**
	 * LocalID, UserID and LocalAssignmentID stay 0 and Remarks stays null.
	 */
	public Activity(int ServerID, String StartDate, String EndDate, int ActivityDescriptionID)
	{
		this.ServerID = ServerID;
		this.StartDate = StartDate;
		this.EndDate = EndDate;
		this.ActivityDescriptionID = ActivityDescriptionID;	
	}
	
	public void setLocalID(int LocalID)
	{
		this.LocalID = LocalID;
	}
	
	public void setServerID(int ServerID)
	{
		this.ServerID = ServerID;
	}
	
	public void setStartDate(String StartDate)
	{
		this.StartDate = StartDate;
	}
	
	public void setEndDate(String EndDate)
	{
		this.EndDate = EndDate;
	}
	
	public void setActivityDescriptionID(int ActivityDescriptionID)
	{
		this.ActivityDescriptionID = ActivityDescriptionID;
	}
	
	public void setRemarks(String Remarks)
	{
		this.Remarks = Remarks;
	}
	
	/**
	 * The parameter is named AssignmentID, but it is stored as the local assignment ID.
	 */
	public void setLocalAssignmentID(int AssignmentID)
	{
		this.LocalAssignmentID = AssignmentID;
	}	
	
	public void setUserID(int UserID)
	{
		this.UserID = UserID;
	}
	
	public int getLocalID()
	{
		return this.LocalID;
	}
	
	public int getServerID()
	{
		return this.ServerID;
	}

	public String getStartDate()
	{
		return this.StartDate;
	}
	
	public String getEndDate()
	{
		return this.EndDate;
	}
	
	public int getActivityDescriptionID()
	{
		return this.ActivityDescriptionID;
	}
	
	public String getRemarks()
	{
		return this.Remarks;
	}
	
	public int getLocalAssignmentID()
	{
		return this.LocalAssignmentID;
	}

	public int getUserID()
	{
		return this.UserID;
	}
}
