/*
 * Android activity that keeps the app's shared objects in static fields, built in onCreate and
 * cleared in onDestroy. A render view is created on every create and resume, and key events are
 * routed to it, with back either consumed by the view or finishing the activity. On stop, if the
 * table screen is the render listener and a game state exists, the game is written to a private
 * XML file with a checksum. After that, the listener is detached and the controller's resources
 * are released.
 */
package ru.telbemex.durak;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.text.XmlNode;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Random;

public class Main extends Activity
{
    /**
     * Static so other classes can reach these objects without a reference to the activity; any of
     * them may be null before onCreate finishes or after onDestroy.
     */
    public static Random random;
    public static GameMenu controller;
    public static GameView tableScreen;
    public static GameScreen menuScreen;
    public static app.game.GameView gameView;
    public static Main activity;
    public static View currentView = null;
    /**
     * When this is null, onStop writes no save file.
     */
    public LocalEngine gameState;
	
    static
    {
        gameView = null;
        activity = null;
    }
    
    /**
     * A fresh view is built on each call, and onResume calls this too, so gameView is replaced on
     * every resume.
     */
    public final void initView()
    {
    	
        gameView = new app.game.GameView(this);
        gameView.setKeepScreenOn(true);
        gameView.setClickable(true);
        gameView.setFocusable(true);
        gameView.setFocusableInTouchMode(true);
        gameView.requestFocus();
        // Asks the view's render thread for 30 frames per second.
        gameView.getRenderThread().setFps(30);
        setView(gameView);
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try
        {
            random = new Random(System.currentTimeMillis());
            activity = this;
            
            // Window features are requested before initView hands the view over to be shown, as
            // Android requires features to be set before content.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_PROGRESS);
            initView();
            // Any exception in this block is swallowed, leaving the later statics null; the
            // callbacks below use try blocks or null checks where they touch them.
            controller = new GameMenu();
            controller.loadSettings();
            controller.loadRating();
            controller.initScreenMetrics();
            menuScreen = new GameScreen();
            tableScreen = new GameView();        
        }
        catch (Exception _ex) { }
    }
    
    @Override
    public void onDestroy()
    {
        gameView = null;
        controller = null;
        tableScreen = null;
        currentView = null;
        activity = null;
        random = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        if (gameView != null)
        {
            // Key presses go to the view whenever one exists; only without a view does the
            // platform handle them.
            return gameView.onKeyDown(keyCode, keyevent);
        } else
        {
            return super.onKeyDown(keyCode, keyevent);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyevent)
    {
        if (gameView != null)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // A failure inside canGoBack counts as false, so the activity finishes.
                boolean flag = false;
                try
                {
                    flag = gameView.canGoBack();
                }
                catch (Exception _ex) { }
                if (flag)
                {
                    // The view handled back itself, so the event is consumed and the activity
                    // stays open.
                    return true;
                }
                finish();
            } else
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
            {
                return gameView.onKeyUp(keyCode, keyevent);
            }
        }
        // Reached for the centre key, for back after finish(), and when no view exists.
        return super.onKeyUp(keyCode, keyevent);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        initView();
        try
        {
            // Loading failures are ignored, so resuming goes ahead even if resources fail to load.
            controller.loadAsync(new ResourceLoader(this));
        }
        catch (Exception _ex) { }
        super.onResume();
    }
    
    @Override
    public void onStop()
    {
        try
		{
			{
				// The save is written only while the table screen is the active listener; any
				// other screen skips straight to the cleanup below.
				if (gameView.getRenderThread().getListener() == tableScreen && gameState != null)
				{
					long checksum = 0;
					XmlNode savegame;
					XmlNode game;
					
					savegame = new XmlNode("SaveGame");
					savegame.setAttribute("version", "1");
					game = savegame.addChild("Game");
					game.setAttribute("type", gameState.type + "");
					game.setAttribute("status", gameState.status + "");
					game.setAttribute("playerscount", gameState.playersCount + "");
					game.setAttribute("activecount", gameState.activeCount + "");
					game.setAttribute("lastplayergot", gameState.lastPlayerGot + "");
					game.setAttribute("dealernum", gameState.dealerNum + "");
					game.setAttribute("currentattacker", gameState.currentAttacker + "");
					game.setAttribute("currentlefthand", gameState.currentLeftHand + "");
					game.setAttribute("currentrighthand", gameState.currentRightHand + "");
					game.setAttribute("currentdefender", gameState.currentDefender + "");
					game.setAttribute("forceready", gameState.forceReady + "");
					
					// checksum over the game state, extended below by every card
					{
						// Base 1 plus each field times its own weight from 2 to 12, and booleans
						// count 1 when false. Example: type 1, playersCount 2, activeCount 2,
						// attacker 1, defender 1, forceReady false, lastPlayerGot true, others 0,
						// gives 1+2+8+10+8+11+12 = 52.
						int sum = 1;
						sum += gameState.type * 2;
						sum += gameState.status * 3;
						sum += gameState.playersCount * 4;
						sum += gameState.activeCount * 5;
						
						int flag = 0;
						if (!gameState.lastPlayerGot)
							flag = 1;
						
						sum += flag * 6;
						sum += gameState.dealerNum * 7;
						sum += gameState.currentAttacker * 8;
						sum += gameState.currentLeftHand * 9;
						sum += gameState.currentRightHand * 10;
						sum += gameState.currentDefender * 11;
						flag = 0;
						if (!gameState.forceReady)
							flag = 1;
						checksum += sum + flag * 12;
					}
					XmlNode list = game.addChild("AllCards");
					for (Iterator iterator = gameState.allCards.iterator(); iterator.hasNext(); )
					{
						Card card = (Card)iterator.next();
						card.save(list.addChild("Card"), false);
						// Each card in allCards adds (value+1)*(suit+1)*13, e.g. value 5, suit 2
						// gives 6*3*13 = 234; deck, table and hand cards do not enter the
						// checksum.
						checksum += (card.value + 1) * (card.suit + 1) * 13;
					}
					
					if (gameState.trump != null)
					{
						gameState.trump.save(game.addChild("Trump"), true);
					}
					
					if (gameState.pendingCard != null)
					{
						gameState.pendingCard.save(game.addChild("Temp"), true);
					}
					
					list = game.addChild("Deck");
					for (Iterator iterator = gameState.deck.iterator(); iterator.hasNext(); )
					{
						((Card)iterator.next()).save(list.addChild("Card"), true);
					}
					
					list = game.addChild("Table");
					
					{
						// The table is scanned as 6 positions by 2 subpositions; only occupied
						// cells are written, each tagged with its coordinates so empty cells stay
						// empty.
						for (int position = 0; position < 6; position++)
						{
							for (int subposition = 0; subposition < 2; subposition++)
							{
								Card card = gameState.table[position][subposition];
								if (card != null)
								{
									XmlNode cardNode = list.addChild("Card");
									cardNode.setAttribute("position", position + "");
									cardNode.setAttribute("subposition", subposition + "");
									card.save(cardNode, true);
								}
							}
						}
					}
					
					{
						// playersCount bounds the hands, names, flags and players arrays, so each
						// must hold at least that many entries.
						for (int k = 0; k < gameState.playersCount; k++)
						{
							list = game.addChild("Hand" + k);
							for (Iterator iterator = gameState.hands[k].iterator(); iterator.hasNext(); )
							{
								((Card)iterator.next()).save(list.addChild("Card"), true);
							}
							
							XmlNode player = game.addChild("Player" + k);
							player.setAttribute("name", gameState.playerNames[k]);
							player.setAttribute("ready", gameState.playerReady[k] + "");
							player.setAttribute("ended", gameState.playerEnded[k] + "");
							gameState.players[k].saveState(player);
						}
					}
					
					// Set only after the card loop, which also adds to the checksum.
					savegame.setAttribute("checksum", checksum + "");
					try
					{
						// The old file is deleted before the new one is opened; an error here or
						// in writing only skips the save.
						activity.deleteFile("savegame.xml");
						FileOutputStream stream = activity.openFileOutput("savegame.xml", MODE_PRIVATE);
						try
						{
							// getBytes uses the platform default charset.
							stream.write(XmlNode.toXml(savegame).getBytes());
						}
						finally
						{
							// The finally block closes the stream even when the write throws.
							stream.close();
						}
					}
					
					catch (Exception _ex) { }
				}
				
				// Runs whether or not a save was written, so the render thread stops calling the
				// screen before resources are released.
				gameView.getRenderThread().setListener(null);
				controller.releaseResources();
			}
		}
		
		catch (Exception _ex) {}
		// Outside the try, so a failure above still lets the platform see the stop.
		super.onStop();
    }
    
    public void setView(View view)
    {
        // The view is compared by identity, and a post to the UI thread is made only when it
        // differs from the current one.
        if (currentView != view)
        {
            runOnUiThread(new ContentViewSetter(this, view));
        }
    }
    
    
}
