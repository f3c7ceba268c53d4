/*
 * Holds constant lookup data: action and tag names, language codes, one wide and one narrow glyph
 * set per language, and screen fractions for layout and for the two menu preview cards. Every
 * member is static, so callers index the arrays directly, and any change to order or length shifts
 * what each index yields.
 */
package ru.telbemex.durak;

public final class Tables {

	/**
	 * Six names, one per index 0..5; appending keeps existing indexes stable, while reordering
	 * changes what each index yields.
	 */
	public static final String[] actionNames =
	{
		"done", "get", "pass", "passthebuck", "defend", "roundend"
	};

	public static final String[] tagNames =
	{
		"g", "hl"
	};

	private static String[] codes = {
	   "01","02","03","04"
	};
	
	/**
	 * DeckView.loadCard treats entry 0 as the base language: only for the other six codes does it
	 * try a card image whose name carries the code as a suffix.
	 */
	public static final String[] languageCodes = {
		"en","ru","de","es","fr","it","pt"
	};

	/**
	 * Seven strings in the same order as languageCodes, going by their labels, so a language's
	 * index picks its set. Each joins digits, Latin letters, escaped runs and a shared punctuation
	 * tail into one string; the trailing comma after the last entry adds no element.
	 */
	public static final String[] charsetsWide = {
		
			// English
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
			 
			// Russian
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"+
			"\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e"+
			"\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f"+
			"\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e"+
			"\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
			
			// German
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
						
			// Spanish
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",

			// French
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
			
			// Italian
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
			
			// Portugese
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
			"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
			"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178"+
			"abcdefghijklmnopqrstuvwxyz"+
			"\u00e0\u00e1\u00e3\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1"+
			"\u00f2\u00f3\u00f4\u00f6\u00f5\u00df\u00f9\u00fa\u00fb\u00fc\u00ff"+
			"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",	
	};
	
	/**
	 * Built like charsetsWide and in the same order, but with no lowercase a–z run; each
	 * Latin-script entry lists one escaped character more on its uppercase line, and the Russian
	 * entry keeps two of its four escaped lines.
	 */
	public static final String[] charsetsNarrow = {
		
		// English
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
		 
		// Russian
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e"+
		"\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
		
		// German
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",

		// Spanish
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",

		// French
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
		
		// Italian
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",
		
		// Portugese
		"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
		"\u00c0\u00c1\u00c2\u00c3\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1"+
		"\u00d2\u00d3\u00d4\u00d6\u00d5\u00d9\u00da\u00db\u00dc\u0178\u00df"+
		"!?@#$%^&*()_+-\"=\\,.<>/[]{}~';:",	
	};
	
	/**
	 * Twelve fractions in one flat array; its length and order must stay fixed for any code
	 * indexing it.
	 */
	public static final float[] layoutRatios = 
	{  
		0.2250f,   0.365625f, 0.29791668f, 0.596875f, 0.3875f,   0.365625f, 0.46041667f,        
		0.596875f, 0.55000f,  0.365625f,   0.62291664f, 0.596875f
	};
	
	private static float[] layoutOffsets = {
		 0.2f, 0.2f, 0.8f, 
		 0.2f, 0.2f, 0.8f, 
		 0.8f, 0.8f, 0.5f, 
		 0.5f
	};
	
	// per card: x and y as fractions of the screen size and an angle, for the shown and the hidden state
	public static final float[] previewCardLayout = 
	{  
		2.2f,      0.6145833f,   90f,      0.78375f,  0.6145833f, 345f,      
		2.2f,      0.7395833f,   90f,      0.86375f,  0.7395833f, 15f 
	};
}
