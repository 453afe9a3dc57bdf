// Stand-in for the support Fragment (its shortened name m), built on the platform android.app.Fragment:
// a(LayoutInflater, ViewGroup, Bundle) is onCreateView, a(Bundle) onCreate, h() getActivity, i() getResources.
package android.support.v4.a;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class m extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /**
     * onCreate; subclasses call super.a(...).
     */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /**
     * onCreateView; the base gives no view.
     */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * getActivity: the hosting FragmentActivity, null while not attached.
     */
    public final n h() {
        return (n) getActivity();
    }

    /**
     * getResources of the hosting activity.
     */
    public final Resources i() {
        return getResources();
    }
}
