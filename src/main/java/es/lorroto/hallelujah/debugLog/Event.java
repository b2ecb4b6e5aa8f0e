package es.lorroto.hallelujah.debugLog;

/**
 * Declares no members; instances are only stored in LorrotoLogger's list.
 */
public class Event {


}
