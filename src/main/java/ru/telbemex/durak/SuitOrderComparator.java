/*
 * Orders cards by a numeric key, suit-major when sortMode is 0 and rank-major otherwise, with
 * trump-suit cards raised above the rest.
 */
package ru.telbemex.durak;

import java.util.Comparator;

final class SuitOrderComparator implements Comparator {
	private GameTable cardTable;

	SuitOrderComparator(GameTable _cardTable) {
		cardTable = _cardTable;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		int res1 = 0, res2 = 0;
		Card card1, card2;

		card1 = (Card) o1;
		card2 = (Card) o2;

		if (Main.controller.sortMode == 0) {
			// Example: suit 2, value 3 gives key 203.
			res1 = card1.suit * 100 + card1.value;
			res2 = card2.suit * 100 + card2.value;
		} else {
			// Example: suit 2, value 3 gives key 302, so rank decides first.
			res1 = card1.suit + card1.value * 100;
			res2 = card2.suit + card2.value * 100;
		}

		// trumps are always up
		if (cardTable.trump != null) {
			// The 10000 bonus puts trumps after lower keys in ascending order.
			if (cardTable.trump.suit == card1.suit) {
				res1 += 10000;
			}

			if (cardTable.trump.suit == card2.suit) {
				res2 += 10000;
			}
		}

		if (res1 > res2) {
			return 1;
		} else if (res1 < res2) {
			return -1;
		} else {
			return 0;
		}
	}

}
