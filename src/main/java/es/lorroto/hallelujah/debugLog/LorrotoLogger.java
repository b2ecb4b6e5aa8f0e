/*
 * Keeps one lazily created, process-wide instance whose Event list is itself created on the first
 * add or addToLocation. getEvents returns that live list, or null before anything is added.
 */
package es.lorroto.hallelujah.debugLog;

import java.util.ArrayList;
import java.util.List;

public class LorrotoLogger {

    private static LorrotoLogger INSTANCE = null;

    public static synchronized LorrotoLogger get() {
        if (INSTANCE == null) {
            INSTANCE = new LorrotoLogger();
        }
        return INSTANCE;
    }

    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public synchronized void add(Event event) {
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(event);
    }

    public void addToLocation(int location, Event event) {
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(location, event);
    }
}
