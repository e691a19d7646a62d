/*
 * Holds one process-wide TeamService proxy in static state and rebuilds it when the target site
 * changes. getInstance creates the proxy lazily for the current website; setWebsite swaps the
 * proxy and saves the site. A shared interceptor adds a platform header and, when one is known,
 * the session token to every request; setToken keeps the token in memory and in SharedData.
 */
package com.wellavel.ehub.login;

import com.wellavel.ehub.service.OkHttpClientFactory;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.eHubApplication;

import network.OkHttpRetrofitClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Network client
 */

public class TeamServiceClient {
    private static String BASE_URL = "https://%s/services/ehubservicemanager.svc/json2";
    private static TeamService sService;

    private static TeamRequestInterceptor sRequestInterceptor = new TeamRequestInterceptor();
    private static String sWebsite;
    // Headers carry the session token, so they are not logged
    private static final RestAdapter.LogLevel LOG_LEVEL = RestAdapter.LogLevel.NONE;

    /**
     * Lazily built the first time it is called, using getWebsite; later site changes go through
     * setWebsite, which replaces the cached proxy.
     */
    public static TeamService getInstance() {
        if (sService == null) {
            sService = new RestAdapter.Builder()
                    .setEndpoint(String.format(BASE_URL, getWebsite()))
                    .setRequestInterceptor(sRequestInterceptor)
                    .setClient(new OkHttpRetrofitClient(new OkHttpClientFactory().getNewOkHttpsClient()))
                    .setLogLevel(LOG_LEVEL)
                    .build().create(TeamService.class);
        }

        return sService;
    }

    public static String getToken() {
        return sRequestInterceptor.getToken();
    }

    /**
     * The in-memory site set by setWebsite wins; otherwise the one UserManager holds is used.
     */
    public static String getWebsite() {
        if (sWebsite != null) {
            return sWebsite;
        }

        return UserManager.getWebsite();
    }

    public static void setToken(String token) {
        sRequestInterceptor.setToken(token);
    }

    public static void setWebsite(String website) {
        // Rebuilds only when the site really changes, comparing without regard to case; since
        // sWebsite starts as null, the first call always rebuilds.
        if (sWebsite == null || !sWebsite.equalsIgnoreCase(website)) {
            sService = new RestAdapter.Builder()
                    .setEndpoint(String.format(BASE_URL, website))
                    .setRequestInterceptor(sRequestInterceptor)
                    .setClient(new OkHttpRetrofitClient(new OkHttpClientFactory().getNewOkHttpsClient()))
                    .setLogLevel(LOG_LEVEL)
                    .build().create(TeamService.class);
        }

        // These saves run even when the site is unchanged, so every call refreshes the stored
        // site.
        sWebsite = website;
        UserManager.setWebsite(website);
        SharedData.setWebsiteKeySet(eHubApplication.getContext(), website);
        SharedData.setWebsite(eHubApplication.getContext(), website);
    }

    /**
     * One instance is shared by every proxy built, so a token set here applies to every request
     * that follows.
     */
    private static class TeamRequestInterceptor implements RequestInterceptor {
        private String mToken;

        public String getToken() {
            // The token is loaded lazily from SharedData the first time it is needed.
            if (mToken == null) {
                mToken = SharedData.getUserToken(eHubApplication.getContext());
            }

            return mToken;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Platform", "Android");
            // getToken is called first because it may load the token from storage; mToken is used
            // only after it has been filled.
            if (getToken() != null) {
                request.addHeader("Token", mToken);
            }
        }

        /**
         * The token is stored both in memory and in SharedData so it can be read back after a
         * restart.
         */
        public void setToken(String token) {
            mToken = token;
            SharedData.setUserToken(eHubApplication.getContext(), token);
        }
    }
}
