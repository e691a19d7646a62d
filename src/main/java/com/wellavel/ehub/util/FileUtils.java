/*
 * Validates files picked for work ticket uploads and holds the shared settings for the upload
 * work. createWTFileUploadOperation reads the name and size of a file or content URI and derives
 * the extension and MIME type from the name. It fills an upload operation, then sets success false
 * with a message when the extension, type or size check fails. startFileExplorer opens the system
 * document picker, whose result arrives under REQUEST_SELECT_FILES.
 */
package com.wellavel.ehub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;

import com.wellavel.ehub.entity.WorkTicketFileUploadOperation;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * FileUtils contains methods to handle files
 */
public class FileUtils {

    /**
     * 40 MiB, or 41,943,040 bytes; only sizes strictly above it are rejected, so a file of exactly
     * this size passes.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 * 40;

    /**
     * Keys are lower-case extensions without the dot and lookups are exact, so an extension must
     * match a key character for character.
     */
    public static final Map<String, String> ALLOWED_EXTENSIONS_WITH_TYPE = createMap();

    public static final Constraints FILE_UPLOAD_WORK_CONSTRAINT =
            new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

    public static final String FILE_UPLOAD_WORK_TAG = "FILE_UPLOAD_WORK";
    /**
     * Request code passed to startActivityForResult; the activity's result handler must compare
     * against the same value to pick up the chosen files.
     */
    public static final int REQUEST_SELECT_FILES = 850;

    private static Map<String, String> createMap() {
        Map<String, String> myMap = new HashMap<>();
        myMap.put("pdf", "application/pdf"); // PDF
        myMap.put("doc", "application/msword"); // Word
        myMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"); // Word
        myMap.put("xls", "application/vnd.ms-excel"); // Excel
        myMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); // Excel
        myMap.put("csv", "text/comma-separated-values"); // Excel
        myMap.put("ppt", "application/vnd.ms-powerpoint"); // PowerPoint
        myMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"); // PowerPoint
        myMap.put("key", "application/pgp-keys"); // Certificate
        myMap.put("jpg", "image/jpeg");
        myMap.put("jpeg", "image/jpeg");
        myMap.put("png", "image/png");
        myMap.put("mp4", "video/mp4");
        return myMap;
    }

    private String getExtension(String filename) {
        String ext = null;
        // Takes the text after the last dot, so 'report.final.pdf' gives 'pdf'; a name with no dot
        // gives null.
        int s = filename.lastIndexOf('.');

        if (s > -1) {
            ext = filename.substring(s + 1);
        }
        return ext;
    }

    private String getMimeType(String extension) {
        return ALLOWED_EXTENSIONS_WITH_TYPE.get(extension);
    }

    private String removeExtension(String filename) {
        // Drops the last dot and everything after it: 'report.final.pdf' becomes 'report.final',
        // and a name without a dot comes back unchanged.
        return filename.replaceAll("\\.[^.]*$", "");

    }

    public WorkTicketFileUploadOperation createWTFileUploadOperation(Context context, Uri fileUri, int workTicketId, String description) {
        WorkTicketFileUploadOperation operation = new WorkTicketFileUploadOperation(fileUri.toString(), workTicketId, description);

        long fileSize = 0;
        String fileName = "";
        String extension = "";
        String mimeType = "";

        if (fileUri.getScheme().equals("file")) {
            File file = new File(fileUri.getPath());

            fileName = file.getName();
            extension = getExtension(fileName);
            mimeType = getMimeType(extension);
            fileSize = file.length();
        }

        // Content URIs are read through DocumentFile, which supplies the display name and byte
        // length; any other scheme leaves the empty defaults.
        if (fileUri.getScheme().equals("content")) {
            DocumentFile fileInfo = DocumentFile.fromSingleUri(context, fileUri);
            fileName = fileInfo.getName();
            extension = getExtension(fileName);
            mimeType = getMimeType(extension);
            fileSize = fileInfo.length();
        }

        operation.setFileName(removeExtension(fileName));
        operation.setExtension(extension);
        operation.setMimeType(mimeType);
        operation.setSize(fileSize);

        // A null extension is not a key, so a name without a dot fails here with the message
        // "extension 'null' not allowed".
        if (!ALLOWED_EXTENSIONS_WITH_TYPE.containsKey(extension)) {
            operation.setSuccess(false);
            operation.setErrorMsg("extension '" + extension + "' not allowed");
            return operation;
        }

        if (!ALLOWED_EXTENSIONS_WITH_TYPE.get(extension).equals(mimeType)) {
            operation.setSuccess(false);
            operation.setErrorMsg("mime-type '" + mimeType + "' not allowed");
            return operation;
        }

        if (fileSize > MAX_FILE_SIZE) {
            operation.setSuccess(false);
            // Integer division rounds the reported size down: 50,000,000 bytes shows as 47 MB.
            operation.setErrorMsg("it exceeds the 40 MB limit. Size: " + (fileSize / (1024 * 1024)) + " MB");
            return operation;
        }

        return operation;
    }

    public void startFileExplorer(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"application/*", "text/*"});
        activity.startActivityForResult(intent, REQUEST_SELECT_FILES);
    }

    /**
     * Matches upload work tagged FILE_UPLOAD_WORK that has finished, whether it succeeded or
     * failed.
     */
    public static final WorkQuery WORK_QUERY = WorkQuery.Builder
            .fromTags(Arrays.asList(FILE_UPLOAD_WORK_TAG))
            .addStates(Arrays.asList(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED))
            .build();


}
