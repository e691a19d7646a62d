package com.wellavel.ehub.entity;

/**
 * One file to upload: where it is read from, its name, extension, mime type and size, and whether
 * it was accepted, with the reason when it was not.
 */
public class FileUploadOperation {
    /**
     * Final: the source never changes. The other fields are filled in after construction.
     */
    private final String fileUri;
    private String fileName;
    private String extension;
    private String mimeType;
    private long size;
    /**
     * Accepted until set otherwise. errorMsg stays null unless it is set together with a
     * rejection.
     */
    private boolean success = true;
    private String errorMsg;

    public FileUploadOperation(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
