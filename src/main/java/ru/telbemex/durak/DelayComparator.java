/*
 * Orders cards by descending preDelay, so sorting puts the cards that wait longest before
 * animating first.
 */
package ru.telbemex.durak;

import java.util.Comparator;

final class DelayComparator implements Comparator {
	private GameTable cardTable;

	DelayComparator(GameTable _cardTable) {
		cardTable = _cardTable;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		int res1 = 0, res2 = 0;
		Card card1, card2;

		card1 = (Card) o1;
		card2 = (Card) o2;
		res1 = card1.preDelay;
		res2 = card2.preDelay;

		// Signs are reversed: preDelays 5 and 2 give -1, so 5 sorts first.
		if (res1 < res2) {
			return 1;
		} else if (res1 > res2) {
			return -1;
		} else {
			return 0;
		}
	}

}
