/*
 * Builds the video-folder grid from the MediaStore video table. onCreateView first checks storage
 * permission, loading folders at once or requesting them with code 100 so
 * onRequestPermissionsResult can load them later. It then loads a banner ad when a network is
 * connected or shows a dialog otherwise. loadVideoFolders groups every video path, newest first,
 * by bucket name, attaches a VideoFolderAdapter in a two-column grid and opens VideoActivity for a
 * tapped folder. Here videoFolders and the adapter belong to each fragment instance, and onResume
 * refreshes the adapter whenever one exists.
 */
package myapp.com.gallery.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gallery.photos.videos.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import myapp.com.gallery.Activity.RecyclerItemClickListener;
import myapp.com.gallery.Activity.VideoActivity;
import myapp.com.gallery.Activity.VideoPathHolder;
import myapp.com.gallery.adapter.VideoFolderAdapter;
import myapp.com.gallery.model.VideoFolder;

public class VideoFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    /**
     * Stays null until loadVideoFolders has run, for example while the permission request is
     * pending; onResume checks for that.
     */
    VideoFolderAdapter videoFolderAdapter;
    VideoPathHolder videoPathHolder;
    /**
     * The adapter holds this same list, so its order matches the grid positions and the click
     * handler can index into it.
     */
    public ArrayList<VideoFolder> videoFolders = new ArrayList<>();
    /**
     * Scratch flag for the folder search in loadVideoFolders, reset for each cursor row.
     */
    boolean found;
    NetworkInfo networkInfo;
    private RecyclerView.LayoutManager layoutManager;
    private AdView adView;


    /**
     * Needs rootView already inflated, since the AdView is found inside it; called only when a
     * network is connected.
     */
    private void loadAds() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.banner_home_footer));
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Rebuilds videoFolders and returns the same list object, so assigning the result back keeps
     * one list. Each call also sets a new adapter and grid layout and adds one more item-touch
     * listener to the RecyclerView.
     */
    public ArrayList<VideoFolder> loadVideoFolders() {

        // Clearing first makes a repeated call rebuild the folders instead of appending duplicates
        // to the last result.
        videoFolders.clear();

        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        String absolutePathOfVideo = null;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String DATE = MediaStore.Video.Media.DATE_TAKEN;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // Sorting by DATE_TAKEN descending puts each folder's newest video first in its path list,
        // and that first path becomes the cover in VideoFolderAdapter.
        cursor = getActivity().getContentResolver().query(uri, projection, null,
                null, DATE + " DESC");

        //retrieve all paths of the videos and store them in the class model
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);


        while (cursor.moveToNext()) {
            absolutePathOfVideo = cursor.getString(column_index_data);

            int i = 0;
            int j = 0;
            found = false;

            // Linear search for an existing folder with this bucket name, so the cost grows with
            // rows times folders. Example: rows (Camera, a.mp4), (WhatsApp, b.mp4), (Camera,
            // c.mp4) give Camera [a, c] then WhatsApp [b], in order of each folder's newest video.
            for (i = 0; i < videoFolders.size(); i++) {
                if (videoFolders.get(i).getFolderName().equals(cursor.getString(column_index_folder_name))) {
                    found = true;
                    j = i;
                    break;
                } else {
                    found = false;
                }
            }

            if (found == true) {
                // The old paths are copied into a fresh list with the new path appended, and
                // setPaths swaps that list in for the folder's previous one.
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(videoFolders.get(j).getPaths());   //get all videos from existing folders
                paths.add(absolutePathOfVideo);         //add a new video path to existing folder
                videoFolders.get(j).setPaths(paths);           //set folder paths
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(absolutePathOfVideo);
                VideoFolder videoFolder = new VideoFolder();
                videoFolder.setFolderName(cursor.getString(column_index_folder_name));
                videoFolder.setPaths(paths);
                videoFolders.add(videoFolder);
            }
        }
        cursor.close();


        // The adapter holds the same list object as videoFolders, so a grid position is also an
        // index into videoFolders.
        videoFolderAdapter = new VideoFolderAdapter(getActivity(), videoFolders);
        recyclerView.setAdapter(videoFolderAdapter);
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // The index refers to videoFolders as built by this load; the folder name is sent
                // with it.
                intent.putExtra("position", position);
                intent.putExtra("name", videoFolders.get(position).getFolderName());
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return videoFolders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        super.onCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which the check below guards
        // before calling isConnected.
        networkInfo = cm.getActiveNetworkInfo();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvVideo);
        recyclerView.setHasFixedSize(true);
        videoPathHolder = new VideoPathHolder();

        //Checking storage permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // After an earlier refusal the request is made again, or the grid would stay empty.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        }else {
            // Reached when at least one of WRITE or READ is already granted, since the request
            // above runs only when both are missing.
            videoFolders = loadVideoFolders();
        }



        if (networkInfo != null && networkInfo.isConnected()) {
            loadAds();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage("You are not connected with the Internet!!!")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Each granted entry reloads the folders and each refused entry shows the toast.
                // With both permissions granted, for example, loadVideoFolders runs twice and the
                // second run rebuilds what the first produced.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        videoFolders = loadVideoFolders();
                    } else {
                        Toast.makeText(
                                getActivity(),
                                "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before any load, such as while storage permission is
        // still pending; notifyDataSetChanged only rebinds rows from the current list and does not
        // query MediaStore again.
        if (videoFolderAdapter != null) {
            videoFolderAdapter.notifyDataSetChanged();
        }
    }
}
