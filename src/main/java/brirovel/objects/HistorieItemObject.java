/*
 * Immutable display entry holding an assignment text, start and end times and an int image value.
 * Its accessors are named after the fields, without a get prefix.
 */
package brirovel.objects;

public class HistorieItemObject
{	
	private String assignment;
    private int image_src;
    private String time;
    private String endTime;
        
    /**
     * The parameter order differs from the field order: image_src comes last.
     */
    public HistorieItemObject(String assignment, String time, String endTime, int image_src)
    {
    	this.assignment = assignment;	
        this.time= time;
        this.image_src = image_src;
        this.endTime = endTime;
    }
        
    public String assignment()
    {
    	return this.assignment;    	
    }
    	   
    public String time()
    {    	
        return this.time;
    }
    
    public String endTime()
    {    	
        return this.endTime;
    }
    
    public int image_src()
    {
       return this.image_src;
    }
}
