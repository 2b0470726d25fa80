/*
 * Binds a grid of photo folders, where each row shows the folder's first path as a thumbnail, its
 * name and how many paths it holds. The adapter keeps the caller's list object, so changes to that
 * list show up after a notify call. onCreateViewHolder inflates adapter_photo_folder and
 * PhotoFolderHolder looks up its three views once, so onBindViewHolder only fills them.
 */
package myapp.com.gallery.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.model.PhotoFolder;

public class PhotoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<PhotoFolder> folders;
    private Activity activity;

    public PhotoFolderAdapter(Activity activity, ArrayList<PhotoFolder> imageFolders) {
        this.activity = activity;
        this.folders = imageFolders;
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoFolderHolder photoFolderHolder = (PhotoFolderHolder) holder;

        String fileUri = "file://" + folders.get(position).getPaths().get(0);
        // With both disk and memory caching off, every bind decodes the file again while the
        // loading drawable stands in as a thumbnail.
        Glide.with(activity).load(fileUri).thumbnail(Glide.with(activity).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoFolderHolder.thumbnail);
        photoFolderHolder.folderName.setText(folders.get(position).getFolderName());
        // Appending "" turns the int count into a String; passing the int alone would make setText
        // treat it as a string resource id.
        photoFolderHolder.photoCount.setText(folders.get(position).getPaths().size() + "");

        //Add a animation to RecyclerView Item View
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.recycle_anim);
        // This runs on every bind, including rows rebound while scrolling, not only on first
        // display.
        photoFolderHolder.itemView.startAnimation(animation);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_photo_folder, parent, false);
        return new PhotoFolderHolder(view);
    }

    class PhotoFolderHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView folderName, photoCount;

        public PhotoFolderHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder);
            photoCount = (TextView) itemView.findViewById(R.id.tv_folder2);
        }
    }
}
