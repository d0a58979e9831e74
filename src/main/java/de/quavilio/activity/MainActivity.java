/*
 * Shows a cover-flow carousel and, below it, a list whose rows come from one of nine chapter
 * string arrays. Selecting a cover sets currentChapter, updates the header text and refills the
 * list from the matching cached array. Tapping a row passes currentChapter and the row position to
 * the private startActivity overload, which may open another screen. The selection listener uses
 * listAdapter and the chapter arrays, and initListview sets both.
 */
package de.quavilio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quavilio.thirdparty.coverflow.CoverFlow;
import de.quavilio.thirdparty.coverflow.ReflectingImageAdapter;
import de.quavilio.thirdparty.coverflow.ResourceImageAdapter;
import de.prirotro.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity {

	private TextView statusText;
	private ArrayAdapter<String> listAdapter;
	/**
	 * 1-based chapter number shown in the list. It starts at 1 because initListview fills the list
	 * from chapter 1, and the cover selection listener keeps it in step afterwards.
	 */
	int currentChapter =1;

	/**
	 * Each array is loaded once in initListview and copied into the list on every cover selection.
	 * They must be loaded before the first selection callback, or the copy loops would read null
	 * arrays.
	 */
	String[] strChapter1;
	String[] strChapter2;
	String[] strChapter3;
	String[] strChapter4;
	String[] strChapter5;
	String[] strChapter6;
	String[] strChapter7;
	String[] strChapter8;
	String[] strChapter9;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Resolves the view id by name at run time in the given package, so the layout must define
		// "statusText" there.
		statusText = findViewById(getResources().getIdentifier("statusText", "id", "de.prirotro"));

		final CoverFlow mCoverFlowReflect;


		mCoverFlowReflect = findViewById(getResources().getIdentifier("coverflowReflect", "id", "de.prirotro"));
		setupCoverFlow(mCoverFlowReflect, true);
		initListview();
	}

	private void setupCoverFlow(CoverFlow mCoverFlow, boolean reflect)
	{
		BaseAdapter coverImageAdapter;

		if (reflect)
		{
			// Wraps the resource adapter so the reflecting adapter builds on the same image
			// source.
			coverImageAdapter = new ReflectingImageAdapter(new ResourceImageAdapter(this));
		}
		else
		{
			coverImageAdapter = new ResourceImageAdapter(this);
		}

		mCoverFlow.setAdapter(coverImageAdapter);
		// Starts on the first cover, whose id 0 maps to chapter 1, matching the list's initial
		// contents.
		mCoverFlow.setSelection(0, true);
		setupListeners(mCoverFlow);
	}

	private void initListview()
	{
		strChapter1 = getResources().getStringArray(R.array.content_chapter_1);
		strChapter2 = getResources().getStringArray(R.array.content_chapter_2);
		strChapter3 = getResources().getStringArray(R.array.content_chapter_3);
		strChapter4 = getResources().getStringArray(R.array.content_chapter_4);
		strChapter5 = getResources().getStringArray(R.array.content_chapter_5);
		strChapter6 = getResources().getStringArray(R.array.content_chapter_6);
		strChapter7 = getResources().getStringArray(R.array.content_chapter_7);
		strChapter8 = getResources().getStringArray(R.array.content_chapter_8);
		strChapter9 = getResources().getStringArray(R.array.content_chapter_9);

		ListView listview = findViewById(R.id.listContentView);
		ArrayList<String> lsChapter1 = new ArrayList<>();
		// Copies into a growable ArrayList because a list from Arrays.asList is fixed-size, and
		// the adapter's later clear and add calls would throw on it.
		lsChapter1.addAll( Arrays.asList(strChapter1) );
		listAdapter = new ArrayAdapter<>(this, R.layout.content_row, lsChapter1);
		listview.setAdapter(listAdapter);
		listview.setClickable(true);
		listview.setOnItemClickListener
		(
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// position indexes the rows of the chapter currently shown, so the pair
						// (currentChapter, position) identifies the entry.
						startActivity(currentChapter, position);
					}
				}
		);
	}




	/**
	 * Only chapter 3, row 0 opens a screen. Every other pair leaves intent null, and the tap does
	 * nothing. For example, selecting the third cover (id 2) sets chapter 3, and tapping its first
	 * row opens TuringMachineActivity.
	 */
	private void startActivity(int chapter, int position)
	{
		Intent intent = null;
		switch (chapter)
		{
			case 3:   if (position ==0) { intent = new Intent(this, TuringMachineActivity.class); } break;
		}

		if (intent != null)
		{
			startActivity(intent);
		}
	}


	private void setupListeners(CoverFlow mCoverFlow)
	{
		mCoverFlow.setOnItemClickListener
		(
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
					}
				}
		);

		mCoverFlow.setOnItemSelectedListener
		(
				new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
					{
						// Compares the item id, not the position, mapping id n to chapter n + 1
						// for ids 0 through 8. Any other id changes neither the header, the list
						// nor currentChapter.
						if (id ==0)
						{
							currentChapter =1;
							statusText.setText("Kapitel: Information I");
							// Clears first so that rows from the previous chapter do not stay
							// above the new ones.
							listAdapter.clear();
							for (int i=0;i<strChapter1.length;i++) { listAdapter.add(strChapter1[i]); }
						}

						if (id ==1)
						{
							currentChapter =2;
							statusText.setText("Kapitel: Logik II");
							listAdapter.clear();
							for (int i=0;i<strChapter2.length;i++) { listAdapter.add(strChapter2[i]); }
						}

						if (id ==2)
						{
							currentChapter =3;
							statusText.setText("Kapitel: Algorithmen und Turingmaschinen III");
							listAdapter.clear();
							for (int i=0;i<strChapter3.length;i++) { listAdapter.add(strChapter3[i]); }
						}

						if (id ==3)
						{
							currentChapter =4;
							statusText.setText("Kapitel: Berechenbarkeit IV");
							listAdapter.clear();
							for (int i=0;i<strChapter4.length;i++) { listAdapter.add(strChapter4[i]); }
						}

						if (id ==4)
						{
							currentChapter =5;
							statusText.setText("Kapitel: Komplexität V");
							listAdapter.clear();
							for (int i=0;i<strChapter5.length;i++) { listAdapter.add(strChapter5[i]); }
						}

						if (id ==5)
						{
							currentChapter =6;
							statusText.setText("Kapitel: Sprachen und Automaten VI");
							listAdapter.clear();
							for (int i=0;i<strChapter6.length;i++) { listAdapter.add(strChapter6[i]); }
						}

						if (id ==6)
						{
							currentChapter =7;
							statusText.setText("Kapitel: Kryptologie VII");
							listAdapter.clear();
							for (int i=0;i<strChapter7.length;i++) { listAdapter.add(strChapter7[i]); }
						}

						if (id ==7)
						{
							currentChapter =8;
							statusText.setText("Kapitel: Quantencomputer VIII");
							listAdapter.clear();
							for (int i=0;i<strChapter8.length;i++) { listAdapter.add(strChapter8[i]); }
						}

						if (id ==8)
						{
							currentChapter =9;
							statusText.setText("Kapitel: DNA-Computer IX");
							listAdapter.clear();
							for (int i=0;i<strChapter9.length;i++) { listAdapter.add(strChapter9[i]); }
						}


					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) 
					{
					}
				}
		);
	}


}
