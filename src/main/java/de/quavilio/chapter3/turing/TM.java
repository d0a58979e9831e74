package de.quavilio.chapter3.turing;

import java.util.Vector;

/**
 * Rules are strings of the form "state,char,newState,newChar,move". The start state is 'A' and the
 * halt state is 'S'.
 */
public class TM {

	/** Input and Output-Container: das Band der Maschine */
	private TMTape tape;
	/** aktuelle Regel */
	private TMTransition transition;
	/** da ist die aktuelle Position auf dem Band gespeichert */
	private int tapePos = 0;
	private Vector<String> lsRules;
	private int size;
	/** in diesen String wird letzte Fehler (sprich: Unmöglichkeit) gespeichert */
	private String lastError = "";
	
	
	public TM(){
		tape = new TMTape();
		transition = new TMTransition();
	}

	public TMTape getTape() {
		return tape;	
	}
	
	public TMTransition getTransition(){
		return transition;
	}
	
	public int getTapePos(){
		return tapePos;
	}
	
	public String getLastError(){
		return lastError;
	}

	// initialize the application
	public int init(String inputString, Vector<String> ruleList){
		// 1. save the rules in main memory
		lsRules = ruleList;
		// The rule count is captured once here; entries added to the list later are not searched.
		size = lsRules.size();
		// 2. set initial state
		return setInitialState(inputString);	// return =1 -> OK; =-2 -> prog breaks
	}

	private int setInitialState(String initialCharacters){
		// 1. initialize blank tape with initial characters
		tape.initTape(initialCharacters);
		// 2. find rule: start state
		String strSearch = "A," + tape.getSymbol(0) + ",";
		tapePos = 0;
		return findNextRule(strSearch);
	}

	private int findNextRule(String strSearch){
		// 1. walk through list and search the fitting rule
		for(int i=0; i<size; i++){
			if(lsRules.get(i).startsWith(strSearch)){
				// 2. if found, save the rule
				transition.setFromString(lsRules.get(i));	
				//return that a rule is found
				return 1;
			}
		}
		// 3. return -2 if prog breaks, because there is no matching (!) rule
		lastError = ""+strSearch.charAt(0)+strSearch.charAt(2);
		// Return codes: 1 means a rule was found, -2 means no rule matches, and -1 (from nextRule)
		// means the halt state was reached.
		return -2;
		
	}
	
	public int nextRule(){
		// 1. set blank tape with character and move one position left or right
		char nc = transition.getNewChar();
		// The symbol is written before the head moves, and the next symbol is read at the new
		// position.
		tape.setSymbol(tapePos, nc);
		tapePos += transition.getDirection();
		// 2. if newState = 'S', return -1: ready
		char ns  = transition.getNewState();
		// Halting is checked before any lookup, so no rule for 'S' is needed. The last rule stays
		// loaded.
		if(ns =='S') {
			return -1;
		}
		// 3. find the new rule
		String strSearch = ns+","+tape.getSymbol(tapePos)+",";
		return findNextRule(strSearch);
	}

}
