/*
 * Mutable holder for a machine or an article, chosen once by the constructor flag. It stores an
 * ID, code, name, unit, amount, description, URL, company ID and the ID of the assignment it
 * belongs to. It also tracks whether it has already been stored in the database and under which
 * primary key. uiText builds its display label, adding the unit only for articles.
 */
package brirovel.objects;

public class MachineArticleSetGet 
{
	
	/**
	 * Final and set only by the constructor; it decides whether uiText shows the unit.
	 */
	final private boolean isArticle;
	
	/**
	 * Starts false and changes only through setAlreadyAddedInDB.
	 */
	private boolean isAlreadyAddedInDB = false;
	/**
	 * Holds -1 until a primary key is set with the setter.
	 */
	private int machineArticle_DB_PRIMARYKEY_ID = -1;
	
	
	public MachineArticleSetGet(boolean isArticle)	
	{
		this.isArticle = isArticle;
	}
	
	private int machineArticleId;
	private String machineArticleCode;
	private String machineArticleName;
	private String articleUnit;
	/**
	 * A double, so fractional amounts such as 2.5 are kept.
	 */
	private double articleAmount;
	private String machineArticleDescription;
	private String machineArticleUrl;
	private int machineArticleCompanyId;
	
	private int assignmentID_Ref; 
	
	/**
	 * For example, code "A1", name "Bolt" and unit "kg" give "A1 - Bolt (per kg)" for an article
	 * and "A1 - Bolt" otherwise. A null part shows as the text "null" through string
	 * concatenation.
	 */
	public String uiText()
	{
		String uiText = getMachineArticleCode() + " - " + getMachineArticleName();
		if(isArticle)
			uiText += " (per " + getArticleUnit() + ")";
		
		return uiText;
	}
	
	public int getMachineArticleId() {
		return machineArticleId;
	}
	public void setMachineArticleId(int machineArticleId) {
		this.machineArticleId = machineArticleId;
	}
	public String getMachineArticleName() 
	{
		return machineArticleName;
	}
	public void setMachineArticleName(String machineArticleName) {
		this.machineArticleName = machineArticleName;
	}
	public String getArticleUnit() {
		return articleUnit;
	}
	public void setArticleUnit(String articleUnit) {
		this.articleUnit = articleUnit;
	}
	public double getArticleAmount() 
	{
		return articleAmount;
	}
	public void setArticleAmount(double articleAmount) 
	{
		this.articleAmount = articleAmount;
	}
	public String getMachineArticleDescription() 
	{
		return machineArticleDescription;
	}
	public void setMachineArticleDescription(String machineArticleDescription)
	{
		this.machineArticleDescription = machineArticleDescription;
	}
	public String getMachineArticleUrl() 
	{
		return machineArticleUrl;
	}
	public void setMachineArticleUrl(String machineArticleUrl) 
	{
		this.machineArticleUrl = machineArticleUrl;
	}
	public int getMachineArticleCompanyId() 
	{
		return machineArticleCompanyId;
	}
	public void setMachineArticleCompanyId(int machineArticleCompanyId)
	{
		this.machineArticleCompanyId = machineArticleCompanyId;
	}
	public int getAssignmentID_Ref() 
	{
		return assignmentID_Ref;
	}
	public void setAssignmentID_Ref(int assignmentID_Ref)
	{
		this.assignmentID_Ref = assignmentID_Ref;
	}
	
	public boolean isAlreadyAddedInDB() 
	{
		return isAlreadyAddedInDB;
	}
	public void setAlreadyAddedInDB(boolean isAlreadyAddedInDB)
	{
		this.isAlreadyAddedInDB = isAlreadyAddedInDB;
	}
	public int getMachineArticle_DB_PRIMARYKEY_ID() 
	{
		return machineArticle_DB_PRIMARYKEY_ID;
	}
	public void setMachineArticle_DB_PRIMARYKEY_ID(
			int machineArticle_DB_PRIMARYKEY_ID) 
	{
		this.machineArticle_DB_PRIMARYKEY_ID = machineArticle_DB_PRIMARYKEY_ID;
	}

	public void setMachineArticleCode(String machineArticleCode) 
	{
		this.machineArticleCode = machineArticleCode;
	}

	public String getMachineArticleCode() 
	{
		return this.machineArticleCode;
	}	
}
