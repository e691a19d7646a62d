package com.wellavel.ehub.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ehub1100.eh.ui.R;

public class ImageUtils implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<ImageUtils> CREATOR = new Creator<ImageUtils>() {
        @Override
        public ImageUtils createFromParcel(Parcel in) {
            return new ImageUtils(in);
        }

        @Override
        public ImageUtils[] newArray(int size) {
            return new ImageUtils[size];
        }
    };
    /**
     * Request codes passed to startActivityForResult; both camera start methods use
     * REQUEST_TAKE_PICTURE, so callers cannot tell those two apart by code.
     */
    public final static int REQUEST_TAKE_PICTURE = 950;
    public final static int REQUEST_SELECT_PICTURE = 951;
    public final static int REQUEST_SELECT_MEDIA = 952;
    public final static int REQUEST_TAKE_VIDEO = 953;
    /**
     * File URI of the latest capture target, set by each camera start method even when no camera
     * app is found.
     */
    private Uri mFileUri;
    /**
     * Read from the parcel and set to null by startCameraAndGalleryInsertion; exposed through
     * getImageContentUri.
     */
    private Uri mContentUri;

    public ImageUtils() {}

    /**
     * Reads the two URIs in the same order writeToParcel writes them; changing the order on one
     * side breaks restoration.
     */
    protected ImageUtils(Parcel in) {
        mFileUri = in.readParcelable(Uri.class.getClassLoader());
        mContentUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Copies src to dest in 1 KB chunks through the ContentResolver. The path of dest must be a
     * filesystem path, because the file is created from getPath before the resolver opens dest in
     * write mode.
     */
    public void copy(Context context, Uri src, Uri dest) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(src);
        OutputStream os;
        File destFile = new File(dest.getPath());
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        os = context.getContentResolver().openOutputStream(dest, "w");

        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        is.close();
        os.close();
    }

    /**
     * Saves the bitmap to the shared image collection with a timestamp title and then shows a
     * toast, whatever the insert's outcome.
     */
    public static void addImageToGallery(Bitmap bitmap, Context context) {
        ContentResolver cr = context.getContentResolver();
        MediaStore.Images.Media.insertImage(cr, bitmap, generateFileName(), "eHub");
        Toast.makeText(context, context.getString(R.string.image_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * Registers an existing JPEG in MediaStore by pointing the DATA column at its path rather than
     * copying bytes; returns the new content URI, or null when the provider rejects the insert.
     */
    public static Uri addImageToGallery(ContentResolver cr, File file, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, "eHub");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATA, file.toString());
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes the bitmap to f as a maximum-quality JPEG, replacing any existing content; errors are
     * only printed.
     */
    public static void copyBitmap(Bitmap bmp, File f) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteMediaFile(Context context, String file) {
        boolean deleted = false;
        try {
            if (ToolKit.isValidStringCheck(file)) {
                File out = new File(context.getExternalFilesDir(null), file + ".jpg");
                if (out.exists()) {
                    deleted = out.delete();
                }
            }
        } catch (Exception e) {
            Log.e("Image Utility", "Error deleting private image file");
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * Byte copy between two local files; FileOutputStream creates dest or truncates it.
     */
    public void copy(File src, File dest) throws IOException {
        InputStream is = new FileInputStream(src);
        OutputStream os = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        is.close();
        os.close();
    }

    /**
     * Maps EXIF orientation to degrees. ORIENTATION_NORMAL gives 1, and every other value,
     * including the flipped and transposed ones, gives 0. rotateIfNecessary rotates only above 1,
     * so both results mean no rotation.
     */
    private static int exifToDegrees(int exifOrientation) {
        int toReturn;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                toReturn = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                toReturn = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                toReturn = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                toReturn = 1;
                break;
            default:
                toReturn = 0;
        }
        return toReturn;
    }

    /**
     * Timestamp of year, month, day, underscore, hour, minute and second in the default locale and
     * time zone; two calls within the same second return the same text, so the generated file
     * names collide.
     */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /**
     * Reads the EXIF orientation tag from a stream opened through the resolver. A missing tag
     * defaults to 0 and an IOException also returns 0, so callers cannot tell an unreadable image
     * from an upright one.
     */
    public static int getImageRotation(Context context, Uri imageUri) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
            int degreesToRotate;
            ExifInterface exifInterface = new ExifInterface(inputStream);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation != 0) {
                degreesToRotate = exifToDegrees(orientation);
            } else {
                degreesToRotate = 0;
            }
            return degreesToRotate;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Builds, but does not create, a .jpg path in the images subfolder of the external files
     * directory, making that folder if needed. For example "scan" gives images/scan.jpg, while an
     * invalid name gives IMG_ plus a timestamp. Returns null if any step throws.
     */
    public static File getOutputImageFilePrivate(Context context, String filename) {
        File out = null;
        try {
            File appImageDir = new File(context.getExternalFilesDir(null), "images");
            if (!appImageDir.exists()) {
                appImageDir.mkdirs();
            }
            if (ToolKit.isValidStringCheck(filename)) {
                out = new File(appImageDir, filename + ".jpg");
            } else {
                out = new File(appImageDir, "IMG_" + generateFileName() + ".jpg");
            }
        } catch (Exception e) {
            Log.e("Media Utility", "Error creating private image file");
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Same scheme as getOutputImageFilePrivate, but with a videos subfolder, the .mp4 extension
     * and the VID_ prefix.
     */
    public static File getOutputVideoFilePrivate(Context context, String filename) {
        File out = null;
        try {
            File appImageDir = new File(context.getExternalFilesDir(null), "videos");
            if (!appImageDir.exists()) {
                appImageDir.mkdirs();
            }
            if (ToolKit.isValidStringCheck(filename)) {
                out = new File(appImageDir, filename + ".mp4");
            } else {
                out = new File(appImageDir, "VID_" + generateFileName() + ".mp4");
            }
        } catch (Exception e) {
            Log.e("Media Utility", "Error creating private video file");
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Reads the ORIENTATION column of the first row for a MediaStore URI. Returns 0 only when the
     * query itself returns null, and getColumnIndexOrThrow throws if the column is absent.
     */
    public static int getRotationFromMediaStore(Context context, Uri imageUri) {
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, columns, null,
                null, null);
        if (cursor == null) {
            return 0;
        }

        cursor.moveToFirst();

        int orientationColumnIndex = cursor.getColumnIndexOrThrow(columns[0]);
        return cursor.getInt(orientationColumnIndex);
    }

    /**
     * Returns the text after the last slash: "/a/b/c.jpg" gives "c.jpg", a path with no slash
     * comes back whole, and a path ending in a slash gives an empty string.
     */
    public static String parseFileName(String path) {
        Pattern pattern = Pattern.compile("[^/]*$");
        Matcher matcher = pattern.matcher(path);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Returns a new bitmap rotated by the matrix, with filtering on; for 90 or 270 degrees the
     * width and height swap. The source bitmap is left unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap sourceImage,
                                      float rotateDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegrees);
        return Bitmap.createBitmap(sourceImage,
                0,
                0,
                sourceImage.getWidth(),
                sourceImage.getHeight(),
                matrix,
                true);
    }

    /**
     * This operation checks the metadata of the image and rotates if necessary.
     */
    public static boolean rotateIfNecessary(Activity activity, Uri imageUri) {
        // The result is true whenever rotateImage is called, even if rotateImage fails, because it
        // only prints its errors.
        int rotationAngle = getImageRotation(activity, imageUri);
        boolean isRotated = false;
        // Excludes 0 (no tag, unreadable stream, or an unmapped value) and 1 (NORMAL, as
        // exifToDegrees maps it).
        if (rotationAngle > 1) {
            rotateImage(activity.getContentResolver(), imageUri, rotationAngle);
            isRotated = true;
        }
        return isRotated;
    }

    public static void rotateImage(ContentResolver cr, Uri imageUri, int rotationAngle) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, imageUri);
            bitmap = rotateBitmap(bitmap, rotationAngle);
            int lastSlashIndex = imageUri.getPath().lastIndexOf("/");
            String path = imageUri.getPath().substring(0, lastSlashIndex);
            // The filename keeps its leading slash; File resolves it as a child of path, which
            // gives the same location.
            String filename = imageUri.getPath().substring(lastSlashIndex);

            File file = new File(path, filename);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public Uri getImageContentUri() {
        return this.mContentUri;
    }

    public Uri getImageFileUri() {
        return this.mFileUri;
    }

    /**
     * Copies uri into a new timestamped private .jpg and returns its file URI; when the copy
     * fails, the error is logged and the same URI is still returned.
     */
    public Uri getPrivateImageCopy(Context context, Uri uri) {
        File privateImg = getOutputImageFilePrivate(context, null);
        Uri imageUri = Uri.fromFile(privateImg);

        try {
            this.copy(context, uri, imageUri);
        } catch (IOException e) {
            Log.e("Image Utility", "Error copying image");
            e.printStackTrace();
        }

        return Uri.fromFile(privateImg);
    }

    public void startCamera(Activity activity) {
        Intent startCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = getOutputImageFilePrivate(activity, null);
        Uri outUri = FileProvider.getUriForFile(activity, "org.ehub1100.eh.ui.fileprovider", out);
        mFileUri = Uri.fromFile(out);
        startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        // When no app handles image capture the method returns silently, with mFileUri already
        // pointing at a file the camera will never write.
        if (startCaptureIntent.resolveActivity(activity.getPackageManager()) == null) return;

        // Grant permissions to open the camera intent
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(startCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each app that can handle the intent gets read and write access to the content URI, since
        // the camera writes through it from another process.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(startCaptureIntent, REQUEST_TAKE_PICTURE);
    }

    /**
     * Starts the camera with a named private output file and clears the
     * stored content uri.
     */
    public void startCameraAndGalleryInsertion(Activity activity) {
        Intent startCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The explicit name gives the same IMG_ plus timestamp form that getOutputImageFilePrivate
        // uses for an invalid name.
        File out = getOutputImageFilePrivate(activity, "IMG_" + generateFileName());
        Uri outUri = FileProvider.getUriForFile(activity, "org.ehub1100.eh.ui.fileprovider", out);
        mFileUri = Uri.fromFile(out);
        mContentUri = null;
        startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        if (startCaptureIntent.resolveActivity(activity.getPackageManager()) == null)
            return;

        // Grant permissions to open the camera intent
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(startCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(startCaptureIntent, REQUEST_TAKE_PICTURE);
    }

    public void startGallery(Activity activity) {
        // ACTION_PICK on the external image collection, wrapped in a chooser; the chosen image
        // arrives under REQUEST_SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
    }

    public void startMediaGallery(Activity activity) {
        // Storage Access Framework picker for openable items with several selections allowed, so a
        // result can carry ClipData instead of a single data URI.
        Intent startMediaSelectIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        startMediaSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startMediaSelectIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to images and videos.
        startMediaSelectIntent.setType("*/*");

        startMediaSelectIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

        activity.startActivityForResult(startMediaSelectIntent, REQUEST_SELECT_MEDIA);
    }

    /**
     * Video counterpart of startCamera: an .mp4 target in the videos folder, with the result under
     * REQUEST_TAKE_VIDEO.
     */
    public void startVideoCamera(Activity activity) {
        Intent startCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File out = getOutputVideoFilePrivate(activity, null);
        Uri outUri = FileProvider.getUriForFile(activity, "org.ehub1100.eh.ui.fileprovider", out);
        mFileUri = Uri.fromFile(out);
        startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        if (startCaptureIntent.resolveActivity(activity.getPackageManager()) == null) return;

        // Grant permissions to open the camera intent
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(startCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(startCaptureIntent, REQUEST_TAKE_VIDEO);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null URI is written as a null marker and read back as null.
        dest.writeParcelable(mFileUri, flags);
        dest.writeParcelable(mContentUri, flags);
    }
}
