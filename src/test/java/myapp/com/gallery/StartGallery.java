/*
 * Runs the whole app on a chosen media folder. It registers the MediaProvider stub over that
 * folder and tells the media player each video's length, and only then launches the app's launcher
 * activity, which queries the provider. After it grants storage, it prints the folder counts,
 * which come from the static photo folder list and from each VideoFragment's own list. It then
 * draws the decor view repeatedly into one bitmap and saves that bitmap.
 */
package myapp.com.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import myapp.com.gallery.fragment.PhotosFragment;
import myapp.com.gallery.fragment.VideoFragment;
import myapp.com.gallery.model.PhotoFolder;
import myapp.com.gallery.model.VideoFolder;

/**
 * Starts the app under Robolectric on the media under -Dgallery.media, as the phone's launcher
 * would, allows storage, prints the folders of the main screen and writes its picture to
 * target/gallery.png. It asserts nothing, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallery {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If -Dgallery.media is not set, System.getProperty gives null and new File throws
        // NullPointerException.
        MediaProvider.folder = new File(System.getProperty("gallery.media"));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // This must follow the provider setup because it queries the provider, and it must come
        // before the launch so the durations are known when the app first plays a video.
        tellDurations(context);

        // The launch intent is resolved from the manifest's launcher entry, so the test does not
        // name the start activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast to AppCompatActivity is needed for getSupportFragmentManager below.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(main, launch).setup().get();

        // The user taps Allow on the storage request.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            // Granting through the shadow makes later permission checks pass, and the result
            // callback is then called by hand with request code 100 and both permissions granted.
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            activity.onRequestPermissionsResult(100, storage,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }

        System.out.println("Photos:");
        // These counts reflect the static list as the photos fragment filled it once storage was
        // allowed.
        for (PhotoFolder folder : PhotosFragment.imageFolders) {
            System.out.println("  " + folder.getFolderName() + ": " + folder.getPaths().size());
        }
        System.out.println("Videos:");
        // Video folders belong to each VideoFragment instance, so they are found through the
        // fragment manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                for (VideoFolder folder : ((VideoFragment) fragment).videoFolders) {
                    System.out.println("  " + folder.getFolderName() + ": " + folder.getPaths().size());
                }
            }
        }

        // Glide decodes on its own threads and fades each thumbnail in from its first draw, so the
        // screen is drawn over a few seconds.
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup(); a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // There are 30 rounds, each advancing the looper clock 100 ms for fades and sleeping 100
        // ms of real time for Glide's threads, so about 3 seconds of each. Every pass redraws over
        // the same bitmap, so the saved picture is the last frame.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(picture));
            Thread.sleep(100);
        }
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
    }

    /** Tells Robolectric's media player each video's duration, read from its movie header. */
    private static void tellDurations(Context context) throws Exception {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // The file is parsed as ISO boxes, and try-with-resources closes it on every path. A
            // file with no movie box gets no duration.
            try (IsoFile isoFile = new IsoFile(path)) {
                if (isoFile.getMovieBox() != null) {
                    MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
                    // The duration is in timescale units, and multiplying by 1000 before dividing
                    // keeps milliseconds: 450000 at a timescale of 90000 gives 5000 ms.
                    int millis = (int) (header.getDuration() * 1000 / header.getTimescale());
                    // The second MediaInfo argument, 0, sets no preparation delay.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)),
                            new ShadowMediaPlayer.MediaInfo(millis, 0));
                }
            }
        }
        cursor.close();
    }
}
