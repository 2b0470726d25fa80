/*
 * Plays one video: it reads the path from the "video" extra, hands it to the VideoView and starts
 * playback straight away.
 */
package myapp.com.gallery.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.gallery.photos.videos.R;

/**
 * Plays the video whose path comes in the "video" extra.
 */
public class VideoviewActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("video"));
        videoView.start();
    }
}
