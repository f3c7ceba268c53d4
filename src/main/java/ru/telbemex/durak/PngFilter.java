/*
 * Accepts only file names ending in lower-case .png, whatever the directory.
 */
package ru.telbemex.durak;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilter implements FilenameFilter {
    private GameMenu game;

    PngFilter(GameMenu g) {
        game = g;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".png");
    }
}
