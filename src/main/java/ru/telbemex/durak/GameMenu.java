/*
 * Loads, holds and persists the visual, audio and saved state of a card game. initScreenMetrics
 * sets the scale factors that every later loader reads, so it has to run first. Content is named
 * by path strings: an "I:" prefix means the asset bundle and an "E:" prefix means external
 * storage. scanContent fills the deck, cover and table lists with such paths, loadSettings
 * restores the chosen paths, and initGame loads them, falling back to built-in defaults.
 * loadResources and releaseResources form a pair guarded by assetsLoaded, and each loaded item
 * bumps loadProgress. Totals and a rolling window of the last 20 round scores are kept in
 * rating.xml.
 */
package ru.telbemex.durak;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.game.BitmapFont;
import app.game.EmptyGameListener;
import app.game.Sprite;
import app.text.XmlNode;

/**
 * As a game listener it only draws the splash sprite at the screen centre and does nothing on
 * update; the loaded sprites, fonts and sounds are exposed through public fields.
 */
public final class GameMenu extends EmptyGameListener
{
	public int screenWidth;
	public int screenHeight;
	/**
	 * Set by onSizeChanged and used as the centre point when onDraw draws the splash.
	 */
	private int halfWidth = 0;
	private int halfHeight = 0;
	/**
	 * languageIndex selects the entries of the Tables charsets and the LocalizedStrings arrays,
	 * while language is the code appended to asset names; Tables.languageCodes[0] is treated as
	 * the base language, which takes no suffix.
	 */
	public int languageIndex = 0;
	public String language;
	/**
	 * uiScale is height over 1080 and is used for cards and covers; scale is the larger of the
	 * width and height ratios and is used for the splash, the logo and the table.
	 */
	public float uiScale;
	public float scale;
	private float widthScale;
	private float aspectRatio;
	private boolean splashShown = false;
	private Sprite splashSprite;
	/**
	 * Indexed as [rank 0..8][suit 0..3], which gives 36 cards; it is null after clearCards.
	 */
	public Sprite[][] cardSprites;
	private Sprite doneSprite;
	public Sprite coverSprite;
	public Sprite tableSprite;
	public BitmapFont smallFont = null;
	public BitmapFont bigFont = null;
	public Sprite menuLine;
	public Sprite dropSprite;
	public Sprite passSprite;
	public Sprite goSprite;
	public Sprite[] levelSprites;
	public Sprite[] menuSprites;
	public Sprite[] pauseSprites;
	public Sprite[] helpSprites;
	public Sprite[] trumpImages;
	public int gameType = 0;
	public int playersCount = 0;
	public int difficulty = 0;
	public int sortMode = 0;
	public Sprite scrollbar;
	public Sprite scrollPoint;
	public int menuOffset;
	public Sprite[][] buttonGrid;
	public int tableIndex = 0;
	public int coverIndex = 0;
	public int deckIndex = 0;
	public MediaPlayer dealSound;
	public MediaPlayer endRoundSound;
	public MediaPlayer menuClickSound;
	public MediaPlayer playerTurnSound;
	public MediaPlayer reorderSound;
	public MediaPlayer menuInSound;
	public MediaPlayer menuOutSound;
	public Sprite gameLogo;
	public int progressTotal;
	public int loadProgress;
	/**
	 * playSound does nothing while this is 0.
	 */
	private float volume = 0.99f;
	/**
	 * Outputs of computeArcPosition, shared by all callers and overwritten on every call, so they
	 * must be read right after it.
	 */
	public static int arcX;
	public static int arcY;
	public static float arcAngle;	
	private int durakCount;
	private int gamesCount;
	private int score;
	/**
	 * Rolling window of the last 20 round scores, oldest at index 0 and newest at index 19.
	 */
	private int[] roundScores = new int[20];
	private FilenameFilter coverFilter = new PngFilter(this);
	private FilenameFilter deckFilter = new ZipFilter(this);
	private FilenameFilter archiveFilter = new DirectoryFilter(this);
	private int pendingCount = 0;
	
	/**
	 * Each list holds "I:" or "E:" path strings, and deckIndex, coverIndex and tableIndex point
	 * into them.
	 */
	public ArrayList deckList = new ArrayList();
	public ArrayList coverList = new ArrayList();
	public ArrayList tableList = new ArrayList();

	/**
	 * Persisted through settings.xml. An empty path has neither prefix, so loading it yields
	 * nothing and initGame uses the default.
	 */
	public String coverPath = "";
	public String tablePath = "";
	public String deckPath = "";
	/**
	 * assetsLoaded stops loadResources from loading twice and releaseResources from releasing
	 * twice; ready is true only after initGame got a deck, a cover and a table.
	 */
	boolean assetsLoaded = false;
	boolean ready;	
	
/**
 * Scale an integer value and round the result.
 * @param actual integer value to scale.
 * @param factor floating point scale value.
 */
public static final int scaleInt(int actual, float factor)
{
	try
	{
		// The product is rounded to the nearest int, for example scaleInt(7, 1.5f) = round(10.5) =
		// 11.
		return Math.round(actual * factor);		
	}
	catch (Exception e)
	{
	}
	return 0;
}

/**
 * Load sprite from file on external storage.
 * @param fileObject descriptor of file on external storage.
 * @param scaleFactor floating point scale value.
 * @param centerPivot true if pivot set at sprite center.
 */
private static Sprite loadSpriteFromFile(File fileObject, float scaleFactor, boolean centerPivot)
{
	Sprite sprite;
	try
	{
		FileInputStream stream = new FileInputStream(fileObject);
		Bitmap bitmap = scaleBitmap(BitmapFactory.decodeStream(stream), scaleFactor);
		stream.close();
		sprite = Sprite.createSprite(bitmap);
		if (centerPivot)
		{
			sprite.centerPivot();
		}
		sprite.enableAntiAlias();
		sprite.enableFilter();
	}
	catch (Exception e)
	{
		// Any failure yields null, so callers can test the result and fall back to a default
		// sprite.
		sprite = null;
	}
	return sprite;
}

/**
 * Load standard sprite from application asset bundle.
 * @param assetName name of asset in application bundle.
 * @param scaleFactor floating point scale value.
 * @param centerPivot true if pivot set at sprite center.
 */
public static Sprite loadSpriteFromAsset(String assetName, float scaleFactor, boolean centerPivot)
{
	Sprite sprite;
	try
	{
		Bitmap bitmap = scaleBitmap(BitmapFactory.decodeStream(Main.activity.getAssets().open(assetName)), scaleFactor);
		sprite = Sprite.createSprite(bitmap);
		if (centerPivot)
		{
			sprite.centerPivot();
		}
		sprite.enableAntiAlias();
		sprite.enableFilter();
	}
	catch (Exception e)
	{
		sprite = null;
	}
	return sprite;
}

/**
 * Load maybe non-standart sprite defined by pathString.
 * Assets/application bundle sprite path must be Prefixed by  'I:'.
 * Files on external storage should be prefixed by 'E:'.
 * @param pathString descriptor of path 
 * @param scaleFactor floating point scale value.
 * @param centerPivot true if pivot set at sprite center.
 */
public static Sprite loadSpriteFromPath(String pathString, float scaleFactor, boolean centerPivot)
{
	Sprite sprite;
	try
	{
		// "I:covers/cover1.png" opens the asset "covers/cover1.png". Any other string, including
		// an empty one, gives null.
		if (pathString.startsWith("I:"))
		{
			// in application bundle
			sprite = loadSpriteFromAsset(pathString.substring(2), scaleFactor, centerPivot);
		}
		else if (pathString.startsWith("E:"))
		{
			// on external storage
			sprite = loadSpriteFromFile(new File(pathString.substring(2)), scaleFactor, centerPivot);			
		}
		else
		{
			sprite = null;				
		}
		System.gc();
	}
	catch (Exception e)
	{
		System.gc();
		sprite = null;
	}
	return sprite;
}

/**
 * Compute position and angle of a card laid out along an arc.
 * Results are stored in arcX, arcY and arcAngle.
 * @param originX horizontal position of the arc centre.
 * @param originY top of the arc.
 * @param arcLength length of the arc.
 * @param arcSpan angular span of the arc in degrees.
 * @param count number of cards on the arc.
 * @param index index of the card.
 */
public static final void computeArcPosition(int originX, int originY, int arcLength, float arcSpan, int count, int index)
{
	// Radius of the circle on which an arc spanning arcSpan degrees has length arcLength; for
	// example length 600 and span 60 give 600*360/60/2/π ≈ 572.96, which rounds to 573.
	int radius = (int)Math.round(arcLength * 360 / arcSpan / 2f / Math.PI);
	// Bearings run from -span/2, written as 360 - span/2, up to +span/2 in equal steps; with span
	// 60 and 3 cards they are 330, 360 and 390, which normalize to 330, 0 and 30.
	float bearing1 = 360f - arcSpan / 2f;
	if (count > 1)
	{
		bearing1 += (arcSpan * index) / (count - 1f);
	}
	// Subtracting 360 brings the bearing back into the range below 360.
	for (; bearing1 >= 360f; bearing1 -= 360f)
		;
	double arcAngle1 = bearing1 * Math.PI / 180.0;
	// The card at bearing 0 sits at originY and the others drop below it; with r = 573 and bearing
	// 30 this gives x = originX + 287 and y = originY + 77.
	arcX = (int)Math.round(originX + radius * Math.sin(arcAngle1));
	arcY = (int)Math.round(originY + radius - radius * Math.cos(arcAngle1));
	// The tilt uses half the span, so cards lean half as far as their position around the arc;
	// with span 60 and 3 cards the angles are 345, 0 and 15.
	float bearing2 = 360f - arcSpan / 4f;
	if (count > 1)
	{
		bearing2 += arcSpan / 2f * index / (count - 1f);
	}
	for (; bearing2 >= 360f; bearing2 -= 360f)
		;
	arcAngle = bearing2;		
}

/**
 * Load card deck from zip archive on external storage.
 * @param packageFile path to archive.
 */
private boolean loadDeckFromFile(File packageFile)
{
	boolean success; 
	ZipFile zipFile = null;
	try
	{
		// A fresh array replaces any earlier deck before loading starts.
		cardSprites = new Sprite[9][4];
		// locale is null for the base language, so only the unsuffixed names are tried.
		String locale = Tables.languageCodes[0].equals(language) ? null : language;
		zipFile = new ZipFile(packageFile, ZipFile.OPEN_READ);
		for (int value = 0; value < 9; value++)
		{
			for (int suit = 0; suit < 4; suit++)
			{
				ZipEntry entry;
				if (locale != null)
				{
					// In an archive the localized name, for example 2_7_xx.png for suit 2, rank 7
					// and locale xx, is tried for every rank, not only for ranks 5 and above.
					entry = zipFile.getEntry((suit + 1) + "_" + value + "_" + locale + ".png");
				}
				else
				{
					entry = null;
				}
				if (entry == null)
				{
					entry = zipFile.getEntry((suit + 1) + "_" + value + ".png");					
				}
				cardSprites[value][suit] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(zipFile.getInputStream(entry)), uiScale));									
				cardSprites[value][suit].centerPivot();
				cardSprites[value][suit].enableAntiAlias();
				cardSprites[value][suit].enableFilter();
				// Each card adds 1, so a full deck adds 36 to loadProgress.
				incrementProgress();
			}
		}
		zipFile.close();
		success = true;
	}
	catch (Exception e)
	{
		// A zip left open by a missing entry or an undecodable image is closed here.
		try { zipFile.close(); } catch (Exception c) { }
		// clearCards also drops the cover and the table and clears ready, so a failed deck leaves
		// nothing half loaded.
		clearCards();
		success = false;
	}
	System.gc();
	return success;
}

/**
 * Load card deck from an asset directory. A deck holds 36 card sprites
 * named suit_rank.png, the suit counted from 1 and the rank from 0.
 * Cards of rank 5 and above may have a localized variant named
 * suit_rank_locale.png.
 * @param packagePath path to the asset directory.
 */
private boolean loadDeckFromAssets(String packagePath)
{
	boolean success; 
	AssetManager assets = Main.activity.getAssets();
	try
	{
		cardSprites = new Sprite[9][4];
		String locale = Tables.languageCodes[0].equals(language) ? null : language;
		for (int value = 0; value < 9; value++)
		{
			for (int suit = 0; suit < 4; suit++)
			{
				String cName = packagePath + "/" + (suit + 1) + "_" + value + ".png";
				cardSprites[value][suit] = null;
				// A missing or undecodable localized image is ignored here, and the base image is
				// used instead.
				if (locale != null && value >= 5)
				{
					String lName = packagePath + "/" + (suit + 1) + "_" + value + "_" + locale + ".png";
					try
					{
						InputStream stream = assets.open(lName);
						cardSprites[value][suit] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(stream), uiScale));
						stream.close();
					}
					catch (Exception e1)
					{
					}
				}
				if (cardSprites[value][suit] == null)
				{
					// A missing base image throws to the outer catch, and the whole deck then
					// fails.
					InputStream stream = assets.open(cName);
					cardSprites[value][suit] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(stream), uiScale));
					stream.close();
				}				
				cardSprites[value][suit].centerPivot();
				cardSprites[value][suit].enableAntiAlias();
				cardSprites[value][suit].enableFilter();
				incrementProgress();
			}
		}
		success = true;
	}
	catch (Exception e)
	{
		clearCards();
		success = false;
	}
	System.gc();
	return success;
}

/**
 * Check whether a sorted file list contains the full set of card sprites.
 * @param array array of relative names of files to check.
 */
private static boolean hasFullDeck(String[] array)
{
	for (int suit = 1; suit <= 4; suit++)
	{
		for (int value = 0; value < 9; value++)
		{
			try
			{
				// Arrays.binarySearch needs the array sorted in natural order. A null array throws
				// and is reported as an incomplete deck.
				if (Arrays.binarySearch(array, suit + "_" + value + ".png") < 0)
				{
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}
	return true;
}

/**
 * Scan assets and external storage for decks, covers and tables.
 */
public final void scanContent()
{
	AssetManager am;
	// The lists are cleared first, so a rescan does not add duplicates.
	deckList.clear();
	coverList.clear();
	tableList.clear();
	try
	{
		am = Main.activity.getAssets();
		String[] decks = am.list("decks");
		for (String name : decks)
		{
			try
			{
				// Each subdirectory of "decks" is listed only if it holds all 36 base card names,
				// for example "I:decks/default".
				if (hasFullDeck(am.list("decks/" + name)))
				{
					deckList.add("I:" + "decks" + "/" + name);
				}				
			}
			catch (Exception e)
			{
			}
		}
		String[] covers = am.list("covers");
		if (covers != null)
		{
			for (String name : covers)
			{
				if (name.endsWith(".png"))
				{
					coverList.add("I:" + "covers" + "/" + name);
				}
			}
		}
		String[] tables = am.list("tables");
		if (tables != null)
		{
			for (String name : tables)
			{
				if (name.endsWith(".png"))
				{
					tableList.add("I:" + "tables" + "/" + name);
				}
			}
		}
	}
	catch (Exception e)
	{
	}
	try
	{
		// External content is scanned only while storage is mounted. The three directories are
		// created if absent, so files can be placed there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+ Main.activity.getPackageName() + "/files/";
			File rootDir = new File(rootPath, "decks");
			if (!rootDir.exists())
			{
				rootDir.mkdirs();
			}
			File[] files = rootDir.listFiles(deckFilter);
			for (File file : files)
			{
				deckList.add("E:" + file.getAbsolutePath());
			}
			rootDir = new File(rootPath, "covers");
			if (!rootDir.exists())
			{
				rootDir.mkdirs();
			}
			files = rootDir.listFiles(coverFilter);
			for (File file : files)
			{
				coverList.add("E:" + file.getAbsolutePath());
			}								
			rootDir = new File(rootPath, "tables");
			if (!rootDir.exists())
			{
				rootDir.mkdirs();
			}
			// Tables are filtered with the same filter as covers.
			files = rootDir.listFiles(coverFilter);
			for (File file : files)
			{
				tableList.add("E:" + file.getAbsolutePath());
			}								
		}
	}
	catch (Exception e)
	{
	}
	// The saved paths are looked up once external entries are in the lists too. Anything else
	// falls back to 0.
	deckIndex = deckList.indexOf(deckPath);
	if (deckIndex < 0)
	{
		deckIndex = 0;			
	}
	coverIndex = coverList.indexOf(coverPath);
	if (coverIndex < 0)
	{
		coverIndex = 0;			
	}
	tableIndex = tableList.indexOf(tablePath);
	if (tableIndex < 0)
	{
		tableIndex = 0;			
	}
}

private final MediaPlayer loadSound(String assetName)
{
	try
	{
		// Returns a prepared player at the current volume, or null if the asset is missing or
		// fails to prepare; playSound's catch absorbs a null player.
		AssetFileDescriptor afd = Main.activity.getAssets().openFd(assetName);
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		// The descriptor can be closed once setDataSource has returned, since the player has
		// already taken its data source.
		afd.close();
		player.prepare();
		player.setVolume(volume, volume);
		player.setLooping(false);
		return player;
	}
	catch (Exception e)
	{
		return null;
	}
}

/**
 * loadResources adds 2, each deck card adds 1 and initGame adds 2 for the cover and table, so a
 * normal initGame with its first deck adds 38.
 */
private final void incrementProgress()
{
	loadProgress++;
}

/**
 * Scales by the same factor on both axes with filtering; for example 200x300 at 0.5 becomes
 * 100x150. Any failure, including a null source, returns null.
 */
static Bitmap scaleBitmap(Bitmap source, float scale)
{
	Bitmap result = null;
	try
	{
		scaleMatrix.reset();
		scaleMatrix.postScale(scale, scale);
		result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);
	}
	catch (Exception e)
	{
	}
	return result;
}

/**
 * One matrix shared by every scaleBitmap call, reset before each use.
 */
private static Matrix scaleMatrix = new Matrix();

/**
 * Fields are assigned in order, so a missing file keeps every default, while a missing or bad
 * element keeps the values read before it and leaves the rest unchanged.
 */
public final void loadSettings()
{
	try
	{
		XmlNode root = XmlNode.parse(Main.activity.openFileInput("settings.xml"));
		deckPath = root.findChild("DeckName", true).getText();
		coverPath = root.findChild("CoverName", true).getText();
		tablePath = root.findChild("TableName", true).getText();
		sortMode = Integer.parseInt(root.findChild("SortCardMode", true).getText());
		gameType = Integer.parseInt(root.findChild("GameType", true).getText());
		difficulty = Integer.parseInt(root.findChild("Difficulty", true).getText());
		playersCount = Integer.parseInt(root.findChild("PlayersCount", true).getText());
	}
	catch (Exception e)
	{
	}
}

public final void saveSettings()
{
	// Writes the same seven elements that loadSettings reads. Write errors are ignored.
	XmlNode root = new XmlNode("Settings");
	root.addChild("DeckName").setText(deckPath);
	root.addChild("CoverName").setText(coverPath);
	root.addChild("TableName").setText(tablePath);
	root.addChild("SortCardMode").setText("" + sortMode);
	root.addChild("GameType").setText("" + gameType);
	root.addChild("Difficulty").setText("" + difficulty);
	root.addChild("PlayersCount").setText("" + playersCount);
	try
	{
		FileOutputStream stream = Main.activity.openFileOutput("settings.xml", Context.MODE_PRIVATE);
		try
		{
			stream.write(XmlNode.toXml(root).getBytes());
			stream.flush();
		}
		finally
		{
			stream.close();
		}
	}
	catch (Exception e)
	{
	}
}

/**
 * Show the vendor splash picture once, for three seconds.
 */
public final void loadSplash()
{
	// The picture is shown only on the first call. The calling thread sleeps three seconds while
	// onDraw draws the sprite, then the sprite is dropped; if vendor.png is missing there is no
	// wait, but splashShown is still set.
	if (!splashShown)
	{
		AssetManager am = Main.activity.getAssets();
		InputStream stream;
		try
		{
			stream = am.open("vendor.png");
			Bitmap bm = scaleBitmap(BitmapFactory.decodeStream(stream), scale);
			splashSprite = Sprite.createSprite(bm);
			splashSprite.centerPivot();
			Thread.yield();
			Thread.sleep(3000);
		}
		catch (Exception e)
		{
		}
		splashSprite = null;
		splashShown = true;
	}
}

@Override
public final void onDraw(Canvas canvas)
{
	// Draws whichever splash is currently set, from loadSplash or loadResources.
	if (splashSprite != null)
	{
		splashSprite.draw(canvas, halfWidth, halfHeight);
	}
}

@Override
public final void onSizeChanged(int newWidth, int newHeight)
{
	halfWidth = newWidth / 2;
	halfHeight = newHeight / 2;
}

/**
 * Restart a sound from the beginning unless sound is muted.
 */
public final void playSound(MediaPlayer player)
{
	try
	{
		// seekTo(0) makes a sound that is already playing start again from the beginning.
		if (volume > 0f)
		{
			player.setVolume(volume, volume);
			player.seekTo(0);
			player.start();
		}
	}
	catch (Exception e)
	{
	}
}

/**
 * Update game state.
 */
@Override
public final void update()
{
}

/**
 * Load splash, buttons, fonts, menu labels, images and sounds.
 */
public final void loadResources()
{
	// Runs only once until releaseResources clears assetsLoaded.
	if (!assetsLoaded)
	{
		AssetManager am = Main.activity.getAssets();
		InputStream stream;
		try
		{
			// An image made for the exact screen size, for example splashx1280y720.png, is used
			// unscaled; otherwise splash.png is scaled by scale.
			if (splashSprite == null)
			{
				try
				{
					stream = am.open("splashx" + screenWidth + "y" + screenHeight + ".png");
					Bitmap bm = BitmapFactory.decodeStream(stream);
					splashSprite = Sprite.createSprite(bm);
				}
				catch (Exception e)
				{
					stream = am.open("splash.png");
					Bitmap bm = scaleBitmap(BitmapFactory.decodeStream(stream), scale);
					splashSprite = Sprite.createSprite(bm);
				}
				splashSprite.centerPivot();
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			if (gameLogo == null)
			{
				gameLogo = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("gamelogo.png")), scale));
				gameLogo.centerPivot();
			}
		}
		catch (Exception e)
		{
		}
		incrementProgress();
		String lcode = language;
		// Six actions by two tags, named through Tables.actionNames and Tables.tagNames; the
		// localized file is tried first, then the generic one, and the slot stays null if both are
		// missing.
		buttonGrid = new Sprite[6][2];
		for (int a = 0; a < 6; a++)
		{
			for (int y = 0; y < 2; y++)
			{
				try
				{
					buttonGrid[a][y] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("btn_" + Tables.actionNames[a]
					+ "_" + Tables.tagNames[y] + "_" + lcode + ".png")), widthScale));
				}
				catch (Exception e)
				{
					try
					{
						buttonGrid[a][y] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("btn_" + Tables.actionNames[a]
										+ "_" + Tables.tagNames[y] + ".png")), widthScale));
					}
					catch (Exception ex)
					{
						buttonGrid[a][y] = null;
					}
				}
				if (buttonGrid[a][y] != null)
				{
					buttonGrid[a][y].resetPivot();
				}
			}
		}
		try
		{
			menuLine = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("menuitem_line.png")), widthScale));
		}
		catch (Exception e)
		{
		}
		// Screens 800 pixels wide or wider use the _hd fonts scaled by widthScale, and narrower
		// ones use the plain fonts scaled by width/800, for example 0.6 at 480.
		String suffix = "_hd";
		float fscale = widthScale;
		if (screenWidth < 800)
		{
			fscale = screenWidth / 800f; 
			suffix = "";
		}
		String fontName = "menufont" + suffix;
		String charset =  Tables.charsetsNarrow[languageIndex]; 
		Bitmap bitmap;
		try
		{
			bitmap = BitmapFactory.decodeStream(am.open(fontName + "_" + lcode + ".png"));
		}
		catch (Exception e)
		{
			try
			{
				bitmap = BitmapFactory.decodeStream(am.open(fontName + ".png"));
				// The generic font bitmap is paired with the first language's charset, so the
				// glyph order matches the image.
				charset = Tables.charsetsNarrow[0];
			}
			catch (Exception e1)
			{
				bitmap = null;
			}
		}
		if (bitmap != null)
		{
			bigFont = new BitmapFont(bitmap, charset);
			bigFont.letterSpacing = -2;
			bigFont.setScale(fscale);
		}
		fontName = "smallfont" + suffix;
		charset =  Tables.charsetsWide[languageIndex]; 
		try
		{
			bitmap = BitmapFactory.decodeStream(am.open(fontName + "_" + lcode + ".png"));
		}
		catch (Exception e)
		{
			try
			{
				bitmap = BitmapFactory.decodeStream(am.open(fontName + ".png"));
				charset = Tables.charsetsWide[0];
			}
			catch (Exception e1)
			{
				bitmap = null;
			}
		}
		if (bitmap != null)
		{
			smallFont = new BitmapFont(bitmap, charset);
			smallFont.setScale(fscale);
		}
		try
		{
			// Centres the menu line against a big-font line, for example (60 - 20) / 2 = 20.
			// menuOffset stays unchanged if either sprite is missing.
			menuOffset = (bigFont.getLineHeight() - menuLine.getHeight()) / 2;
		}
		catch (Exception e)
		{
		}
		// From here on both fonts are assumed to be loaded, since the render calls are made
		// without a null test.
		doneSprite = Sprite.createSprite(smallFont.renderText(LocalizedStrings.doneLabels[languageIndex]));
		doneSprite.centerPivot();
		dropSprite = Sprite.createSprite(smallFont.renderText(LocalizedStrings.takeLabels[languageIndex]));
		dropSprite.centerPivot();
		passSprite = Sprite.createSprite(smallFont.renderText(LocalizedStrings.passLabels[languageIndex]));
		passSprite.centerPivot();
		goSprite = Sprite.createSprite(smallFont.renderText(LocalizedStrings.turnLabels[languageIndex]));
		goSprite.centerPivot();
		levelSprites = new Sprite[4];
		for (int i = 0; i < 4; i++)
		{
			levelSprites[i] = Sprite.createSprite(smallFont.renderText(LocalizedStrings.foolNames[languageIndex][i]));
			levelSprites[i].centerPivot();
		}
		// Four text items plus the logo at index 4, which is scaled by widthScale, unlike
		// gameLogo, which uses scale.
		menuSprites = new Sprite[5];
		for (int i = 0; i < 4; i++)
		{
			menuSprites[i] = Sprite.createSprite(bigFont.renderText(LocalizedStrings.menuItems[languageIndex][i]));
		}
		try
		{
			menuSprites[4] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("gamelogo.png")), widthScale));
			menuSprites[4].centerPivot();
		}
		catch (Exception e)
		{
		}
		pauseSprites = new Sprite[3];
		for (int i = 0; i < 3; i++)
		{
			pauseSprites[i] = Sprite.createSprite(bigFont.renderText(LocalizedStrings.pauseMenu[languageIndex][i]));
		}
		helpSprites = new Sprite[2];
		for (int i = 0; i < 2; i++)
		{
			helpSprites[i] = Sprite.createSprite(bigFont.renderText(LocalizedStrings.helpItems[languageIndex][i]));
		}
		trumpImages = new Sprite[4];
		for (int i = 0; i < 4; i++)
		{
			try
			{
				// Images trump1.png to trump4.png; a missing one leaves its slot null.
				trumpImages[i] = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("trump" + (i + 1) + ".png")), widthScale));
				trumpImages[i].centerPivot();
			}
			catch (Exception e)
			{
			}
		}
		try
		{
			scrollbar = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("vertical_scrollbar.png")), widthScale));
			scrollbar.resetPivot();
		}
		catch (Exception e)
		{
		}
		try
		{
			scrollPoint = Sprite.createSprite(scaleBitmap(BitmapFactory.decodeStream(am.open("scrollpoint.png")), widthScale));
			scrollPoint.resetPivot();
		}
		catch (Exception e)
		{
		}
		incrementProgress();
		dealSound = loadSound("deal.ogg");
		endRoundSound = loadSound("endround.ogg");
		menuClickSound = loadSound("menuclick.ogg");
		playerTurnSound = loadSound("playerturn.ogg");
		reorderSound = loadSound("reorder.ogg");
		menuInSound = loadSound("menuin.ogg");
		menuOutSound = loadSound("menuout.ogg");
		// Set last, so if an exception escapes earlier, the next call loads everything again.
		assetsLoaded = true;
	}
}

/**
 * Release everything loaded by loadResources and the current deck.
 */
public final void releaseResources()
{
	if (assetsLoaded)
	{
		splashSprite = null;
		gameLogo = null;
		buttonGrid = null;
		menuLine = null;
		smallFont = null;
		bigFont = null;
		// clearCards also drops the deck, the cover and the table and clears ready.
		clearCards();
		doneSprite = null;
		dropSprite = null;
		passSprite = null;
		goSprite = null;
		levelSprites = null;
		menuSprites = null;
		pauseSprites = null;
		helpSprites = null;
		trumpImages = null;
		scrollbar = null;
		scrollPoint = null;
		// The players hold native resources, so they are released before they are dropped.
		MediaPlayer[] sounds = {dealSound, endRoundSound, menuClickSound, playerTurnSound, reorderSound, menuInSound, menuOutSound};
		// Each non-null player is released before its field is cleared.
		for (MediaPlayer sound : sounds)
		{
			if (sound != null)
			{
				sound.release();
			}
		}
		dealSound = null;
		endRoundSound = null;
		menuClickSound = null;
		playerTurnSound = null;
		reorderSound = null;
		menuInSound = null;
		menuOutSound = null;
		assetsLoaded = false;
		System.gc();
	}
}

public final void recordScore(int score)
{
	// Shifts the window left by one, dropping the oldest score and putting the newest at index 19.
	for (int i = 0; i < 19; i++)
	{
		roundScores[i] = roundScores[i + 1];
	}
	roundScores[19] = score;
	this.score += score;
	gamesCount += 1;
	// A round scored at zero or below is counted in durakCount.
	if (score <= 0)
	{
		durakCount += 1;
	}
	// The whole rating is rewritten after every round in the format loadRating reads. Write errors
	// are ignored.
	XmlNode root = new XmlNode("Rating");
	root.addChild("DurakCount").setText("" + durakCount);
	root.addChild("GamesCount").setText("" + gamesCount);
	root.addChild("Score").setText("" + this.score);
	for (int i = 0; i < 20; i++)
	{
		root.addChild("RV" + i).setText("" + roundScores[i]);
	}
	try
	{
		FileOutputStream stream = Main.activity.openFileOutput("rating.xml", Context.MODE_PRIVATE);
		try
		{
			stream.write(XmlNode.toXml(root).getBytes());
			stream.flush();
		}
		finally
		{
			stream.close();
		}
	}
	catch (Exception e)
	{
	}
}

public final void loadRating()
{
	// The window is zeroed first. On a failure the totals reset to 0, but scores parsed before the
	// failing element, for example RV0 to RV4 when RV5 is missing, are kept.
	for (int i = 0; i < 20; i++)
	{
		roundScores[i] = 0;
	}
	try
	{
		FileInputStream stream = Main.activity.openFileInput("rating.xml");
		XmlNode root = XmlNode.parse(stream);
		durakCount = Integer.parseInt(root.findChild("DurakCount", true).getText());
		gamesCount = Integer.parseInt(root.findChild("GamesCount", true).getText());
		score = Integer.parseInt(root.findChild("Score", true).getText());
		for (int i = 0; i < 20; i++)
		{
			roundScores[i] = Integer.parseInt(root.findChild("RV" + i, true).getText());
		}
	}
	catch (Exception e)
	{
		durakCount = 0;
		gamesCount = 0;
		score = 0;
	}
}

public final String formatStatus()
{
	// Fills the {played}, {score}, {fool} and {rating} placeholders.
	String result = ((LocalizedStrings.statsTemplates[languageIndex]).replace("{played}", ""+gamesCount)).replace("{score}", ""+score);
	result = result.replace("{fool}", ""+durakCount);
	int rating = 0;
	// The rating is the sum of the 20-score window, for example 5 when it holds 10 and -5 and
	// zeros elsewhere.
	for (int a = 0; a < 20; a++)
	{
		rating += roundScores[a];
	}
	return result.replace("{rating}", ""+rating);
}

public final void initScreenMetrics()
{
	screenWidth = Main.gameView.getViewWidth();
	screenHeight = Main.gameView.getViewHeight();
	aspectRatio = (float)screenWidth / screenHeight;
	// The reference size is 1920x1080.
	widthScale = screenWidth / 1920f;
	uiScale = screenHeight / 1080f;
	// This picks the larger ratio: at 2400x1080 widthScale 1.25 beats uiScale 1.0, and at 1280x800
	// uiScale 0.741 beats widthScale 0.667.
	scale = (aspectRatio > 16f / 9f) ? widthScale : uiScale;
}

public final void loadContentAsync()
{
	(new ReloadThread(this)).start();
}

/**
 * Load the selected deck, cover and table, falling back to the
 * default ones when loading fails.
 */
public final void initGame()
{			
	cardSprites = new Sprite[9][4];
	boolean deckLoaded = false;
	try
	{
		// A deckPath without a known prefix, including an empty one, leaves deckLoaded false and
		// leads to the default deck.
		if (deckPath.startsWith("E:"))
		{
			deckLoaded = loadDeckFromFile(new File(deckPath.substring(2)));
		}
		else if (deckPath.startsWith("I:"))
		{
			deckLoaded = loadDeckFromAssets(deckPath.substring(2));
		}
	}
	catch (Exception e)
	{
	}
	System.gc();
	if (!deckLoaded)
	{
		// If the built-in default deck also fails, ready ends false.
		deckLoaded = loadDeckFromAssets("decks" + "/" + "default");
	}
	System.gc();
	// The cover uses uiScale with a centred pivot, and the table uses scale with its pivot reset.
	coverSprite = loadSpriteFromPath(coverPath, uiScale, true);
	if (coverSprite == null)
	{
		coverSprite = loadSpriteFromAsset("covers" + "/" + "cover1.png", uiScale, true);
	}
	// The cover sprite is also set as Card.defaultRenderer, and clearCards clears both together.
	Card.defaultRenderer = coverSprite;
	incrementProgress();
	tableSprite = loadSpriteFromPath(tablePath, scale, false);
	if (tableSprite == null)
	{
		tableSprite = loadSpriteFromAsset("tables" + "/" + "table1.png", scale, false);
	}
	tableSprite.resetPivot();
	incrementProgress();
	// Each call installs a new ButtonBar on the table screen.
	ButtonBar buttons = new ButtonBar();
	Main.tableScreen.buttons = buttons;
	// Ready only when the deck, the cover and the table were all obtained.
	ready = deckLoaded && coverSprite != null && tableSprite != null;
}


public final void loadAsync(Tickable tickable)
{
	(new LocaleInitThread(this, tickable)).start();
}

/**
 * The deck loaders call this on failure before initGame loads the cover and table, so those are
 * loaded again afterwards.
 */
public final void clearCards()
{
	cardSprites = null;
	coverSprite = null;
	Card.defaultRenderer = null;
	tableSprite = null;
	ready = false;
	System.gc();
}

}
