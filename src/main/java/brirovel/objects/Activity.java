/*
 * Immutable triple of an activity description ID, its text and an int image value, all set once in
 * the constructor and only read afterwards.
 */
package brirovel.objects;

public class Activity 
{
	private int ActivityDescriptionID;
	private String ActivityDescription;
	private int ImageResource;
	
	public Activity(int ActivityDescriptionID, String ActivityDescription, int ImageResource)
	{
		this.ActivityDescriptionID = ActivityDescriptionID;
		this.ImageResource = ImageResource;
		this.ActivityDescription = ActivityDescription;
	}
	
	public int getActivityDescriptionID()
	{
		return this.ActivityDescriptionID;
	}
	
	public String getActivityDescription()
	{
		return this.ActivityDescription;
	}
	
	public int getImageResource()
	{
		return this.ImageResource;
	}
	

}
