/*
 * Web view screen that loads the URL from the "url" argument with JavaScript enabled.
 * HelpWebClient keeps every link inside the WebView and shows a progress bar while a page loads,
 * fed by a worker thread that posts updates to the UI thread. onBackPressed lets the host step
 * back through page history first, and the menu either finishes the activity or reloads the page.
 */
package com.wellavel.ehub.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

import org.ehub1100.eh.ui.R;

public class WebFragment extends Fragment
{
	private WebView mWebView;
	private Handler mHandler = new Handler();
	private ProgressBar mProgressBar;
	/**
	 * Written both by the posted UI updates and by the worker thread after its loop, hence
	 * volatile.
	 */
	private volatile int mProgress;
	private MenuItem mHome;
	private MenuItem mRefresh;
	public class HelpWebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			mProgress = 0;
			mProgressBar.setVisibility(View.GONE);
			
			// Clearing history on this page makes canGoBack false, so onBackPressed returns false
			// there and the host handles back.
			if(url.contains("Advanced/Android.htm"))
			{
				view.clearHistory();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			
			mProgressBar.setProgress(0);
			mProgressBar.setVisibility(View.VISIBLE);
			// The worker thread only posts updates to the UI thread, which reads getProgress. The
			// loop ends once a posted update sees a progress of 100 or more.
			final AtomicBoolean done = new AtomicBoolean(false);
			new Thread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					// The worker only posts runnables and never touches the views itself; done is
					// set only inside a posted runnable, on the UI thread.
					while(!done.get())
					{
						mProgressBar.post(new Runnable() 
						{
							
							@Override
							public void run() 
							{
								mProgress = mWebView.getProgress();
								mProgressBar.setProgress(mProgress);
								if(mProgress >= 100)
								{
									done.set(true);
								}
							}
						});	
					}	
					
					mProgress = 0;
					
				}
				
			}).start();		
		}
	}
	
	public static WebFragment newInstance(String url)
	{
		WebFragment fragment = new WebFragment();
		
		Bundle args = new Bundle();
		
		args.putString("url", url);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Returns true when the back press was used for page history, and false so the host can handle
	 * it.
	 */
	public boolean onBackPressed()
	{
		if(mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		
		return false;
	}

	private void refreshPage()
	{

		mWebView.reload();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The views are looked up here because getView returns the layout from onCreateView.
		mWebView = (WebView) getView().findViewById(R.id.webView);
		mWebView.setWebViewClient(new HelpWebClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mProgressBar = (ProgressBar) getView().findViewById(R.id.webProgressBar);
		mProgressBar.setMax(100);
		
		mWebView.loadUrl(getArguments().getString("url"));
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    }
    
    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        super.onCreateOptionsMenu( menu, inflater );
        
        inflater.inflate( R.menu.web_menu, menu );
        
        mHome = menu.findItem(R.id.menu_web_home);
        mRefresh = menu.findItem(R.id.menu_web_refresh);
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_web, container, false );
    }
    
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        if( id == R.id.menu_web_home )
        { 
        	// Home finishes the host activity rather than going to a web page.
        	getActivity().finish();
        }
        else if( id == R.id.menu_web_refresh)
        {
        	refreshPage();

        }

        return true;
    }
    
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        // The menu is enabled once the view exists, which makes onCreateOptionsMenu inflate
        // web_menu.
        setHasOptionsMenu( true ); 
    }
}
