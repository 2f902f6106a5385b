/*
 * Read-only record of one location fix: user, float coordinates, a time string, and the assignment
 * and activity IDs it belongs to. The no-argument constructor leaves every field at 0 or null.
 */
package brirovel.objects;

public class RecordedLocationObject 
{
	private int _UserID;
	private float _Longitude;
	private float _Latitude;
	private String _Time;
	private int _AssignmentID;
	private int _ActivityID;
	
	public RecordedLocationObject()
	{
		
	}
	
	/**
	 * Longitude comes before Latitude, which matches the field order; swapping them at a call site
	 * would not be caught because both are floats.
	 */
	public RecordedLocationObject(int UserID, float Longitude, float Latitude, String Time, int AssignmentID, int ActivityID)
	{
		this._UserID = UserID;
		this._Longitude = Longitude;
		this._Latitude = Latitude;
		this._Time = Time;
		this._AssignmentID = AssignmentID;
		this._ActivityID = ActivityID;
	}
	
	public int getUserID()
	{
		return _UserID;
	}
	
	public float getLongitude()
	{
		return _Longitude;
	}
	
	public float getLatitude()
	{
		return _Latitude;
	}
	
	public String getTime()
	{
		return _Time;
	}
	
	public int getAssignmentID()
	{
		return _AssignmentID;
	}

	public int getActivityID()
	{
		return _ActivityID;
	}
}
