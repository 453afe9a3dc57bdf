// Stand-in for the support DefaultItemAnimator (see ak, its shortened name).
package android.support.v7.widget;

public class DefaultItemAnimator extends ak {
}
