/*
 * Acts on a menu pick only after its exit finishes: index 1 starts the menu screen, index 2 ends
 * the activity.
 */
package ru.telbemex.durak;

final class ActionHandler implements EventHandler 
{

	ActionHandler(GameView owner)
	{
		this.owner = owner;
	}

	@SuppressWarnings("unused")
	private GameView owner;

	@Override
	public final boolean handle(int index, boolean finished)
	{
		if (finished) {
			if (index == 1)
				Main.menuScreen.start();
			else if (index == 2)
				Main.activity.finish();
		}

		return true;  // never blocks!
	}
}
