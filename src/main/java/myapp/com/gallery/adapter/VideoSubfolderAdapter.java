/*
 * Binds a grid of the videos inside one folder, picked by folderPosition from the folder list
 * passed in. Each row loads its path as a thumbnail through Glide and shows selectIcon only when
 * that exact path string is in selectedPaths. This class creates selectedPaths empty and only
 * reads it, so whoever edits it must notify the adapter for visible rows to rebind and update
 * their icons.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.Activity.VideoPathHolder;
import myapp.com.gallery.model.VideoFolder;

public class VideoSubfolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    VideoPathHolder videoPathHolder;
    public ArrayList<String> selectedPaths;
    public ArrayList<VideoFolder> folders;
    int folderPosition;
    private Activity activity;

    public VideoSubfolderAdapter(Activity activity, ArrayList<VideoFolder> videoFolderList, int folderPosition) {
        this.activity = activity;
        videoPathHolder = new VideoPathHolder();
        this.folders = videoFolderList;
        this.folderPosition = folderPosition;
        selectedPaths = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The count is the size of the chosen folder's path list, so folderPosition must be a
        // valid index into folders or this throws.
        return folders.get(folderPosition).getPaths().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoSubfolderHolder videoSubfolderHolder = (VideoSubfolderHolder) holder;

        //Load the thumbnail
        String fileUri = "file://" + folders.get(folderPosition).getPaths().get(position);
        // Caching is off on disk and in memory, so each bind decodes the file again while the
        // loading drawable fills in.
        Glide.with(activity).load(fileUri).thumbnail(Glide.with(activity).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(videoSubfolderHolder.thumbnail);


        //Add a animation to RecyclerView Item View
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.recycle_anim);
        videoSubfolderHolder.itemView.startAnimation(animation);

        // contains uses equals, so a selected path must match the stored string exactly; the check
        // is linear in the number of selected paths.
        if (selectedPaths.contains(folders.get(folderPosition).getPaths().get(position))) {
            videoSubfolderHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so GONE must be set here or a row reused from a selected video
            // would keep showing the icon.
            videoSubfolderHolder.selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_video_subfolder, parent, false);
        return new VideoSubfolderHolder(view);
    }

    class VideoSubfolderHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, selectIcon;

        public VideoSubfolderHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.iv_video2);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_roundImg);
        }
    }
}
