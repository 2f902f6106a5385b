/*
 * Row data for an assignment list entry. The ID, start date, customer, status, customer address,
 * activiteiten_extras and remarks are set only in the constructor and are read-only after that.
 * The structured location fields (location ID, customer ID, street, number, zip, city, country)
 * also have setters, so they can be changed after construction.
 */
package brirovel.objects;

public class AssignmentListItem
{
	private int AssignmentID;
	private String StartDate;
	private String Customer;
	private String customer_address;
	private String activiteiten_extras;
	private String remarks;
	private int Status;
	private int CustomerLocationId;
	private int CustomerId;
	private String Street;
	private String Number;
	private String Zip;
	private String City;
	private String Country;
	
	/**
	 * The parameter order differs from the field order: Status comes fourth, before
	 * customer_address, and the location fields come last. Callers must pass them in this order.
	 */
	public AssignmentListItem(int AssignmentID, String StartDate, String Customer, int Status, String customer_address, 
							  String activiteiten_extras, String remarks , int CustomerLocationId, int CustomerId, String Street, 
							  String Number, String Zip, String City, String Country)
	{
		this.AssignmentID = AssignmentID;
		this.StartDate = StartDate;
		this.Customer = Customer;
		this.Status = Status;
		this.customer_address = customer_address;
		this.activiteiten_extras = activiteiten_extras;
		this.remarks = remarks;
		
		this.CustomerLocationId = CustomerLocationId;
		this.CustomerId = CustomerId;
		this.Street = Street; 
		this.Number = Number; 
		this.Zip = Zip; 
		this.City = City; 
		this.Country = Country;
	}
	
	public int getAssignmentID()
	{
		return this.AssignmentID;
	}
	
	public String getStartDate()
	{
		return this.StartDate;
	}
	
	public String getCustomer()
	{
		return this.Customer;
	}
	
	public int getStatus()
	{
		return this.Status;
	}
	
	public String getCustomerAddress()
	{
		return this.customer_address;
	}
	
	public String getActiviteitenExtras()
	{
		return this.activiteiten_extras;
	}
	
	public String getRemarks()
	{
		return this.remarks;
	}

	/**
	 * Only the location fields from here on have setters; the fields above can change only through
	 * a new instance.
	 */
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
	
}
