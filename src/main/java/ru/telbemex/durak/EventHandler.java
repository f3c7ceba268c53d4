package ru.telbemex.durak;

/**
 * Callback taking an int and a flag and returning a boolean result.
 */
public interface EventHandler
{

    public abstract boolean handle(int i, boolean flag);
}
