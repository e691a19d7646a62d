/*
 * Saves a downloaded response body in the app's external files directory and registers it with the
 * system DownloadManager as a completed download. The file extension and MIME type come from the
 * Content-Disposition header when that header is present; otherwise the MIME type is derived from
 * the request's default file name, which is also used as the saved name.
 */
package com.wellavel.ehub.processor;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.actions.ApiAction;

public class FileProcessor extends BaseProcessor {

    public FileProcessor() {
    }

    /**
     * Returns the lowercased text after the last dot. For example, "attachment;
     * filename=Report.PDF" yields "pdf", and text with no dot yields "".
     */
    private static String getFileExtension(String str) {
        if (str.contains(".")) {
            return str.substring(str.lastIndexOf(".") + 1, str.length()).toLowerCase();
        }
        return "";
    }

    /**
     * Looks the extension up in MimeTypeMap, which returns null for an extension it does not know.
     */
    private static String getMimeType(String fileExtension) {
        return ((fileExtension != null) && (fileExtension != ""))
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                : "application/unknown";
    }

    /**
     * getFileExtensionFromUrl reads the extension from the path string; when it finds none, the
     * result is "application/unknown".
     */
    private static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return (extension != null && !extension.isEmpty())
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase())
                : "application/unknown";
    }

    private void processFileDownload(Response response, String defaultFileName) {
        // The files are kept in app-specific external storage; mkdirs creates the directory when
        // it is missing.
        File storageDirPath = mContext.getExternalFilesDir(null);

        if (!storageDirPath.exists()) {
            storageDirPath.mkdirs();
        }

        String mimeType = "";
        String contentDispositionHeader = response.getHeader("Content-Disposition");
        String fileExt = "";
        if (contentDispositionHeader != null) {
            fileExt = getFileExtension(contentDispositionHeader.replace("\"", "").trim());
            mimeType = getMimeType(fileExt);
        } else {
            String filePath = new File(storageDirPath, defaultFileName).getPath();
            mimeType = getMimeTypeFromUrl(filePath);
        }

        // For example, default "inv42" with header extension "pdf" gives "inv42.pdf". Without the
        // header, fileExt stays "", so the default name is used unchanged and the MIME type comes
        // from that name's own extension.
        String fileName = (fileExt.equals(""))
                ? defaultFileName
                : (defaultFileName + "." + fileExt);

        File file = new File(storageDirPath, fileName);

        OutputStream os = null;
        // Write errors are only printed; the code still goes on to register the file, and
        // file.length() reports whatever size ended up on disk.
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(response.getBodyAsByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Registers the saved file under its own name as title, with a fixed description, marked
        // scannable by the media scanner and shown in a notification.
        downloadManager.addCompletedDownload(
                file.getName(),
                "eHub Download",
                true,
                mimeType,
                file.getPath(),
                file.length(),
                true);
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        processFileDownload(response, request.getDownloadFileName());
    }
}
