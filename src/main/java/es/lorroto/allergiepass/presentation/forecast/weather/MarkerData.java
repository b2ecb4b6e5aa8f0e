/*
 * Declares an empty interface with no methods for this package.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

public interface MarkerData {

}
