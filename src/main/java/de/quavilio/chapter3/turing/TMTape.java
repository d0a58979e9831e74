package de.quavilio.chapter3.turing;

import java.util.Vector;

/**
 * This is a sparse, unbounded tape. Only non-blank cells are stored, in two parallel vectors that
 * share the same index, and negative positions are allowed.
 */
public class TMTape {

	/** Liste von c[haracters], also die Zeichen-Liste */
	private Vector<Character> lsCharacter;
	/** Liste von p[ositions], also die Positions-Liste*/
	private Vector<Long> lsPos;
	
	/** blank-wert für das 'leere' Zeichen */
	private char blank;
	
	public TMTape(){
		lsCharacter = new Vector<Character>();
		lsPos = new Vector<Long>();
		
		blank = '\u25FB';
	}
	
	/** den init-String auf das Band übernehmen */
	public void initTape(String initialCharacters){
		lsCharacter.clear();
		lsPos.clear();
		int len = initialCharacters.length();
		for(int i=0; i<len; i++){
			// The index i is widened to long, so positions are boxed as Long and compare equal in
			// the vector lookups.
			setSymbol(i, initialCharacters.charAt(i));
		}
	}
	
	/** setzt ein symbole an die position pos 
	 * @param pos : position eines Charcters auf dem Band
	 * @param symbol : das Zeichen, welches übergeben wird
	 * */
	// setze in der CharList an die Stelle pos ein symbol, das übergeben wurde
	// => findet Position pos in der [lsPos] und speichert dort [symbol] ab
	// => wenn die Position nicht wiedergefunden werden kann, dann war eigentlich blank gemeint
	public void setSymbol(long pos, char symbol){
		// Flags für einzelne Fallunterscheidungen
		boolean isSet = lsPos.contains(pos);
		// Writing a blank removes the entry, so blanks are never stored; blanks in the input
		// string simply leave cells empty.
		boolean notBlank = symbol != blank;
		
		if(!isSet && notBlank){
			// 1. if pos is not set and symbol is not blank
			// => add pos to list of positions
			lsPos.add(pos);
			// => add symbol to list of characters
			lsCharacter.add(symbol);
		}
		else if (!(isSet || notBlank)){
			// do nothing 
		}
		else if(isSet && notBlank){
			// 2. if pos is already set and symbol is not blank
			// => update entry for this position
			int index = lsPos.indexOf(pos);
			// The index is valid for both vectors because entries are always added and removed
			// together.
			lsCharacter.set(index, symbol);
		}
		else if(isSet && !notBlank){
			// 3. if pos is set and symbol is blank
			// get index and delete index-th entries
			int index = lsPos.indexOf(pos);
			lsCharacter.remove(index);
			lsPos.remove(index);			
		}

	}
	
	// gibt das zur position pos gehörige character zurück
	public char getSymbol(long pos){
		// a) if pos is not set in the list of positions, return blank
		if(lsPos.contains(pos)){
			// get index of this position
			int index = lsPos.indexOf(pos);
			// b) return symbol for this position 
			return lsCharacter.get(index);
		}
		else{			
			// This is the same blank character that the view renders as an empty cell.
			return blank;	// blank
		}
	}
	
}
