package ru.telbemex.durak;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.text.XmlNode;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Random;

/**
 * Shared objects live in static fields so other classes reach them without a reference to this
 * instance.
 */
public class Main extends Activity
{
    public static Random random;
    public static GameMenu controller;
    public static GameView screen;
    public static GameScreen assets;
    public static app.game.GameView gameView;
    public static Main activity;
    public static View currentView = null;
    public LocalEngine gameState;
    private static int counter = 0;    
	
    static
    {
        gameView = null;
        activity = null;
    }
    
    public final void initView()
    {
    	
        gameView = new app.game.GameView(this);
        gameView.setKeepScreenOn(true);
        gameView.setClickable(true);
        gameView.setFocusable(true);
        gameView.setFocusableInTouchMode(true);
        gameView.requestFocus();
        gameView.getRenderThread().setFps(30);
        setView(gameView);
    }
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try
        {
            // Seeded from the clock, so each launch gets a different sequence.
            random = new Random(System.currentTimeMillis());
            activity = this;
            
            getWindow().setFlags(1024, 1024);
            requestWindowFeature(1);
            requestWindowFeature(2);
            initView();
            controller = new GameMenu();
            controller.loadSettings();
            controller.loadRating();
            controller.initScreenMetrics();
            assets = new GameScreen();
            screen = new GameView();        
        }
        catch (Exception _ex) { }
    }
    
    @Override
    public void onDestroy()
    {
        // Cleared so the statics keep nothing from this activity reachable after it is destroyed.
        gameView = null;
        controller = null;
        screen = null;
        currentView = null;
        activity = null;
        random = null;
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (gameView != null)
        {
            return gameView.onKeyDown(i, keyevent);
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }
    
    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        if (gameView != null)
        {
            // Back is consumed when the view can go back; otherwise, including when canGoBack
            // throws, the activity finishes.
            if (i == 4)
            {
                boolean flag = false;
                try
                {
                    flag = gameView.canGoBack();
                }
                catch (Exception _ex) { }
                if (flag)
                {
                    return true;
                }
                finish();
            } else
            if (i != 23)
            {
                return gameView.onKeyUp(i, keyevent);
            }
        }
        // Reached for key code 23, for back after finish(), and when no view exists.
        return super.onKeyUp(i, keyevent);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        // A new view is built on every resume before resources are reloaded through the
        // controller.
        initView();
        try
        {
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
				// Saves only while the game screen is the one being rendered and a game exists.
				if (gameView.getRenderThread().getListener() == screen && gameState != null)
				{
					long l;
					l = 0;
					LocalEngine gamestate;
					XmlNode savegame;
					XmlNode game;
					Iterator iterator;
					gamestate = gameState;
					
					savegame = new XmlNode("SaveGame");
					savegame.setAttribute("version", "1");
					game = savegame.addChild("Game");
					game.setAttribute("type", gamestate.type + "");
					game.setAttribute("status", gamestate.status + "");
					game.setAttribute("playerscount", gamestate.playersCount + "");
					game.setAttribute("activecount", gamestate.activeCount + "");
					game.setAttribute("lastplayergot", gamestate.lastPlayerGot + "");
					game.setAttribute("dealernum", gamestate.dealerNum + "");
					game.setAttribute("currentattacker", gamestate.currentAttacker + "");
					game.setAttribute("currentlefthand", gamestate.currentLeftHand + "");
					game.setAttribute("currentrighthand", gamestate.currentRightHand + "");
					game.setAttribute("currentdefender", gamestate.currentDefender + "");
					game.setAttribute("forceready", gamestate.forceReady + "");
					
					// checksum over the game state, extended below by every card
					{
						// Weighted sum of the header fields, with booleans counting 1 when false;
						// anything checking the stored checksum must use the same weights.
						int i = 1;
						i += gamestate.type * 2;
						i += gamestate.status * 3;
						i += gamestate.playersCount * 4;
						i += gamestate.activeCount * 5;
						
						int j = 0;
						if (!gamestate.lastPlayerGot)
							j = 1;
						
						i += j * 6;
						i += gamestate.dealerNum * 7;
						i += gamestate.currentAttacker * 8;
						i += gamestate.currentLeftHand * 9;
						i += gamestate.currentRightHand * 10;
						i += gamestate.currentDefender * 11;
						j = 0;
						if (!gamestate.forceReady)
							j = 1;
						l += i + j * 12;
					}
					XmlNode xmlnode3;
					XmlNode xmlnode4;
					Card card;
					xmlnode4 = game.addChild("AllCards");
					// Each card in allCards adds (value+1)*(suit+1)*13, e.g. value 2, suit 3 adds
					// 3*4*13 = 156; deck, table and hand cards add nothing.
					for (iterator = gamestate.allCards.iterator(); iterator.hasNext(); l += (long)((card.value + 1) * ((card.suit + 1) * 13)))
					{
						card = (Card)iterator.next();
						xmlnode3 = xmlnode4.addChild("Card");
						card.save(xmlnode3, false);
					}
					
					if (gamestate.trump != null)
					{
						xmlnode3 = game.addChild("Trump");
						gamestate.trump.save(xmlnode3, true);
					}
					
					if (gamestate.temp != null)
					{
						xmlnode3 = game.addChild("Temp");
						gamestate.temp.save(xmlnode3, true);
					}
					
					xmlnode4 = game.addChild("Deck");
					Card card2;
					// The node is created in the body and filled in the update clause, so each
					// card gets its own new node.
					for (iterator = gamestate.deck.iterator(); iterator.hasNext(); card2.save(xmlnode3, true))
					{
						card2 = (Card)iterator.next();
						xmlnode3 = xmlnode4.addChild("Card");
					}
					
					xmlnode3 = game;
					xmlnode3 = xmlnode3.addChild("Table");
					
					{
						int k = 0;
						XmlNode xmlnode5;
						// The table holds 6 positions of 2 slots; empty slots are left out and the
						// indices record where each card lay.
						while (k < 6)
						{
							int i1 = 0;
							while (i1 < 2)
							{
								Card card1 = gamestate.table[k][i1];
								if (card1 != null)
								{
									xmlnode5 = xmlnode3.addChild("Card");
									xmlnode5.setAttribute("position", k + "");
									xmlnode5.setAttribute("subposition", i1 + "");
									card1.save(xmlnode5, true);
								}
								i1++;
							}
							k++;
						}
					}
					
					{
						// One HandN and one PlayerN element per player, numbered 0 to playersCount
						// - 1.
						for (int k = 0; k < gamestate.playersCount; k++)
						{
							XmlNode xmlnode5 = game.addChild("Hand" + k);
							
							Card card3;
							for (iterator = gamestate.hands[k].iterator(); iterator.hasNext(); card3.save(xmlnode3, true))
							{
								card3 = (Card)iterator.next();
								xmlnode3 = xmlnode5.addChild("Card");
							}
							
							xmlnode5 = game.addChild("Player" + k);
							xmlnode5.setAttribute("name", gamestate.playerNames[k]);
							xmlnode5.setAttribute("ready", gamestate.playerReady[k] + "");
							xmlnode5.setAttribute("ended", gamestate.playerEnded[k] + "");
							gamestate.players[k].saveState(xmlnode5);
						}
					}
					
					// Set only after the card loop, which also adds to l.
					savegame.setAttribute("checksum", l + "");
					try
					{
						// The old file is removed first; a failed write is ignored, and the screen
						// reset and resource release below still run.
						activity.deleteFile("savegame.xml");
						FileOutputStream fileoutputstream = activity.openFileOutput("savegame.xml", 0);
						try
						{
							String s2 = XmlNode.toXml(savegame);
							byte abyte0[] = s2.getBytes();
							fileoutputstream.write(abyte0);
						}
						finally
						{
							fileoutputstream.close();
						}
					}
					
					catch (Exception _ex) { }
				}
				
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
        // Skips posting when the view is already current; the change is made on the UI thread.
        if (currentView != view)
        {
            runOnUiThread(new ContentViewSetter(this, view));
        }
    }
    
    
}
