/*
 * Shows full-screen, zoomable images in a ViewPager, one page per entry of imagePaths.
 * instantiateItem inflates a page, has Glide load the path at that index into its ZoomageView,
 * attaches the page to the container and returns the view itself as the page key. isViewFromObject
 * compares that key by identity. Because getItemPosition reports POSITION_NONE, every
 * notifyDataSetChanged makes the pager drop and rebuild all pages, so edits to the public
 * imagePaths list appear after that call.
 */
package myapp.com.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gallery.photos.videos.R;
import com.jsibbold.zoomage.ZoomageView;

import java.util.ArrayList;

public class FullImagePagerAdapter extends PagerAdapter {

    public ArrayList<String> imagePaths;
    Context context;
    private LayoutInflater inflater;

    public FullImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.viewpager_full_rawimage, viewgroup, false);
        ZoomageView zoomageView = (ZoomageView) v.findViewById(R.id.fullImg);
        // skipMemoryCache(false) keeps Glide's memory cache in use, so paging back to a recent
        // image can reuse its decoded bitmap.
        Glide.with(context).load(imagePaths.get(position)).skipMemoryCache(false).into(zoomageView);
        viewgroup.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The layout root must be a RelativeLayout, or this cast throws.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
