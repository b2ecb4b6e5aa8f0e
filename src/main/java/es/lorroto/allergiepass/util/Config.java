/*
 * Reports release status; it compares two identical literals, so it returns true.
 */
package es.lorroto.allergiepass.util;

public class Config {

    public static Boolean isRelease() {
        return "release".equals("release");
    }
}
