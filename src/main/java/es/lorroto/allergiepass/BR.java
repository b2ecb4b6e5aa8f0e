/*
 * Gives each property name a distinct int constant from 0 to 14. _all takes 0 and the other names
 * follow in alphabetical order, so any code that refers to a property by id uses these values.
 */
package es.lorroto.allergiepass;

public class BR {
  public static final int _all = 0;
  public static final int allergen = 1;
  public static final int allergy = 2;
  public static final int changedAfterValidation = 3;
  public static final int clinicalManifestation = 4;
  public static final int diagnoseDate = 5;
  public static final int generalName = 6;
  public static final int isValidated = 7;
  public static final int patientProofRemarks = 8;
  public static final int reactionDate = 9;
  public static final int remarksString = 10;
  public static final int specialName = 11;
  public static final int symptomsString = 12;
  public static final int testItems = 13;
  public static final int validationDoctor = 14;
}
