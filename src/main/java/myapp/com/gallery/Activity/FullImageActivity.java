/*
 * Shows the images from the list held by an ImagePathHolder in a swipeable pager, with buttons for
 * share, set-as, info and slideshow, and a delete item in the menu. onCreate builds the screen
 * only when a connected network is found at launch. When there is none, it shows a notice and
 * leaves every view field and the ad unset. The pager's onPageScrolled callback writes the current
 * path, position, name, size and date into fields. The buttons, the info dialog, the slideshow
 * timer and delete all read those fields, so each acts on the page from the latest scroll
 * callback. One interstitial ad is loaded at setup and loaded again after each close, and most
 * actions show it.
 */
package myapp.com.gallery.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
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

import myapp.com.gallery.adapter.FullImagePagerAdapter;

public class FullImageActivity extends AppCompatActivity {

    FullImagePagerAdapter pagerAdapter;
    ViewPager viewPager;
    ImageView fullImageView;
    /**
     * This is the same list object the adapter displays, so a removal here shows in the pager once
     * notifyDataSetChanged is called.
     */
    public ArrayList<String> imagePaths;
    LinearLayout controlsLayout;
    LinearLayout wallpaperButton, shareButton, aboutButton, slideshowButton;
    TextView wallpaperText, shareText, infoText, slideshowText;
    ImageView wallpaperIcon, shareIcon, infoIcon, slideshowIcon;
    /**
     * These are written only by onPageScrolled, and they hold the text the info dialog shows.
     */
    String currentFileName, currentPath, fileSize, modifiedDate;
    /**
     * startPosition comes from the "position2" extra. currentPosition is rewritten by every scroll
     * callback and also serves as the slideshow's next page.
     */
    int currentPosition, startPosition;
    ImagePathHolder imagePathHolder;
    /**
     * It is created only on the connected path of onCreate, so it stays null offline. Back and
     * home check for null, while the buttons run only where it was set.
     */
    InterstitialAd interstitialAd;
    NetworkInfo networkInfo;
    String title = "";
    /**
     * This is the slideshow timer. Starting a slideshow replaces it, and onDestroy cancels it.
     */
    Timer timer;


    /**
     * The listener asks for a fresh ad each time one is closed, so the next show() call can have
     * an ad ready if that load succeeds.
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
     * The dialog's fields come from the values onPageScrolled last stored, so it describes the
     * page of the most recent scroll callback. Done cancels it, and setCancelable(true) also lets
     * the back key close it.
     */
    public void showInfoDialog() {

        final Dialog dialog = new Dialog(FullImageActivity.this);
        dialog.setTitle("");
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.image_info_dialouge);
        TextView done = (TextView) dialog.findViewById(R.id.setDone);
        TextView fileName = (TextView) dialog.findViewById(R.id.fileName);
        TextView pathName = (TextView) dialog.findViewById(R.id.pathText);
        TextView sizeOf = (TextView) dialog.findViewById(R.id.sizeOfPath);
        TextView dateText = (TextView) dialog.findViewById(R.id.dateOdFile);

        fileName.setText(currentFileName);

        pathName.setText(currentPath);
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
        // interstitialAd exists only if setupInterstitialAd ran, which happens only when onCreate
        // took the connected path.
        if (interstitialAd != null) interstitialAd.show();
        FullImageActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slideshow stops with the screen instead of stepping on from its own thread.
        if (timer != null) timer.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_activity);
        this.imagePathHolder = new ImagePathHolder();
        this.imagePaths = imagePathHolder.paths;
        // Connectivity is checked once here. onCreateOptionsMenu reuses the stored result rather
        // than checking again.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connMgr.getActiveNetworkInfo();

        // All view lookups, listeners and the ad setup sit inside this branch, so offline the
        // layout stays inert apart from the notice dialog.
        if (networkInfo != null && networkInfo.isConnected()) {
            fullImageView = (ImageView) findViewById(R.id.fullImg);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            controlsLayout = (LinearLayout) findViewById(R.id.linearLayout);
            shareButton = (LinearLayout) findViewById(R.id.share);
            wallpaperButton = (LinearLayout) findViewById(R.id.wallpaper);
            aboutButton = (LinearLayout) findViewById(R.id.about);
            slideshowButton = (LinearLayout) findViewById(R.id.slideshow);
            shareText = (TextView) findViewById(R.id.shareTxt);
            wallpaperText = (TextView) findViewById(R.id.wllTxt);
            infoText = (TextView) findViewById(R.id.infoTxt);
            slideshowText = (TextView) findViewById(R.id.slideTxt);
            shareIcon = (ImageView) findViewById(R.id.shareImg);
            wallpaperIcon = (ImageView) findViewById(R.id.wallImg);
            infoIcon = (ImageView) findViewById(R.id.infoImg);
            slideshowIcon = (ImageView) findViewById(R.id.slideImg);


            // A missing "position2" extra opens the first image.
            startPosition = getIntent().getIntExtra("position2", 0);
            title = getIntent().getStringExtra("title");
            setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // The adapter gets the list by reference, so delete only has to notify it.
            pagerAdapter = new FullImagePagerAdapter(FullImageActivity.this, imagePaths);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Keeps the details of the shown image ready for the info dialog
                @Override
                public void onPageScrolled(int position, float v, int i1) {


                    // During a swipe, position is the leftmost visible page, so while moving
                    // toward a higher index the fields still describe the page being left until
                    // the scroll settles.
                    currentPath = imagePaths.get(position);

                    // currentPosition and currentPath are always set together here, and delete
                    // removes the entry that currentPath names.
                    currentPosition = position;
                    currentFileName = currentPath.substring(
                            currentPath.lastIndexOf("/") + 1);


                    // Sizes use integer division in KiB. A 3,500,000-byte file gives 3417 KB,
                    // which is at least 1024, so it shows as 3 MB. A file under 1024 bytes, or a
                    // missing one, reads as 0 KB.
                    long size = new File(currentPath).length() / 1024;
                    long size_in_mb = size / 1024;

                    if (size >= 1024) {
                        fileSize = size_in_mb + " MB";
                    } else {
                        fileSize = size + " KB";
                    }
                    File file = new File(currentPath);
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy,   HH:mm:ss");
                    // lastModified is in epoch milliseconds and is 0 for a missing file. It is
                    // formatted in the device's default time zone.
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
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "Share images to.."));
                    interstitialAd.show();
                }
            });

            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri selectedImageUri = Uri.fromFile(new File(currentPath));
                    // ACTION_ATTACH_DATA with an image type offers apps that can use the picture,
                    // such as a wallpaper setter. The chooser is started with request code 200.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(selectedImageUri, "image/jpg");
                    intent.putExtra("mimeType", "image/jpg");
                    startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                    interstitialAd.show();
                }
            });

            slideshowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Advances to the next image every two seconds, then closes the screen
                    if (timer != null) timer.cancel();
                    // Cancelling the old timer before creating a new one means a second press
                    // restarts the slideshow instead of running two timers.
                    timer = new Timer();
                    // The first tick comes after 400 ms and then every 2000 ms. Each tick hops to
                    // the UI thread, because the pager may only be changed there.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each tick shows page currentPosition and then moves
                                            // on by one. Because onPageScrolled also rewrites
                                            // currentPosition whenever the pager moves, the count
                                            // follows the page the pager last reported. Once
                                            // currentPosition passes the list size, the screen
                                            // finishes instead of wrapping around.
                                            if (currentPosition <= (imagePaths.size())){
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
                    },400, 2000);

                    // Hides the controls and goes fullscreen once the slideshow has started
                    new CountDownTimer(1000, 100) {
                        public void onTick(long millisUntilFinished) {
                        }

                        // This runs one second after the press, on the UI thread where the
                        // countdown started, so it can change the views and window flags.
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
                    // The info dialog is shown first, and the ad then appears over it.
                    showInfoDialog();
                    interstitialAd.show();
                }
            });

            // This runs after all listeners are attached, and the buttons can only be pressed
            // after onCreate returns, so they find interstitialAd set.
            setupInterstitialAd();
        }else {
            // Offline, the activity stays open on its unfilled layout, and Ok only dismisses the
            // notice.
            AlertDialog.Builder builder = new AlertDialog.Builder(FullImageActivity.this);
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
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Returning false when offline keeps the menu, and with it delete, from being shown.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up behaves like back: it shows the ad if one was set up, then finishes.
                if (interstitialAd != null) interstitialAd.show();
                FullImageActivity.this.finish();
                return true;

            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete?");
                builder.setTitle("Confirm");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final File file = new File(currentPath);
                        // If the file system refuses the delete, the list, the pager and the media
                        // store stay as they were, and no message appears.
                        if (!file.delete()) return;
                        // Removes by path, so the entry removed is always the deleted file's.
                        imagePaths.remove(currentPath);
                        // The scan broadcast for the now-missing file lets the media store drop
                        // its record.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // The pager's page count has to be refreshed after the list shrinks;
                        // ViewPager throws if the adapter's count changes without this call.
                        pagerAdapter.notifyDataSetChanged();
                        Toast.makeText(FullImageActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The ad is shown when the dialog is built, before the user answers YES or NO.
                interstitialAd.show();
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
