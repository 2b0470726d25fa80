/*
 * Tests VideoActivity on real files. It builds a temporary folder tree, points the MediaProvider
 * stub at it and registers that stub for the "media" authority. It then opens the activity on
 * "Movies". The test checks that only that folder's video files appear, newest first, and that a
 * tap hands the viewer the position, the title and the ordered paths.
 */
package myapp.com.gallery.Activity;

import static myapp.com.gallery.Activity.FullImageActivityTest.file;
import static myapp.com.gallery.Activity.PhotosActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.gallery.photos.videos.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheNamedFolderVideosNewestFirstAndATapOpensTheViewer() throws Exception {
        File movies = folder.newFolder("Movies");
        File older = file(movies, "older.mp4", 10);
        // The time is in milliseconds; older gets the earlier of the two.
        older.setLastModified(1000000000000L);
        File newer = file(movies, "newer.3gp", 10);
        // newer gets the later time, so it sorts first, because the stub fills datetaken from
        // lastModified.
        newer.setLastModified(1100000000000L);
        // The jpg extension is not a video extension, so this file is not listed.
        file(movies, "poster.jpg", 10);
        // This is a video in another folder, so the name "Movies" filters it out, leaving two
        // items.
        file(folder.newFolder("Camera"), "clip.mp4", 10);
        // This must be set before the activity is built, because the stub reads the folder on
        // every query.
        MediaProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("position", 0).putExtra("name", "Movies");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvVideos);
        assertEquals("Movies", activity.getTitle().toString());
        assertEquals(2, grid.getChildCount());

        // Index 1 is older.mp4, the second item in newest-first order.
        press(grid, 1, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position2", -1));
        assertEquals("Movies", started.getStringExtra("title"));
        // The viewer gets the folder's paths in the same newest-first order as the grid.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), VideoPathHolder.paths);
    }
}
