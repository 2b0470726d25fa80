/*
 * Shared static list of video paths, set by the opening screen before FullVideoActivity starts.
 */
package myapp.com.gallery.Activity;

import java.util.ArrayList;

/**
 * The video paths that FullVideoActivity pages through. Static, so every holder reads the one list
 * that the screen opening the viewer set.
 */
public class VideoPathHolder {

    public static ArrayList<String> paths = new ArrayList<>();
}
