// Stand-in for the support Fragment, built on the platform android.app.Fragment: subclasses override its
// onCreate and onCreateView and call its getActivity and getResources.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
