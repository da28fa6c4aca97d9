/*
 * Builds a geocode query from a Location and turns the server's reply into a list of matching
 * Locations, paging through matches with a SliceRes window. loadTPSQuery writes an address element
 * and the slice into the outgoing query. requestComplete later updates the same slice from the
 * reply's sliceres child and fills results, which stays null until then.
 */
package com.syvalio.teslanet;

import com.syvalio.tps.MutableTPSElement;
import com.syvalio.tps.TPSElement;
import com.syvalio.tps.attrio.tpschild;
import com.syvalio.tps.attrio.tpsdouble;
import com.syvalio.tps.attrio.tpsstr;

import java.util.Enumeration;
import java.util.Vector;

public class GeoCodeRequest extends NBRequest {

    public static final String STREET_TYPE = "street";
    public static final String INTERSECT_TYPE = "intersect";
    public static final String AIRPORT_TYPE = "airport";
    public static final String PHONE_TYPE = "phone";
    public static final int DEFAULT_SLICE_RESULTS = 10;
    private Location location;
    private SliceRes slice;
    private Vector results;

    /**
     * Constructs a new request.
     * 
     * @param location geocode location to find.
     * @param pos First location in sequence to match.
     */
    public GeoCodeRequest(Location location, int pos) {
        this.location = location;
        // The window starts at pos and spans DEFAULT_SLICE_RESULTS positions, so pos 20 asks for
        // 20 to 30.
        this.slice = new SliceRes(pos, pos + GeoCodeRequest.DEFAULT_SLICE_RESULTS);
    }

    public SliceRes getSliceRes() {
        return slice;
    }

    /**
     * Returns the location being searched for.
     * 
     * @return The location that was searched.
     */
    public Location getSearchLocation() {
        return location;
    }

    /**
     * Returns the result list, set when the request completes.
     * 
     * @return A list of matching locations.
     */
    public Vector getResults() {
        // Returns null until requestComplete has run; after that it holds only the locmatch
        // entries that had a location child.
        return results;
    }

    protected String getType() {
        return "geocode";
    }

    public void loadTPSQuery(MutableTPSElement query) {
        MutableTPSElement address = new MutableTPSElement("address");
        query.attach(address);

        // The variable starts as the location's airport code. For AIRPORT locations a null or
        // empty code falls back to the area name. For other types the variable is reused for the
        // cross street, and a non-empty cross street marks the query as an intersection rather
        // than a street.
        String airport_code = location.getAirport();
        if (location.getType() == Location.AIRPORT) {
            tpsstr.set(address, "type", AIRPORT_TYPE);
            if (airport_code == null || airport_code.length() == 0) airport_code = location.getAreaName();
        } else {
            airport_code = location.getCrossStreet();
            if (airport_code != null && !airport_code.equals("")) tpsstr.set(address, "type", INTERSECT_TYPE);
            else tpsstr.set(address, "type", STREET_TYPE);
        }

        tpsstr.set(address, "sa", location.getAddress());
        tpsstr.set(address, "xstr", location.getCrossStreet());
        tpsstr.set(address, "str", location.getStreet());
        tpsstr.set(address, "city", location.getCity());
        tpsstr.set(address, "state", location.getState());
        tpsstr.set(address, "postal", location.getPostalCode());
        tpsstr.set(address, "airport", airport_code);
        tpsstr.set(address, "county", location.getCounty());
        tpsstr.set(address, "country", location.getCountry());

        // The slice is attached after the address, so the query carries both the search fields and
        // the window of results wanted.
        query.attach(slice.toTPS());

    }

    public void requestComplete(Request r, TPSElement result) {
        TPSElement resres = tpschild.getone(result, "sliceres");
        slice.setFromTPS(resres);
        // The capacity counts every child of the reply, including sliceres and matches that yield
        // no Location, so it is an upper bound rather than the result count.
        results = new Vector(result.getChildCount());
        Enumeration elems = result.enumChildren("locmatch");
        TPSElement lr = null;
        while (elems.hasMoreElements()) {
            lr = (TPSElement) elems.nextElement();
            lr = tpschild.getone(lr, "location");
            // A locmatch without a location child is skipped rather than failing the whole reply.
            if (lr != null) {
                Location location = new Location();
                // Every result is built with the ten-argument setAddress, so its type is ADDRESS
                // even for airport matches. setCrossStreet and setAirport then throw
                // IllegalArgumentException if tpsstr.get returns null for xstr or airport.
                location.setAddress(tpsstr.get(lr, "areaname"), tpsstr.get(lr, "sa"), tpsstr.get(lr, "str"),
                        tpsstr.get(lr, "city"), tpsstr.get(lr, "county"), tpsstr.get(lr, "state"),
                        tpsstr.get(lr, "postal"), tpsstr.get(lr, "country"),
                        tpsdouble.get(lr, "lat"), tpsdouble.get(lr, "lon"));
                location.setCrossStreet(tpsstr.get(lr, "xstr"));
                location.setAirport(tpsstr.get(lr, "airport"));
                results.addElement(location);
            }
        }
    }
}
