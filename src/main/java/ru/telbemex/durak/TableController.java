/*
 * Calls a player uses to act on the table, keyed by player index, plus card lookup by suit and
 * value and a refresh.
 */
package ru.telbemex.durak;

public interface TableController {
    public int getDefenderIndex();

    public void playCard(int player, Card card);

    public void pass(int player);

    public void takeCards(int player);

    public void endTurn(int player);

    public void makeMove(int player, int move);

    public boolean isActive();

    public Card findCard(int suit, int value);

    public void refresh();
}
