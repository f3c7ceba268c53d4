package ru.telbemex.durak;

/**
 * Table actions a player can take; the int arguments identify the acting player.
 */
public interface TableController {
    public int getCurrentPlayerIndex();

    public void playCard(int paramInt, Card paramCard);

    public void pass(int paramInt);

    public void takeCards(int paramInt);

    public void endTurn(int paramInt);

    public void makeMove(int paramInt1, int paramInt2);

    public boolean isActive();

    public Card findCard(int paramInt1, int paramInt2);

    public void refresh();
}
