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
     * Accepts the entry s of the directory file when that entry is itself a directory.
     */
    @Override
    public final boolean accept(File file, String s)
    {
        return file != null && new File(file, s).isDirectory();
    }
}
