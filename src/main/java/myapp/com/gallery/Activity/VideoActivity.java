/*
 * Builds a one-folder list from a MediaStore query on the bucket name passed in, then shows its
 * videos in a three-column grid with the same tap and long-press handling as the photo screen. A
 * tap copies the folder's paths into VideoPathHolder and opens FullVideoActivity at the tapped
 * index. A long press toggles the path in the adapter's selection set. Folder index 0 is used
 * throughout because videoFolders holds just the one folder built here.
 */
package myapp.com.gallery.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.adapter.VideoSubfolderAdapter;
import myapp.com.gallery.model.VideoFolder;

/**
 * The videos of the folder named by the "name" extra in a grid, read from MediaStore newest first.
 */
public class VideoActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    VideoSubfolderAdapter videoSubfolderAdapter;
    ArrayList<VideoFolder> videoFolders = new ArrayList<>();
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The name is both the title and the only query argument, so it must match the folder's
        // bucket display name exactly.
        name = getIntent().getStringExtra("name");
        setTitle(name);

        // VideoFragment's list is per instance, so the folder is read again by its name.
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Sorting by date taken, descending, puts the newest video at index 0, and the grid and
        // the viewer both use this order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // Only the DATA column is requested, so each row yields exactly one path string.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        ArrayList<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(column_index_data));
        }
        cursor.close();
        VideoFolder videoFolder = new VideoFolder();
        videoFolder.setFolderName(name);
        videoFolder.setPaths(paths);
        videoFolders.add(videoFolder);

        recyclerView = (RecyclerView) findViewById(R.id.rvVideos);
        // Index 0 selects the single folder added above.
        videoSubfolderAdapter = new VideoSubfolderAdapter(this, videoFolders, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(videoSubfolderAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                VideoPathHolder.paths = new ArrayList<>(videoFolders.get(0).getPaths());
                Intent intent = new Intent(VideoActivity.this, FullVideoActivity.class);
                intent.putExtra("position2", position);
                intent.putExtra("title", name);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press marks the video, or unmarks it when it was marked.
                String path = videoFolders.get(0).getPaths().get(position);
                if (!videoSubfolderAdapter.selectedPaths.remove(path)) {
                    videoSubfolderAdapter.selectedPaths.add(path);
                }
                videoSubfolderAdapter.notifyItemChanged(position);
            }
        }));
    }
}
