/*
 * Accepts only file names ending in lower-case .zip, whatever the directory.
 */
package ru.telbemex.durak;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFilter implements FilenameFilter {
    private GameMenu game;

    ZipFilter(GameMenu g) {
        game = g;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".zip");
    }
}
