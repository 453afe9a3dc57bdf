/*
 * Callbacks for clearing a selection or for adding or removing pictures with their orientations.
 */
package bravetor.moviemaker.gallery;

public interface SelectionListener {
    void onSelectionCleared();

    void onSelectionChanged(long[] pictureIds, int[] orientations, boolean selected);
}
