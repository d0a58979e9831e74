package de.quavilio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.quavilio.chapter3.turing.MySurfaceView;
import de.prirotro.R;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Editor and runner for a Turing machine. The program text is validated and shown formatted, with
 * the executing line highlighted, and is handed to MySurfaceView together with the input word.
 */
public class TuringMachineActivity extends Activity 
{
	EditText ctrlProgramm;
	EditText ctrlInputWord;

	public TextView ctrlNumberSteps;
	TextView ctrlStatusHead;
	TextView ctrlTextRight;
	TextView ctrlTM;

    TextView ctrlStatusBody;
    ImageView ctrlImage;
    SeekBar ctrlSpeed;

	Button buttonLeft;
	Button buttonRight;
    Button buttonStart;
    Button buttonStop;
    Button buttonStep;
    Button buttonReset;


    /**
     * Input alphabet of the applied program, rebuilt only by tmInfo. canStart checks the input
     * word against it, so it reflects the program last applied by onLeft, not the current editor
     * text.
     */
    TreeSet<String> treeSymbol=new TreeSet<String>();
    /**
     * Applied program lines in the form state,symbol,state,symbol,move, each exactly 9 characters,
     * with the blank glyph in place of '_'.
     */
    Vector<String> lsText = new Vector<String>();
    String delta="\u03b4";
    String blank="\u25FB";

	Bitmap bitmapGood;
	Bitmap bitmapBlank;
	Bitmap bitmapError;
	
    int darkgreen;
    int darkred;
    int lightgray;
    int darkorange;
	MySurfaceView surfaceView;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turing_machine);

		initEditTexts();
		initTextViews();
		initButtons();

		surfaceView = findViewById(R.id.surfaceView);
		surfaceView.setActivity(this);

		bitmapGood = BitmapFactory.decodeResource(getResources(), R.drawable.good);
		bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.blank);
		bitmapError = BitmapFactory.decodeResource(getResources(), R.drawable.error);

		ctrlImage = findViewById(R.id.imageStatus);
		ctrlImage.setImageBitmap(bitmapBlank);


		initSeekBar();


		darkgreen = Color.argb(255, 0, 100, 0);
		darkred = Color.argb(255, 178, 34, 34);
		lightgray = Color.argb(255, 240, 240, 240);
		darkorange = Color.argb(255, 255, 215, 0);

		// Default program: in state A it swaps u and x while moving right, and on a blank it halts
		// in S moving left. With input "uuu" the tape ends as "xxx".
		ctrlProgramm.setText("A,u,A,x,R\nA,x,A,u,R\nA,_,S,_,L");
        ctrlInputWord.setText("uuu");
		// Applies the default program so lsText and treeSymbol are filled before Start is first
		// pressed.
		onLeft();
	}


	
	
	void initSeekBar()
	{
		ctrlSpeed = findViewById(R.id.seekBarSpeed);
		ctrlSpeed.setMax(100);
		ctrlSpeed.setProgress(50);

		ctrlSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Higher slider values give smaller numbers: progress 0 gives 2005, 50 gives 1005
				// and 100 gives 5. The value is sent only when a drag ends, so the initial
				// progress of 50 never reaches the surface view.
				int speed =2005 -seekBar.getProgress()*20;
				surfaceView.setSpeed(speed);
			}
		});

	}
	
	void initEditTexts()
    {
		ctrlProgramm = findViewById(R.id.editTextProgramm);
		ctrlProgramm.setBackgroundColor(Color.rgb(248, 248, 220));

		ctrlInputWord = findViewById(R.id.editTextInput);
		ctrlInputWord.setBackgroundColor(Color.rgb(248, 248, 220));
    }
    

    void initTextViews()
    {
        ctrlTM = findViewById(R.id.textTM);

		ctrlStatusHead = findViewById(R.id.textViewStatus1);
		ctrlStatusBody = findViewById(R.id.TextViewStatus2);

        ctrlNumberSteps = findViewById(R.id.textViewSteps);

        ctrlTextRight = findViewById(R.id.textProgrammRight);
    }
    
    
    void initButtons()
    {
		buttonLeft = findViewById(R.id.buttonProgramm);
		buttonRight = findViewById(R.id.ButtonAsInput);

        buttonStart = findViewById(R.id.buttonStart);
        buttonStop = findViewById(R.id.buttonStop);
        buttonStep = findViewById(R.id.buttonStep);
        buttonReset = findViewById(R.id.buttonReset);

		buttonLeft.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
                onLeft();
		    }
        });

		buttonRight.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				// Copies the applied program back into the editor, turning the blank glyph back
				// into '_'.
				ctrlProgramm.setText("");
                for (int i = 0;  i < lsText.size(); i++)
				{
					String t = lsText.get(i);
					t= t.replaceAll(blank, "_");
					ctrlProgramm.append(t + "\n");
				}
		    }
        });

        buttonStart.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The machine runs only if the program and the input word pass canStart. On
                // failure the error message stays visible.
                if (onReset())
                {
                    // Alle Zeilen ohne Markierung formatieren
					formatProgramm(lsText, -1);
					surfaceView.setSTATE(MySurfaceView.STATE.STATE_RUN );
                }
            }
        });

        buttonStop.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				surfaceView.setSTATE(MySurfaceView.STATE.STATE_STOP );
            }
        });

		buttonStep.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				surfaceView.setSTATE(MySurfaceView.STATE.STATE_STEP_WISE);
			}
		});

		buttonReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ctrlNumberSteps.setText("Schritte:   ");

				// The result is ignored: when the input is rejected, the error is shown but the
				// listing is still redrawn without a mark.
				onReset();

				// Alle Zeilen ohne Markierung formatieren
				formatProgramm(lsText, -1);
			}
		});



    }



	/**
	 * Validates the editor text and replaces lsText only on success. On any error the previously
	 * applied program stays active.
	 */
	void onLeft()
	{
		Vector<String> tmp_lsText = textAreaToVectorList();
		int valid = isValid(tmp_lsText);
		if (valid != -1)
		{
			if (valid==0) {onInfo( "Fehler!","Es sind keine Eingabedaten f\u00fcr die Turingmaschine vorhanden!",true); }
			if (valid==8888) {onInfo( "Fehler - kein Startzustand vorhanden!","Jede Turingmaschine muss einen Startzustand (hier 'A') haben!",true); }
			if (valid==9999) {onInfo( "Fehler - kein Endzustand vorhanden!","Jede Turingmaschine muss Endzust\u00e4nde (hier '{S}') besitzen!",true); }
			if (valid==6666) {onInfo( "Aktionsfehler des Schreib-Lese-Kopfes in Zeile: "+errorLineNumber,"Der Schreib-Lese-Kopf kann sich nur nach R f\u00FCr rechts, L f\u00FCr links und N f\u00FCr neutral bewegen! ",true); }
			// Codes 0, 6666, 8888 and 9999 are reserved; any other value is a 1-based line number.
			if (valid!=0 && valid!=8888 && valid!=9999 && valid!=6666){onInfo( "Eingabefehler!","Eingabefehler (Syntaxfehler) in Zeile "+valid+"!",true); }

			return;
		}

        lsText = textAreaToVectorList();
        ctrlTextRight.setText("");
        // tmInfo must run before onReset, because canStart checks the input word against the
        // treeSymbol that tmInfo rebuilds.
        tmInfo();

        // Neue Formatierung durchführen
        formatProgramm(lsText, -1);

        // Maschine zurücksetzen
        onReset();

		// The init state is set even when onReset rejected the input word.
		surfaceView.setSTATE(MySurfaceView.STATE.STATE_INIT_MACHINE);
	}


	/**
	 * Requires a valid applied program and an input word with no '_' and no inner space, and whose
	 * every character is in treeSymbol. An empty word passes.
	 */
	private boolean canStart()
	{
		boolean res =false;
		int valid = isValid(lsText);
		if (valid ==-1)
		{
			String input = ctrlInputWord.getText().toString().trim();


			if (input.contains("_") || input.contains(" "))
			{
				onInfo("Eingabefehler!","Das Blanksymbol (hier das Zeichen '_' - Leerzeichen) ist nicht Teil des Eingabealphabets!",true);
				return false;
			}

			for (int i=0;i<input.length();i++)
			{
				String s =""+input.charAt(i);
				if (!treeSymbol.contains(s))
				{
					onInfo("Eingabefehler!","Das Eingabewort darf nur Zeichen aus dem Eingabealphabet enthalten.",true);
					return false;
				}
			}
			res =true;
		}
		return res;
	}

	/**
	 * markiert die Zeile in gelb, die ausgeführt wird
	 * @param rule Regel der auszuführenden Zeile
	 */
	public void colorLine(String rule)
    {
        // indexOf returns the first equal line, so among duplicate rules the first is marked. An
        // unknown rule gives -1, and then no line is marked.
        int pos = lsText.indexOf(rule);
        formatProgramm(lsText, pos);
    }


	/**
	 * Formatiert das Programm der Turingmaschine (im rechten Textfenster)
	 * @param lsText Vector mit den Programmzeilen der Turingmaschine
	 * @param markLine aktuell ausgeführte Zeilennummer
	 */
	private void formatProgramm(Vector<String> lsText, int markLine)
	{
		String command ="";

        // Each listing line is 22 characters plus a newline, e.g. " 001  δ(A,u) = (A,x,R)". All
        // span offsets below depend on this layout and on 4-character line numbers, which holds
        // for at most 9999 lines.
        final int WIDTH = 23;

		for (int i = 0; i < lsText.size(); i++)
		{
			command = command + getLineNumber(i+1);
			command = command + "  "  + delta + "(";
			// Relies on isValid having guaranteed 9 characters per line.
			command = command + lsText.get(i).charAt(0) + ",";  // Z
			command = command + lsText.get(i).charAt(2) + ") = (";  // Y

			command = command + lsText.get(i).charAt(4) + ",";  // Z
			command = command + lsText.get(i).charAt(6) + ",";  // Y
			command = command + lsText.get(i).charAt(8) + ")";  // L N R

			if (i < lsText.size()-1) { command = command + "\n"; }
		}

		SpannableString strContent = new SpannableString(command);


    	for (int i = 0; i < lsText.size(); i++)
    	{
    		// Start offset of line i; for example, the third line starts at 46.
    		int k = i*WIDTH;

    		// Zeilennummer
  		    strContent.setSpan(new BackgroundColorSpan(lightgray), 0+k, 5+k, 0);

  		    if (markLine!=-1)
			{
				// Ausgeführte Zeile farbig markieren
				if (markLine == i) {
					strContent.setSpan(new BackgroundColorSpan(darkorange), 0 + k, 5 + k, 0);
				}
  		    }

  		    // Linke Klammer
	    	strContent.setSpan(new ForegroundColorSpan(Color.LTGRAY), 5+k, 8+k, 0);
    	    // Offsets 8..11 hold the current state and symbol, 16..21 the next state, the written
    	    // symbol and the move, and 20..21 the move alone.
    	    strContent.setSpan(new StyleSpan(Typeface.BOLD), 8+k, 11+k, 0);

    	    strContent.setSpan(new ForegroundColorSpan(Color.LTGRAY), 11+k, 16+k, 0);
    	    strContent.setSpan(new StyleSpan(Typeface.BOLD), 16+k, 21+k, 0);

    	    // Kopfbewegung farbig
    	    char s = lsText.get(i).charAt(8);
    	    if (s =='N') strContent.setSpan(new ForegroundColorSpan(Color.RED), 20+k, 21+k, 0);
    	    if (s =='R') strContent.setSpan(new ForegroundColorSpan(Color.BLUE), 20+k, 21+k, 0);
    	    if (s =='L') strContent.setSpan(new ForegroundColorSpan(darkgreen), 20+k, 21+k, 0);

    	    // Rechte Klammer
    	    strContent.setSpan(new ForegroundColorSpan(Color.LTGRAY), 21+k, 22+k, 0);
    	}

    	ctrlTextRight.setText(strContent, TextView.BufferType.SPANNABLE);
	}
	

	/**
	 * Konvertiert den Text des Eingabefeldes in einen Vector und ersetzt '_', '-' und Leerzeichen durch das Blanksymbol.
	 * @return Zeilen des Eingabeprogramms
	 */
    private Vector<String> textAreaToVectorList()
    {
        Vector<String> res = new Vector<String>();
      
        String[] listText = ctrlProgramm.getText().toString().split("\n");

		for (int i =0;i<listText.length;i++)
        {
            String t = listText[i];
			t = t.trim();	
			// Ends are trimmed before the replacement, so only inner spaces become blanks. '_',
			// '-' and ' ' all turn into the same blank glyph.
			t = t.replaceAll("_", blank);
			t = t.replaceAll("-", blank);
			t = t.replaceAll(" ", blank);
			// Empty lines are dropped, so line numbers in error messages count only non-empty
			// lines.
			if (!t.isEmpty())
			{
				res.add(t);
			}
		}
    	return res;
    }
    
    
    /**
     * Prepariere die Eingabedaten für das Programm und starte neu
     * @return true, wenn die Maschine gestartet werden kann
     */
    private boolean onReset()
    {
		boolean res=false;
		// Loads the input word and the program into the surface view and clears the status area.
		// Nothing changes if canStart fails.
		if (canStart())
        {
			res = true;
            String input = ctrlInputWord.getText().toString().trim();
			surfaceView.inputToTape(input);
			surfaceView.tm.init(input, lsText);
			surfaceView.init();

            // InfoBereich löschen
            ctrlStatusHead.setText("");
            ctrlStatusBody.setText("");
            ctrlImage.setImageBitmap(bitmapBlank);
        }
		return res;
    }


	/**
	 * Ermittelt Zustände und Alphabete des Programms und gibt die formale Beschreibung der Turingmaschine aus.
	 */
	private void tmInfo()
	{
		// Set mit allen einmaligen Zuständen
		TreeSet<String> treeState=new TreeSet<String>();
		treeSymbol.clear();

		int size = lsText.size();
		// The traversal order has no effect because a TreeSet sorts its elements.
		for (int i = size-1; i >=0; i--)
		{
			String state = lsText.get(i).substring(0,1);
			treeState.add(state);

			// Only positions 2 and 6 hold symbols, so written symbols also count as input
			// alphabet.
			String symbol = lsText.get(i).substring(2,3);
			if (!symbol.contains("_") && !symbol.contains(blank))
			{
				treeSymbol.add(symbol);
			}

			symbol = lsText.get(i).substring(6,7);
			if (!symbol.contains("_") && !symbol.contains(blank))
			{
				treeSymbol.add(symbol);
			}
		}

		// Zustandsmenge
		Iterator<String> it = treeState.iterator();
		String Z="{";
		// Relies on lsText being non-empty, which onLeft ensures by validating before calling
		// tmInfo.
		Z=Z+it.next();
		while (it.hasNext())
		{
			String value =it.next();
			Z=Z+","+value;
		}
		// S is appended explicitly because isValid allows S only as the next state, never at
		// position 0.
		Z=Z+",S}";


        // Eingabealphabet Sigma
        Iterator<String> its = treeSymbol.iterator();
        String Sigma="{";
        if (its.hasNext())
        {
            Sigma=Sigma+its.next();
        }
        while (its.hasNext())
        {
            String value =its.next();
            Sigma=Sigma+","+value;
        }
        // Bandalphabet
        String Gamma=(treeSymbol.isEmpty() ? Sigma : Sigma+",")+blank+"}";
        Sigma=Sigma+"}";

		String M = "TM = ("+Z+","+Sigma+","+Gamma+","+delta+",A,"+blank+",{S})";

		ctrlTM.setText(M);
	}
	
	/**
	 * Liefert die Zeilennummer mit führenden Nullen
	 * @param i die Zeilennummer
	 * @return eine auf 4 Zeichen aufgefüllte Zeilennummer
	 */
    private String getLineNumber(int i)
    {
    	// 7 gives " 007", 42 gives " 042", 123 gives " 123" and 1000 gives "1000".
    	return (i>999)? String.valueOf(i) : 
    		  (i> 99)? " "+String.valueOf(i) :
    		  (i>  9)? " 0"+String.valueOf(i) : " 00"+String.valueOf(i);
    }
    
    
	private int countLetter(String text, char letter)
	{
		int counter = 0;
		for (int i = 0;  i < text.length(); i++)
		{
			if (text.charAt(i) == letter)
			{
				counter++;
			}
		}
		return counter;
	}

	
	/**
	 * Shows red text and the error image when warning is true, and green text and the good image
	 * otherwise.
	 */
	public void onInfo(String text, String body, boolean warning)
	{
	    if (warning == true)
	    {
	        ctrlStatusHead.setTextColor(Color.RED);
	        ctrlStatusHead.setText(text);
	        ctrlStatusBody.setTextColor(Color.RED);
            ctrlStatusBody.setText(body);
            ctrlImage.setImageBitmap(bitmapError);
	    }else
	    {
            ctrlStatusHead.setTextColor(darkgreen);
            ctrlStatusHead.setText(text);
            ctrlStatusBody.setTextColor(darkgreen);
            ctrlStatusBody.setText(body);
            ctrlImage.setImageBitmap(bitmapGood);
	    }
	
	}
	

	/**
	 * 1-based line of the last head-movement error, set only together with return code 6666.
	 */
	private int errorLineNumber =  0;
	
	/**
	 * Sehr einfache Maschine-Validierung
	 * (1) Jede Zeile hat genau 9 Zeichen und 4 Kommas an festen Positionen
	 * (2) Kopfbewegung nur N, R oder L
	 * (3) Mindestens eine Zeile startet mit A (Anfangszustand)
	 * (4) Höchstens ein S pro Zeile, nur als Folgezustand
	 * (5) Mindestens ein S (Endzustand) vorhanden
	 * (6) Höchstens zwei Blanks ('_') pro Zeile, nur an Symbolpositionen
	 * @param lsText Programm aus der Turingmachine
	 * @return -1 wenn kein Fehler, 0 bei leerem Programm, 6666 bei falscher Kopfbewegung,
	 *         8888 ohne Startzustand, 9999 ohne Endzustand, sonst fehlerhafte Zeilennummer
     */
	private int isValid(Vector<String> lsText)
	{
		int size = lsText.size();
		if (size == 0)
		{
			return 0;
		}

		// Anfangszustand A kommt mind. 1 x vor
		int countA =0;
		// Endzustand S kommt mind. 1 x vor
		int countS =0;


		// Checks run in this order so that the length and comma checks come before the charAt and
		// substring calls, which then stay in range. The first failing line decides the result.
		for (int i = 0; i < size; i++)
		{
			String line = lsText.get(i);

			// Zeilen haben nicht 9 Zeichen
			if (line.length() != 9)
			{
				return i + 1;
			}

            // Nicht genau 4 Kommas in einer Zeile
            if (countLetter(line, ',') != 4)
			{
                return i + 1;
            }

			// Kommas müssen in bestimmter Position sein !
			if (line.charAt(1) != ',' || line.charAt(3) != ',' || line.charAt(5) != ',' || line.charAt(7) != ',')
			{
				return i + 1;
			}

            // Richtungsanweisung nur N, R oder L erlaubt
            String ende = line.substring(8);
			// Position 8 must be L, N or R. A failure here is reported as code 6666, not as a line
			// number.
			if (!ende.equals("L") && !ende.equals("N") && !ende.equals("R"))
			{
				errorLineNumber = i + 1;
                return 6666;
            }

			// Startzustand
            int a = line.indexOf('A');
			// Counts lines whose current state is A.
			if (a != -1 && a==0 )
			{
				countA++;
			}

			// Endzustand
			int p = line.indexOf('S');
            if (countLetter(line,'S')>1)
			{
				return i + 1;
			}
			// S may appear at most once per line and only at index 4, the next state.
			if (p != -1 && p !=4)
			{
				return i + 1;
			}
			if (p ==4) { countS++; }

			// Blank Symbol
			int b = line.indexOf(blank.charAt(0));
			if (countLetter(line,blank.charAt(0))>2)
			{
				return i + 1;
			}
			// The first blank must stand at 2 or 6, and the next state at 4 must not be a blank.
			if ((b != -1 && b !=2 && b != 6) || line.charAt(4) == blank.charAt(0))
			{
				return i + 1;
			}

		}

		// A missing start is reported before a missing end, and both are checked only after every
		// line has passed.
		if (countA==0)  return 8888;
		if (countS==0)  return 9999;


		return -1;
	}
	
}
