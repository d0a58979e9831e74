/*
 * Checks the chapter screen under Robolectric. Choosing a cover in the gallery must put that
 * chapter's title in the status text and its string array into the list. Clicking a list entry may
 * start another activity, which Robolectric records instead of launching.
 */
package de.quavilio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.prirotro.R;
import de.quavilio.thirdparty.coverflow.CoverFlow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new instance for every test, so each test starts from a freshly launched
	 * activity.
	 */
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	private final ListView list = activity.findViewById(R.id.listContentView);

	private String status() {
		return ((TextView) activity.findViewById(R.id.statusText)).getText().toString();
	}

	private String[] entries() {
		ListAdapter adapter = list.getAdapter();
		String[] res = new String[adapter.getCount()];
		for (int i = 0; i < res.length; i++) {
			res[i] = (String) adapter.getItem(i);
		}
		return res;
	}

	private void chooseCover(int position) {
		((CoverFlow) activity.findViewById(R.id.coverflowReflect)).setSelection(position);
		// Idling the main looper runs whatever the selection change queued there, so status and
		// list are updated before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsChapterOne() {
		CoverFlow coverFlow = activity.findViewById(R.id.coverflowReflect);
		assertEquals(9, coverFlow.getAdapter().getCount());
		assertEquals("Kapitel: Information I", status());
		assertArrayEquals(activity.getResources().getStringArray(R.array.content_chapter_1), entries());
	}

	@Test
	public void choosingACoverShowsItsChapter() {
		// Positions count from zero: cover 8 is chapter 9 and cover 3 is chapter 4.
		chooseCover(8);
		assertEquals("Kapitel: DNA-Computer IX", status());
		assertArrayEquals(activity.getResources().getStringArray(R.array.content_chapter_9), entries());

		chooseCover(3);
		assertEquals("Kapitel: Berechenbarkeit IV", status());
		assertArrayEquals(activity.getResources().getStringArray(R.array.content_chapter_4), entries());
	}

	@Test
	public void onlyTheFirstEntryOfChapterThreeOpensTheTuringMachine() {
		chooseCover(2);
		// Position 1 of chapter three, the cover at position 2, starts nothing, so no intent is
		// recorded.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TuringMachineActivity.class.getName(), started.getComponent().getClassName());
	}
}
