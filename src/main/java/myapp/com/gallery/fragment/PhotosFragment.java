/*
 * Builds the photo-folder grid from the device's MediaStore image table. onCreateView inflates the
 * layout, loads a banner ad when a network is connected or else shows a dialog, then either loads
 * folders at once or asks for storage permission with request code 100, leaving the load to
 * onRequestPermissionsResult. loadImageFolders reads every image path newest first, groups the
 * paths by bucket name into imageFolders, attaches a PhotoFolderAdapter in a two-column grid and
 * opens PhotosActivity for a tapped folder. imageFolders and imageFolderAdapter are static, so one
 * list is shared by every instance and other classes.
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

import myapp.com.gallery.Activity.ImagePathHolder;
import myapp.com.gallery.Activity.PhotosActivity;
import myapp.com.gallery.Activity.RecyclerItemClickListener;
import myapp.com.gallery.adapter.PhotoFolderAdapter;
import myapp.com.gallery.model.PhotoFolder;

public class PhotosFragment extends Fragment {

    /**
     * Public and static, so it outlives this fragment and holds whatever the latest
     * loadImageFolders call built. Its order matches the grid positions, which the click handler
     * relies on.
     */
    public static ArrayList<PhotoFolder> imageFolders = new ArrayList<>();
    public static PhotoFolderAdapter imageFolderAdapter;
    View rootView;
    RecyclerView recyclerView;
    ImagePathHolder imagePathHolder;
    /**
     * Scratch flag for the folder search in loadImageFolders; it is reset for each cursor row.
     */
    boolean found;
    NetworkInfo networkInfo;
    private AdView adView;
    private RecyclerView.LayoutManager layoutManager;


    /**
     * Needs rootView already inflated, since the AdView is looked up in it; onCreateView calls
     * this only when a network is connected.
     */
    private void loadAds() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.banner_home_footer));
        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Rebuilds imageFolders and returns the same list object, so callers that assign the result
     * back to imageFolders keep one shared list. Each call also installs a new adapter and grid
     * layout and adds one more item-touch listener to the RecyclerView.
     */
    public ArrayList<PhotoFolder> loadImageFolders() {
        // Clearing first makes a repeated call rebuild the folders rather than append duplicates
        // to the previous result.
        imageFolders.clear();
        Uri uri;
        Cursor cursor;
        final String DATE = MediaStore.Images.Media.DATE_TAKEN;
        int column_index_data, column_index_folder_name;
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorting by DATE_TAKEN descending puts each folder's newest image first in its path list,
        // and PhotoFolderAdapter shows that first path as the cover.
        cursor = getActivity().getContentResolver().query(uri, projection, null, null, DATE + " DESC");

        //retrieve all paths of the images and store them in the class model
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);


        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            int i = 0;
            int j = 0;
            found = false;
            // Linear search for a folder with the same bucket name, so the cost grows with rows
            // times folders. Example: rows (Camera, a.jpg), (Screenshots, b.jpg), (Camera, c.jpg)
            // give Camera [a, c] then Screenshots [b]; folders keep the order in which their
            // newest image appeared.
            for (i = 0; i < imageFolders.size(); i++) {
                if (imageFolders.get(i).getFolderName().equals(cursor.getString(column_index_folder_name))) {
                    found = true;
                    j = i;
                    break;
                } else {
                    found = false;
                }
            }
            if (found == true) {
                // The existing paths are copied into a new list, the new path is appended, and
                // that list replaces the folder's old one through setPaths.
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(imageFolders.get(j).getPaths());   //get all images from existing folders
                paths.add(absolutePathOfImage);         //add a new image path to existing folder
                imageFolders.get(j).setPaths(paths);           //set folder paths
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(absolutePathOfImage);
                PhotoFolder imageFolder = new PhotoFolder();
                imageFolder.setFolderName(cursor.getString(column_index_folder_name));
                imageFolder.setPaths(paths);
                imageFolders.add(imageFolder);
            }

        }
        cursor.close();


        // The adapter holds the same list object as imageFolders, so a grid position is also an
        // index into imageFolders.
        imageFolderAdapter = new PhotoFolderAdapter(getActivity(), imageFolders);
        recyclerView.setAdapter(imageFolderAdapter);
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), PhotosActivity.class);
                // The index refers to imageFolders as filled by this load; the name is sent
                // alongside it.
                intent.putExtra("position", position);
                intent.putExtra("name", imageFolders.get(position).getFolderName());
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return imageFolders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        super.onCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, hence the null check before
        // isConnected below.
        networkInfo = cm.getActiveNetworkInfo();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFolder);
        recyclerView.setHasFixedSize(true);
        imagePathHolder = new ImagePathHolder();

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

        // The request is made only when both WRITE and READ are missing; if either one is granted,
        // the else branch loads the folders straight away.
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
            // Reached with at least one storage permission granted; the call fills the grid and
            // returns the same static list.
            imageFolders = loadImageFolders();
        }
        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Each granted entry triggers a full reload and each refused entry shows the
                // toast. With both permissions granted, for example, loadImageFolders runs twice
                // and the second run rebuilds what the first produced.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults.length > 0
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        imageFolders = loadImageFolders();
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
}
