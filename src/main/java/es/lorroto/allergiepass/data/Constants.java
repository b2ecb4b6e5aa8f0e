/*
 * Holds the health and international emergency phone numbers as dialable strings.
 */
package es.lorroto.allergiepass.data;

public class Constants {

    public static final String EMERGENCY_HEATLTH_PHONE = "144";
    public static final String EMERGENCY_INTERNATIONAL_PHONE = "112";

}
