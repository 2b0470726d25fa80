/*
 * Hosts a two-page pager holding the photo folders and the video folders. It also forwards
 * permission results to those page fragments, so the requests they make get their answers.
 */
package myapp.com.gallery.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.gallery.photos.videos.R;

import myapp.com.gallery.fragment.PhotosFragment;
import myapp.com.gallery.fragment.VideoFragment;

/**
 * The main screen: the photo folders and the video folders as the two pages of a pager.
 */
public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, so each page's
        // fragment is made once and then kept by the fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is photos and any other position gives videos, which with a count of two
                // means page 1.
                return position == 0 ? new PhotosFragment() : new VideoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragments ask through ActivityCompat, so their answer arrives here and is handed on.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
