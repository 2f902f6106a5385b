/*
 * Holds one bewerking record, filled one field at a time through its setters. Nothing is checked,
 * so a string that is never set stays null and an int stays 0.
 */
package brirovel.objects;

/**
 * One bewerking of the user's company, as the server lists it.
 */
public class BewerkingSetGet {

	/**
	 * Identifier of the bewerking; it stays 0 until setId is called.
	 */
	private int id;
	private int companyId;
	private String name;
	private String description;
	private String nummer;
	private String eenheid;
	private String code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNummer(String nummer) {
		this.nummer = nummer;
	}

	public void setEenheid(String eenheid) {
		this.eenheid = eenheid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
