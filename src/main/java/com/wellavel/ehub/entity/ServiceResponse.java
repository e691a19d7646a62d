package com.wellavel.ehub.entity;

import android.os.Bundle;

/**
 * Generic response that all calls to the EmployeeHub service will return
 */
public class ServiceResponse {

    /**
     * Part of the http response returned from the EmployeeHub service
     */
    public String responseBody;

    /**
     * Details of the request that produced this response
     */
    public Bundle requestDetails;

    /**
     * Part of the http response returned from the EmployeeHub service
     */
    public int responseHttpStatusCode;

    /**
     * Part of the http response returned from the EmployeeHub service
     */
    public Bundle responseHttpHeaders;
}
