/*
 * Robolectric tests of the full-screen image viewer, each building it from real temporary files
 * placed in ImagePathHolder plus a start index. They cover the info dialog, size units, the share
 * and set-as intents, slideshow stepping and teardown, deletion from disk and pager, and the
 * offline notice. The default time zone is pinned to UTC around each test so the formatted file
 * date comes out the same on every machine.
 */
package myapp.com.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.gallery.photos.videos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TimeZone timeZone;

    @Before
    public void setUp() {
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Creates the file if it is absent ("rw") and sets its length without writing any content, so
     * multi-megabyte sizes cost nothing. The other test classes import this helper.
     */
    static File file(File dir, String name, long length) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /**
     * The holder is filled before the activity is built, because setup() takes the activity
     * through create, start and resume at once.
     */
    private ActivityController<FullImageActivity> build(int position, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        ImagePathHolder.paths = paths;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("position2", position).putExtra("title", "Camera");
        return Robolectric.buildActivity(FullImageActivity.class, intent).setup();
    }

    private FullImageActivity open(int position, File... files) {
        return build(position, files).get();
    }

    /**
     * Clearing the active network is how these tests make the activity's connectivity check fail.
     */
    static void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /**
     * Reads the text of a TextView in a dialog by id; the cast fails if the id names some other
     * kind of view.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void infoDialogNamesTheShownImageItsSizeAndDate() throws Exception {
        // Only the second file's size and time matter here; the first file makes sure the dialog
        // follows the start index rather than index 0.
        File first = file(folder.getRoot(), "a.jpg", 10);
        File shown = file(folder.getRoot(), "b.jpg", 3 * 1024);
        // This timestamp, formatted in the UTC zone set in setUp, gives the date string asserted
        // below.
        shown.setLastModified(1704164645000L);
        FullImageActivity activity = open(1, first, shown);

        assertEquals("Camera", activity.getTitle().toString());
        activity.findViewById(R.id.about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.jpg", text(dialog, R.id.fileName));
        assertEquals(shown.getPath(), text(dialog, R.id.pathText));
        // 3 * 1024 bytes is exactly 3 KB, so no rounding is involved.
        assertEquals("3 KB", text(dialog, R.id.sizeOfPath));
        assertEquals("01/02/2024,   03:04:05", text(dialog, R.id.dateOdFile));
    }

    @Test
    public void sizeIsShownInWholeMegabytesFrom1024Kilobytes() throws Exception {
        // 1024*1024-1 bytes is 1023.999 KB and shows as 1023 KB, so values are truncated.
        // 1024*1024 bytes is the first size shown in MB, and 5000000 bytes, about 4.77 MB, shows
        // as 4 MB.
        FullImageActivity activity = open(0, file(folder.getRoot(), "a.jpg", 1024 * 1024 - 1),
                file(folder.getRoot(), "b.jpg", 1024 * 1024), file(folder.getRoot(), "c.jpg", 5000000));
        assertEquals("1023 KB", activity.fileSize);
        // Moving the page without animation is enough for fileSize to follow the new current
        // image.
        activity.viewPager.setCurrentItem(1, false);
        assertEquals("1 MB", activity.fileSize);
        activity.viewPager.setCurrentItem(2, false);
        assertEquals("4 MB", activity.fileSize);
    }

    @Test
    public void shareSendsTheShownImage() throws Exception {
        File shown = file(folder.getRoot(), "a.jpg", 10);
        FullImageActivity activity = open(0, shown);
        activity.findViewById(R.id.share).performClick();
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsOffersTheShownImageAsAJpg() throws Exception {
        File shown = file(folder.getRoot(), "a.jpg", 10);
        FullImageActivity activity = open(0, shown);
        activity.findViewById(R.id.wallpaper).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The set-as chooser is started for a result, with request code 200.
        assertEquals(200, started.requestCode);
        Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(shown), attach.getData());
        assertEquals("image/jpg", attach.getType());
    }

    @Test
    public void slideshowGoesFullscreenStepsThroughTheImagesAndCloses() throws Exception {
        FullImageActivity activity = open(0, file(folder.getRoot(), "a.jpg", 10),
                file(folder.getRoot(), "b.jpg", 10));
        activity.findViewById(R.id.slideshow).performClick();
        // Real sleeps together with idling the main looper let the slideshow's timing advance; the
        // loop stops as soon as page 1 shows, with a three-second cap.
        for (int i = 0; i < 30 && activity.viewPager.getCurrentItem() < 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Allows up to five more seconds for the slideshow to finish the activity after the last
        // image.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheShownImageFromDiskAndPager() throws Exception {
        File kept = file(folder.getRoot(), "a.jpg", 10);
        File shown = file(folder.getRoot(), "b.jpg", 10);
        FullImageActivity activity = open(1, kept, shown);
        // Here delete is a menu item, and it asks for confirmation in an AlertDialog before
        // anything is removed.
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the deletion posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.exists());
        assertEquals(Arrays.asList(kept.getPath()), activity.imagePaths);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        // Deleting broadcasts a media-scanner scan for the removed file, which lets the media
        // database drop its entry.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shown), scan.getData());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideshowRunsOnceHoweverOftenItIsTappedAndStopsWithTheScreen() throws Exception {
        ActivityController<FullImageActivity> controller = build(0, file(folder.getRoot(), "a.jpg", 10),
                file(folder.getRoot(), "b.jpg", 10), file(folder.getRoot(), "c.jpg", 10));
        FullImageActivity activity = controller.get();
        activity.findViewById(R.id.slideshow).performClick();
        activity.findViewById(R.id.slideshow).performClick();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentPosition);
        // After destroy, two more seconds pass with no further step, which shows the stepping
        // stops along with the screen.
        controller.pause().stop().destroy();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentPosition);
    }

    @Test
    public void deletingTheLastImageTwiceLeavesAnEmptyPager() throws Exception {
        File only = file(folder.getRoot(), "a.jpg", 10);
        FullImageActivity activity = open(0, only);
        for (int i = 0; i < 2; i++) {
            shadowOf(activity).clickMenuItem(R.id.delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(only.exists());
        assertTrue(activity.imagePaths.isEmpty());
    }

    @Test
    public void withoutANetworkOnlyTheNoticeShows() throws Exception {
        goOffline();
        FullImageActivity activity = open(0, file(folder.getRoot(), "a.jpg", 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You are not connected with the Internet!!!", text(dialog, android.R.id.message));
        assertNull(activity.viewPager);
        assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
