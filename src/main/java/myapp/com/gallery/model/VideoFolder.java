/*
 * A plain holder pairing a folder name with its video paths; setPaths keeps the very list it is
 * given, so later edits to that list show through.
 */
package myapp.com.gallery.model;

import java.util.ArrayList;

/**
 * One video folder of the grid: its bucket display name and the paths of its videos.
 */
public class VideoFolder {

    String folderName;
    ArrayList<String> paths;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
