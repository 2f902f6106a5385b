/*
 * Mutable record of one assignment: local and server IDs, user, status, string dates, description,
 * customer and address texts, remarks, a structured customer location (IDs, street, number, zip,
 * city, country), a bewerking ID and name, and an optional list of activities. The two
 * constructors differ in whether LocalID and the activity list are set. No constructor sets
 * PreviousAssignmentID; only its two setters do. The activity list is held by reference, so
 * callers of the getter and the setter share it with this object.
 */
package brirovel.datamodel;

import java.util.List;

public class Assignment 
{
	private int LocalID;
	private int ServerID;
	private int UserID;
	/**
	 * Stays 0 unless setPreviousAssignment or setPreviousAssignmentID is called.
	 */
	private int PreviousAssignmentID;
	private int Status;
	private String StartDate;
	private String EndDate;
	/**
	 * Null unless given to the full constructor or to setActivities. addActivities needs a
	 * non-null list first.
	 */
	List<Activity> Activities = null;
	private String Description;
	private String Customer;
	private String CustomerAddress;
	private String Remarks; 
	
	
	/**
	 * Both IDs default to 0 when not supplied.
	 */
	private int CustomerLocationId = 0;
	private int CustomerId = 0;
	private String Street;
	private String Number;
	private String Zip;
	private String City;
	private String Country;

	/**
	 * Defaults to 0, and bewerkingName to null, when not supplied.
	 */
	private int bewerkingId = 0;
	private String bewerkingName;
	
	public Assignment()
	{
		
	}
	
	/**
	 * The list argument is stored as is, not copied, so later changes by the caller show up here.
	 */
	public Assignment(int LocalID, int ServerID, int UserID, String StartDate, String EndDate, List<Activity> Activities, String Description, String Customer, String CustomerAddress, int Status, String Remarks, 	int CustomerLocationId, int CustomerId, String Street, String Number,
						 String Zip,	 String City,	 String Country, int bewerkingId, String bewerkingName)
	{
		this.LocalID = LocalID;
		this.ServerID = ServerID;
		this.UserID = UserID;
		this.StartDate = StartDate;
		this.EndDate = EndDate;
		this.Activities = Activities;
		this.Description = Description;
		this.Customer = Customer;
		this.CustomerAddress = CustomerAddress;
		this.Status = Status;
		this.Remarks = Remarks;
		
		this.CustomerLocationId = CustomerLocationId;
		this.CustomerId = CustomerId;
		this.Street = Street;
		this.Number = Number;
		this.Zip = Zip;
		this.City = City;
		this.Country = Country;
		
		this.bewerkingId = bewerkingId;
		this.bewerkingName = bewerkingName;
	}
	
	/**
	 * LocalID stays 0 and Activities stays null, so call setActivities before addActivities.
	 */
	public Assignment(int ServerID, int UserID, String StartDate, String EndDate, String Description, String Customer, String CustomerAddress, int Status, String Remarks, 	int CustomerLocationId, int CustomerId, String Street, String Number,
			String Zip,	 String City,	 String Country, int bewerkingId, String bewerkingName)
	{
		this.ServerID = ServerID;
		this.UserID = UserID;
		this.StartDate = StartDate;
		this.EndDate = EndDate;
		this.Description = Description;
		this.Customer = Customer;
		this.CustomerAddress = CustomerAddress;
		this.Status = Status;
		this.Remarks = Remarks;
		
		this.CustomerLocationId = CustomerLocationId;
		this.CustomerId = CustomerId;
		this.Street = Street;
		this.Number = Number;
		this.Zip = Zip;
		this.City = City;
		this.Country = Country;
		
		this.bewerkingId = bewerkingId;
		this.bewerkingName = bewerkingName;
	}
	
	public void setRemarks(String Remarks)
	{
		this.Remarks = Remarks;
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
	
	public void setActivities(List<Activity> Activities)
	{
		this.Activities = Activities;
	}
	
	/**
	 * Throws NullPointerException if no list has been set, because it calls add on the field
	 * directly.
	 */
	public void addActivities(Activity Activities)
	{
		this.Activities.add(Activities);
	}
	
	public void setDescription(String Description)
	{
		this.Description = Description;
	}
	
	public void setCustomer(String Customer)
	{
		this.Customer = Customer;
	}
	
	public void setCustomerAddress(String CustomerAddress)
	{
		this.CustomerAddress = CustomerAddress;
	}
	
	public void setStatus(int Status)
	{
		this.Status = Status;
	}
	
	public void setUserID(int UserID)
	{
		this.UserID = UserID;
	}
	
	/**
	 * Writes the same field as setPreviousAssignmentID.
	 */
	public void setPreviousAssignment(int AssignmentID)
	{
		this.PreviousAssignmentID = AssignmentID;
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
	
	/**
	 * Returns the internal list itself, which may be null.
	 */
	public List<Activity> getActivities()
	{
		return this.Activities;
	}
	
	public String getCustomer()
	{
		return this.Customer;
	}
	
	public String getCustomerAddress()
	{
		return this.CustomerAddress;
	}
	
	public int getStatus()
	{
		return this.Status;
	}
	
	public String getDescription()
	{
		return this.Description;
	}
	
	public int getUserID()
	{
		return this.UserID;
	}
	
	public int getPreviousAssignmentID()
	{
		return PreviousAssignmentID;
	}
	
	public String getRemarks()
	{
		return this.Remarks;
	}

	public int getCustomerLocationId() {
		return CustomerLocationId;
	}

	public void setCustomerLocationId(int customerLocationId) {
		CustomerLocationId = customerLocationId;
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	/**
	 * Same effect as setPreviousAssignment.
	 */
	public void setPreviousAssignmentID(int previousAssignmentID) {
		PreviousAssignmentID = previousAssignmentID;
	}

	public int getBewerkingId() {
		return bewerkingId;
	}

	public void setBewerkingId(int bewerkingId) {
		this.bewerkingId = bewerkingId;
	}

	public String getBewerkingName() {
		return bewerkingName;
	}

	public void setBewerkingName(String bewerkingName) {
		this.bewerkingName = bewerkingName;
	}

	
}
