/*
 * Describes a place as a kind code plus address strings and coordinates, used both as a search
 * input and as a returned match. Each kind-specific setter first calls clear(), then sets the type
 * and only the fields that kind uses, so fields it doesn't take revert to empty strings and -999
 * coordinates. The single-field setters and updateLatLon change one or two fields without touching
 * the others or the type. equals, hashCode and copy cover the same thirteen fields: type, ten
 * strings, latitude and longitude.
 */
package com.syvalio.teslanet;

public class Location {

  /**
   * These kind codes are stored in type. setType accepts any int, so only the dedicated setters
   * guarantee one of these values.
   */
  public static final int NONE          = 0;
  public static final int ADDRESS       = 1;
  public static final int INTERSECTION  = 2;
  public static final int AIRPORT       = 3;
  public static final int LAT_LON       = 4;
  public static final int MY_GPS        = 5;
  public static final int ALONG_ROUTE   = 6;
  public static final int ALONG_ROUTE_GPS = 7;
  public static final int IN_MY_DIRECTION = 8;

  private int    type;
  private String areaName = "";
  private String address  = "";
  private String street1  = "";
  private String street2  = "";
  private String city     = "";
  private String county   = "";
  private String state    = "";
  private String postal   = "";
  private String country  = "";
  private String airport  = "";
  /**
   * Both coordinates start at -999 and clear() restores that value, so a Location built from
   * strings alone keeps -999 in each.
   */
  private double latitude  = -999;
  private double longitude = -999;
 
  private StringBuffer stringBuffer;

  /**
   * Resets every field except stringBuffer. The kind-specific setters depend on it so that no
   * value from an earlier kind survives; for example, setLatLon after setAddress drops the address
   * strings.
   */
  private void clear() {
    this.type      = NONE;
    this.areaName  = "";
    this.address   = "";
    this.street1   = "";
    this.street2   = "";
    this.city      = "";
    this.county    = "";
    this.state     = "";
    this.postal    = "";
    this.country   = "";
    this.airport   = "";
    this.latitude  = -999;
    this.longitude = -999;
  }

  public Location() {
    clear();
    this.stringBuffer = new StringBuffer();
  }

  /**
   * Synchronized on this object. new String gives the copy distinct String objects with equal
   * content, and the constructor gives it its own stringBuffer.
   */
  public synchronized Location copy() {
    Location result = new Location();
    result.type       = this.type;
    result.areaName   = new String(this.areaName);
    result.address    = new String(this.address);
    result.street1    = new String(this.street1);
    result.street2    = new String(this.street2);
    result.city       = new String(this.city);
    result.county     = new String(this.county );
    result.state      = new String(this.state  );
    result.postal     = new String(this.postal );
    result.country    = new String(this.country);
    result.airport    = new String(this.airport);
    result.latitude   = this.latitude;
    result.longitude  = this.longitude;
    return result;
  }
  
  public boolean equals(Object object) {
    // Requires exactly the same class, so a subclass instance never equals a plain Location even
    // when every field matches.
    if (object == null || !object.getClass().equals(this.getClass())) return false;
    Location that = (Location) object;
    if (that.type != this.type)                                      return false;
    if (!that.areaName.equals(this.areaName))                        return false;
    if (!that.address.equals(this.address))                          return false;
    if (!that.street1.equals(this.street1))                          return false;
    if (!that.street2.equals(this.street2))                          return false;
    if (!that.city.equals(this.city))                                return false;
    if (!that.county.equals(this.county))                            return false;
    if (!that.state.equals(this.state))                              return false;
    if (!that.postal.equals(this.postal))                            return false;
    if (!that.country.equals(this.country))                          return false;
    if (!that.airport.equals(this.airport))                          return false;
    // Comparing bit patterns makes NaN equal to NaN and makes 0.0 differ from -0.0, which matches
    // how hashCode mixes the same bits.
    if (Double.doubleToLongBits(that.latitude) != Double.doubleToLongBits(this.latitude))    return false;
    if (Double.doubleToLongBits(that.longitude) != Double.doubleToLongBits(this.longitude))  return false;
    return true;
  }

  public String getAddress() {
    return this.address;
  }

  public String getAirport() {
    return this.airport;
  }

  public String getAreaName() {
    return this.areaName;
  }

  public String getCity() {
    return this.city;
  }

  public String getCountry() {
    return this.country;
  }

  public String getCounty() {
    return this.county;
  }

  /**
   * getCrossStreet returns street2 and getStreet returns street1; setCrossStreet, setStreet and
   * setIntersection use the same mapping.
   */
  public String getCrossStreet() {
    return this.street2;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public String getState() {
    return this.state;
  }

  public String getStreet() {
    return this.street1;
  }

  public String getPostalCode() {
    return this.postal;
  }

  public int getType() {
    return this.type;
  }

  /**
   * Folds the same fields that equals compares into a running value, multiplying by 37 before
   * adding each, so equal Locations get equal hashes. Each double's 64 bits are reduced to one int
   * by XOR of the high and low halves.
   */
  public int hashCode() {
    int result = 8;
    result = 37 * result + this.type;
    result = 37 * result + this.areaName.hashCode();
    result = 37 * result + this.address.hashCode();
    result = 37 * result + this.street1.hashCode();
    result = 37 * result + this.street2.hashCode();
    result = 37 * result + this.city.hashCode();
    result = 37 * result + this.county.hashCode();
    result = 37 * result + this.state.hashCode();
    result = 37 * result + this.postal.hashCode();
    result = 37 * result + this.country.hashCode();
    result = 37 * result + this.airport.hashCode();
    long v = Double.doubleToLongBits(this.latitude);
    result = 37 * result + (int) (v ^ (v >>> 32));
    v = Double.doubleToLongBits(this.longitude);
    result = 37 * result + (int) (v ^ (v >>> 32));
    return result;
  }
  
  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * Changes only the code and leaves the type as it was, unlike the multi-argument airport
   * setters, which set AIRPORT.
   */
  public void setAirport(String airportCode) {
    if (airportCode == null) throw new IllegalArgumentException("airportCode is null");
    this.airport = airportCode;
  }

  public void setAreaName(String area_name) {
    this.areaName = area_name;
  }

  public void setCity(String city) {
    this.city = city;
  }
    
  public void setCountry(String country) {
    this.country = country;
  }

  public void setCounty(String county) {
    this.county = county;
  }

  /**
   * Null is rejected here and in setStreet and setAirport, while the other string setters store
   * their argument as given.
   */
  public void setCrossStreet(String street2) {
    if (street2 == null) throw new IllegalArgumentException("street2 is null");
    this.street2 = street2;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setPostal(String postal) {
    this.postal = postal;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setStreet(String street1) {
    if (street1 == null) throw new IllegalArgumentException("street1 is null");
    this.street1 = street1;
  }
  
  public void setType(int locType) {
    this.type = locType;
  }

  /**
   * Leaves latitude and longitude at -999 and leaves street2 and airport empty, because clear()
   * runs first.
   */
  public void setAddress(String area_name, String address, String street1, String city, String county, String state, String postal, String country) {
    clear();
    this.type = ADDRESS;
    this.areaName = area_name;
    this.address = address;
    this.street1 = street1;
    this.city = city;
    this.county = county;
    this.state = state;
    this.postal = postal;
    this.country = country;
  }

  /**
   * Works like the eight-argument form but also stores the coordinates;
   * GeoCodeRequest.requestComplete builds each match through this form.
   */
  public void setAddress(String area_name, String address, String street1, String city, String county, String state, String postal, String country, double lat, double lon) {
    clear();
    this.type = ADDRESS;
    this.areaName = area_name;
    this.address = address;
    this.street1 = street1;
    this.city = city;
    this.county = county;
    this.state = state;
    this.postal = postal;
    this.country = country;
    this.latitude = lat;
    this.longitude = lon;
  }

  /**
   * The null check runs before clear(), so a rejected call leaves the object unchanged.
   */
  public void setAirport(String airportCode, String airportName) {
    if (airportCode == null) throw new IllegalArgumentException("airportCode is null");
    clear();
    this.type = AIRPORT;
    this.airport = airportCode;
    this.areaName = airportName;
  }

  public void setAirport(String airportCode, String airportName, String airportCity, String airportState, String airportCountry, double lat, double lon) {
    if (airportCode == null) throw new IllegalArgumentException("airportCode is null");
    clear();
    this.type = AIRPORT;
    this.airport = airportCode;
    this.areaName = airportName;
    this.city = airportCity;
    this.state = airportState;
    this.country = airportCountry;
    this.latitude = lat;
    this.longitude = lon;
  }

  /**
   * These kinds carry no data of their own: after clear() only the type is set, so setMyGPS, for
   * example, leaves every string empty and both coordinates at -999.
   */
  public void setAlongMyRoute() {
    clear();
    this.type = ALONG_ROUTE;
  }

  public void setAlongMyRouteGPS() {
    clear();
    this.type = ALONG_ROUTE_GPS;
  }

  public void setInMyDirection() {
    clear();
    this.type = IN_MY_DIRECTION;
  }

  /**
   * Both street checks come before clear(), so a null street throws without erasing the current
   * fields. address and areaName are left empty.
   */
  public void setIntersection(String street1, String street2, String city, String county, String state, String postal, String country) {
    if (street1 == null) throw new IllegalArgumentException("street1 is null");
    if (street2 == null) throw new IllegalArgumentException("street2 is null");
    clear();
    this.type = INTERSECTION;
    this.street1 = street1;
    this.street2 = street2;
    this.city = city;
    this.county = county;
    this.state = state;
    this.postal = postal;
    this.country = country;
  }

  /**
   * Unlike updateLatLon, this clears all strings and sets the type to LAT_LON.
   */
  public void setLatLon(double lat, double lon) {
    clear();
    this.type = LAT_LON;
    this.latitude = lat;
    this.longitude = lon;
  }

  public void setMyGPS() {
    clear();
    this.type = MY_GPS;
  }

  /**
   * Changes only the coordinates and keeps the type and all strings, so a position can be
   * refreshed without losing the address.
   */
  public void updateLatLon(double latitude, double longitude) {
    this.latitude  = latitude;
    this.longitude = longitude;
  }
  
}
