/*
 * Tests PhotosActivity under Robolectric. open() puts two fixed folders in the static
 * PhotosFragment.imageFolders and starts the activity on the second one. press() then sends real
 * touch events to items in the grid. One test taps an item and checks the intent for the viewer
 * and the path list handed over in ImagePathHolder.paths. The other long-presses the same item
 * twice and checks that the adapter's selection and the round mark turn on and then off.
 */
package myapp.com.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.gallery.photos.videos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import myapp.com.gallery.fragment.PhotosFragment;
import myapp.com.gallery.model.PhotoFolder;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    /** Presses the item at index, as a finger would, for a tap or, when held, a long press. */
    static void press(RecyclerView recyclerView, int index, boolean hold) {
        // getChildAt counts only the views attached to the RecyclerView, so index must be an item
        // that setup() has already laid out on screen.
        View child = recyclerView.getChildAt(index);
        // getLeft and getTop are relative to the RecyclerView, so this is the child's centre in
        // the coordinates that its dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events share this down time, so the view reads them as a single gesture.
        long down = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Advances the paused main looper past the long-press timeout, plus a 100 ms margin,
            // so the pending long-press callback runs before ACTION_UP; without this wait the
            // press counts as a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work that the up event posted to the main looper, such as the click, so callers
        // can check its effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PhotosActivity open() {
        // Screenshots is placed first so that the position of 1 in the intent has to select
        // Camera.
        PhotoFolder other = new PhotoFolder();
        other.setFolderName("Screenshots");
        // The paths are copied into an ArrayList because Arrays.asList gives a fixed-size list.
        other.setPaths(new ArrayList<>(Arrays.asList("/s/1.png")));
        PhotoFolder camera = new PhotoFolder();
        camera.setFolderName("Camera");
        camera.setPaths(new ArrayList<>(Arrays.asList("/c/3.jpg", "/c/2.jpg", "/c/1.jpg")));
        // imageFolders is static, so it must be filled before the activity is built, and each test
        // sets it again.
        PhotosFragment.imageFolders = new ArrayList<>(Arrays.asList(other, camera));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class)
                .putExtra("position", 1).putExtra("name", "Camera");
        return Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
    }

    @Test
    public void gridShowsTheFolderAndATapOpensTheViewerAtThatPhoto() {
        PhotosActivity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvPhotos);
        assertEquals("Camera", activity.getTitle().toString());
        // One child for each of Camera's three paths.
        assertEquals(3, grid.getChildCount());

        press(grid, 2, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping index 2 gives position2 2, which is "/c/1.jpg" in the folder's own order.
        assertEquals(2, intent.getIntExtra("position2", -1));
        assertEquals("Camera", intent.getStringExtra("title"));
        // The viewer receives the whole folder through the static holder, not only the tapped
        // path.
        assertEquals(Arrays.asList("/c/3.jpg", "/c/2.jpg", "/c/1.jpg"), ImagePathHolder.paths);
    }

    @Test
    public void longPressMarksAndUnmarksAPhoto() {
        PhotosActivity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rvPhotos);

        press(grid, 1, true);
        // Index 1 holds "/c/2.jpg", the only path marked.
        assertEquals(Arrays.asList("/c/2.jpg"), activity.photoSubfolderAdapter.selectedPaths);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_roundImg).getVisibility());
        // A long press marks the item without opening the viewer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second long press on the same item clears the mark.
        press(grid, 1, true);
        assertEquals(0, activity.photoSubfolderAdapter.selectedPaths.size());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_roundImg).getVisibility());
    }
}
