// Stand-in for the support DefaultItemAnimator. The support animator animates only single-item inserts,
// removals, moves and changes; the app only ever reports whole-data changes (shown without animation
// there as here), so there is nothing for it to animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
