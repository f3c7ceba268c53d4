/*
 * Declares a single no-argument tick method with no result for implementers to fill.
 */
package ru.telbemex.durak;

public interface Tickable {
	
	void tick();
	
}
