package bravetor.moviemaker.model;

import java.io.Serializable;

/**
 * Only selected can change after construction; title, path and artist stay as the constructor set
 * them.
 */
public class Clip implements Serializable {
    private String title;
    private String path;
    private String artist;
    private boolean selected = false;

    // Contructor
    public Clip(String title, String path, String artist) {
        this.title = title;
        this.path = path;
        this.artist = artist;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
