/*
 * Runs a vertical menu of sprite items centred on originY through four modes. startDeal parks the
 * items off the left edge and binds the overlay, and update then slides them in frame by frame
 * until idle. selectAt hit-tests a tap only while idle and asks the listener whether to leave.
 * startFlyOut slides the unpicked items out while the picked one fades, and when update finds the
 * exit over it reports the pick again with finished true.
 */
package ru.telbemex.durak;

import android.graphics.Canvas;

import app.game.Sprite;

import java.util.Iterator;
import java.util.LinkedList;

public final class CardRow
{

	public CardRow(EventHandler listener, Renderable overlay, int spacing, int x, int y)
	{
		this.listener = listener;
		this.overlay = overlay;
		this.gap = spacing;
		this.step = 3;
		this.startX = x;
		this.originY = y;
	}

	private LinkedList items = new LinkedList();
	private EventHandler listener = null;
	private Renderable overlay = null;
	private int totalSize = 0;
	private int gap = 0;
	private int step = 0;
	private int startX = 0;
	private int originY = 0;

	public int mode = 3; // 0 - sliding in; 1 - idle; 2 - sliding out; 3 - hidden
	private CardImage selected = null;
	private int alpha = 0;
	private boolean dealDone = false;
	private boolean exitPending = false;

	/**
	 * Stacks items downward from 0 with gap between them; e.g. two 40 px items with gap 10 get
	 * positionY 0 and 50 and totalSize 90.
	 */
	public final void layout()
	{
		totalSize = 0;

		Iterator e = items.iterator();
		CardImage item = null;

		while (e.hasNext()) {
			item = (CardImage)e.next();

			if (totalSize > 0)
				totalSize = totalSize + gap;

			item.positionY = totalSize;
			totalSize = item.height + totalSize;
		}
	}

	public final void selectAt(int y)
	{
		if (mode == 1) {
			selected = null;
			Iterator e = items.iterator();
			CardImage item = null;

			// Each item's band is widened by half the gap on both sides so the bands meet; with
			// the numbers above and originY 300, yTop is 255, item 0 takes y 250..299 and item 1
			// takes y 300..349.
			int yTop = originY - totalSize / 2;
			int yMargin = gap / 2;

			while (e.hasNext()) {
				item = (CardImage)e.next();

				if (y >= item.positionY - yMargin + yTop && item.positionY + yTop + item.height + yMargin > y) {
					selected = item;
					break;
				}
			}

			if (selected != null) {
				boolean result = true;

				// A false reply keeps the row idle with a click sound; if the listener throws,
				// result stays true and the row still leaves.
				try {
					result = listener.handle(selected.index, false);

					if (!result)
						Main.controller.playSound(Main.controller.menuClickSound);
				}
				catch (Exception ex) {}


				if (result)
					startFlyOut(false);
			}
		}
	}

	public final void addItem(Sprite image, int index)
	{
		CardImage item = new CardImage(this, image, index);
		item.positionX = startX;
		items.add(item);
		layout();
	}

	public final void draw(Canvas canvas)
	{
		if (mode != 3) {
			if (overlay != null)
				overlay.render(canvas, true);  // prerender

			Iterator e = items.iterator();
			CardImage item = null;
			int yTop = originY - totalSize / 2;
			Sprite line = Main.controller.menuLine;

			while (e.hasNext()) {
				item = (CardImage)e.next();

				if (line != null) {
					line.setAlpha(mode == 2 ? alpha : 255);
					// While sliding in, each line is shifted by how far its item still is from
					// startX.
					line.draw(canvas, mode == 0 ? item.positionX - startX : 0, item.positionY + yTop + Main.controller.menuOffset);
				}

				item.image.setAlpha(mode == 2 && item == selected ? alpha : 255);
				item.image.draw(canvas, item.positionX, item.positionY + yTop);
			}

			if (overlay != null)
				overlay.render(canvas, false);  // postrender
		}
	}

	public final void startFlyOut(boolean force)
	{
		// force only adds the case of a row still sliding in; a row already leaving or hidden is
		// left alone. Item k waits k × step + 1 frames before it moves.
		if ((mode == 1 || force) && mode != 2 && mode != 3) {
			int c = 0;

			Iterator e = items.iterator();
			CardImage item = null;

			while (e.hasNext()) {
				item = (CardImage)e.next();
				item.stackOrder = -c;
				c = c + step;
			}

			alpha = 255;
			mode = 2;
			exitPending = true;
		}

		// This runs even when the guard above starts no exit.
		if (overlay != null)
			overlay.unbindMenu(this);
	}

	public final void clear()
	{
		items.clear();
		layout();
	}

	public final void startDeal()
	{
		int c = items.size() * step;

		Iterator e = items.iterator();
		CardImage item = null;

		while (e.hasNext()) {
			item = (CardImage)e.next();
			item.positionX = startX;
			item.stackOrder = -c;
			c = c - step;
		}

		// Replays the exit motion in advance: each item waits out its negative order, then moves
		// left by a doubling step until every item is past the left edge. update later halves the
		// step and adds it back, retracing the path to exactly startX. Items later in the list
		// wait less, so they start further out and land last; e.g. with step 3 and two items the
		// orders start at -6 and -3.
		while (true) {
			boolean done = true;
			e = items.iterator();

			while (e.hasNext()) {
				item = (CardImage)e.next();

				if (item.stackOrder <= 0) {
					++item.stackOrder;
					done = false;
				}
				else {
					item.positionX = item.positionX - item.stackOrder;
					item.stackOrder = item.stackOrder * 2;
					if (item.positionX + item.width > 0)
						done = false;
				}
			}

			if (done)
				break;
		}

		mode = 0;
		selected = null;
		dealDone = true;

		if (overlay != null)
			overlay.bindMenu(this);
	}

	/**
	 * Runs the same pre-roll as startDeal on copies, leaving the items untouched, and counts every
	 * pass including the last; DeckView uses the count as its animation length.
	 */
	public final int countDealSteps()
	{
		int steps = 0;
		int c = items.size() * step;

		int count = items.size();
		int[] pos = new int[count];
		int[] ord = new int[count];
		int[] siz = new int[count];
		int id = 0;

		Iterator e = items.iterator();
		CardImage item = null;

		while (e.hasNext()) {
			item = (CardImage)e.next();
			pos[id] = startX;
			ord[id] = -c;
			siz[id] = item.width;
			c = c - step;
			++id;
		}

        while (true) {
            boolean done = true;

            for (id = 0; id < count; id++) {   
                if (ord[id] <= 0) {
                    ++ord[id];
                    done = false;
                }
                else {
                    pos[id] = pos[id] - ord[id];
                    ord[id] = ord[id] * 2;
                    if (pos[id] + siz[id] > 0)
                        done = false;
                }
            }

			++steps;

            if (done)
                break;
        }

		return steps;
	}

	public final boolean update()
	{
		if (mode == 0) {
			if (dealDone) {
				Main.controller.playSound(Main.controller.menuInSound);
				dealDone = false;
			}

			Iterator e = null;
			CardImage item = null;
			boolean run = false;
			e = items.iterator();

			while (e.hasNext()) {
				item = (CardImage)e.next();

				// Items whose stackOrder has reached 0 stay put; mode turns idle on the first
				// frame in which nothing moved.
				if (item.stackOrder > 0) {
					item.stackOrder = item.stackOrder / 2;
					item.positionX = item.positionX + item.stackOrder;
					run = true;
				}
			}

			if (!run)
				mode = 1;
		}
		else if (mode == 2) {
			if (exitPending) {
				Main.controller.playSound(Main.controller.menuOutSound);
				exitPending = false;
			}

			Iterator e = null;
			CardImage item = null;
			boolean done = true;
			e = items.iterator();

			while (e.hasNext()) {
				item = (CardImage)e.next();

				if (item.stackOrder <= 0) {
					++item.stackOrder;
					done = false;
				}
				else {
					if (item != selected)
					{
						item.positionX = item.positionX - item.stackOrder;
						if (item.positionX + item.width > -item.stackOrder)
							done = false;
					}
					else
					{
						// Only the picked item fades instead of moving; steps 1 and 2 take nothing
						// off, then steps 4, 8 … 512 take 1, 2 … 128, which sums to exactly 255.
						alpha = alpha - (item.stackOrder / 4);
						if (alpha > 0)
							done = false;
						else if (alpha < 0)
							alpha = 0;
					}

					item.stackOrder = item.stackOrder * 2;
				}
			}

			if (done) {
				mode = 3;

				if (selected != null && listener != null) {
					try {
						// A second call, with finished true, reports that the exit has finished.
						listener.handle(selected.index, true);
					}
					catch (Exception ex) {}
				}
			}
		}

		// the overlay is advanced on every call, whatever the mode
		return (overlay != null && overlay.isActive()) || mode != 3;
	}

}
