package de.quavilio.chapter3.turing;

public class TMTransition {

	char currentState;
	char currentChar;
	char newState;
	char newChar;
	// -1 = left; 0 = neutral; 1 = right
	int direction;
	
	public TMTransition(){
		
	}
	
	public TMTransition(String rule){
		
		setFromString(rule);
	}
	
	public TMTransition(char cstate, char ccharacter, char nstate, char ncharacter, int direction){
		setValues(cstate, ccharacter, nstate, ncharacter, direction);
	}

	public void setValues(char cstate, char ccharacter, char nstate, char ncharacter, int direction){
		currentState = cstate;
		currentChar = ccharacter;
		newState = nstate;
		newChar = ncharacter;
		this.direction = direction;
	}
	
	// rule format: "state,char,newState,newChar,move" with one character per field
	public void setFromString(String rule){
		currentState = rule.charAt(0);
		currentChar = rule.charAt(2);
		newState = rule.charAt(4);
		newChar = rule.charAt(6);
		char command  = rule.charAt(8);
		direction = 0;
		if(command == 'L'){
			direction = -1;
		}
		if(command == 'R'){
			direction = 1;
		}
	}
	
	/**
	 * The result uses the same format that setFromString reads, with N for no move, for example
	 * "A,1,B,0,R".
	 */
	public String getAsString(){
		// return the rule as a string
		String command = "N";
		if(direction==-1){
			command = "L";
		}
		if(direction==1){
			command = "R";
		}
		
		// define 'seperation-string', so you can simply replace this, if you want to.
		String sep = ",";
		// return complete string of this object
		return currentState+sep+currentChar+sep+newState+sep+newChar+sep+command;
	}

	public char getCurrentState(){
		// return the actual search value - the state, with which transitions were searched
		return currentState;
	}
	
	public char getCurrentChar(){
		// return the character of the actual search
		return currentChar;
	}
	
	public char getNewState(){
		// the new state from the transition
		return newState;
	}
	public char getNewChar(){
		// the new character from the transition
		return newChar;
	}
	
	public int getDirection(){
		// the value of the direction: -1:left; 0: neutral; 1: right
		return direction;
	}
}
