/*
 * Serializable record of one segment's text, label, time range, enabled flag and position, filled
 * through setters after no-arg construction; only text can be read back here.
 */
package bravetor.moviemaker.model;

import java.io.Serializable;

/**
 * Bundles segment properties.
 */
public class Segment implements Serializable {

    private String text = null;
    private String label = null;
    /**
     * Times and position start at -1 until their setters run.
     */
    private long startTime = -1;
    private long endTime = -1;
    private boolean enabled = false;
    private int position = -1;

    public Segment() {

    }

    // Getter methods
    public String getText() {
        return text;
    }


    // Setter methods
    public void setPosition(int position){
        this.position = position;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
