/*
 * Robolectric tests of the main screen's photo and video folder grids, run against a media
 * provider that reads a temporary folder tree with known modification times. They check folder
 * order and counts, that taps open the folder screens with the right extras, the storage
 * permission request with its grant and refusal paths, and that the offline notice does not stop
 * the grids loading. The helpers here read a grid's visible labels into one string, so each
 * assertion compares a single value.
 */
package myapp.com.gallery.Activity;

import static myapp.com.gallery.Activity.FullImageActivityTest.file;
import static myapp.com.gallery.Activity.FullImageActivityTest.goOffline;
import static myapp.com.gallery.Activity.FullImageActivityTest.text;
import static myapp.com.gallery.Activity.PhotosActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.gallery.photos.videos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import myapp.com.gallery.fragment.PhotosFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both permissions, in this order; the tests expect the request to carry exactly this array.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File newestCamera, oldestCamera;

    @Before
    public void setUp() throws Exception {
        // Two photo folders and two video folders give each grid an order to check.
        File camera = folder.newFolder("Camera");
        File screenshots = folder.newFolder("Screenshots");
        File movies = folder.newFolder("Movies");
        File clips = folder.newFolder("Clips");
        // Files made in turn between the two folders of each kind, a second apart.
        File[] files = {oldestCamera = file(camera, "1.jpg", 10), file(screenshots, "2.png", 10),
                newestCamera = file(camera, "3.jpg", 10), file(clips, "1.3gp", 10), file(movies, "2.mp4", 10),
                file(movies, "3.mp4", 10), file(clips, "4.txt", 10)};
        for (int i = 0; i < files.length; i++) {
            // Entry i gets the base time plus i seconds, so later entries in the array are newer.
            // 4.txt sits in Clips but is not a video, so Clips counts 1.
            files[i].setLastModified(1700000000000L + i * 1000);
        }
        // The provider is pointed at the temporary root and registered under the "media"
        // authority, so the app's MediaStore queries reach it.
        MediaProvider.folder = folder.getRoot();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The folder name and count of each item of a grid, in order. */
    static String grid(MainActivity activity, int id) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(id);
        StringBuilder shown = new StringBuilder();
        // Only attached children are read, so an item scrolled off screen would be missing from
        // the string.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // The photo and video item layouts use different view ids, chosen by which grid is
            // being read.
            TextView name = (TextView) recyclerView.getChildAt(i).findViewById(id == R.id.rvFolder ? R.id.tv_folder : R.id.video_name);
            TextView count = (TextView) recyclerView.getChildAt(i).findViewById(id == R.id.rvFolder ? R.id.tv_folder2 : R.id.video_size);
            shown.append(name.getText()).append(' ').append(count.getText()).append(';');
        }
        return shown.toString();
    }

    static void assertGridsLoaded(MainActivity activity) {
        // Camera's newest file, 3.jpg, is newer than Screenshots' only file, 2.png, so Camera
        // comes first even though Camera also holds the oldest file. Movies, whose newest is
        // 3.mp4, comes before Clips, whose only video is the older 1.3gp.
        assertEquals("Camera 2;Screenshots 1;", grid(activity, R.id.rvFolder));
        assertEquals("Movies 2;Clips 1;", grid(activity, R.id.rvVideo));
    }

    @Test
    public void gridsListTheFoldersNewestFirstWithTheirCounts() {
        grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertGridsLoaded(activity);
        // Within a folder, paths are absolute and listed newest first.
        assertEquals(Arrays.asList(newestCamera.getAbsolutePath(), oldestCamera.getAbsolutePath()),
                PhotosFragment.imageFolders.get(0).getPaths());
    }

    @Test
    public void aTapOnAFolderOpensItsScreen() {
        grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Targets the second photo folder, Screenshots, which should open PhotosActivity with
        // index 1 and that name.
        press((RecyclerView) activity.findViewById(R.id.rvFolder), 1, false);
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("position", -1));
        assertEquals("Screenshots", photos.getStringExtra("name"));

        press((RecyclerView) activity.findViewById(R.id.rvVideo), 0, false);
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(0, videos.getIntExtra("position", -1));
        assertEquals("Movies", videos.getStringExtra("name"));
    }

    @Test
    public void withoutStorageTheRequestIsMadeAndAGrantLoadsTheGrids() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Without the permission nothing loads, and the request goes out with code 100.
        assertEquals("", grid(activity, R.id.rvFolder));
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        grantStorage();
        // The grant is made in the shadow first, so the reload after the result finds the
        // permission actually held.
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling runs whatever the result handler posted before the grids are read.
        shadowOf(activity.getMainLooper()).idle();
        assertGridsLoaded(activity);
    }

    @Test
    public void afterAnEarlierRefusalTheRequestIsMadeAgain() {
        // Even when a rationale would be due, the request is expected to be made directly.
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aRefusalShowsTheToast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                ShadowToast.getTextOfLatestToast());
        // A refusal leaves the video grid with no adapter at all.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvVideo)).getAdapter());
    }

    @Test
    public void withoutANetworkTheNoticeShowsAndTheGridsStillLoad() {
        grantStorage();
        // Both conditions are set before the activity starts, because it checks them during setup.
        goOffline();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("You are not connected with the Internet!!!", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertGridsLoaded(activity);
    }
}
