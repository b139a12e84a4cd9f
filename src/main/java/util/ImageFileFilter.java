/*
 * Accepts regular files whose name ends in .png, .jpg or .jpeg, in any letter case; directories
 * never pass. The filter keeps no state, so one shared instance serves every caller.
 */
package util;

import java.io.File;
import java.io.FileFilter;

/** Accepts the image files that saving writes (PNG) and other common images. */
public final class ImageFileFilter implements FileFilter {
    public static final ImageFileFilter INSTANCE = new ImageFileFilter();

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }
}
