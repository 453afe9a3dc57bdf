/*
 * Mutable data holder for one gallery group; imageIds and orientations start empty, while entries
 * starts null.
 */
package bravetor.moviemaker.gallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryBucket {
    public String name;
    public int bucketId;
    public long timestamp;
    public List<GalleryItem> entries;
    public List<Long> imageIds = new ArrayList<>();
    public List<Integer> orientations = new ArrayList<>();
}
