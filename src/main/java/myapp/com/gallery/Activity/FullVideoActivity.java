/*
 * Shows videos from the list held by a VideoPathHolder in a swipeable pager, with on-screen
 * buttons for share, delete, info and slideshow, and a menu that handles only up navigation. As
 * with images, setup runs only when a connected network is found in onCreate, and otherwise a
 * notice is shown. onPageScrolled stores the current path, position, name, size, date and a
 * duration read through a MediaPlayer, and every action works on those stored values. The path
 * list is a static field, so all instances of this activity share whichever list the latest
 * connected onCreate assigned.
 */
package myapp.com.gallery.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallery.photos.videos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import myapp.com.gallery.adapter.FullVideoPagerAdapter;

public class FullVideoActivity extends AppCompatActivity {
    FullVideoPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Because the field is static, every instance refers to the list assigned by the latest
     * connected onCreate. The adapter, delete and the slideshow all use it.
     */
    public static ArrayList<String> videoPaths;
    LinearLayout controlsLayout;
    LinearLayout shareButton, deleteButton, aboutButton, slideshowButton;
    VideoPathHolder videoPathHolder;
    int currentPosition, startPosition;
    /**
     * These are written only by onPageScrolled, and showInfoDialog, share and delete read them.
     */
    String currentFileName, currentPath, durationText, fileSize, modifiedDate, title = "";
    InterstitialAd interstitialAd;
    NetworkInfo networkInfo;
    /**
     * This is the slideshow timer. A new press replaces it, and onDestroy cancels it.
     */
    Timer timer;

    /**
     * After each close, another ad is requested, so later actions can show a loaded one.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The dialog shows the same fields as the image screen, plus the duration text built from the
     * MediaPlayer reading.
     */
    public void showInfoDialog() {

        final Dialog dialog = new Dialog(FullVideoActivity.this);
        dialog.setTitle("");
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.video_info_dialouge);
        TextView done = (TextView) dialog.findViewById(R.id.setDone);
        TextView fileName = (TextView) dialog.findViewById(R.id.fileName);
        TextView pathName = (TextView) dialog.findViewById(R.id.pathText);
        TextView sizeOf = (TextView) dialog.findViewById(R.id.sizeOfPath);
        TextView dateText = (TextView) dialog.findViewById(R.id.dateOdFile);
        TextView duration = (TextView) dialog.findViewById(R.id.duration);

        fileName.setText(currentFileName);
        pathName.setText(currentPath);
        duration.setText(durationText);
        dateText.setText(modifiedDate);
        sizeOf.setText(fileSize);

        dialog.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // interstitialAd is null when onCreate found no connection, which is why it is checked
        // here.
        if (interstitialAd != null) interstitialAd.show();
        FullVideoActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slideshow stops with the screen instead of stepping on from its own thread.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is read once, at creation. onCreateOptionsMenu here does not look at
        // it.
        networkInfo = connMgr.getActiveNetworkInfo();

        // Views, listeners, the list and the ad are all set up only inside this branch.
        if (networkInfo != null && networkInfo.isConnected()) {
            viewPager = (ViewPager) findViewById(R.id.VideoViewPager);
            controlsLayout = (LinearLayout) findViewById(R.id.linearLayout);
            shareButton = (LinearLayout) findViewById(R.id.vidShare);
            deleteButton = (LinearLayout) findViewById(R.id.videoDelete);
            aboutButton = (LinearLayout) findViewById(R.id.vidAbout);
            slideshowButton = (LinearLayout) findViewById(R.id.vidSlideshow);

            this.videoPathHolder = new VideoPathHolder();
            // The static list is reassigned through this, and the adapter receives the same
            // object, so delete only has to notify it.
            this.videoPaths = videoPathHolder.paths;

            // A missing "position2" extra starts the pager at index 0.
            startPosition = getIntent().getIntExtra("position2", 0);
            title = getIntent().getStringExtra("title");
            setTitle(title);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            pagerAdapter = new FullVideoPagerAdapter(FullVideoActivity.this, videoPaths);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Keeps the details of the shown video ready for the info dialog
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                    // position is the leftmost visible page, so during a swipe forward these
                    // fields still describe the page being left.
                    currentPath = videoPaths.get(position);
                    currentPosition = position;
                    currentFileName = currentPath.substring(
                            currentPath.lastIndexOf("/") + 1);

                    // Sizes have three tiers using integer division. 3,000,000,000 bytes gives
                    // 2929687 KB, 2861 MB and 2 GB, and since 2861 is at least 1024 it shows 2 GB.
                    // 5,000,000 bytes gives 4882 KB and 4 MB, so it shows 4 MB. Anything under
                    // 1,048,576 bytes shows in KB.
                    long size = new File(currentPath).length() / 1024;
                    long size_in_mb = size / 1024;
                    long size_gb = size_in_mb / 1024;

                    if (size_in_mb >= 1024) {
                        fileSize = size_gb + " GB";
                    } else if (size < 1024) {
                        fileSize = size + " KB";
                    } else {
                        fileSize = size_in_mb + " MB";
                    }
                    Uri selectedVideoUri = Uri.parse(currentPath);
                    // A player is opened only to read the duration, and release frees it at once.
                    // This repeats on every scroll callback. A file the player can't open gets 0.
                    MediaPlayer mp = MediaPlayer.create(FullVideoActivity.this, selectedVideoUri);
                    int millis = 0;
                    if (mp != null) {
                        millis = mp.getDuration();
                        mp.release();
                    }

                    // The duration is truncated at each step. 3,725,400 ms is 3725 s, or 62 min 5
                    // s, then 1 h 2 min, shown as 1:2:5 with no zero padding.
                    int seconds = (millis / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    int hour = minutes / 60;
                    minutes = minutes % 60;
                    durationText = hour + ":" + minutes + ":" + seconds;


                    File file = new File(currentPath);
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy,   HH:mm:ss");
                    // The modification time is formatted in the device's time zone, and a missing
                    // file gives the epoch.
                    modifiedDate = formatter.format(file.lastModified());
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentPath)));
                    intent.setType("video/*");
                    startActivity(Intent.createChooser(intent, "Share video to.."));
                    interstitialAd.show();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the image screen, delete here is an on-screen button and shows no ad.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FullVideoActivity.this);
                    builder.setMessage("Are you sure you want to delete?");
                    builder.setTitle("Confirm");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final File file = new File(currentPath);
                            // A failed delete leaves the list and the pager untouched and shows no
                            // message.
                            if (!file.delete()) return;
                            // Removes by path, so the entry removed is always the deleted file's.
                            videoPaths.remove(currentPath);
                            // The scan broadcast lets the media store notice that the file is
                            // gone.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            // This tells the pager the list shrank; ViewPager throws if its
                            // adapter's count changes without notice.
                            pagerAdapter.notifyDataSetChanged();
                            Toast.makeText(FullVideoActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            slideshowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Advances to the next video every second, then closes the screen
                    if (timer != null) timer.cancel();
                    // Replacing the cancelled timer keeps a second press from running two
                    // slideshows at once.
                    timer = new Timer();
                    // The first step comes after 400 ms, then one every 1000 ms, each posted to
                    // the UI thread so the pager can be moved.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each step shows page currentPosition and moves on by
                                            // one. Scroll callbacks also rewrite currentPosition,
                                            // so it follows the page the pager last reported. Once
                                            // it passes the list size, the screen finishes.
                                            if (currentPosition <= (videoPaths.size())){
                                                viewPager.setCurrentItem(currentPosition);
                                                currentPosition++;
                                            }
                                            else {
                                                currentPosition = 0;
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }
                    },400, 1000);

                    // Hides the controls and goes fullscreen once the slideshow has started
                    new CountDownTimer(1000, 100) {
                        public void onTick(long millisUntilFinished) {
                        }

                        // This fires one second after the press, on the UI thread, and hides the
                        // controls and action bar and sets fullscreen.
                        public void onFinish() {
                            controlsLayout.setVisibility(View.GONE);
                            getSupportActionBar().hide();
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }.start();
                }
            });

            aboutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The info dialog opens first, and the ad is shown on top of it.
                    showInfoDialog();
                    interstitialAd.show();
                }
            });

            // The ad is created last; listeners can only fire after onCreate returns, so they find
            // it set.
            setupInterstitialAd();
        }else {
            // Without a connection, the activity stays on its empty layout behind this notice.
            AlertDialog.Builder builder = new AlertDialog.Builder(FullVideoActivity.this);
            builder.setMessage("You are not connected with the Internet!!!").
                    setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aboutt, menu);
        // This always returns true, so the menu is shown even offline. Only the home item is
        // handled below, and other items go to the superclass.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Up acts like back: it shows the ad if it exists, then closes the screen.
                if (interstitialAd != null) interstitialAd.show();
                FullVideoActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
