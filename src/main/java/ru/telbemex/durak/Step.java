/*
 * Callback with a single run method that takes no arguments and returns nothing.
 */
package ru.telbemex.durak;

public interface Step {
    void run();
}
