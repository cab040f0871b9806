/*
 * Handles a click by rendering the layout into a bitmap, keeping it in the activity's
 * screenBitmap, saving it as a PNG on external storage and sharing that file through a chooser as
 * a content URI. The URI comes from a path mapper that SharedFileProvider caches per authority.
 * Sharing runs only after the save succeeds; on a write failure the click ends early and the
 * dialog stays open.
 */
package app.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norbefen.wifimeter.Activity.SpeedNetActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

import provider.SharedFileProvider;
import utils.ScreenshotHelper;

public final class ShareScreenshotListener implements View.OnClickListener {

    public final SpeedNetActivity activity;
    public final LinearLayout layout;
    public final android.app.AlertDialog dialog;

    public ShareScreenshotListener(SpeedNetActivity activity, LinearLayout layout, android.app.AlertDialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The helper singleton is created lazily; the second null check inside the lock keeps two
        // threads from both creating one.
        if (ScreenshotHelper.instance == null) {
            synchronized (ScreenshotHelper.class) {
                if (ScreenshotHelper.instance == null) {
                    ScreenshotHelper.instance = new ScreenshotHelper();
                }
            }
        }

        final LinearLayout linearLayout = this.layout;

        // Lay the view out at its current size and render it into a bitmap
        int specWidth  = View.MeasureSpec.makeMeasureSpec(linearLayout.getWidth(),  View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(linearLayout.getHeight(), View.MeasureSpec.EXACTLY);

        // Measuring with EXACTLY at the current width and height, then laying out at the current
        // position, keeps the view's size and place while forcing a fresh layout before drawing.
        linearLayout.measure(specWidth, specHeight);

        int left  = (int) linearLayout.getX();
        int top   = (int) linearLayout.getY();
        int right = (int) linearLayout.getX() + linearLayout.getMeasuredWidth();
        int bottom = (int) linearLayout.getY() + linearLayout.getMeasuredHeight();

        linearLayout.layout(left, top, right, bottom);

        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache(true);
        // A new bitmap is made from the cache before the cache is turned off.
        activity.screenBitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.setDrawingCacheEnabled(false);

        Date now = Calendar.getInstance().getTime();
        // The name is the Date's toString text followed by new2.png, so it holds spaces and colons
        // and changes once per second.
        final String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + now + "new2.png";

        // The stream is closed even when flush or compress throws.
        try (FileOutputStream fout = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            activity.screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            Toast.makeText(activity, imagePath, Toast.LENGTH_SHORT).show();
            fout.flush();
            Log.e("ImageSave", "Saveimage");
        } catch (FileNotFoundException ex) {
            Log.e("GREC", ex.getMessage(), ex);
            // Returning here skips the share and leaves the dialog open.
            return;
        } catch (IOException e1) {
            Log.e("GREC", e1.getMessage(), e1);
            return;
        }

        File file = new File(imagePath);
        // Path mappings are parsed once per provider authority and cached
        HashMap<String, SharedFileProvider.PathMapper> cache = SharedFileProvider.cache;
        SharedFileProvider.PathMapper pathMapper;
        synchronized (cache) {
            // The lookup and the insert both run under the map's lock, so the mappings for this
            // authority are parsed only when missing.
            pathMapper = cache.get("com.norbefen.wifimeter.provider");
            if (pathMapper == null) {
                try {
                    pathMapper = SharedFileProvider.parsePathMapper(activity);
                } catch (IOException e) {
                    // Both parse failures are rethrown as an unchecked IllegalArgumentException,
                    // which leaves onClick after the image has already been saved.
                    throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data",
                            e);
                } catch (XmlPullParserException e) {
                    throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data",
                            e);
                }
                cache.put("com.norbefen.wifimeter.provider", pathMapper);
            }
        }
        Uri photoURI = pathMapper.getUri(file);
        
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.setType("image/*");
        // The read grant lets the app picked in the chooser open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        activity.startActivity(Intent.createChooser(share, "Share Image:"));
        // The dialog closes only after the chooser has been started.
        dialog.dismiss();
    }
}
