/*
 * Wraps a Date and splits its Date.toString text into weekday, month name, day, time parts, zone
 * and year, which the getters parse to numbers on each call. The constructor and setDate both rely
 * on the six-token "weekday month day hh:mm:ss zone year" layout of that text. The formatting
 * methods rebuild numeric strings from these fields.
 */
package com.syvalio.util;

import java.util.Date;
import java.util.Vector;

public class DateTime
{
    private Date date;
    private String dow;
    private String month;
    private String day;
    private String hour;
    private String minutes;
    private String seconds;
    private String timezone;
    private String year;

    public DateTime(long millis)
    {
        this.date = new Date(millis);
        // Token order from Date.toString: s[0] weekday, s[1] month abbreviation, s[2] day, s[3]
        // hh:mm:ss, s[4] zone, s[5] year; any other layout misplaces the fields or runs past the
        // array.
        String s[] = split(date.toString(), ' ');
        dow = s[0];
        month = s[1];
        day = s[2];
        // Splitting on ':' keeps the two-digit text, e.g. "07", which the numeric getters parse to
        // 7.
        String time[] = split(s[3], ':');
        hour = time[0];
        minutes = time[1];
        seconds = time[2];
        timezone = s[4];
        year = s[5];
    }

    /**
     * Returns the stored Date itself; changing it later does not update the parsed fields.
     */
    public Date getDate()
    {
        return date;
    }

    public int getDay()
    {
        // Fields are stored as text and parsed on every call; a padded day "05" parses to 5.
        return Integer.parseInt(day);
    }

    public String getDow()
    {
        return dow;
    }

    public int getHour()
    {
        return Integer.parseInt(hour);
    }

    public int getMinutes()
    {
        return Integer.parseInt(minutes);
    }

    public int getMonth()
    {
        // Maps the English three-letter abbreviation to 1..12, ignoring case.
        if(month.toUpperCase().compareTo("JAN") == 0)
            return 1;
        if(month.toUpperCase().compareTo("FEB") == 0)
            return 2;
        if(month.toUpperCase().compareTo("MAR") == 0)
            return 3;
        if(month.toUpperCase().compareTo("APR") == 0)
            return 4;
        if(month.toUpperCase().compareTo("MAY") == 0)
            return 5;
        if(month.toUpperCase().compareTo("JUN") == 0)
            return 6;
        if(month.toUpperCase().compareTo("JUL") == 0)
            return 7;
        if(month.toUpperCase().compareTo("AUG") == 0)
            return 8;
        if(month.toUpperCase().compareTo("SEP") == 0)
            return 9;
        if(month.toUpperCase().compareTo("OCT") == 0)
            return 10;
        if(month.toUpperCase().compareTo("NOV") == 0)
            return 11;
        // Any unrecognized month text falls through to 0.
        return month.toUpperCase().compareTo("DEC") != 0 ? 0 : 12;
    }

    public int getSeconds()
    {
        return Integer.parseInt(seconds);
    }

    public String getTimezone()
    {
        return timezone;
    }

    public int getYear()
    {
        return Integer.parseInt(year);
    }

    public void setDate(Date date)
    {
        // Parses through a temporary DateTime so every field is refreshed together from the same
        // instant.
        DateTime parsed = new DateTime(date.getTime());
        // Keeps the caller's Date object, not the one the temporary instance created.
        this.date = date;
        dow = parsed.dow;
        month = parsed.month;
        day = parsed.day;
        hour = parsed.hour;
        minutes = parsed.minutes;
        seconds = parsed.seconds;
        timezone = parsed.timezone;
        year = parsed.year;
    }

    /**
     * Splits on a single character after trimming both ends; empty pieces between repeated
     * delimiters are dropped, so "a  b" gives ["a", "b"], and an empty input gives an empty array.
     */
    String[] split(String str, int delim)
    {
        str = str.trim();
        if(str.length() == 0)
            return new String[0];
        Vector v = new Vector();
        int i = 0;
        do
        {
            int nextdelim = str.indexOf(delim, i);
            // No delimiter remains: the rest becomes the final token and the collected tokens are
            // copied into the result array.
            if(nextdelim == -1)
            {
                String last = str.substring(i);
                v.addElement(last);
                String retString[] = new String[v.size()];
                for(int j = 0; j < retString.length; j++)
                    retString[j] = (String)v.elementAt(j);

                return retString;
            }
            String curStr = str.substring(i, nextdelim);
            curStr.trim();
            if(curStr.length() >= 1)
                v.addElement(curStr);
            // Steps past the delimiter; the loop only exits through the return above.
            i = nextdelim + 1;
        } while(true);
    }

    /**
     * Delegates to Date, giving the same text the fields were parsed from.
     */
    public String toString()
    {
        return date.toString();
    }

    public String toString(String format)
    {
        String result = "";
        // Only the exact pattern "MM/DD/YYYY hh:mm:ss" is handled; any other format returns an
        // empty string.
        if(format.compareTo("MM/DD/YYYY hh:mm:ss") == 0)
        {
            // Month and day are zero-padded here, e.g. month 3 becomes "03"; year and time are
            // appended as stored text, which Date.toString already pads.
            if(getMonth() < 10)
                result = result + "0" + getMonth();
            else
                result = result + getMonth();
            result = result + "/";
            if(getDay() < 10)
                result = result + "0" + getDay();
            else
                result = result + getDay();
            result = result + "/" + year + " " + hour + ":" + minutes + ":" + seconds;
        }
        return result;
    }

    public String toTimeString()
    {
        StringBuffer sb = new StringBuffer();
        // Each part is parsed and zero-padded back to two digits, so hour 7 becomes "07".
        sb.append(getHour() >= 10 ? Integer.toString(getHour()) : "0" + getHour()).append(":");
        sb.append(getMinutes() >= 10 ? Integer.toString(getMinutes()) : "0" + getMinutes()).append(":");
        sb.append(getSeconds() >= 10 ? Integer.toString(getSeconds()) : "0" + getSeconds());
        return sb.toString();
    }
}
