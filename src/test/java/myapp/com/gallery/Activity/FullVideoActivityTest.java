/*
 * Robolectric tests of the full-screen video viewer, built like the image tests from temporary
 * files placed in VideoPathHolder. A fixed media-info provider makes every source report the same
 * duration, so the info dialog and the duration text have known values. The tests cover size units
 * up to gigabytes, sharing, the slideshow, the play button leading into VideoviewActivity,
 * deletion, and back handling while offline.
 */
package myapp.com.gallery.Activity;

import static myapp.com.gallery.Activity.FullImageActivityTest.file;
import static myapp.com.gallery.Activity.FullImageActivityTest.goOffline;
import static myapp.com.gallery.Activity.FullImageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.VideoView;

import com.gallery.photos.videos.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // 3725000 ms is 3600 + 120 + 5 seconds, which is why the info test expects "1:2:5".
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3725000, 0));
    }

    private ActivityController<FullVideoActivity> build(int position, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        VideoPathHolder.paths = paths;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoActivity.class)
                .putExtra("position2", position).putExtra("title", "Movies");
        return Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
    }

    private FullVideoActivity open(int position, File... files) {
        return build(position, files).get();
    }

    @Test
    public void infoDialogNamesTheShownVideoWithItsDuration() throws Exception {
        File shown = file(folder.getRoot(), "b.mp4", 3 * 1024);
        // Index 1 makes the dialog describe b.mp4 rather than the first file.
        FullVideoActivity activity = open(1, file(folder.getRoot(), "a.mp4", 10), shown);
        activity.findViewById(R.id.vidAbout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", text(dialog, R.id.fileName));
        assertEquals(shown.getPath(), text(dialog, R.id.pathText));
        assertEquals("3 KB", text(dialog, R.id.sizeOfPath));
        // Hours, minutes and seconds are shown without zero padding.
        assertEquals("1:2:5", text(dialog, R.id.duration));
    }

    @Test
    public void aVideoThePlayerCannotOpenShowsAZeroDuration() throws Exception {
        // With no media info for the source, the activity must show a zero duration instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        FullVideoActivity activity = open(0, file(folder.getRoot(), "a.mp4", 10));
        assertEquals("0:0:0", activity.durationText);
    }

    @Test
    public void sizeIsShownInMegabytesFrom1024KilobytesAndInGigabytesFrom1024Megabytes() throws Exception {
        // 1024*1024 bytes is 1 MB. One byte under 1024 MB is 1023.999 MB, truncated to 1023 MB.
        // 3000000000 bytes is about 2.79 GB and shows as 2 GB; that literal needs the long suffix
        // because it exceeds int range.
        FullVideoActivity activity = open(0, file(folder.getRoot(), "a.mp4", 1024 * 1024),
                file(folder.getRoot(), "b.mp4", 1024L * 1024 * 1024 - 1), file(folder.getRoot(), "c.mp4", 3000000000L));
        assertEquals("1 MB", activity.fileSize);
        activity.viewPager.setCurrentItem(1, false);
        assertEquals("1023 MB", activity.fileSize);
        activity.viewPager.setCurrentItem(2, false);
        assertEquals("2 GB", activity.fileSize);
    }

    @Test
    public void shareSendsTheShownVideo() throws Exception {
        File shown = file(folder.getRoot(), "a.mp4", 10);
        FullVideoActivity activity = open(0, shown);
        activity.findViewById(R.id.vidShare).performClick();
        // The real send intent sits inside the started chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void slideshowGoesFullscreenAndClosesAfterTheLastVideo() throws Exception {
        // With a single video the slideshow has nowhere to advance and must close the screen; up
        // to four seconds are allowed for this.
        FullVideoActivity activity = open(0, file(folder.getRoot(), "a.mp4", 10));
        activity.findViewById(R.id.vidSlideshow).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        // Fullscreen mode is still in effect as the screen finishes.
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void slideshowRunsOnceHoweverOftenItIsTappedAndStopsWithTheScreen() throws Exception {
        ActivityController<FullVideoActivity> controller = build(0, file(folder.getRoot(), "a.mp4", 10),
                file(folder.getRoot(), "b.mp4", 10), file(folder.getRoot(), "c.mp4", 10));
        FullVideoActivity activity = controller.get();
        activity.findViewById(R.id.vidSlideshow).performClick();
        activity.findViewById(R.id.vidSlideshow).performClick();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentPosition);
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentPosition);
    }

    @Test
    public void withoutANetworkBackClosesTheScreen() throws Exception {
        goOffline();
        FullVideoActivity activity = open(0, file(folder.getRoot(), "a.mp4", 10));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playButtonPlaysTheShownVideo() throws Exception {
        File shown = file(folder.getRoot(), "a.mp4", 10);
        FullVideoActivity activity = open(0, shown);
        // The play button lives in the current page's view, so it is looked up through the pager.
        activity.viewPager.findViewById(R.id.play_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(shown.getPath(), intent.getStringExtra("video"));

        // The started intent is fed to a real VideoviewActivity to check that the path reaches the
        // VideoView and playback starts.
        VideoviewActivity player = Robolectric.buildActivity(VideoviewActivity.class, intent).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(shown.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void deleteRemovesTheShownVideoFromDiskAndPager() throws Exception {
        File kept = file(folder.getRoot(), "a.mp4", 10);
        File shown = file(folder.getRoot(), "b.mp4", 10);
        FullVideoActivity activity = open(1, kept, shown);
        // Unlike in the image viewer, delete here is a button on the screen, though it is still
        // confirmed through an AlertDialog.
        activity.findViewById(R.id.videoDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.exists());
        // The remaining paths are read from a static field of FullVideoActivity, which the
        // deletion updates.
        assertEquals(Arrays.asList(kept.getPath()), FullVideoActivity.videoPaths);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }
}
