/*
 * Source with which Observers register and unregister for AllPartDao updates.
 */
package com.lorvato.xfsapp.view.filter;

public interface Observable {
	
	void removeObserver(Observer observer);
	
	void registObserver(Observer observer);

}
