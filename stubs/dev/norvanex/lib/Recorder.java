package dev.norvanex.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-ins: prints what a stand-in service receives ("tenjin <- connect ...") and
 * keeps it, so that a run shows it and a test reads it.
 */
public final class Recorder {
    private final String name;
    private final List<String> received = new ArrayList<>();

    public Recorder(String name) {
        this.name = name;
    }

    public synchronized void record(String text) {
        System.out.println(name + " <- " + text);
        received.add(text);
    }

    /** What was received so far, oldest first. */
    public synchronized List<String> all() {
        return new ArrayList<>(received);
    }

    public synchronized void clear() {
        received.clear();
    }
}
