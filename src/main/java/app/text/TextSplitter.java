/*
 * Breaks a string into a list of tokens: words, single " " tokens and "\n" tokens. A three-state
 * scanner walks the text one character at a time, flushing each word when a separator ends it.
 * Only the space character and the line feed separate tokens, so tabs stay inside words. For
 * example, "ab  c\n d" yields "ab", " ", "c", "\n", "d". A space before a line break is kept as
 * its own token, as in "a \nb" giving "a", " ", "\n", "b". Empty input gives an empty list.
 */
package app.text;

import java.util.ArrayList;

public final class TextSplitter
{

    // Splits text into words, spaces and line breaks; a run of spaces becomes a single
    // space and spaces after a line break are dropped.
    public static final ArrayList split(String s)
    {
        ArrayList arraylist = new ArrayList();
        try
        {
            // Trimming removes leading and trailing whitespace and control characters, so the
            // first token is a word unless the text is empty; null makes this call throw, and the
            // catch below returns the empty list.
            s = s.trim();
            s = s.replace("\r\n", "\n");
            // Any carriage return left after the CRLF pairs became "\n" is deleted, not treated as
            // a line break.
            s = s.replace("\r", "");
            int length = s.length();
            int spaces = 0;
            // 1: inside a word, 0: inside spaces, 2: after a line break
            int state = 1;
            // start marks the first character of the word being collected; a word is emitted only
            // when start < i, so no empty strings are ever added.
            int start = 0;
            int i = 0;
            while (i < length)
            {
                // A one-character substring is compared with equals, so the checks below test text
                // content.
                String ch = s.substring(i, i + 1);
                if (state == 1)
                {
                    if (ch.equals("\n"))
                    {
                        if (start < i)
                        {
                            arraylist.add(s.substring(start, i));
                        }
                        start = i + 1;
                        arraylist.add("\n");
                        state = 2;
                    } else
                    if (ch.equals(" "))
                    {
                        if (start < i)
                        {
                            arraylist.add(s.substring(start, i));
                        }
                        start = i + 1;
                        arraylist.add(" ");
                        state = 0;
                        spaces = 1;
                    }
                } else
                if (state == 0)
                {
                    if (ch.equals("\n"))
                    {
                        arraylist.add("\n");
                        start = i + 1;
                        state = 2;
                    } else
                    if (ch.equals(" "))
                    {
                        if (spaces <= 0)
                        {
                            arraylist.add(" ");
                        }
                        spaces++;
                        start = i + 1;
                    } else
                    {
                        spaces = 0;
                        state = 1;
                        start = i;
                    }
                } else
                if (state == 2)
                {
                    if (ch.equals("\n"))
                    {
                        arraylist.add("\n");
                        start = i + 1;
                    } else
                    if (ch.equals(" "))
                    {
                        start = i + 1;
                    } else
                    {
                        state = 1;
                        start = i;
                    }
                }
                i++;
            }
            // Only a scan that ends inside a word leaves text to flush; trimming already removed
            // any trailing spaces or breaks.
            if (state == 1 && start < length)
            {
                arraylist.add(s.substring(start, length));
            }
            return arraylist;
        }
        catch (Exception exception) { }
        return arraylist;
    }
}
