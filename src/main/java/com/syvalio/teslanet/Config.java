/*
 * Holds client settings as a mutable bean with getters and validating setters, starting from
 * defaults set in the field initializers and the constructor. The string setters reject null with
 * IllegalArgumentException, so the string getters never return null. setDevice also rejects an
 * empty string, setServerFlags stores only SERVER_NORMAL, and setUnitOfMeasure accepts only the
 * range DEFAULT_UNITS to METRIC_UNITS.
 */
package com.syvalio.teslanet;

public class Config {

    private String authenticationToken = ""; // not null
    private String carrier = ""; // not null
    private String device = ""; // not null
    private boolean disableTurnMaps = true;
    private String locale = ""; // not null
    private int serverFlags = 0;
    private int unitOfMeasure = DEFAULT_UNITS;
    private boolean useNativeJavaCommands;   
   	
    /**
     * After construction the settings are: empty token, carrier, device and locale; turn maps
     * disabled; SERVER_NORMAL flags; DEFAULT_UNITS; and native Java commands off, from the boolean
     * default of false.
     */
    public Config() {
        authenticationToken = ""; // null not allowed
        device = ""; // empty string not allowed
        disableTurnMaps = true;
        if (carrier == null) carrier = "";
        serverFlags = SERVER_NORMAL;
    }

    public boolean getDisableTurnMaps() {
        return this.disableTurnMaps;
    }
        
    public String getAuthenticationToken() {
        return this.authenticationToken;
    }
    
    public String getCarrier() {
        return this.carrier;
    }
    
    public String getDevice() {
        return this.device;
    }

    public String getLocale() {
        return this.locale;
    }

    public int getServerFlags() {
        return this.serverFlags;
    }
    
    public int getUnitOfMeasure() {
        return this.unitOfMeasure;
    }

    public boolean getUseNativeJavaCommands() {
        return this.useNativeJavaCommands;
    }

    public void setAuthenticationToken(String authenticationToken) {
        if (authenticationToken == null) throw new IllegalArgumentException("authenticationToken is null");
        this.authenticationToken = authenticationToken;
    }

    public void setCarrier(String carrier) {
        if (carrier == null) throw new IllegalArgumentException("carrier is null");
        this.carrier = carrier;
    }

    /**
     * device starts as "" from the constructor, but once it is set through this method it can't be
     * made empty again.
     */
    public void setDevice(String device) {
        if (device == null) throw new IllegalArgumentException("device is null");
        if (device.length() == 0) throw new IllegalArgumentException("device is an empty string");
        this.device = device;
    }

    public void setDisableTurnMaps(boolean disableTurnMaps) {
        this.disableTurnMaps = disableTurnMaps;
    }

    public void setLocale(String locale) {
        if (locale == null) throw new IllegalArgumentException("locale is null");
        this.locale = locale;
    }
    
    /**
     * The first test rejects any value other than the two constants, and the second then rejects
     * SERVER_SSL, so only SERVER_NORMAL (0) is ever stored. For example, 1 fails the second test
     * and 2 fails the first.
     */
    public void setServerFlags(int serverFlags) {
        if (serverFlags != SERVER_NORMAL && serverFlags != SERVER_SSL) {
            throw new IllegalArgumentException("flags is not a valid value");
        }
        if (serverFlags == SERVER_SSL) throw new IllegalArgumentException("SERVER_SSL flag is not currently supported");
        this.serverFlags = serverFlags;
    }

    /**
     * The range check relies on the three unit constants being consecutive from DEFAULT_UNITS: 0,
     * 1 and 2 pass, while -1 or 3 throw.
     */
    public void setUnitOfMeasure(int unitOfMeasure) {
        if (unitOfMeasure < DEFAULT_UNITS || unitOfMeasure > METRIC_UNITS) {
            throw new IllegalArgumentException("unitOfMeasure is not valid");
        }
        this.unitOfMeasure = unitOfMeasure;
    }
    
    public void setUseNativeJavaCommands(boolean useNativeJavaCommands) {
        this.useNativeJavaCommands = useNativeJavaCommands;
    }

    public static final int SERVER_NORMAL = 0;   // individual server flags
    public static final int SERVER_SSL    = 1;

    public static final int   DEFAULT_UNITS  = 0;              // unit of measure
    public static final int   IMPERIAL_UNITS = DEFAULT_UNITS + 1;
    public static final int   METRIC_UNITS   = DEFAULT_UNITS + 2;
}
