/*
 * Orders cards by suit + 100 × value, plus 10000 for the owner's trump suit, so any trump sorts
 * above any plain card; e.g. a trump of value 6 outranks a plain 14.
 */
package ru.telbemex.durak;

import java.util.Comparator;

final class CardComparator implements Comparator 
{

	CardComparator(AiPlayer owner)
	{
		this.owner = owner;
	}
	
	private AiPlayer owner = null;
	
	@Override
	public final int compare(Object o1, Object o2)
	{
		Card c1 = (Card)o1;
		Card c2 = (Card)o2;
		
		int value1 = c1.suit + 100 * c1.value;
		int value2 = c2.suit + 100 * c2.value;
		
		if (owner.trump != null)
		{
			if (owner.trump.suit == c1.suit)
				value1+= 10000;
			if (owner.trump.suit == c2.suit)
				value2+= 10000;
		}
		
		return value1 > value2 ? 1 : (value1 < value2 ? -1 : 0);
	}

}
