/*
 * Checked exception that carries only the message given to its constructor, which getMessage
 * returns unchanged.
 */
package com.evsanix.kaicheba.idrivestudent.exception;

public class SDUnavailableException extends Exception {
	private String msg = null;
	
	public SDUnavailableException(String msg) {
		this.msg = msg;
	} 
	
	@Override
	public String getMessage(){
		return msg;
	}

}
