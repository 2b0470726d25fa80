/*
 * Binds a grid of video folders, where each row shows the folder's first path loaded by Glide, its
 * name and how many paths it holds. The adapter keeps the caller's list object, so changes to it
 * show after a notify call. onCreateViewHolder inflates adapter_video_folder and VideoFolderHolder
 * looks up its views once, leaving onBindViewHolder only to fill them.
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

import myapp.com.gallery.model.VideoFolder;

public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<VideoFolder> folders;
    private Activity activity;

    public VideoFolderAdapter(Activity activity, ArrayList<VideoFolder> videoFolderList) {
        this.activity = activity;
        this.folders = videoFolderList;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoFolderHolder videoFolderHolder = (VideoFolderHolder) holder;

        String fileUri = "file://" + folders.get(position).getPaths().get(0);
        Glide.with(activity).load(fileUri).thumbnail(Glide.with(activity).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(videoFolderHolder.thumbnail);
        videoFolderHolder.folderName.setText(folders.get(position).getFolderName());
        // The "" turns the int into a String; an int alone would make setText look it up as a
        // string resource id.
        videoFolderHolder.videoCount.setText(folders.get(position).getPaths().size() + "");

        //Add a animation to RecyclerView Item View
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.recycle_anim);
        // Runs on every bind, so rows rebound during scrolling animate again too.
        videoFolderHolder.itemView.startAnimation(animation);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_video_folder, parent, false);
        return new VideoFolderHolder(view);
    }


    class VideoFolderHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView folderName, videoCount;

        public VideoFolderHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_video);
            folderName = (TextView) itemView.findViewById(R.id.video_name);
            videoCount = (TextView) itemView.findViewById(R.id.video_size);
        }
    }
}
