/*
 * Shared static list of image paths, set by the opening screen before FullImageActivity starts.
 */
package myapp.com.gallery.Activity;

import java.util.ArrayList;

/**
 * The image paths that FullImageActivity pages through. Static, so every holder reads the one list
 * that the screen opening the viewer set.
 */
public class ImagePathHolder {

    public static ArrayList<String> paths = new ArrayList<>();
}
