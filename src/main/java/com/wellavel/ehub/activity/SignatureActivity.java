/*
 * Lets a user draw a signature and type a name, then returns them to the caller through setResult.
 * getActivityIntent supplies the id, title and slot, which onCreate and save read back from the
 * intent.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.wellavel.ehub.customview.SignatureView;

import org.ehub1100.eh.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Captures one signature: the signer draws on the pad and types a name; save writes the drawing
 * as a PNG in the app's files and returns its path (what the image views and the upload service
 * both read), the name, the date and the slot it was asked for.
 */
public class SignatureActivity extends BaseActivity {

    public static final String EXTRA_SLOT = "signatureSlot";
    public static final String EXTRA_SIGNER_NAME = "signerName";
    public static final String EXTRA_FILE_URI = "fileUri";
    public static final String EXTRA_DATE_ADDED = "dateAdded";

    public static Intent getActivityIntent(Context context, int id, String title, Serializable slot) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        // The slot is Serializable and is echoed back unchanged in the result, so a caller asking
        // for several signatures can tell which one returned.
        intent.putExtra(EXTRA_SLOT, slot);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "signature";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ((TextView) findViewById(R.id.signatureTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btnSaveSignature).setOnClickListener(v -> save());
    }

    private void save() {
        SignatureView pad = findViewById(R.id.signaturePad);
        EditText name = findViewById(R.id.etSignerName);
        // Both parts are required: an unsigned pad or a blank or whitespace-only name shows the
        // error on the name field and keeps the screen open.
        if (!pad.isSigned() || name.getText().toString().trim().isEmpty()) {
            name.setError(getString(R.string.signature_name_and_drawing_required));
            return;
        }
        // Combines the id (0 when absent) with the current milliseconds, such as
        // signature_7_<millis>.png for id 7, so repeat signatures for one id do not overwrite each
        // other.
        File file = new File(getFilesDir(), "signature_" + getIntent().getIntExtra("id", 0) + "_" + System.currentTimeMillis() + ".png");
        // Try-with-resources closes the stream even when writing fails; PNG is lossless, so the
        // quality value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the message shows on the name field, no result is set and the
            // screen stays open.
            name.setError(e.getMessage());
            return;
        }
        // The EXTRA_FILE_URI value is the file's absolute path. The date is text in the device's
        // default locale: the full month name, a two-digit day and the year, then the 12-hour time
        // with its AM/PM marker.
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_SLOT, getIntent().getSerializableExtra(EXTRA_SLOT))
                .putExtra(EXTRA_SIGNER_NAME, name.getText().toString().trim())
                .putExtra(EXTRA_FILE_URI, file.getAbsolutePath())
                .putExtra(EXTRA_DATE_ADDED, new SimpleDateFormat("MMMM dd, yyyy - h:mm a").format(new Date())));
        finish();
    }
}
