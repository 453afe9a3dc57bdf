/*
 * Fragment that inflates the background layout, binds its icon row and recycler view, and keeps
 * its host activity both as a Context and as the photo editor.
 */
package bravetor.moviemaker.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bravetor.moviemaker.R;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = BackgroundFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayout iconContainer;
    private Context context;
    private PhotoEditorActivity editor;
    private int position = 0;

    /**
     * Looks up the icon row and the recycler view in the inflated layout so later code can reach
     * them through the fields.
     */
    private void bindViews(View view) {
        iconContainer = (LinearLayout) view.findViewById(R.id.llIcon);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_background);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        // If inflation yields no view, the base Fragment's result is returned and no views are
        // bound.
        if (view == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        bindViews(view);
        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so both references to the host exist by the time
        // views are built.
        context = getActivity();
        // The cast throws ClassCastException unless getActivity() returns a PhotoEditorActivity.
        editor = (PhotoEditorActivity) getActivity();
    }

    @Override
    public void onClick(View v) {


    }
}
