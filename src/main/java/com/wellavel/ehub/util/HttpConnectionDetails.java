/*
 * Mutable holder for one HTTP request's method, URI, headers, body, processing names and optional
 * upload or download file; every field starts null except serviceCallType, which defaults to POST.
 */
package com.wellavel.ehub.util;

import java.io.File;
import java.util.Map;

import app.actions.ActionType;

/**
 * Holds the details needed to perform an Http request.
 * */
public class HttpConnectionDetails {
    public String requestMethod         = null;
    public String requestURI            = null;
    public Map<String, String> requestHeaders = null;
    public String requestBody           = null;
    public String serviceCallMethodName = null;
    public String responseProcessorClassName = null;
    public ActionType  serviceCallType  = ActionType.POST;

    public String imageUriToUpload;

    public File downloadFile;
}
