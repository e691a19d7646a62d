/*
 * Applies login and logout results to UserManager, working on org.json objects instead of
 * extending BaseProcessor.
 */
package com.wellavel.ehub.processor;

import android.content.Context;

import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;

public class AuthenticationProcessor
{
    private Context mContext;

    public AuthenticationProcessor(Context context)
    {
        mContext = context;
    }

    /**
     * The token is the first entry of rows with every double quote stripped, so a row reading
     * "abc" with its quotes becomes abc. A missing rows array or entry is only printed and leaves
     * the stored token unchanged.
     */
    private void processLogin(JSONObject responseBody)
    {
        try
        {
            JSONArray rows = responseBody.getJSONArray("rows");
            String token = rows.getString(0).replace("\"", "");
            UserManager.setToken(token);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void parse(ApiAction action, JSONObject responseBody)
    {
        switch (action)
        {
            case ACTION_EHUB_LOGIN:
                processLogin(responseBody);
                break;
            case ACTION_EHUB_LOGOUT:
                UserManager.setUser(null);
                break;
            default:
                //nothing to do here
                break;
        }
    }

    /**
     * Replaces the current user with whatever SharedData returns for mContext.
     */
    public void setUserFromSharedPrefs()
    {
        UserManager.setUser(SharedData.getUser(mContext));
    }
}
