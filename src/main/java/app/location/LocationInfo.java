/*
 * Plain holder for one resolved place, with an address, city, street, description and radius. Its
 * fields start as null or zero and change only through the setters.
 */
package app.location;

public class LocationInfo {
	private String address;
	private String city;
	private float radius;
	private String description;
	private String street;
	
	public String getAddress() {
		return address;
	}
	public String getCity() {
		return city;
	}
	public float getRadius() {
		return radius;
	}
	public String getDescription() {
		return description;
	}
	public String getStreet() {
		return street;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setStreet(String street) {
		this.street = street;
	}
}
