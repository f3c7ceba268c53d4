package ru.telbemex.durak;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter
    implements FilenameFilter
{

    private GameMenu game;

    DirectoryFilter(GameMenu gamemenu)
    {
        game = gamemenu;
    }

    /**
     * Tests the containing directory passed as file; the entry name s is not consulted.
     */
    @Override
    public final boolean accept(File file, String s)
    {
        return file != null && file.isDirectory();
    }
}
