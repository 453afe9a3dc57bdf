/*
 * Shows a row of category icons above a horizontal list of image choices, and reports each chosen
 * image to the hosting PhotoEditorActivity as an overlay. onCreate caches the activity as context
 * and editor. onCreateView then calls bindViews, which builds the categories, the icons and the
 * adapter in that order, because the icons and the adapter both read categories and selectedIndex.
 * Clicking an icon swaps the adapter's items to that category's drawable array. selectedIndex is
 * shared by the icon click handler and FilterListener, so a chosen item is looked up in the
 * category picked last.
 */
package bravetor.moviemaker.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bravetor.moviemaker.R;
import bravetor.moviemaker.ui.filter.FilterAdapter;

import java.util.ArrayList;

public class FilterFragment extends Fragment implements View.OnClickListener {
	private RecyclerView filterList;
	private FilterAdapter adapter;
	private LinearLayout iconContainer;
	private boolean shown;
	private PhotoEditorActivity editor;
	private Context context;
	private ArrayList<FilterCategory> categories;
	
	/**
	 * Each of the three drawable arrays starts with icon_none at index 0, and FilterListener maps
	 * position 0 to a transparent color instead of reading the array.
	 */
	int[] gradients = {R.drawable.icon_none, R.drawable.grad1, R.drawable.grad2, R.drawable.grad3, R.drawable.grad4, R.drawable.grad5,
			R.drawable.grad16, R.drawable.grad17, R.drawable.grad6, R.drawable.grad7, R.drawable.grad8, R.drawable.grad9, 
			R.drawable.grad14, R.drawable.grad15, R.drawable.grad10, R.drawable.grad11, R.drawable.grad12, R.drawable.grad13,
			R.drawable.grad18, R.drawable.grad19, R.drawable.grad20};
	
	int[] overlays = {R.drawable.icon_none, R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3, R.drawable.overlay_4, R.drawable.overlay_5, 
			R.drawable.overlay_6, R.drawable.overlay_7, R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10, R.drawable.overlay_11, R.drawable.overlay_12,
			R.drawable.overlay_13, R.drawable.overlay_14, R.drawable.overlay_15, R.drawable.overlay_16, R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19,
			R.drawable.overlay_20, R.drawable.overlay_21};
	
	int[] textures = {R.drawable.icon_none, R.drawable.texture_01, R.drawable.texture_02, R.drawable.texture_03, R.drawable.texture_04, 
			R.drawable.texture_05, R.drawable.texture_06, R.drawable.texture_07, R.drawable.texture_08, R.drawable.texture_09, 
			R.drawable.texture_10, R.drawable.texture_11, R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14,
			R.drawable.texture_15, R.drawable.texture_16}; 
	
	/**
	 * Pairs the drawable shown in the icon row with the drawable array loaded into the list when
	 * that icon is picked.
	 */
	public static class FilterCategory {
		int thumbRes;
		int[] items;
		
		FilterCategory(int thumbRes, int[] items){
			this.thumbRes = thumbRes;
			this.items = items;
		}
	}
	
	/**
	 * The order of the adds sets the category indexes and icon ids: 0 is overlays, 1 is textures
	 * and 2 is gradients. Since selectedIndex starts at 0, the list first shows overlays.
	 */
	private void initCategories(){
		categories = new ArrayList<FilterCategory>();
		categories.add(new FilterCategory(R.drawable.overlay_thumb2, overlays));
		categories.add(new FilterCategory(R.drawable.texture_thumb2, textures));
		categories.add(new FilterCategory(R.drawable.grap_thumb2, gradients));
	}
	
	/**
	 * Index into categories; it is also the view id of the highlighted icon, because each icon's
	 * id is its index.
	 */
	private int selectedIndex = 0;
	private void buildIconViews(){
		// getDimension converts the dimen resource to pixels, and the cast truncates it; the
		// result is used for both the icon's width and height.
		int size = (int) context.getResources().getDimension(R.dimen.height_50dp);
		
		iconContainer.removeAllViews();
		
		for(int i = 0; i < categories.size(); i++){
			ImageView iconView = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
			params.gravity = Gravity.CENTER;
			iconView.setLayoutParams(params);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			iconView.setPadding(20, 20, 20, 20);
			// Setting the id to the category index lets the click handler find every icon with
			// findViewById(j).
			iconView.setId(i);
			iconView.setImageResource(categories.get(i).thumbRes);
			
			if(i == selectedIndex){
				iconView.setBackgroundColor(getResources().getColor(R.color.pressed));
			} else {
				iconView.setBackgroundColor(getResources().getColor(R.color.trgb_262626));
			}
			
			final int position = i;
			iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clears the highlight from every icon before highlighting the clicked one.
					for(int j = 0; j < categories.size(); j++){
						LinearLayout ll = iconContainer;
						int itemId = j;
						ll.findViewById(itemId).setBackgroundColor(getResources().getColor(R.color.trgb_262626));
					}
					
					selectedIndex = position;
					
					// With the three categories added in initCategories, every icon passes this
					// check.
					if(position < 3){
						view.setBackgroundColor(getResources().getColor(R.color.pressed));
						int[] items = categories.get(position).items;
						
						if(items != null){
							// Reuses the existing adapter rather than creating a new one;
							// notifyDataSetChanged makes the list redraw with the new items.
							adapter.setItems(items);
							
							adapter.setFilterType(position);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
			
			iconContainer.addView(iconView);
		}
		
	}
	
	/**
	 * Needs categories and selectedIndex to be set first; the adapter starts with the items of the
	 * selected category.
	 */
	private void setupFilterList() {
		LinearLayoutManager createManager = new LinearLayoutManager(context);
		// horizontal orientation
		createManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		adapter = new FilterAdapter(context, categories.get(selectedIndex).items, new FilterListener());
		filterList.setLayoutManager(createManager);
		filterList.setAdapter(adapter);
		filterList.setItemAnimator(new DefaultItemAnimator());
	}
	
	private void bindViews(View view) {
		iconContainer = ((LinearLayout) view.findViewById(R.id.llIcon));
		filterList = (RecyclerView) view.findViewById(R.id.recyclerView_filter);
		initCategories();
		buildIconViews();
		setupFilterList();
	}

	/**
	 * Only show() sets this flag; nothing in this class sets it back to false.
	 */
	public boolean isFilterShown() {
		return shown;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter, container, false);
		   // Falls back to the default Fragment view when inflation yields null, and skips binding
		   // in that case.
		   if (view == null) {
		     return super.onCreateView(inflater, container, savedInstanceState);
		   }
		   bindViews(view);
		   return view;
	}
	
	public void show() {
		shown = true;
		// context is assigned in onCreate(Bundle), so calling show() before that fails on null. The host
		// must also be a FragmentActivity.
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		// fragment open transition
	    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	    transaction.show(this);
	    transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and editor hold the same activity. The cast throws ClassCastException if the
		// host is not a PhotoEditorActivity.
		context = getActivity();
		editor = (PhotoEditorActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Receives the position of the tapped item from FilterAdapter and sends the matching drawable
	 * to the editor.
	 */
	private class FilterListener implements FilterAdapter.OnFilterListener {
		
		@Override
		public void onFilterSelected(int position) {
			// Example: position 3 with selectedIndex 1 sends textures[3], which is texture_03.
			// Position 0 is the icon_none slot, so it clears the overlay instead.
			if (position > 0)
			{
				editor.setOverlayImage(categories.get(selectedIndex).items[position]);
			} else {
				editor.setOverlayImage(android.R.color.transparent);
			}
		}
	}

}
