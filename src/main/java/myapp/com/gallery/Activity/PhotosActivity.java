/*
 * Shows one photo folder as a three-column grid, using the folder index passed in to pick from
 * PhotosFragment's static folder list. A tap copies that folder's paths into ImagePathHolder and
 * opens FullImageActivity at the tapped index. A long press toggles the path in the adapter's
 * selection set and redraws only that cell. The folder list must already be loaded when this
 * screen starts, since every step indexes into it.
 */
package myapp.com.gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.adapter.PhotoSubfolderAdapter;
import myapp.com.gallery.fragment.PhotosFragment;

/**
 * The photos of one folder of PhotosFragment.imageFolders in a grid, picked by the "position"
 * extra and titled with "name".
 */
public class PhotosActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    PhotoSubfolderAdapter photoSubfolderAdapter;
    int folderPosition;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // Defaults to 0 when the extra is missing, which picks the first folder.
        folderPosition = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");
        setTitle(name);

        recyclerView = (RecyclerView) findViewById(R.id.rvPhotos);
        photoSubfolderAdapter = new PhotoSubfolderAdapter(this, PhotosFragment.imageFolders, folderPosition);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoSubfolderAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A copy is stored, so later changes to the folder's list do not alter the
                // viewer's paths. The grid position doubles as the index into that list.
                ImagePathHolder.paths = new ArrayList<>(PhotosFragment.imageFolders.get(folderPosition).getPaths());
                Intent intent = new Intent(PhotosActivity.this, FullImageActivity.class);
                intent.putExtra("position2", position);
                intent.putExtra("title", name);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press marks the photo, or unmarks it when it was marked.
                String path = PhotosFragment.imageFolders.get(folderPosition).getPaths().get(position);
                // remove returns false when the path was not in the set, so one call both tests
                // for the mark and clears it.
                if (!photoSubfolderAdapter.selectedPaths.remove(path)) {
                    photoSubfolderAdapter.selectedPaths.add(path);
                }
                photoSubfolderAdapter.notifyItemChanged(position);
            }
        }));
    }
}
