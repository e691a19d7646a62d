/*
 * Fetches W2 history for a user name, overriding TaxFormModel. W2ProcessorCompat parses the reply,
 * and hashing and caching are enabled.
 */
package com.wellavel.ehub.model.compat;

import android.content.Context;

import com.wellavel.ehub.model.TaxFormModel;
import com.wellavel.ehub.processor.compat.W2ProcessorCompat;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;

import app.actions.ApiAction;

public class W2ModelCompat extends TaxFormModel
{

    /**
     * Defaults to the current user's name. UserManager.getUser() must return a user here, or the
     * call throws NullPointerException.
     */
    @Override public int getTaxFormHistory()
    {
        return getTaxFormHistory(UserManager.getUser().getUserName());
    }


    /**
     * The user name goes into the body under userID.
     */
    @Override public int getTaxFormHistory(String userName)
    {
        return makeServiceCall(new RequestBuilder().action(ApiAction.ACTION_GET_TAX_FORMS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetW2History")
                .addToBody("userID", userName)
                .processorClassName(W2ProcessorCompat.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }


    public W2ModelCompat(Context context)
    {
        super(context);
    }
}
