/*
 * Gathers static helpers used across the app: logging by priority, finding a spinner row in a
 * cursor adapter, and formatting dates, addresses, phone numbers, names and lists as display text.
 * It also launches the camera and gallery with fixed request codes, resizes and copies image
 * files, and reads screen size and content-provider counts. Most methods are independent and
 * stateless. The one shared state is the static progress dialog, which startProgress sets and
 * stopprogess dismisses and clears. Many string helpers rely on isValidStringCheck, which treats
 * null, empty and the literal text "null" as missing.
 */
package com.wellavel.ehub.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.user.SharedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import org.ehub1100.eh.ui.R;

public class ToolKit {

    /**
     * Routes a numeric android.util.Log priority to the matching call. ERROR, INFO, VERBOSE and
     * WARN map directly, and any other value, including DEBUG and ASSERT, goes to Log.d.
     */
    public static void Log(int priority, String tag, String message) {
        switch (priority) {
            case android.util.Log.ERROR:
                Log.e(tag, message);
                break;
            case android.util.Log.INFO:
                Log.i(tag, message);
                break;
            case android.util.Log.VERBOSE:
                Log.v(tag, message);
                break;
            case android.util.Log.WARN:
                Log.w(tag, message);
                break;

            default:
                Log.d(tag, message);
                break;
        }
    }

    public static void Log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Request codes passed to startActivityForResult by init_Camera and init_Gallery, so the
     * fragment's result handler can tell a photo capture (1) from a gallery pick (2).
     */
    public static final int TAKE_PICTURE = 1;
    public static final int SELECT_PICTURE = 2;

    /**
     * Scans every row of the adapter's cursor and returns the index of the last row whose named
     * text column equals value, or -1 when none does. The loop never breaks, so for rows A, B, A
     * and value A the result is 2.
     */
    public static int calculateSpinnerPosition(String value,
                                               String columnForSearchValue, CursorAdapter adapter) {

        int position = -1;

        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor cursor = (Cursor) adapter.getItem(i);
            String stateId = cursor.getString(cursor.getColumnIndex(columnForSearchValue));
            if (stateId.equals(value))
                position = i;
        }

        return position;
    }

    /**
     * Same scan over an integer column, but the result starts at 0, so when no row matches the
     * first row's index is returned rather than a sentinel.
     */
    public static int calculateSpinnerPosition(int value, String columnName, CursorAdapter adapter) {
        int position = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor cursor = (Cursor) adapter.getItem(i);
            int intColumn = cursor.getInt(cursor.getColumnIndex(columnName));
            if (intColumn == value)
                position = i;
        }

        return position;
    }


    // hint of text in spinner, only use for spinner cursoradapter
    public static int calculateSpinnerPositionForNothingSelectedAdapter(int value, String columnName, CursorAdapter adapter) {
        // Adds one because the adapter places the hint row at position 0 ahead of the cursor rows;
        // a cursor match at index 3 becomes spinner position 4.
        return calculateSpinnerPosition(value, columnName, adapter) + 1;
    }

    /**
     * Text-column variant. Since the base scan returns -1 when nothing matches, this returns 0,
     * the hint row.
     */
    public static int calculateSpinnerPositionForNothingSelectedAdapter(String value, String columnName, CursorAdapter adapter) {
        return calculateSpinnerPosition(value, columnName, adapter) + 1;
    }

    public static float converPixelsToDp(Context context, int px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by the density scale relative to the 160 dpi baseline; for example, 300 px on a
        // 480 dpi screen gives 300 / 3.0 = 100 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static String getDisplayedFriendlyName(Date date) {

        long MILLS_IN_DAY = 1000 * 60 * 60 * 24;
        String displayedFriendlyName;
        // Each branch shifts the date by whole days and asks whether the shifted time is today. If
        // date plus one day is today, the date was yesterday; if date minus one day is today, it
        // is tomorrow; plus two days means two days ago. Labels come from string resources through
        // the application context.
        if (DateUtils.isToday(date.getTime())) {
            displayedFriendlyName = eHubApplication.getContext().getString(R.string.today);
        } else if (DateUtils.isToday(date.getTime() + MILLS_IN_DAY)) {
            displayedFriendlyName = eHubApplication.getContext().getString(R.string.yesterday);
        } else if (DateUtils.isToday(date.getTime() - MILLS_IN_DAY)) {
            displayedFriendlyName = eHubApplication.getContext().getString(R.string.tomorrow);
        } else if (DateUtils.isToday(date.getTime() + (MILLS_IN_DAY * 2))) {
            displayedFriendlyName = eHubApplication.getContext().getString(R.string.two_days_ago);
        } else {
            // Any other date falls back to its long weekday name in the default locale, such as
            // "Monday".
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            displayedFriendlyName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        }
        return displayedFriendlyName;
    }

    public static String removeNumberFromName(
            String leftText) {

        if (isValidStringCheck(leftText)) {

            // Removes a trailing space plus parenthesised group, so "Smith (2)" becomes "Smith".
            // Matching starts at the first " (" that can reach a final ")", so "A (x) B (y)"
            // becomes "A". Null, empty and "null" input is returned unchanged.
            Pattern pattern = Pattern.compile("\\s\\(.+\\)$");
            return pattern.matcher(leftText).replaceAll("");
        } else {
            return leftText;
        }

    }

    public static String formatAddress(String address, String city, String zipCode) {
        String addressFormatted = "";
        // A missing address becomes empty so the city step below can test its length; the city is
        // joined after ", " only when an address is present.
        if (!isValidStringCheck(address)) {
            address = "";
        }
        if (isValidStringCheck(city)) {
            if (address.length() > 0) {
                addressFormatted = address + ", " + city;
            } else {
                addressFormatted = city;
            }
        } else {
            addressFormatted = address;
        }

        if (isValidStringCheck(zipCode)) {
            // A purely numeric code longer than five digits gets a hyphen after the fifth digit,
            // so "123456789" becomes "12345-6789". A letter-digit pattern of six characters gets a
            // space after the third, so "K1A0B1" becomes "K1A 0B1". Other codes pass through as
            // given.
            if (zipCode.length() > 5 && zipCode.matches("^[0-9]+$")) {
                StringBuilder sb = new StringBuilder(zipCode);
                sb.insert(5, "-");
                zipCode = sb.toString();
            } else if (zipCode.matches("^[A-Za-z]\\d[A-Za-z]\\d[A-Za-z]\\d")) {
                StringBuilder sb = new StringBuilder(zipCode);
                sb.insert(3, " ");
                zipCode = sb.toString();
            }
            // The code is always preceded by a space, so with no address or city the result is "
            // 12345".
            addressFormatted += " " + zipCode;
        }
        return addressFormatted;
    }

    public static String formatNumber(String value) {
        // Uses the default-locale number format with at most four fraction digits; in a US locale
        // "1234.56789" gives "1,234.5679". parseDouble throws on text that is not a number.
        NumberFormat num = NumberFormat.getInstance();
        num.setMaximumFractionDigits(4);
        return num.format(Double.parseDouble(value));
    }

    public static String formatPhoneNumber(String unformatted) {

        if (isValidStringCheck(unformatted)) {
            // Only exactly ten characters are reformatted, so "5551234567" becomes "(555)
            // 123-4567". Any other length is returned as given, and missing input yields an empty
            // string.
            if (unformatted.length() != 10) {
                return unformatted;
            }
            String fmt = "(%s) %s-%s";
            return String.format(fmt, unformatted.substring(0, 3),
                    unformatted.substring(3, 6), unformatted.substring(6, 10));
        } else {
            return "";
        }

    }

    /**
     * Creates the directory and its parents if absent, then returns a File whose name has a comma
     * and a random int appended, so "photo.jpg" becomes something like "photo.jpg,-1834". The file
     * itself is not created, and the new name is not tested for existence.
     */
    public static File checkFileExistence(String dir, String fileName) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        int x = new Random().nextInt();
        fileName = fileName + "," + x;
        file = new File(dir, fileName);
        return file;
    }

    /**
     * The single progress dialog shared by the whole class. startProgress replaces this reference
     * and stopprogess dismisses whatever it holds, so only one dialog is tracked at a time.
     */
    public static ProgressDialog dialog;

    public static void stopprogess() {

        // The null check makes repeated calls harmless. Exceptions from dismiss are swallowed, and
        // in that case the field stays set because the reset comes after the dismiss.
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
            }
        }

    }

    public static void startProgress(Context context, int infoStringID) {
        // Defaults to a cancelable dialog.
        startProgress(context, infoStringID, true);
    }

    public static void startProgress(Context context, int infoStringID, boolean cancelable) {
        // Shows an indeterminate dialog with an empty title and the resource string as its
        // message. A dialog already stored in the field is not dismissed here.
        String infoString = context.getString(infoStringID);
        dialog = ProgressDialog.show(context, "", infoString, true);
        dialog.setCancelable(cancelable);
    }

    /**
     * Returns false at the first invalid value and true only when all are valid, which includes an
     * empty argument list.
     */
    public static boolean isValidStringCheck(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (!isValidStringCheck(values[i]))
                return false;
        }
        return true;
    }

    public static boolean isValidStringCheck(String value) {
        // Valid means non-null, non-empty and not the word "null" in any letter case; "NULL" fails
        // while a single space passes.
        boolean isInvalidFlag = value == null || value.length() == 0;
        return (isInvalidFlag == false && value.equalsIgnoreCase("null") == false);
    }

    public static String cleanAndAppendString(String... values) {

        // Appends each valid value followed by a space and skips the rest, so ("a", null, "b")
        // gives "a b " with a trailing space.
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : values) {
            if (isValidStringCheck(value)) {
                stringBuilder.append(value);
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    public static boolean isValidEmail(String value) {
        String expression = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
        return value.matches(expression);
    }

    public static boolean higherVesionCheck(int version) {
        // True when the running platform API level is at least version.
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean hasAndroidMarketInstalled(Context context) {
        boolean installed = false;

        // Builds a view intent for a store-details URI. The id only makes the URI well formed, and
        // the result depends on which installed activities claim it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy"));
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                0);

        if (list != null && list.size() > 0) {


            for (int i = 0; i < list.size(); i++) {
                // Any resolving activity whose package starts with either prefix counts, and the
                // loop stops at the first hit.
                if (list.get(i).activityInfo.packageName.startsWith("com.android.vending")) {
                    installed = true;
                    break;
                } else if (list.get(i).activityInfo.packageName.startsWith("com.android.market")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public static void init_Camera(Fragment fragment, File file) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera app is told to write the full image to file through a file URI. If no
        // activity can take the capture intent, the method returns without starting anything.
        Uri photoURI = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The fragment must be attached, since its activity supplies the package manager.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            return;
        }
        fragment.startActivityForResult(intent, TAKE_PICTURE);
    }

    public static void init_Gallery(Fragment fragment) {
        final Intent it = new Intent();
        it.setType("image/*");
        it.setAction(Intent.ACTION_GET_CONTENT);
        // The result returns to the fragment with request code SELECT_PICTURE, inside a chooser
        // titled "Select Picture".
        fragment.startActivityForResult(Intent.createChooser(it, "Select Picture"),
                SELECT_PICTURE);
    }

    public static void imageFileResize(File dest) {
        try {
            // Read in the file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half resolution, then scales to width 600 keeping the aspect ratio: a
            // 2000 x 1500 photo decodes as 1000 x 750, ratio 1.333, and becomes 600 x 450.
            options.inSampleSize = 2;
            Bitmap originalBitmap = BitmapFactory.decodeFile(dest.getAbsolutePath(), options);
            // Scale the file
            float ratio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();
            int newHeight = 0;
            int newWidth = 600;
            if (ratio != 0) {
                newHeight = (int) (newWidth / ratio);
            } else {
                newHeight = newWidth;
            }
            Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 80 and overwrites the source file, so the original
            // pixels are replaced.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

            FileOutputStream fos = new FileOutputStream(dest);
            // Write the bytes in file
            fos.write(byteArrayOutputStream.toByteArray());
            fos.close();
            Log.v("ImageResize", "Image File Resize success");

        } catch (Exception e) {
            // Any failure, including a null bitmap when the file cannot be decoded, is only
            // logged.
            Log.e("ImageResize", "Image File Resize fail");
        }
    }

    public static String getPath(Activity activity, Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads the file-system path from the DATA column of the first row. The query must return
        // a row, since the result of moveToFirst is not checked.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // A missing source is a silent no-op. Otherwise FileOutputStream creates or truncates the
        // destination before the channel copy.
        if (!sourceFile.exists()) {
            return;
        }

        FileInputStream fromFileStream = new FileInputStream(sourceFile);
        FileOutputStream toFileStream = new FileOutputStream(destFile);

        FileChannel fromChannel = fromFileStream.getChannel();
        FileChannel toChannel = toFileStream.getChannel();

        if (toChannel != null && fromChannel != null) {
            // Copies fromChannel.size() bytes into the destination, starting at position 0.
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());
        }

        if (fromChannel != null) {
            fromChannel.close();
        }
        if (toChannel != null) {
            toChannel.close();
        }
        fromFileStream.close();
        toFileStream.close();
    }

    public static int getScreenWidth(Context context) {

        // Measures the default display in physical pixels through its metrics.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;
        return heightPixels;
    }

    public static View getDividerView(Context context) {
        View view = new View(context);
        // A full-width line two pixels high. Its layout params are LinearLayout ones, so it suits
        // a LinearLayout parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2);
        view.setLayoutParams(lp);
        view.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
        return view;
    }

    public static void onNewUser(final Context context) {
        ContentResolver cr = context.getContentResolver();
        // A null selection deletes every row under the Util content URI; stored hash keys are then
        // cleared through SharedData.
        cr.delete(EHubContract.Util.contentUri, null, null);
        SharedData.clearHashKeys(context);
    }

    public static String formatName(String firstName, String suffix, String lastname) {
        StringBuffer buffer = new StringBuffer();
        // Builds "Last, First Suffix" and skips null parts, so ("John", "Jr", "Doe") gives "Doe,
        // John Jr". A null last name leaves a leading ", ".
        if (lastname != null) {
            buffer.append(lastname);
        }
        if (firstName != null) {
            buffer.append(", " + firstName);
        }
        if (suffix != null) {
            buffer.append(" " + suffix);
        }
        return buffer.toString();
    }

    public static String ArrayListToString(List<String> arr) {
        StringBuilder collection = new StringBuilder();
        // Every record, including the last, is followed by a comma, so ["a", "b"] gives "a,b,".
        // stringToArrayList with "," reads this back, since split drops trailing empty strings.
        for (String record : arr) {
            collection.append(record);
            collection.append(",");
        }
        return collection.toString();
    }


    public static String ArrayListToString(List<String> arr, String separator) {
        StringBuilder stringBuilder = new StringBuilder();

        // Same as above with a caller-chosen separator, which also trails the last record.
        for (String record : arr) {
            stringBuilder.append(record);
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

    public static ArrayList<String> stringToArrayList(String strArray, String delim) {
        // delim is a regular expression, so "." or "|" must be escaped. Trailing empty items are
        // dropped, so "a,b,," split on "," yields [a, b].
        String[] items = strArray.split(delim);
        ArrayList<String> list = new ArrayList<String>(items.length);

        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return list;
    }

    public static String ArrayToString(String[] data) {
        StringBuilder str = new StringBuilder();
        // Wraps each value in single quotes, separated by commas, so {"x","y"} gives "'x','y'".
        // The final deleteCharAt removes the trailing comma and needs at least one element.
        for (int i = 0; i < data.length; i++) {
            str.append("'");
            str.append(data[i]);
            str.append("',");
        }
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    public static boolean isSdCardAvailable() {
        String state = Environment.getExternalStorageState();
        // True only in the MEDIA_MOUNTED state, meaning external storage is mounted with read and
        // write access.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static int getRowCount(Uri uri, Context context, String whereClause, String[] whereArgs) {
        // Asks the provider for a single count(*) column under the given where clause and reads it
        // from the first row. This relies on the provider passing the projection into its SQL.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"count(*) AS count"}, whereClause, whereArgs, null);
        cursor.moveToFirst();
        int i = cursor.getInt(0);
        cursor.close();
        return i;
    }

    public static String AddDelimiter(List<String> arr, String delim) {
        StringBuilder stringBuilder = new StringBuilder();
        // The separator is empty for the first record and delim afterwards, so unlike
        // ArrayListToString there is no trailing delimiter: ["a", "b"] with "|" gives "a|b", and
        // an empty list gives "".
        String separator = "";
        for (String record : arr) {
            stringBuilder.append(separator);
            stringBuilder.append(record);
            separator = delim;
        }
        return stringBuilder.toString();
    }

    public enum ScreenNavigation {Section, List}

    ;

    public enum SectionFragments {
        ScheduleSectionFragment,
        OpenPositionsSectionFragment,
        OpenWorkTicketsSectionFragment,
        OpenDeficiencySectionFragment,
        MyPaycheckSectionFragment,
        JobSectionFragment,
        CheckpointItemListFragment,
        CheckpointSectionFragment,
        ActionItemSectionFragment,
        TimekeepingSectionFragment,
        TimekeepingEmployeeSectionFragment,
        TaxFormSectionFragment,
        InventoryRequests
    }
}
