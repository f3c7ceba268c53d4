package ru.telbemex.durak;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.game.GameListener;
import app.game.Sprite;

public final class GameScreen implements GameListener {
	private int logoY;

	private int logoStep;

	int logoX, logoHiddenY, logoRestY;

	// sway angle
	private float swayAngle;

	int openedDeckIndex;

	CardRow mainRow = null;
	CardRow helpRow = null;
	CardRow setupRow = null;
	CardRow settingsRow = null;

	CardRow currentRow;
	CardRow pendingRow;

	CardPanel popupPanel;

	CardPanel rulesPanel = null;

	CardPanel authorsPanel = null;

	CardPanel rankingsPanel;

	DeckView deckPreview;

	Sprite[] setupSprites = null;
	Sprite[] settingsSprites = null;

	// state machine constants
	private int stateRising = 0;
	private int stateIdle = 1;
	private int stateSliding = 2;
	private int stateDone = 3;

	// state
	int state = stateDone;

	// sway speed
	private float swaySpeed = 0.05f;

	// sway amplitude
	private float swayAngleMax = 5;

	// sway phase
	private float swayAngle0 = 0;

	EventHandler menuListener = new MenuListener(this);

	Step closePopup = new ClearCallback(this);

	public final void start() {
		int panelSize = Main.controller.screenHeight / 20;
		// create the scroll panel
		rankingsPanel = new CardPanel(
				LocalizedStrings.rankingsTitles[Main.controller.languageIndex],
				Main.controller.formatStatus(), panelSize, closePopup);

		// start dealing in the main menu row
		mainRow.startDeal();
		// start needs mainRow, logoHiddenY and logoRestY to be set before it is called.
		this.setState(stateRising, mainRow.countDealSteps());
		currentRow = mainRow;

		Main.gameView.setGameListener(this);
	}

	// sets state
	final void setState(int _state, int _numSteps) {
		this.state = _state;
		// The +1 keeps logoStep nonzero, and zero steps throws. Example: logoHiddenY 0, logoRestY
		// 100 and 10 steps give logoStep 11, logoY -10, and logoRestY after 10 updates.
		logoStep = (logoRestY - logoHiddenY) / _numSteps + 1;

		if (_state == stateRising) {
			logoY = logoRestY - logoStep * _numSteps;
			swayAngle0 = 0;
			swayAngle = 0;
		} else if (_state == stateSliding) {
			logoY = logoRestY;
			logoStep = -logoStep;
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		GameMenu menu = Main.controller;

		menu.tableSprite.draw(canvas, 0, 0);

		menu.gameLogo.setRotation(swayAngle);
		menu.gameLogo.draw(canvas, logoX, logoY);

		// An open popup replaces the row drawing entirely. Each region is clipped between save
		// and restore, so the next one starts from the whole screen again.
		if (popupPanel != null) {
			// draw popup
			try {
				CardPanel panel = popupPanel;
				if (panel.scrollable) {
					// scroll bar track and thumb
					canvas.save();
					canvas.clipRect(panel.scrollBarRect);
					panel.game.scrollbar.setAlpha(panel.alpha);
					// The track sprite is tiled down the track at its own height.
					for (int y = panel.trackTop; y < panel.trackBottom; y += panel.game.scrollbar.getHeight()) {
						panel.game.scrollbar.draw(canvas, panel.trackX, y);
					}
					panel.game.scrollPoint.setAlpha(panel.alpha);
					panel.game.scrollPoint.draw(canvas, panel.thumbX, panel.thumbY);
					canvas.restore();
				}
				canvas.save();
				canvas.clipRect(panel.contentRect);
				panel.content.setAlpha(panel.alpha);
				panel.content.draw(canvas, panel.contentX, panel.contentY - panel.scrollOffset);
				canvas.restore();
				canvas.clipRect(panel.frameRect);
				panel.game.menuLine.setAlpha(panel.alpha);
				panel.game.menuLine.draw(canvas, 0, 0);
				panel.title.setAlpha(panel.alpha);
				panel.title.draw(canvas, panel.titleX, panel.titleY);
			} catch (Exception e) {
			}
			return;
		}

		if (currentRow != null) {
			try {
				// draw the current menu row
				currentRow.draw(canvas);
			} catch (Exception e) {
			}
		}

	}

	// on game screen touch
	@Override
	public final boolean onTouch(MotionEvent e) {
		try {
			if (popupPanel != null) {
				// popup scroll bar handling
				CardPanel panel = popupPanel;
				if (panel.scrollable) {
					int x = Math.round(e.getRawX());
					int y = Math.round(e.getRawY());
					int action = e.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						if (x >= panel.thumbX && x < panel.game.screenWidth) {
							if (y < panel.thumbY) {
								// page up
								panel.scrollOffset -= panel.pageHeight;
								if (panel.scrollOffset < 0) {
									panel.scrollOffset = 0;
								}
								// Maps the scroll offset onto the track. Example: track 100..300,
								// content 1000 and page 200 with offset 400 give thumbY 200.
								panel.thumbY = panel.trackTop + (panel.trackBottom - panel.trackTop) * panel.scrollOffset
										/ (panel.content.getHeight() - panel.pageHeight);
							} else if (y > panel.thumbY + panel.game.scrollPoint.getHeight()) {
								// page down
								panel.scrollOffset += panel.pageHeight;
								if (panel.scrollOffset + panel.pageHeight > panel.content.getHeight()) {
									panel.scrollOffset = panel.content.getHeight() - panel.pageHeight;
								}
								panel.thumbY = panel.trackTop + (panel.trackBottom - panel.trackTop) * panel.scrollOffset
										/ (panel.content.getHeight() - panel.pageHeight);
							} else if (y >= panel.thumbY && panel.thumbY + panel.game.scrollPoint.getHeight() > y) {
								// start dragging the thumb
								panel.lastTouchY = y;
								panel.dragging = true;
							}
						}
					} else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && panel.dragging) {
						int dy = y - panel.lastTouchY;
						if (dy != 0) {
							panel.thumbY = dy + panel.thumbY;
							if (panel.thumbY < panel.trackTop) {
								panel.thumbY = panel.trackTop;
							} else if (panel.thumbY > panel.trackBottom) {
								panel.thumbY = panel.trackBottom;
							}
							// This is the inverse of the thumb mapping; integer arithmetic
							// truncates.
							panel.scrollOffset = (panel.content.getHeight() - panel.pageHeight)
									* (panel.thumbY - panel.trackTop) / (panel.trackBottom - panel.trackTop);
							panel.lastTouchY = y;
						}
					}
					// An UP event first applies its final move and then stops the drag.
					if (action == MotionEvent.ACTION_UP) {
						panel.dragging = false;
					}
				}
				return true;
			}

			// tap selects an item in the current row
			if (e.getAction() == MotionEvent.ACTION_UP) {
				currentRow.selectAt(Math.round(e.getRawY()));
			}

		} catch (Exception e0) {
		}

		// Every touch is reported as consumed.
		return true;
	}

	// the back key is handled by this screen
	@Override
	public final boolean onKeyDown(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public final void onSizeChanged(int newWidth, int newHeight) {
	}

	@Override
	public final void update() {
		try {
			// While a popup exists, the logo and rows are frozen. Fading at 16 per update takes
			// about 16 updates.
			if (popupPanel != null) {
				// fade the popup in or out
				CardPanel panel = popupPanel;
				if (panel.fadeState == 0) {
					panel.alpha += 16;
					if (panel.alpha >= 255) {
						panel.alpha = 255;
						panel.fadeState = 1;
					}
				} else if (panel.fadeState == 2) {
					panel.alpha -= 16;
					if (panel.alpha <= 0) {
						panel.alpha = 0;
						panel.fadeState = 3;
						try {
							// The callback runs once, since fadeState 3 matches no branch
							// afterwards.
							panel.closeCallback.run();
						} catch (Exception e1) {
						}
					}
				}
				return;
			}

			logoY += logoStep;

			if (state == stateSliding && logoY <= logoHiddenY) {
				logoStep = 0;
				state = stateDone;
			} else if (state == stateRising && logoY >= logoRestY) {
				logoY = logoRestY;
				logoStep = 0;
				state = stateIdle;
			} else if (state == stateIdle) {
				// sway the logo

				swayAngle0 += swaySpeed;

				// Period is 2*PI/0.05, about 126 updates, giving a sway of plus or minus 5
				// degrees.
				if (swayAngle0 >= 2 * Math.PI) {
					swayAngle0 -= 2 * Math.PI;
				}

				swayAngle = (float) (swayAngleMax * Math.sin(swayAngle0));
			}

			// update the current row
			if (!currentRow.update()) {
				// current row finished its animation

				if (pendingRow == null) {
					// if drawing finished while leaving screen, then exit
					Main.activity.finish();
				} else {
					if ((currentRow == settingsRow &&
							pendingRow == mainRow) || currentRow == setupRow) {
						// save settings
						Main.controller.saveSettings();
					}
					// Computed before currentRow is reassigned, because it depends on the old
					// row.
					boolean needRefresh = currentRow == settingsRow &&
							pendingRow == mainRow &&
							openedDeckIndex != Main.controller.deckIndex;

					// switch to the pending row
					currentRow = pendingRow;
					currentRow.startDeal();
					this.setState(stateRising, currentRow.countDealSteps());

					if (needRefresh) {
						Main.controller.loadContentAsync();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean onBackPressed() {
		try {
			if (popupPanel != null) {
				// if pressing back key, fade the popup out
				popupPanel.fadeState = 2;
				Main.controller.playSound(Main.controller.menuOutSound);
			} else {
				// fly the row out
				currentRow.startFlyOut(true);
				try {
					this.setState(stateSliding,
							currentRow.countDealSteps());
				} catch (Exception e) {
				}

				if (currentRow == mainRow) {
					// A null pendingRow makes update finish the activity once the fly-out ends.
					pendingRow = null;
				}
				else if (currentRow == helpRow) {
					pendingRow = mainRow;
				}
				else if (currentRow == setupRow) {
					pendingRow = mainRow;
				}
				else if (currentRow == settingsRow) {
					pendingRow = mainRow;
				}
			}

		} catch (Exception e) {
		}
		return true;
	}
}
