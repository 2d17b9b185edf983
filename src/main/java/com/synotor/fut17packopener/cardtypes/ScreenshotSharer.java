/*
 * Captures the activity's content view, centres it on a white square bitmap, writes it as a JPEG
 * to one fixed file under external storage, adds a copy to the media store and opens a share
 * chooser for that file. Three entry points do this for a pack screen, a squad-building screen and
 * a saved-squad screen. Each one hides that screen's controls and shows sign overlays before the
 * capture, then restores them, so the buttons do not appear in the image. shareWithPermissionCheck
 * runs a storage-permission check before sharePack. The bitmap, squareBitmap and canvas fields are
 * reused on each call and released at its end, and every call overwrites the same screenshot.jpg.
 */
package com.synotor.fut17packopener.cardtypes;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.fragments.MyCardsFragment;
import com.synotor.fut17packopener.fragments.PackFragment;
import com.synotor.fut17packopener.fragments.SavedSquadFragment;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotSharer {

    MainActivity activity;
    /**
     * Hold the capture only while one share method runs; each method recycles them and sets them
     * to null before returning.
     */
    Bitmap bitmap, squareBitmap;
    Canvas canvas;

    public ScreenshotSharer(MainActivity context){
        activity = context;
    }

    /**
     * The annotation lets shouldShowRequestPermissionRationale compile, and the SDK_INT check
     * keeps that call on API 23 and above. The dialog is shown if WRITE_EXTERNAL_STORAGE is not
     * granted or a rationale should be shown, so sharePack runs directly only when permission is
     * granted and no rationale is pending. Below API 23 it always shares directly.
     */
    @TargetApi(23)
    public void shareWithPermissionCheck() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new DeletePackDialog().show(activity, "REQUEST_PERMISSION", activity.getResources().getString(R.string.share_pack_header), activity.getResources().getString(R.string.share_pack_body));
            } else {
                sharePack();
            }
        } else {
            sharePack();
        }
    }

    public void sharePack(){
        // The directory is built from the external storage root plus the app's package folder and
        // Screenshots/; mkdirs creates the whole tree when it is absent, so the FileOutputStream
        // below has a parent directory.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.synotor.fut17packopener/" + "Screenshots/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The activity-level sign is shown and the banner hidden only for the capture; both are
        // switched back after the file is written.
        MainActivity.bottomLeftSign.setVisibility(View.VISIBLE);
        MainActivity.bannerAdView.setVisibility(View.INVISIBLE);
        // The current fragment is looked up once and reused for the restore step. This
        // PackFragment is the one in the fragments package, not the sbc one. Any other fragment
        // type gets only the activity-level changes.
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof PackFragment) {
            ((PackFragment) currentFragment).nextPackButton.setVisibility(View.INVISIBLE);
            ((PackFragment) currentFragment).quickSellButton.setVisibility(View.INVISIBLE);
        }
        else if (currentFragment instanceof MyCardsFragment) {
            ((MyCardsFragment) currentFragment).openPackButton.setVisibility(View.INVISIBLE);
        }

        // Center the screen capture on a white square canvas
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.setDrawingCacheEnabled(true);
        bitmap = v.getDrawingCache();
        // The square side is the capture's height. Example: a 1080 x 1920 capture gives a 1920 x
        // 1920 square with x offset (1920 - 1080) / 2 = 420, leaving 420 px white bands on both
        // sides. If the capture is wider than it is tall, the offset is negative and both edges
        // are cut off. Integer division drops half a pixel when the difference is odd.
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2, 0, new Paint());
        // Detaches the canvas from squareBitmap before the drawing cache it copied from is
        // released.
        canvas.setBitmap(null);
        v.setDrawingCacheEnabled(false);
        // From here on, bitmap and squareBitmap refer to the same object. The drawing-cache bitmap
        // was released with the cache just above.
        bitmap = squareBitmap;

        // The name is fixed, so each share replaces the previous screenshot on disk.
        File imageFile = new File(path + "screenshot.jpg");
        FileOutputStream fOutStream;
        try {
            fOutStream = new FileOutputStream(imageFile);
            // Quality 70 on a 0 to 100 scale. Any exception here or in insertImage is only
            // printed, and the method still goes on to restore the UI and open the share chooser
            // with the file's URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOutStream);
            fOutStream.flush();
            fOutStream.close();
            // Adds a second copy of the same bitmap to the device media store, titled Screen.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screen" , "screen");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainActivity.bottomLeftSign.setVisibility(View.INVISIBLE);
        MainActivity.bannerAdView.setVisibility(View.VISIBLE);
        if (currentFragment instanceof PackFragment) {
            ((PackFragment) currentFragment).nextPackButton.setVisibility(View.VISIBLE);
            ((PackFragment) currentFragment).quickSellButton.setVisibility(View.VISIBLE);
        }
        else if (currentFragment instanceof MyCardsFragment) {
            ((MyCardsFragment) currentFragment).openPackButton.setVisibility(View.VISIBLE);
        }

        // A file URI to the saved JPEG is attached as the stream, with a generic image MIME type
        // and a fixed subject and body text.
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "My FUT Pack");
        intent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 PACK OPENER app by Brightleaf Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.brightleaf.packopener");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // createChooser always shows the app picker; if no activity can handle it, a short toast
        // is shown instead.
        try {
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
        // Frees the pixel memory of the square bitmap once the chooser has been launched with the
        // file's URI, not with the bitmap itself.
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

    /**
     * Works the same way as sharePack for squad screens. MainActivity.sbcMode picks between the
     * sbc PackFragment and SquadBuilderFragment for hiding and restoring controls, and the subject
     * carries the sum of the rating and chemistry values.
     */
    public void shareSquad(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.synotor.fut17packopener/" + "Screenshots/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // sbcMode selects the cast. The container must hold the sbc PackFragment when it
        // is true and a SquadBuilderFragment when it is false, or the cast throws
        // ClassCastException.
        if (MainActivity.sbcMode) {
            // In sbc mode, the options button, shareHiddenView, swap and delete buttons are hidden
            // and both of the fragment's signs are shown for the capture.
            com.synotor.fut17packopener.fragments.sbc.PackFragment sbcFragment = (com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            sbcFragment.optionsButton.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareHiddenView.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).swapButton.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteButton.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.VISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.VISIBLE);
        } else {
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).swapButton.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteButton.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.VISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.VISIBLE);
        }

        // Center the screen capture on a white square canvas
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.setDrawingCacheEnabled(true);
        bitmap = v.getDrawingCache();
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2, 0, new Paint());
        canvas.setBitmap(null);
        v.setDrawingCacheEnabled(false);
        bitmap = squareBitmap;

        File imageFile = new File(path + "screenshot.jpg");
        FileOutputStream fOutStream;
        try {
            fOutStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOutStream);
            fOutStream.flush();
            fOutStream.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screen" , "screen");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restoring re-shows the options or formation button and hides the signs, but leaves the
        // swap and delete buttons hidden, and in sbc mode shareHiddenView stays invisible.
        if (MainActivity.sbcMode) {
            com.synotor.fut17packopener.fragments.sbc.PackFragment sbcFragment = (com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            sbcFragment.optionsButton.setVisibility(View.VISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareHiddenView.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.INVISIBLE);
            ((com.synotor.fut17packopener.fragments.sbc.PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.INVISIBLE);
        } else {
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.setVisibility(View.VISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.INVISIBLE);
        }

        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Parses MainActivity's rating and chemistry TextViews and adds them, for example 85 and
        // 100 give a subject beginning My 185 rated. Text that is not an integer throws
        // NumberFormatException here, after the image is saved and the UI restored but before the
        // chooser opens.
        intent.putExtra(Intent.EXTRA_SUBJECT, "My " + String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString()) + Integer.parseInt(MainActivity.chemistryValue.getText().toString())) + " rated FUT Squad");
        intent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 PACK OPENER app by Brightleaf Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.brightleaf.packopener");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

    /**
     * Same capture, save and share steps for a SavedSquadFragment, which must be in the container.
     * Only its two sign views are toggled around the capture, and the subject uses the same rating
     * plus chemistry sum as shareSquad.
     */
    public void shareSquadResult(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.synotor.fut17packopener/" + "Screenshots/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        ((SavedSquadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.VISIBLE);
        ((SavedSquadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.VISIBLE);

        // Center the screen capture on a white square canvas
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Same square centring as in sharePack, with the same offset arithmetic.
        v.setDrawingCacheEnabled(true);
        bitmap = v.getDrawingCache();
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap, (canvas.getWidth() - bitmap.getWidth()) / 2, 0, new Paint());
        canvas.setBitmap(null);
        v.setDrawingCacheEnabled(false);
        bitmap = squareBitmap;

        File imageFile = new File(path + "screenshot.jpg");
        FileOutputStream fOutStream;
        try {
            fOutStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOutStream);
            fOutStream.flush();
            fOutStream.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screen" , "screen");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((SavedSquadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomRightSign.setVisibility(View.INVISIBLE);
        ((SavedSquadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).bottomLeftSign.setVisibility(View.INVISIBLE);

        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Reads rating and chemistry from MainActivity's TextViews rather than from the
        // saved-squad fragment, so it uses whatever values those views currently show.
        intent.putExtra(Intent.EXTRA_SUBJECT, "My " + String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString()) + Integer.parseInt(MainActivity.chemistryValue.getText().toString())) + " rated FUT Squad");
        intent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 PACK OPENER app by Brightleaf Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.brightleaf.packopener");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }
}
