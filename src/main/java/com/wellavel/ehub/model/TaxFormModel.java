/*
 * Requests a user's tax form list and downloads single tax form PDFs, each through
 * makeServiceCall. The two history methods send the same request as getTaxFormMetadata, and the
 * no-argument form uses the logged-in user's name.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.entity.TaxFormMetadata;
import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.processor.TaxFormProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;

import app.actions.ApiAction;

public class TaxFormModel extends BaseModel implements ITaxFormModel {
  public TaxFormModel(Context context) {
    super(context);
  }

  @Override
  public int getTaxFormMetadata(String userName) {
    RequestBuilder requestBuilder = new RequestBuilder()
        .action(ApiAction.ACTION_GET_TAX_FORMS)
        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTaxFormMetadata")
        .addToBody("userID", userName)
        .processorClassName(TaxFormProcessor.class.getName())
        .enableHashingAndCaching(mContext);
    return makeServiceCall(requestBuilder.build());
  }

  @Override
  public int getTaxFormHistory() {
    // Fills in the logged-in user's name and delegates to the overload below.
    return getTaxFormHistory(UserManager.getUser().getUserName());
  }

  @Override
  public int getTaxFormHistory(String userName) {
    RequestBuilder requestBuilder = new RequestBuilder()
        .action(ApiAction.ACTION_GET_TAX_FORMS)
        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTaxFormMetadata")
        .addToBody("userID", userName)
        .processorClassName(TaxFormProcessor.class.getName())
        .enableHashingAndCaching(mContext);

    return makeServiceCall(requestBuilder.build());
  }

  @Override
  public int getTaxFormPdf(TaxFormMetadata metadata) {
    // The analytics event is logged before the request is built, so it is recorded even if the
    // download fails.
    AnalyticsManager.getInstance(mContext).logEvent(AnalyticsEvent.BUTTON_PRESS, "download_taxform", null);
    // The URL comes from the metadata rather than a fixed endpoint, and the file is named after
    // the metadata id.
    RequestBuilder requestBuilder = new RequestBuilder()
        .url(metadata.getTaxFormPdfUrl())
        .action(ApiAction.ACTION_GET_TAX_FORM_PDF)
        .downloadFileName(String.valueOf(metadata.getId()))
        .processorClassName(FileProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }
}
