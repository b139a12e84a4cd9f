/*
 * A plain mutable holder; isContentUri decides whether uri or path is read.
 */
package model;

import android.net.Uri;

/** A saved drawing: a MediaStore uri (isContentUri) or a file path. */
public class GalleryItem {
    public Uri uri;
    public String path;
    public boolean selected;
    public boolean isContentUri;
}
