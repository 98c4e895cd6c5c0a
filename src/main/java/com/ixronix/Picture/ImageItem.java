/*
 * Holds one grid image's relative path and whether it is currently selected.
 */
package com.ixronix.Picture;

public class ImageItem {
    public String path;
    public boolean selected;

}
