/*
 * Drives the Turing machine screen through its real buttons, editor, input field and slider. It
 * reads results from view texts, listing spans, the status image's resource id and package-visible
 * fields of MySurfaceView. Runs, steps and swipes need createSurface first, which gives the view a
 * holder that draws on a bitmap and starts its drawing thread. The After method calls
 * surfaceDestroyed for those tests, and waitFor keeps idling the main looper while it polls.
 */
package de.quavilio.chapter3.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.prirotro.R;
import de.quavilio.activity.TuringMachineActivity;

/** The Turing machine screen, run through MySurfaceView's own drawing thread. */
@RunWith(RobolectricTestRunner.class)
public class TuringMachineScreenTest {

	private final TuringMachineActivity activity = Robolectric.setupActivity(TuringMachineActivity.class);
	private final MySurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
	/**
	 * Set only by createSurface, so teardown calls surfaceDestroyed only when a surface was
	 * created.
	 */
	private boolean surface;

	/** Gives the view's drawing thread a surface, as a device does: a holder that draws on a bitmap. */
	private void createSurface() throws Exception {
		final Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
		// Every holder method returns null except lockCanvas, which returns a new Canvas on the
		// bitmap, so frames land there and the other calls do nothing.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
		// The view keeps its holder in a private field, which reflection replaces with the proxy
		// before surfaceCreated is called.
		Field field = MySurfaceView.class.getDeclaredField("holder");
		field.setAccessible(true);
		field.set(surfaceView, holder);
		surfaceView.surfaceCreated((SurfaceHolder) null);
		surface = true;
	}

	@After
	public void destroySurface() {
		if (surface) {
			surfaceView.surfaceDestroyed((SurfaceHolder) null);
		}
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for at most ten seconds; past the deadline the assertTrue fails the test with
		// "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	private void runToHalt() throws InterruptedException {
		surfaceView.setSpeed(5);
		click(R.id.buttonStart);
		waitFor(() -> text(R.id.textViewStatus1).equals("Maschine hat gestoppt!"));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void apply(String program) {
		((EditText) activity.findViewById(R.id.editTextProgramm)).setText(program);
		click(R.id.buttonProgramm);
	}

	private int statusImage() {
		ImageView image = activity.findViewById(R.id.imageStatus);
		// Robolectric records the resource a bitmap was decoded from, so the shown image compares
		// against R.drawable ids.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private String tape(int from, int to) {
		String res = "";
		for (int i = from; i <= to; i++) {
			res += surfaceView.tm.getTape().getSymbol(i);
		}
		return res;
	}

	private boolean lineMarked(int line) {
		Spanned listing = (Spanned) ((TextView) activity.findViewById(R.id.textProgrammRight)).getText();
		for (BackgroundColorSpan span : listing.getSpans(line * 23, line * 23 + 5, BackgroundColorSpan.class)) {
			// the activity's darkorange marks the executing line
			if (span.getBackgroundColor() == 0xFFFFD700) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void openAppliesTheDefaultProgram() {
		assertEquals("TM = ({A,S},{u,x},{u,x,\u25FB},\u03b4,A,\u25FB,{S})", text(R.id.textTM));
		// The default program turns u into x and x into u moving right, and on the blank halts in
		// S moving left.
		assertEquals(" 001  \u03b4(A,u) = (A,x,R)\n 002  \u03b4(A,x) = (A,u,R)\n 003  \u03b4(A,\u25FB) = (S,\u25FB,L)",
				text(R.id.textProgrammRight));
		Spanned listing = (Spanned) ((TextView) activity.findViewById(R.id.textProgrammRight)).getText();
		// Offset 20 is the move letter R of the first line; the last span found there must be
		// blue.
		ForegroundColorSpan[] move = listing.getSpans(20, 21, ForegroundColorSpan.class);
		assertEquals(Color.BLUE, move[move.length - 1].getForegroundColor());
		assertEquals("uuu", text(R.id.editTextInput));
	}

	@Test
	public void applyRebuildsListingOrKeepsTheOldProgramOnError() {
		// In the editor _ stands for the blank ◻, and an empty line is skipped, as the two-line
		// listing shows.
		apply("A,0,A,1,R\n\nA,_,S,_,N");
		assertEquals("TM = ({A,S},{0,1},{0,1,\u25FB},\u03b4,A,\u25FB,{S})", text(R.id.textTM));
		assertEquals(" 001  \u03b4(A,0) = (A,1,R)\n 002  \u03b4(A,\u25FB) = (S,\u25FB,N)", text(R.id.textProgrammRight));
		String listing = text(R.id.textProgrammRight);

		String[][] errors = {
				{ "", "Es sind keine Eingabedaten f\u00fcr die Turingmaschine vorhanden!" },
				{ "A,0,A,1,R\nA,0;S,1,N", "Eingabefehler (Syntaxfehler) in Zeile 2!" },
				{ "B,0,S,1,R", "Jede Turingmaschine muss einen Startzustand (hier 'A') haben!" },
				{ "A,0,A,1,R", "Jede Turingmaschine muss Endzust\u00e4nde (hier '{S}') besitzen!" },
				{ "A,S,S,1,R", "Eingabefehler (Syntaxfehler) in Zeile 1!" },
				// the blank may stand only at the symbol positions
				{ "A,u,_,x,R\nA,x,S,x,N", "Eingabefehler (Syntaxfehler) in Zeile 1!" },
				{ "A,_,_,x,R\nA,x,S,x,N", "Eingabefehler (Syntaxfehler) in Zeile 1!" },
				{ "A,0,A,1,R\nA,1,S,1,X", "Der Schreib-Lese-Kopf kann sich nur nach R f\u00FCr rechts, L f\u00FCr links und N f\u00FCr neutral bewegen! " },
		};
		for (String[] error : errors) {
			apply(error[0]);
			assertEquals(error[0], error[1], text(R.id.TextViewStatus2));
			assertEquals(R.drawable.error, statusImage());
			assertEquals(listing, text(R.id.textProgrammRight));
		}
		assertEquals("Aktionsfehler des Schreib-Lese-Kopfes in Zeile: 2", text(R.id.textViewStatus1));
	}

	@Test
	public void errorCodesAreNoLineNumbers() {
		apply("A,0,A,0,R\n".repeat(65) + "A,0,A,0R\nA,_,S,_,N");
		assertEquals("Eingabefehler (Syntaxfehler) in Zeile 66!", text(R.id.TextViewStatus2));
	}

	@Test
	public void listingKeepsItsLayoutFromLineThousand() {
		apply("A,0,A,0,R\n".repeat(1000) + "A,_,S,_,N");
		String[] lines = text(R.id.textProgrammRight).split("\n");
		assertEquals(" 999  \u03b4(A,0) = (A,0,R)", lines[998]);
		// The number column is four wide and right-aligned: 999 gets a leading space and 1000
		// fills it, so every line stays 22 characters.
		assertEquals("1000  \u03b4(A,0) = (A,0,R)", lines[999]);
		for (String line : lines) {
			assertEquals(22, line.length());
		}
	}

	@Test
	public void copyBackPutsTheAppliedProgramIntoTheEditor() {
		// The semicolon makes this apply fail, so copy back writes the default program still
		// applied. It uses editor form, with _ for the blank and a newline after each rule.
		apply("A,u,A;x,R");
		click(R.id.ButtonAsInput);
		assertEquals("A,u,A,x,R\nA,x,A,u,R\nA,_,S,_,L\n", text(R.id.editTextProgramm));
	}

	@Test
	public void startRunsTheMachineUntilItHalts() throws Exception {
		createSurface();
		runToHalt();
		assertEquals("Der Endzustand 'S' wurde erreicht.", text(R.id.TextViewStatus2));
		assertEquals(R.drawable.good, statusImage());
		assertEquals("Schritte: 4", text(R.id.textViewSteps));
		assertEquals("\u25FBxxx\u25FB", tape(-1, 3));
		assertTrue(lineMarked(2));
		assertFalse(lineMarked(0));
		// head above tape position 2, which screen cell 8 + 2 shows, in the halt state
		assertEquals(10, surfaceView.m_tapePos);
		assertEquals("S", surfaceView.m_strState);
	}

	@Test
	public void startChecksTheInputWord() {
		String[][] inputs = {
				{ "u_u", "Das Blanksymbol (hier das Zeichen '_' - Leerzeichen) ist nicht Teil des Eingabealphabets!" },
				{ "uyu", "Das Eingabewort darf nur Zeichen aus dem Eingabealphabet enthalten." },
		};
		for (String[] input : inputs) {
			((EditText) activity.findViewById(R.id.editTextInput)).setText(input[0]);
			click(R.id.buttonStart);
			assertEquals(input[0], input[1], text(R.id.TextViewStatus2));
			assertEquals(MySurfaceView.STATE.STATE_INIT_MACHINE, surfaceView.state);
		}
	}

	@Test
	public void aMissingRuleAbortsTheRun() throws Exception {
		// No rule covers A on the blank, so the run aborts once three u have become x and the head
		// reads cell 3.
		apply("A,u,A,x,R\nA,x,S,x,N");
		createSurface();
		surfaceView.setSpeed(5);
		click(R.id.buttonStart);
		waitFor(() -> text(R.id.textViewStatus1).equals("Programmabbruch!"));
		assertEquals("Keine Regel f\u00fcr Zustand 'A'  und Zeichen '\u25FB' vorhanden!", text(R.id.TextViewStatus2));
		assertEquals(R.drawable.error, statusImage());
		assertFalse(surfaceView.isFinished);
	}

	@Test
	public void stepRunsExactlyOneStep() throws Exception {
		createSurface();
		surfaceView.setSpeed(5);
		click(R.id.buttonStep);
		waitFor(() -> text(R.id.textViewSteps).equals("Schritte: 1"));
		// Waiting 100 ms and idling again shows that no second step follows.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Schritte: 1", text(R.id.textViewSteps));
		assertEquals("x", tape(0, 0));
		assertEquals(1, surfaceView.tm.getTapePos());
		assertTrue(lineMarked(0));
	}

	@Test
	public void stopPausesARunningMachine() throws Exception {
		((EditText) activity.findViewById(R.id.editTextInput)).setText("uuuuuuuuuuuuuuuuuuuuuuuuuuuuuu");
		createSurface();
		surfaceView.setSpeed(20);
		click(R.id.buttonStart);
		waitFor(() -> surfaceView.steps > 2);
		click(R.id.buttonStop);
		// The first sleep lets a step already under way finish; the count must then stay the same
		// for 300 ms.
		Thread.sleep(100);
		long steps = surfaceView.steps;
		Thread.sleep(300);
		assertEquals(steps, surfaceView.steps);
		assertFalse(surfaceView.isFinished);
	}

	@Test
	public void resetReloadsTheMachineWithTheInputWord() throws Exception {
		createSurface();
		runToHalt();
		click(R.id.buttonReset);
		// Reset blanks the step count and puts uuu back from position 0 with the head there. It
		// also clears the marked line and the status.
		assertEquals("Schritte:   ", text(R.id.textViewSteps));
		assertEquals("uuu", tape(0, 2));
		assertEquals(0, surfaceView.tm.getTapePos());
		assertFalse(surfaceView.isFinished);
		assertFalse(lineMarked(2));
		assertEquals("", text(R.id.textViewStatus1));
	}

	@Test
	public void releasingTheSliderSetsThePause() {
		SeekBar slider = activity.findViewById(R.id.seekBarSpeed);
		float x = slider.getWidth() - 1;
		// A press and release at the right edge move the slider to 100, which gives speed 5.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals(100, slider.getProgress());
		assertEquals(5, surfaceView.speed);
	}

	@Test
	public void aSwipeScrollsTheTapeOnlyAfterTheHalt() throws Exception {
		createSurface();
		swipe(3);
		assertEquals(8, surfaceView.m_tapeOffsetPos);

		runToHalt();
		// After the halt, 2.5 cells right raise the offset from 8 to 10 and the head's screen cell
		// from 10 to 12. Then 3.5 cells left lower the offset to 7.
		swipe(2);
		assertEquals(10, surfaceView.m_tapeOffsetPos);
		assertEquals(12, surfaceView.m_tapePos);
		swipe(-3);
		assertEquals(7, surfaceView.m_tapeOffsetPos);
	}

	/** A horizontal swipe over the given number of cells and a half. */
	private void swipe(int cells) throws InterruptedException {
		waitFor(() -> surfaceView.cellSize > 0);
		float start = 400;
		// The half cell keeps the end off a cell border; with cellSize 40, cells 2 give 400 + 80 +
		// 20 = 500 and cells -3 give 400 - 120 - 20 = 260.
		float end = start + cells * surfaceView.cellSize + Math.signum(cells) * surfaceView.cellSize / 2;
		surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, start, 150, 0));
		surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, end, 150, 0));
	}
}
