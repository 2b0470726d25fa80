/*
 * Shows video pages in a ViewPager: each page has Glide load the path at videoPaths[position] into
 * an ImageView, and a play button that opens VideoviewActivity for that path. Pages are keyed by
 * their own root view, so isViewFromObject is an identity check and destroyItem removes that same
 * view. POSITION_NONE from getItemPosition makes every notifyDataSetChanged rebuild all pages
 * rather than keep old ones.
 */
package myapp.com.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gallery.photos.videos.R;

import java.util.ArrayList;

import myapp.com.gallery.Activity.VideoviewActivity;

public class FullVideoPagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList<String> videoPaths;
    private LayoutInflater inflater;

    public FullVideoPagerAdapter(Context context, ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videoPaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.viewpager_full_rawvideo, container, false);
        ImageView fullVideoImg = (ImageView) v.findViewById(R.id.fullVideo);
        final ImageView playButton = (ImageView) v.findViewById(R.id.play_video);

        Glide.with(context).load(videoPaths.get(position)).skipMemoryCache(false).into(fullVideoImg);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is read at tap time, not when the page is built, so it is whatever
                // string sits at that index in videoPaths when the button is pressed.
                String videoPath = videoPaths.get(position);
                Intent intent = new Intent(context, VideoviewActivity.class);
                // "video" is the key under which the path travels in the Intent; whatever reads
                // this Intent must use the same key.
                intent.putExtra("video", videoPath);
                context.startActivity(intent);

            }
        });
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Page roots must be RelativeLayouts for this cast to hold.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
