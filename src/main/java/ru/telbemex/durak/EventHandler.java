package ru.telbemex.durak;

/**
 * Menu row callback: a tap on an item, then finished once the row has flown out. The result
 * tells the row whether a tap lets it fly out.
 */
public interface EventHandler
{

    public abstract boolean handle(int itemId, boolean finished);
}
