/*
 * Binds a grid of the photos inside one folder, picked by folderPosition from the folder list
 * passed in. Each row loads its path as a thumbnail and shows selectIcon only when that exact path
 * string is in selectedPaths. This class creates selectedPaths empty and only reads it, so code
 * that edits it must notify the adapter for visible rows to rebind and update their icons.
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
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.model.PhotoFolder;

public class PhotoSubfolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> selectedPaths;
    public ArrayList<PhotoFolder> folders;
    int folderPosition;
    boolean selectionFlag = false;
    private Activity activity;

    public PhotoSubfolderAdapter(Activity activity, ArrayList<PhotoFolder> photoFolders, int folderPosition) {
        this.activity = activity;
        this.folders = photoFolders;
        this.folderPosition = folderPosition;
        selectedPaths = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        // The count comes from the chosen folder's path list, so folderPosition must be a valid
        // index into folders or this throws.
        return folders.get(folderPosition).getPaths().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoSubfolderHolder photoSubfolderHolder = (PhotoSubfolderHolder) holder;

        //Load the thumbnail
        String fileUri = "file://" + folders.get(folderPosition).getPaths().get(position);
        Glide.with(activity).load(fileUri).thumbnail(Glide.with(activity).load(R.drawable.loading)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoSubfolderHolder.thumbnail);


        //Add a animation to RecyclerView Item View
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.recycle_anim);
        photoSubfolderHolder.itemView.startAnimation(animation);

        //Checking whether a image is selected or not
        if (selectedPaths.contains(folders.get(folderPosition).getPaths().get(position))) {
            // contains compares with equals, so a selected path must match the stored path
            // exactly; the scan is linear in the number of selected items.
            photoSubfolderHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because holders are recycled; a row reused from a selected
            // item would otherwise keep its visible icon.
            photoSubfolderHolder.selectIcon.setVisibility(View.GONE);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_photo_subfolder, parent, false);
        return new PhotoSubfolderHolder(view);
    }


    class PhotoSubfolderHolder extends RecyclerView.ViewHolder {
        RelativeLayout picLayout;
        ImageView thumbnail, selectIcon;

        public PhotoSubfolderHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image2);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_roundImg);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.picRelative);
        }
    }
}
