/*
 * Names the same eight row types as the TYPE_ strings in ConfigHelper.
 */
package es.lorroto.allergiepass.data.asset;

public enum DataType {
    URL,
    PROGNOSIS,
    PLANTS,
    RATGEBER,
    TESTS,
    OFFERS,
    INFOLINE,
    NEWSLETTER
}
