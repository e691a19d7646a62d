/*
 * Shows modal AlertDialogs with one, two or three buttons and routes the button presses to small
 * listener interfaces. Some overloads that take resource ids resolve the strings and delegate to a
 * string-taking overload, while others pass the ids straight to the builder. Every builder is made
 * non-cancelable, so the dialog closes only through its buttons and not by a back press or an
 * outside touch. A null listener still gives working buttons that close the dialog without calling
 * back.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class Alerts {

  /**
   * Receives positive and negative presses from the two-button overloads, which tell them apart by
   * the which code.
   */
  public interface AlertTwoButtonListener {
	public void onPositiveButtonClicked();
	public void onNegativeButtonClicked();
  }

  /**
   * Receives the single button press, and is called before the dialog is dismissed.
   */
  public interface AlertOneButtonListener {
	public void onButtonClicked();
  }

  /**
   * Adds a neutral-button callback for the three-button overloads.
   */
  public static interface AlertThreeButtonListener {
	public void onPositiveButtonClicked();
	public void onNegativeButtonClicked();
	public void onNeutralButtonClicked();
  }

  /**
   * Resolves the title and message from resources, then delegates to the overload below that takes
   * a string title but still takes the button label as a resource id.
   */
  public static void displayAlertOneButton(
	  Context context, int titleResource, int messageResource, int buttonTextResource,
	  AlertOneButtonListener alertListener) {
	
	String title = null;
	
	// Both 0 and -1 count as no title here; the null title then makes the delegate skip setTitle.
	if(titleResource != 0 && titleResource != -1)
		title = context.getString(titleResource);
	
	String message = context.getString(messageResource);
	Alerts.displayAlertOneButton(context, title, message, buttonTextResource, alertListener);
  }

  /**
   * Core one-button dialog with a string title and message and a resource-id button label; a null
   * title leaves the dialog untitled.
   */
  public static void displayAlertOneButton(Context context, String title, String message,
	  int buttonTextResource, final AlertOneButtonListener alertListener)
  {
    AlertDialog.Builder alertDialog =
  	  new AlertDialog.Builder(context)
          .setCancelable(false);

	if (title != null)
      alertDialog.setTitle(title);

	alertDialog.setMessage(message);


	DialogInterface.OnClickListener onClickListener;

	if (alertListener != null)
    {
	  onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Only a positive button is added, and the which check keeps any other code from firing
          // the listener, which runs before dismiss.
          if(which == DialogInterface.BUTTON_POSITIVE)
          {
            alertListener.onButtonClicked();
            dialog.dismiss();
          }
        }
      };
    }
    else
    {
      // User clicks OK so just dismiss the dialog
      onClickListener = new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
      			if (which == DialogInterface.BUTTON_POSITIVE)
      			  dialog.dismiss();
    		}
    	};
    }

	alertDialog.setPositiveButton(buttonTextResource, onClickListener);

	alertDialog.show();
  }

  /**
   * Two-button dialog built straight from resource ids; only a titleResource of 0 skips the title
   * here, and -1 is not treated as special.
   */
  public static void displayAlertTwoButtons(
	  Context context, int titleResource, int messageResource, int positiveButtonTextResource,
	  int negativeButtonTextResource, final AlertTwoButtonListener alertListener) {
    AlertDialog.Builder alertDialog =
        new AlertDialog.Builder(context)
            .setCancelable(false);

    if (titleResource != 0)
      alertDialog.setTitle(titleResource);

    alertDialog.setMessage(messageResource);
    
    // One listener instance serves both buttons and tells them apart by the which code; if it
    // stays null, both buttons just close the dialog.
    DialogInterface.OnClickListener onClickListener = null;

    if(alertListener != null) {
      onClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch(which) {
            case DialogInterface.BUTTON_POSITIVE: // BUTTON_POSITIVE = -1
              alertListener.onPositiveButtonClicked();
              break;
            case DialogInterface.BUTTON_NEGATIVE: // BUTTON_NEGATIVE = -2
              alertListener.onNegativeButtonClicked();
              break;
          }
        }
      };
    }

    alertDialog.setPositiveButton(positiveButtonTextResource, onClickListener);
    alertDialog.setNegativeButton(negativeButtonTextResource, onClickListener);

    alertDialog.show();
  }

  public static void displayAlertTwoButtons(
  		Context context, int messageResource, int positiveButtonTextResource,
  		int negativeButtonTextResource, final AlertTwoButtonListener alertListener) {
	  // Title-less variant: passes 0 as the title resource.
	  Alerts.displayAlertTwoButtons(context, 0, messageResource, positiveButtonTextResource, negativeButtonTextResource, alertListener);
  }

  /**
   * Mixed variant: the title is a resource id, while the message and both button labels are
   * strings.
   */
  public static void displayAlertTwoButtons(
  		Context context, int titleResource, String message, String positiveButtonTextResource,
  		String negativeButtonTextResource, final AlertTwoButtonListener alertListener) {
    AlertDialog.Builder alertDialog =
        new AlertDialog.Builder(context)
          .setCancelable(false);	

    if (titleResource != 0)
      alertDialog.setTitle(titleResource);

    alertDialog.setMessage(message);

    DialogInterface.OnClickListener onClickListener = null;

    if(alertListener != null) {
      onClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch(which) {
            case DialogInterface.BUTTON_POSITIVE: // BUTTON_POSITIVE = -1
              alertListener.onPositiveButtonClicked();
              break;
            case DialogInterface.BUTTON_NEGATIVE: // BUTTON_NEGATIVE = -2
              alertListener.onNegativeButtonClicked();
              break;
          }
        }
      };
    }

    alertDialog.setPositiveButton(positiveButtonTextResource, onClickListener);
    alertDialog.setNegativeButton(negativeButtonTextResource, onClickListener);

    alertDialog.show();
  }


  /**
   * Resolves all five ids with Resources.getString before delegating, so every id, the title
   * included, must exist; getString throws Resources.NotFoundException for an unknown id. To show
   * no title, call the string overload with an empty title.
   */
  public static void displayAlertThreeButtons(Context context, int titleResource, int messageResource, int positiveButtonTextResource,
      int negativeButtonTextResource, int neutralButtonTextResource, final AlertThreeButtonListener alertListener) {
	  Resources resources = context.getResources();
	  String title = resources.getString(titleResource);
	  String message = resources.getString(messageResource);
	  String positive = resources.getString(positiveButtonTextResource);
	  String negative = resources.getString(negativeButtonTextResource);
	  String neutral = resources.getString(neutralButtonTextResource);
	  
	  displayAlertThreeButtons(context, title, message, positive, negative, neutral, alertListener);
  }
  
  /**
   * Three-button core, where one listener dispatches positive, negative and neutral codes.
   */
  public static void displayAlertThreeButtons(Context context, String title, String message, String positiveButtonTextResource,
      String negativeButtonTextResource, String neutralButtonTextResource, final AlertThreeButtonListener alertListener) {
    AlertDialog.Builder alertDialog =
        new AlertDialog.Builder(context)
            .setCancelable(false);

    // An empty title omits the title; the title must not be null, because equals is called on it.
    if (!title.equals(""))
      alertDialog.setTitle(title);

    alertDialog.setMessage(message);

    DialogInterface.OnClickListener onClickListener = null;

    if(alertListener != null) {
      onClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          switch(which) {
            case DialogInterface.BUTTON_POSITIVE: // BUTTON_POSITIVE = -1
              alertListener.onPositiveButtonClicked();
              break;
            case DialogInterface.BUTTON_NEGATIVE: // BUTTON_NEGATIVE = -2
              alertListener.onNegativeButtonClicked();
              break;
            case DialogInterface.BUTTON_NEUTRAL: // BUTTON_NEUTRAL = -3
              alertListener.onNeutralButtonClicked();
              break;
          }
        }
      };
    }

    alertDialog.setPositiveButton(positiveButtonTextResource, onClickListener);
    alertDialog.setNegativeButton(negativeButtonTextResource, onClickListener);
    alertDialog.setNeutralButton(neutralButtonTextResource, onClickListener);

    alertDialog.show();
  }

  /**
   * Title-less one-button variant: the title resource 0 makes the delegate leave the title null.
   */
  public static void displayAlertOneButton(Context context, int messageResource, int buttonTextResource, final AlertOneButtonListener alertListener) {
    Alerts.displayAlertOneButton(context, 0, messageResource, buttonTextResource, alertListener);
  }

    /**
     * Same flow as the one-button overload that takes a resource-id label, but here the button
     * label is a String.
     */
    public static void displayAlertOneButton(Context context, String title, String message,
                                             String buttonText, final AlertOneButtonListener alertListener) 
    {
        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(context)
                        .setCancelable(false);

        if (title != null)
        {
            alertDialog.setTitle(title);
        }

        alertDialog.setMessage(message);

        DialogInterface.OnClickListener onClickListener;

        if (alertListener != null)
        {
            onClickListener = new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    // As in the other one-button overload, the listener runs before dismiss, and
                    // only for the positive code.
                    if(which == DialogInterface.BUTTON_POSITIVE) 
                    {
                        alertListener.onButtonClicked();
                        dialog.dismiss();
                    }
                }
            };
        } 
        else 
        {
            onClickListener = new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        dialog.dismiss();
                    }
                }
            };
        }

        alertDialog.setPositiveButton(buttonText, onClickListener);

        alertDialog.show();
    }
    
    /**
     * Shows a caller-supplied view in place of a title and message, with the positive and negative
     * buttons wired to one dispatching listener.
     */
    public static void displayAlertTwoButtons(
    		Context context, View customView, int positiveButtonTextResource,
    		int negativeButtonTextResource, final AlertTwoButtonListener alertListener) {
    	AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(context)
                  .setCancelable(false);	

            // The view goes to the builder as it is and nothing here reads from it, so a caller
            // that needs its values in the callbacks must keep its own reference.
            alertDialog.setView(customView);

            DialogInterface.OnClickListener onClickListener = null;

            if(alertListener != null) {
          	onClickListener = new DialogInterface.OnClickListener() {
          	  public void onClick(DialogInterface dialog, int which) {
          		switch(which) {
          		  case DialogInterface.BUTTON_POSITIVE: // BUTTON_POSITIVE = -1
          			alertListener.onPositiveButtonClicked();
          			break;
          		  case DialogInterface.BUTTON_NEGATIVE: // BUTTON_NEGATIVE = -2
          			alertListener.onNegativeButtonClicked();
          			break;
          		}
          	  }
          	};
            }

            alertDialog.setPositiveButton(positiveButtonTextResource, onClickListener);
            alertDialog.setNegativeButton(negativeButtonTextResource, onClickListener);

            alertDialog.show();
      }
}
