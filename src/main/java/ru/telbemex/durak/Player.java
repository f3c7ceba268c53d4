package ru.telbemex.durak;

import app.text.XmlNode;
import java.util.ArrayList;

/**
 * Seat callbacks. A false boolean result means the engine waits for that seat's endTurn before
 * advancing.
 */
public interface Player {
    void update2();

    void loadState(XmlNode xmlNode);

    void attachEngine(TableController tableController);

    boolean onPass(int i);

    boolean onDealt(int i, int i2);

    boolean onCardPlayed(int i, boolean z, int i2, Card card);

    boolean onCardsDrawn(ArrayList arrayList);

    boolean onTrumpRevealed(Card card);

    boolean askThrow(boolean z, int i, ArrayList arrayList, boolean z2, boolean z3);

    void onDrawn(int i, int i2);

    void saveState(XmlNode xmlNode);

    boolean onTaken(int i);

    boolean onRoundEnd();

    void reset();

    void onTurnStart();
}
