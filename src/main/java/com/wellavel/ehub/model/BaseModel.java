package com.wellavel.ehub.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.ServiceHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 *	Base model providing common service call functionality.
 */
public abstract class BaseModel implements IModel {

	/**
	 * Default body or bundle keys used when no range keys are given.
	 */
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";

	protected Context mContext;
	protected ServiceHelper serviceHelper;

	/**
	 * Appends a range of dates to the given bundle.
	 * @param bundle The bundle containing the key value pair. Cannot be null.
	 * @param pastDate Number of days to include as past date in the range.
	 * @param futureDate Number of days to include as future date in the range.
	 */
	protected void addDateRange( Bundle bundle, int pastDate, int futureDate, String fromDateKey, String toDateKey ){
		final Date currentDate = new Date();
		final Calendar calendar = Calendar.getInstance();

		calendar.setTime( currentDate );
		// The signs of both day counts are dropped, so the range always runs from past to future;
		// pastDate -5 and futureDate 3 give now minus 5 days to now plus 3 days.
		calendar.add( Calendar.DAY_OF_YEAR, Math.abs( futureDate ) );
		final Date futureDateDate = calendar.getTime();

		// The calendar is reset to the same current time, so both ends are measured from one
		// instant.
		calendar.setTime( currentDate );
		calendar.add( Calendar.DAY_OF_YEAR, -Math.abs( pastDate ) );
		bundle.putString( fromDateKey, DateTimeUtils.formatTimeForServiceCall( calendar.getTime().getTime() ) );
		bundle.putString( toDateKey, DateTimeUtils.formatTimeForServiceCall( futureDateDate.getTime() ) );
	}

	/**
	 * Appends a range of dates to the given bundle using default keys.
	 * @param bundle The bundle containing the key value pair. Cannot be null.
	 * @param pastDate Number of days to include as past date in the range.
	 * @param futureDate Number of days to include as future date in the range.
	 */
	protected void addDateRange( Bundle bundle, int pastDate, int futureDate ){
		addDateRange( bundle, pastDate, futureDate, FROM_DATE, TO_DATE );
	}

	/**
	 * Appends a range of dates to the given builder.
	 * @param builder The builder. Cannot be null.
	 * @param pastDate Number of days to include as past date in the range.
	 * @param futureDate Number of days to include as future date in the range.
	 * @param fromDateKey Body key for the start of the range.
	 * @param toDateKey Body key for the end of the range.
     */
	protected void addDateRange( RequestBuilder builder, int pastDate, int futureDate, String fromDateKey, String toDateKey ){
		final Date currentDate = new Date();
		final Calendar calendar = Calendar.getInstance();

		calendar.setTime( currentDate );
		calendar.add( Calendar.DAY_OF_YEAR, Math.abs( futureDate ) );
		final Date futureDateDate = calendar.getTime();

		calendar.setTime( currentDate );
		calendar.add( Calendar.DAY_OF_YEAR, -Math.abs( pastDate ) );
		builder.addToBody( fromDateKey, DateTimeUtils.formatTimeForServiceCall( calendar.getTime().getTime() ) );
		builder.addToBody( toDateKey, DateTimeUtils.formatTimeForServiceCall( futureDateDate.getTime() ) );
	}

	/**
	 * Appends a range of dates to the given builder using default from and to date keys.
	 * @param builder The builder. Cannot be null.
	 * @param pastDate Number of days to include as past date in the range.
	 * @param futureDate Number of days to include as future date in the range.
	 */
	protected void addDateRange( RequestBuilder builder, int pastDate, int futureDate ){
		addDateRange( builder, pastDate, futureDate, FROM_DATE, TO_DATE );
	}

	/**
	 * Constructor
	 * @param context Context
	 */
	public BaseModel( Context context ){
		mContext = context;
		serviceHelper = ServiceHelper.getInstance( mContext );
	}

	/**
	 * Adds the default headers for service calls.
	 * This also determines whether it is an image upload or not
	 * @param request request associated with the call
     */
	private static void addDefaultHeaders( Request request )
	{
		// An empty or null image URI means a normal request, and anything else means an image
		// upload.
		if( TextUtils.isEmpty( request.getImageUri() ) )
		{
			request.addDefaultHeaders();
		}
		else
		{
			request.addDefaultImageUploadHeaders();
		}
	}

	@Override
	public void addOnServiceRequestCompletedListener( OnRequestFinishedListener listener ){
		serviceHelper.addOnRequestFinishedListener( listener );
	}

	@Override
	public boolean isRequestInProgress( int requestType ){
		return serviceHelper.isRequestInProgress( requestType );
	}

	/**
	 * Starts a request for the underlying Service.
	 * @param request The request to execute.
	 * @return A token for the executed request.
	 */
	public int makeServiceCall( Request request ){
		// Headers have to be added before startService, since the request is handed off there.
		addDefaultHeaders( request );
		int requestId = serviceHelper.startService( request );
		return requestId;
	}

	@Override
	public void removeOnServiceRequestCompleteListener( OnRequestFinishedListener listener ){
		serviceHelper.removeOnRequestFinishedListener( listener );
	}
}
