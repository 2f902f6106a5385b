/*
 * Read-only snapshot of a recorded assignment: row ID, user, assignment ID, time, customer,
 * address, an activities string and status. It has no setters, so each value is fixed when it is
 * constructed.
 */
package brirovel.objects;

public class RecordedAssignmentsObject 
{
	private int _ID;
	private int _UserID;
	private int _AssignmentID;
	private String _Time;
	private String _Customer;
	private String _Activities;
	private String _CustomerAddress;
	private int _Status;
	
	public RecordedAssignmentsObject()
	{
		
	}
	
	/**
	 * CustomerAddress comes before Activities here, which is the reverse of the field order, so
	 * check the argument order when calling it.
	 */
	public RecordedAssignmentsObject(int ID, int UserID, int AssignmentID, String Time, String Customer, String CustomerAddress, String Activities, int Status)
	{
		this._ID = ID;
		this._UserID = UserID;
		this._AssignmentID = AssignmentID;
		this._Time = Time;
		this._Customer = Customer;
		this._CustomerAddress = CustomerAddress;
		this._Activities = Activities;
		this._Status = Status;
	}
	
	/**
	 * Leaves the row ID at 0, for use when no ID has been assigned yet.
	 */
	public RecordedAssignmentsObject(int UserID, int AssignmentID, String Time, String Customer, String CustomerAddress, String Activities, int Status)
	{
		this._UserID = UserID;
		this._AssignmentID = AssignmentID;
		this._Time = Time;
		this._Customer = Customer;
		this._CustomerAddress = CustomerAddress;
		this._Activities = Activities;
		this._Status = Status;
	}
	
	public int getID()
	{
		return _ID;
	}
	
	public int getUserID()
	{
		return _UserID;
	}
	
	public int getAssignmentID()
	{
		return _AssignmentID;
	}
	
	public String getTime()
	{
		return _Time;
	}
	
	public String getActivities()
	{
		return _Activities;
	}
	
	public String getCustomer()
	{
		return _Customer;
	}
	
	public String getCustomerAddress()
	{
		return _CustomerAddress;
	}
	
	public int getStatus()
	{
		return _Status;
	}

}
