package de.quavilio.chapter3.turing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.quavilio.activity.TuringMachineActivity;
import de.prirotro.R;

/**
 * The drawing thread calls onDraw directly with the canvas it has locked, which this annotation
 * permits.
 */
@SuppressLint("WrongCall")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	TuringMachineActivity activity;

	public enum STATE {
		STATE_UNDEFINED,
		STATE_FINISHED,
		STATE_STOP,
		STATE_INIT_MACHINE,
		STATE_STEP_WISE,
		STATE_RUN
	};
	
	private MySurfaceViewThread thread = null;
	private int height = 10;
	private int length = 10;
	int speed = 500;
	String input = "";
	int tapeLen = 20;
	int cellSize;
	long steps = 0;
	/** bei finished ist die Maschine fertig */
	public boolean isFinished = false;
	/** Status der Maschine, siehe Aufzählung */
	STATE state = STATE.STATE_UNDEFINED;
	/** griechischer Buchstabe Delta */
	String delta = "\u03b4";
	/** Blank=Platzhalter für leeres Zeichen, wird ignoriert im Rahmen der Visualisierung */
	String blank = "\u25FB";
	
	/** int für Farb-Color Code für die Farbe hellblau (Hintergrund) definieren */
	int hellblau;
	
	/** die Turing-Maschine ([tm]) */
	public TM tm = new TM();
	
	// X-Koordinaten der Touch-Geste zum Scrollen
	float xStart = 0;
	float xEnd = 0;
	int m_tapePos;
	String m_strState;
	int m_tapeOffsetPos;
	
	// Android-spezifisch
	/** für den Zeichenvorgang muss auf die Surface zugegriffen werden (Zugang=Holder) */
	private SurfaceHolder holder = getHolder();
	
	/** Zeiche-Objekt für alle Arten von grafischen Ausgaben*/
	private Paint paint;
	
	/** die einzige Pixel-Grafik: die Turing-Machine selbst */
	Bitmap bitmapTM;
	
	// ==========
	// Methoden
	// ==========
	/** Konstruktor mit Context und Attribute */
	public MySurfaceView(Context context, AttributeSet attributes){
		super(context, attributes);

		// Ereignisse der Surface empfangen
		this.holder.addCallback(this);

		// Zeichenobjekt erzeugen
		paint = new Paint();
		// die Tm-Grafik aus dem res-Verzeichnis laden 
		bitmapTM = BitmapFactory.decodeResource(this.getResources(), R.drawable.tm);

		hellblau = Color.argb(255, 230, 255, 255);
		
		init();
	}

	/** TouchEvents vom System erhalten => dann ScrollText auswerten */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Scrolling is accepted only after the machine has halted. Every event is consumed,
		// because without consuming ACTION_DOWN the view would not receive the matching ACTION_UP.
		if (state==STATE.STATE_FINISHED) {
			// nur bei abgeschalteter Maschine ist scrollen an der Surface möglich
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				xStart = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				xEnd = event.getX();

				// This is the swipe distance in whole cells, and its sign gives the direction. For
				// example, a 130 px swipe to the right with cellSize 50 gives 2.
				int diff = (int) (xEnd-xStart)/cellSize;
				m_tapeOffsetPos += diff;
				m_tapePos = tm.getTapePos() + m_tapeOffsetPos;
				break;

			case MotionEvent.ACTION_MOVE:
				
				break;
			}
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	// surface created:
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// every time a surface is created, a new thread must be executed
		startThread();
	}

	// surface deleted
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		stopThread();
	}

	/**
	 * A Java Thread cannot be started twice, so each new surface gets a fresh thread object.
	 */
	public void startThread() {
		thread = null;
		thread = new MySurfaceViewThread(this.holder, this);
		thread.setRunning(true);
		thread.start();
	}

	/**
	 * Join is retried after interrupts until the thread has really ended, so nothing draws on a
	 * destroyed surface.
	 */
	public void stopThread() {
		// wait until the drawing thread has ended
		boolean retry = true;
		thread.setRunning(false);
		while(retry){
			try{
				thread.join();
				retry = false;
			}catch(InterruptedException exc){}
		}
	}

	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (canvas != null) {
			canvas.drawARGB(255, 255, 255, 255);	// or use .drawColor(<int>);

			drawTape(canvas);

			drawTM(canvas, m_tapePos, m_strState);
			putAllLetters(canvas);

			if (state==STATE.STATE_FINISHED){
				drawScrollLines(canvas);			
			}
		}
	}

	private void putAllLetters(Canvas canvas) {
		for (int i=0; i<tapeLen; i++) {
			// Screen cell i shows tape position i - m_tapeOffsetPos. With the initial offset of 8,
			// cell 8 shows tape position 0.
			int pos = i-m_tapeOffsetPos;
			String s = ""+tm.getTape().getSymbol(pos);
			putLetter(canvas, i, s);
		}
	}

	private void putLetter(Canvas canvas, int pos, String letter){
		paint.setColor(Color.BLACK);
		paint.setTextSize(cellSize*2/3);
		// Blank cells are drawn as empty text. The baseline at 3.75*cellSize lies inside the tape
		// band, which runs from 3*cellSize to 4*cellSize.
		canvas.drawText(letter.equals(blank)?"":letter, cellSize*pos+cellSize/3,(float) (3.75*cellSize), paint);
	}
	
	public void drawTM(Canvas canvas, int position, String letter) {
		// die Bild-Grafik auf die Canvas übertragen
		canvas.drawBitmap(bitmapTM, cellSize*position-cellSize/4, height/4, paint);
		paint.setColor(Color.BLUE);
		paint.setTextSize(cellSize);
		canvas.drawText(letter, cellSize*position+cellSize/4, height/2+25, paint);
		paint.setColor(hellblau);

		// Rechteck in hellblau
		Rect r = new Rect();
		int left = position*cellSize;
		int right = position*cellSize+cellSize;
		int top = cellSize*3;
		int bottom = cellSize*4;
		// The rectangle is inset by 2 px on the left and top so the black grid lines stay visible
		// around the head cell.
		r.set(left+2, top+2, right, bottom);
		canvas.drawRect(r, paint);
	}

	/** Mit dem Papierstreifen deuten wir direkt das Band über der Turing-Machine an... */
	// das Band durch senkrechte Linien kenntlich machen
	private void drawTape(Canvas c){
		paint.setColor(Color.BLACK);			
		// waagerecht oben:
		c.drawLine(2, cellSize*3, length, cellSize*3, paint);
		// waagerecht unten:
		c.drawLine(2, cellSize*4, length, cellSize*4, paint);

		// senkrechte Linien, Anzahl der Zellen: 
		for(int i=cellSize; i<length; i+=cellSize){
			c.drawLine(i, cellSize*3, i, cellSize*4, paint);
		}
	}

	/** Scroll-Balken, also die grauen Dreiecke links und rechts bei beendeter Maschine über der Turing-Machine anzeigen */
	 private void drawScrollLines(Canvas c){
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(cellSize*1.1F);
		String str = "◀●▶";
		int lightgray = Color.argb(255, 230, 235, 235);
		paint.setColor(lightgray);
		c.drawText(str, length/2-cellSize*3, cellSize, paint);
	}
	 
	/** Bei Verlassen des Mittenbereichs nach links die Turing-Machine nach rechts zurücksetzen und umgekehrt */
	private void remapTape(){
		// When the head reaches the last visible cell or cell 1 or less, the view shifts by half
		// the tape. With tapeLen 20, a head in cell 19 moves to cell 9.
		if(m_tapePos>=tapeLen-1){
			m_tapeOffsetPos -= tapeLen/2;
			m_tapePos = tm.getTapePos() + m_tapeOffsetPos;
		}
		else if(m_tapePos<=1){
			m_tapeOffsetPos += tapeLen/2;
			m_tapePos = tm.getTapePos() + m_tapeOffsetPos;
		}
	}

	/** einen Schritt in der Ausführung der Turing-Machine (als Simulation) vorwärts schalten */
	public void onStep(){
		// check states and perform action
		int res;
		if(!isFinished){
			res = tm.nextRule();

			steps += 1;
			
			// Haupt-Thread, wird nach dem run() dort ausgeführt
			Runnable action = new Runnable() {
				public void run() {
					// Views may only be changed on the UI thread. onStep runs on the drawing
					// thread, so the update is posted.
					activity.ctrlNumberSteps.setText("Schritte: "+MySurfaceView.this.steps);
				}
			};
			post(action);
			
			remapTape();

			if(res>0){
				//return that a new rule was found
				m_tapePos = tm.getTapePos() + m_tapeOffsetPos;
				// After a rule is found, the display shows that rule's current state. On halt, the
				// display shows the new state of the last rule instead, because no further rule is
				// loaded.
				m_strState = ""+tm.getTransition().getCurrentState();

				lineAction();
			}
			if(res==-1){
				// return -1 if state=='S'
				isFinished = true;
				m_tapePos = tm.getTapePos() + m_tapeOffsetPos;
				m_strState = ""+tm.getTransition().getNewState();
				setSTATE(STATE.STATE_FINISHED);
				lineAction();

				Runnable action2 = new Runnable(){
					public void run() {
						activity.onInfo("Maschine hat gestoppt!", "Der Endzustand 'S' wurde erreicht.", false);
					}
				};
				post(action2);
			}
			if(res==-2){
				// return -2 if prog breaks
				final String state = " '"+tm.getLastError().charAt(0)+"' ";
				final String symbol = " '"+tm.getLastError().charAt(1)+"' ";
				setSTATE(STATE.STATE_UNDEFINED);

				Runnable action2 = new Runnable() {
					public void run() {
						activity.onInfo("Programmabbruch!", "Keine Regel für Zustand" + state + " und Zeichen" + symbol + "vorhanden!" , true);

					}
				};
				post(action2);
			}
		}		
	}
	
	/** die Geschwindigkeit in der Steuerzentrale einstellen 
	 * @param speed : die Geschwindigkeit, höher ist langsamer */
	public void setSpeed(int speed){
		this.speed = speed;
	}

	public void setActivity(TuringMachineActivity activity){
		this.activity = activity;
	}
	/** Status der Turing-Maschine setzen */
	public void setSTATE(STATE s){
		state = s;
	}
	public void inputToTape(String input){
		this.input = input;
	}

	/** bei init wird die Maschine in den Anfangszustand gesetzt */
	public void init(){
		setSTATE(STATE.STATE_INIT_MACHINE);
		// The head starts in screen cell 8, which shows tape position 0.
		m_tapeOffsetPos = 8;
		m_tapePos = 8;
		steps=0;
		m_strState =  "A";
		isFinished = false;
	}

	/** innere Klasse, die den Schreibvorgang in einem Thread erfüllt
	 * - das Ergebnis dem UI-Thread bescheinigen
	 * - das Haupt-Fenster nie blockieren
	 * - derweil Schritte und Entscheidungen ausführen */
	class MySurfaceViewThread extends Thread{

		SurfaceHolder myHolder;
		MySurfaceView mySurfaceView;
		boolean running;

		public MySurfaceViewThread(SurfaceHolder holder, MySurfaceView surfaceView){
			myHolder = holder;
			mySurfaceView = surfaceView;
		}

		public void setRunning(boolean running){
			this.running = running;
		}

		@Override
		public void run(){
			while(running){
				Canvas c = null;
				try{
					c = myHolder.lockCanvas();
					// The layout is recomputed every frame. A 400 px high canvas gives cellSize 98,
					// and with a width of 1000, tapeLen counts the lines at 98 to 980, giving 10
					// cells.
					height = c.getHeight();
					length = c.getWidth();
					// calculate how many characters fit
					cellSize = height/4-2;
					tapeLen = 0;
					for(int i=cellSize; i<length; i+=cellSize){
						tapeLen++;
					}
					// Stepping and drawing happen under one lock, so a frame never shows a
					// half-applied step.
					synchronized(myHolder){
						switch(state){
						case STATE_RUN:
							// do everything
							onStep();
							break;
						case STATE_STEP_WISE:
							// Step-wise mode runs exactly one step and then parks in UNDEFINED
							// unless the machine halted, so the following frames only redraw.
							onStep();
							if(state != STATE.STATE_FINISHED)
								setSTATE(STATE.STATE_UNDEFINED);
							break;
						case STATE_UNDEFINED:
						case STATE_FINISHED:
						case STATE_STOP:
						case STATE_INIT_MACHINE:
						default:
							break;
						}
						// do the drawing stuff
						onDraw(c);
					}
				}
				finally{
					if(c != null){
						//unlock canvas
						myHolder.unlockCanvasAndPost(c);
					}
				}
				// Geschwindigkeit
				try{
					// A halted machine redraws every 20 ms so scrolling feels responsive.
					// Otherwise speed is the pause in milliseconds between steps.
					if (state == STATE.STATE_FINISHED) {
						sleep(20);
					} else {
						sleep(speed);
					}
				}
				catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
	}

	void lineAction(){
    	// The rule text is read on the drawing thread before posting, because the transition may
    	// already hold the next rule when the runnable runs.
    	final String newRule = tm.getTransition().getAsString();
    	Runnable action = new Runnable() {
			public void run() {
				activity.colorLine(newRule);
			}
		};
		post(action);
	}

}
