/*
 * Static bitmap and image-file helpers: a RenderScript blur, Drawable rasterizing, writing a
 * timestamped PNG, publishing a file to shared media and opening an image in a viewer. saveBitmap
 * returns a File of the kind savePic takes, and savePic returns a Uri of the kind openAlbum takes.
 * The methods share no state apart from the scale constant.
 */
package com.lenovo.browser.padcontent.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.Toast;

import com.lenovo.browser.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class PictureUtil {
    /**
     * The factor is above 1, so blurBitmap enlarges before blurring: 100×60 becomes 150×90.
     */
    private static final float BITMAP_SCALE = 1.5f;

    /**
     * The result has the scaled size, not the input size; radius goes straight to
     * ScriptIntrinsicBlur, which accepts values above 0 up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        Bitmap bitmapToBlur = Bitmap.createBitmap(smallBitmap);
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 matches bitmaps with four bytes per pixel, such as ARGB_8888.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript,Element.U8_4(renderScript));
        Allocation blurInput = Allocation.createFromBitmap(renderScript,smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript,bitmapToBlur);
        blurScript.setRadius(radius);
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);
        // The blurred pixels sit in the output Allocation until they are copied back into the
        // returned bitmap.
        blurOutput.copyTo(bitmapToBlur);
        return bitmapToBlur;
    }

    /**
     * A drawable with no intrinsic size reports -1, which createBitmap rejects with an exception.
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable gets RGB_565 at 2 bytes per pixel; any transparency needs ARGB_8888
        // to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Guessed from the file name's extension only; an unknown extension gives null.
     */
    public static String getMimeType(File file){
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }

    /**
     * Tries one fixed gallery package first; if startActivity throws, for example because that app
     * is absent, it retries with any matching viewer and shows a toast only if that also fails.
     */
    public static void openAlbum(Context context, Uri imageUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(imageUri, "image/*");
            intent.setPackage("com.syteza.gallery");
            context.startActivity(intent);
            return;
        }catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(imageUri, "image/*");
                context.startActivity(intent);
                return;
            }catch (Exception e1) {
                Toast.makeText(context, R.string.share_no_choose_activity, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String path) {
        // The leading separator means path should name a directory without a trailing separator,
        // e.g. "/sdcard/Pictures" gives "/sdcard/Pictures/BrowserScreenShot_<millis>.png".
        String fileName = File.separator + "BrowserScreenShot_" + System.currentTimeMillis() + ".png";
        File screenShotFile = new File(path + fileName);
        if (screenShotFile.exists()) {
            screenShotFile.delete();
        }
        try {

            FileOutputStream out = new FileOutputStream(screenShotFile);
            // PNG is lossless, so the quality value 90 does not change the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
            // Returns the file whenever no exception is thrown; null comes only from the two catch
            // blocks.
            return screenShotFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From Android Q on, copies the file into a new MediaStore image under DCIM and returns its
     * content Uri, or null if the insert or copy fails. Before Q it only asks the media scanner to
     * index the file where it is and returns null, because uri is never assigned on that path.
     */
    public static Uri savePic(Context context, File saveFile) {
        String minType = getMimeType(saveFile);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // The display name gets its own timestamp and not saveFile's name; the MIME type comes
            // from saveFile's extension.
            String fileName = "BrowserScreenShot" + "_" + System.currentTimeMillis() + ".jpg";
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            newValues.put(MediaStore.Images.Media.MIME_TYPE, minType);
            newValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
            if (uri == null) {
                return null;
            }
            try {
                OutputStream outputStream = resolver.openOutputStream(uri);
                FileInputStream fis = new FileInputStream(saveFile);
                // FileUtils.copy exists only from API 29, which the Q check guarantees here.
                FileUtils.copy(fis, outputStream);
                fis.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }else {
            // The scan result is ignored; the empty callback does nothing.
            MediaScannerConnection.scanFile(context, new String[]{saveFile.getPath()},
                    new String[]{minType},
                    (path, scannedUri) -> { });
        }
        return uri;
    }


}
