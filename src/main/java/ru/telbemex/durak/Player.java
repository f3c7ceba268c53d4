/*
 * Receives game events for one seat from the engine. The engine stores the return value of every
 * boolean method, askThrow included, as that seat's ready flag, and calls act on each refresh.
 */
package ru.telbemex.durak;

import app.text.XmlNode;
import java.util.ArrayList;

public interface Player {
    void act();

    void loadState(XmlNode xmlNode);

    void attachEngine(TableController tableController);

    boolean onCardsTaken(int player);

    boolean onDealt(int playersCount, int playerNum);

    boolean onCardPlayed(int player, boolean attack, int place, Card card);

    boolean onCardsDrawn(ArrayList cards);

    boolean onTrumpRevealed(Card card);

    boolean askThrow(boolean attack, int place, ArrayList allowed, boolean canPass, boolean canGet);

    void onResult(int player, int points);

    void saveState(XmlNode xmlNode);

    boolean onPassed(int player);

    boolean onRoundEnd();

    void reset();

    void onTurnStart();
}
