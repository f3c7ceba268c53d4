/*
 * Runnable that records the given view as Main.currentView and then makes it the activity's
 * content view, ignoring any exception.
 */
package ru.telbemex.durak;

import android.view.View;

final class ContentViewSetter implements Runnable {
	private Main activity;

	private final View view;

	ContentViewSetter(Main main, View view) {
		activity = main;
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			Main.currentView = view;
			activity.setContentView(Main.currentView);
		} catch (Exception localException) {
		}
	}
}
