/*
 * Holds a customer name and that customer's list of locations, and builds display text from them.
 * Each location formats its own text from city, street, number and description, treating null,
 * empty or the literal "null" as missing. getLocationsUiText joins the non-empty texts of all
 * locations with newlines. The location list must be set before the text is built.
 */
package brirovel.objects;

import java.util.ArrayList;

public class CustomerSetGet {

	public String CustomerName;
	
	/**
	 * Null until setCustomerLocations is called; getLocationsUiText throws NullPointerException if
	 * it is still null.
	 */
	private ArrayList<CustomerLocationSetGet> CustomerLocation;

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public ArrayList<CustomerLocationSetGet> getCustomerLocations() {
		return CustomerLocation;
	}

	public void setCustomerLocations(ArrayList<CustomerLocationSetGet> customerLocation) {
		CustomerLocation = customerLocation;
	}
	
	/**
	 * Joins each location's text in list order. An empty or all-blank list gives "".
	 */
	public String getLocationsUiText()
	{
		StringBuffer sb=new StringBuffer();
		for(int i = 0; i<CustomerLocation.size(); i++){
			CustomerLocationSetGet c=CustomerLocation.get(i);
			String uiText = c.getUiText();
			// Locations with no usable text are skipped, so the result has no blank lines.
			if(uiText.length() > 0)
			{
				// A newline goes between entries. For example, texts "A" and "B" give "A\nB".
				if(sb.length() > 0)
				{
					sb.append("\n");
				}	
				sb.append(uiText);
			}
				
		}
		return sb.toString();
	}
	
	/**
	 * This is an inner (non-static) class, so each instance needs an enclosing CustomerSetGet.
	 */
	public class CustomerLocationSetGet {
		
		public int CustomerLocationId;
		public String Description;
		
		public int CustomerId;
		public String Street;
		public String Number;
		public String Zip;
		public String City;
		public String Country;
		
		public int getCustomerLocationId() {
			return CustomerLocationId;
		}
		public void setCustomerLocationId(int customerLocationId) {
			CustomerLocationId = customerLocationId;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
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
         * Builds "city, street nr, description" from the parts that are present. For example, city
         * "Town", street "Main St", nr "5" and description "Rear" give "Town, Main St 5, Rear";
         * with no city the result is "Main St 5, Rear". It never returns null.
         */
        public String getUiText()
        {
            String addressText = "";
            String city = getCity();
            String street = getStreet();
            String nr = getNumber();
            String description= getDescription();
   
            // A value of "null" in any letter case counts as missing, the same as null or empty.
            if ((city != null) && (city.length() > 0) && !city.equalsIgnoreCase("null"))
            {
            	
            	addressText = city;
            	addressText = addStreet(addressText, street,nr);
            	addressText = addDescription(addressText, description);
            	
            }
            else
            {
            	addressText = addStreet(addressText, street,nr);
            	addressText = addDescription(addressText, description);
            }

            return addressText;
        }
        
        private String addDescription(String addressText, String description)
		{
			if (description != null && description.length() > 0 && !description.equalsIgnoreCase("null"))
            {
                // A comma goes in only when text already precedes, so no result starts with ", ".
                addressText += (addressText.length() == 0) ? description : ", " + description;
            }
			return addressText;
		}

		private String addStreet(String addressText,String street, String nr)
		{
			if (street != null && street.length() > 0 && !street.equalsIgnoreCase("null"))
			{
				addressText += (addressText.length() == 0) ? street : ", " + street;

				// The number is added only inside the street branch, so a number without a street
				// is dropped.
				if (nr != null && nr.length() > 0 && !nr.equalsIgnoreCase("null"))
				{
					addressText += " " + nr;
				}
			}
			return addressText;
		}
		
	}

}
