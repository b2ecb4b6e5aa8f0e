/*
 * Declares no fields or methods, only the default constructor.
 */
package es.lorroto.hallelujah.util;

public class MultidexUtils {
}
