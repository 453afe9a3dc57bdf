/*
 * Lets the user type text and style it before handing it to PhotoEditorActivity. A horizontal
 * color list sets the EditText's text color, and a font list built from the "font" asset folder
 * sets its typeface. As in FilterFragment, onCreate caches the activity and onCreateView has
 * bindViews wire the views and both lists. Done passes the EditText to editor.addText and then
 * calls resetTools; cancel only calls resetTools.
 */
package bravetor.moviemaker.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.ui.filter.ColorAdapter;
import bravetor.moviemaker.ui.filter.FontAdapter;
import bravetor.moviemaker.ui.filter.SelectFilterAdapter;

import java.io.IOException;

public class TextFragment extends Fragment implements View.OnClickListener{
	private RecyclerView colorList;
	private RecyclerView fontList;
	private ImageView cancelButton, doneButton;
	private EditText textInput;
	private boolean shown;
	/**
	 * The elapsedRealtime of the last accepted click. Because that clock counts from boot, the
	 * first click already passes the 500 ms check.
	 */
	private long lastClickTime = 0;
	
	/**
	 * Asset file names inside "font"; FontListener indexes this array by adapter position.
	 */
	private String[] fontNames;
	private Context context;
	private PhotoEditorActivity editor;
	
	/**
	 * The normal and pressed colors go to ColorAdapter together with ColorListener, which receives
	 * each pick.
	 */
	private void setupColorList() {
		int normalColor = getResources().getColor(R.color.trgb_262626);
		int selectedColor = getResources().getColor(R.color.pressed);
		LinearLayoutManager createManager = new LinearLayoutManager(context);
		// horizontal orientation
		createManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		ColorAdapter adapter = new ColorAdapter(new ColorListener(), normalColor, selectedColor);
		colorList.setLayoutManager(createManager);
		colorList.setAdapter(adapter);
		colorList.setItemAnimator(new DefaultItemAnimator());
	}
	
	/**
	 * On IOException the stack trace is printed and null is returned, so fontNames ends up null in
	 * that case.
	 */
	private String[] listFonts() {
		String fonts[] = null;
		try {
			// AssetManager.list returns names relative to the folder, which is why FontListener
			// adds the "font/" prefix.
			fonts = context.getAssets().list("font");
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return fonts;
	}
	
	private void setupFontList() {
		fontNames = listFonts();
		int normalColor = getResources().getColor(R.color.trgb_262626);
		int selectedColor = getResources().getColor(R.color.pressed);
		LinearLayoutManager createManager = new LinearLayoutManager(context);
		// horizontal orientation
		createManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		FontAdapter adapter = new FontAdapter(fontNames, new FontListener(), normalColor, selectedColor, getActivity());
		fontList.setLayoutManager(createManager);
		fontList.setAdapter(adapter);
		fontList.setItemAnimator(new DefaultItemAnimator());
	}
	
		/**
		 * Both buttons share this fragment's onClick and are told apart by view id. The lists are
		 * set up last, after every view is found.
		 */
		private void bindViews(View view) {
		colorList = (RecyclerView) view.findViewById(R.id.recyclerView_color);
		fontList = (RecyclerView) view.findViewById(R.id.recyclerView_font);
		cancelButton = (ImageView) view.findViewById(R.id.iv_cancel_text);
		doneButton = (ImageView) view.findViewById(R.id.iv_done_text);
		textInput = (EditText) view.findViewById(R.id.ed_add_text);
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		setupColorList();
		setupFontList();
	}
	
	public boolean isTextShown() {
		return shown;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_text, container, false);
	    if (view == null) {
	      return super.onCreateView(inflater, container, savedInstanceState);
	    }
	    bindViews(view);
	    return view;
	}
	
	
	/**
	 * context is assigned in onCreate, so calling this before onCreate fails on null.
	 */
	public void show() {
		shown = true;
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		// fragment open transition
	    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	    transaction.show(this);
	    transaction.commit();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		editor = (PhotoEditorActivity) getActivity();
		
	}
	

	@Override
	public void onClick(View v) {
		// ignore clicks within 500 ms of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 500){
             return;
        }
        // Only accepted clicks update the time. Example: taps at 1000, 1300 and 1600 ms give 300 <
        // 500, so the second tap is dropped; the third gives 600 and is accepted.
        lastClickTime = SystemClock.elapsedRealtime();
        
		switch (v.getId()){
			case R.id.iv_cancel_text:
				editor.resetTools();
				break;
			case R.id.iv_done_text:
				// The EditText itself is passed, so any color and typeface applied to it are
				// available to addText.
				editor.addText(textInput);
				editor.resetTools();
				break;
		}
	}
	
	
	private class ColorListener implements SelectFilterAdapter.OnSelectListener {
		@Override
		public void onItemSelected(int color) {
			// The adapter passes the selected color value, which is applied directly as the text
			// color.
			textInput.setTextColor(color);
			textInput.invalidate();
		}
	}
	
	private class FontListener implements SelectFilterAdapter.OnSelectListener {

		@Override
		public void onItemSelected(int position) {
			// A new Typeface is loaded from assets on every font selection.
			textInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/" + fontNames[position]));
		}
		
	}

}
