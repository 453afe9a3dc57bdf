package bravetor.moviemaker.model;

import java.io.Serializable;

/**
 * Only selected can change after construction; path, name and size stay as the constructor set
 * them.
 */
public class Clip implements Serializable {
    private String path;
    private String name;
    private String size;
    private boolean selected = false;

    // Contructor
    public Clip(String path, String name, String size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
