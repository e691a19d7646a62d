/*
 * Shows one job instruction in a WebView with JavaScript enabled. newInstance stores the
 * instruction body in the arguments, and onActivityCreated loads it with base64 encoding, so the
 * body must already be Base64-encoded HTML, like the strings JobInfoFragment builds.
 * injectComponent injects nothing, so this fragment receives no model.
 */
package com.wellavel.ehub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellavel.ehub.di.ModelComponent;

import org.ehub1100.eh.ui.R;

public class JobInstructionFragment extends BaseFragment
{
    /**
     * The job name and number are stored alongside the body, but onActivityCreated reads only the
     * body.
     */
    public static JobInstructionFragment newInstance(String jobName, String jobNumber, String description)
    {
        JobInstructionFragment fragment = new JobInstructionFragment();
        Bundle args = new Bundle();
        args.putString("job_name", jobName);
        args.putString("job_number", jobNumber);
        args.putString("jobInstructionBody", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity, so the view with id webView must be findable there by
        // the time this runs.
        WebView webView = (WebView) getActivity().findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The body is decoded from Base64 by loadData, and the charset in the MIME type decides
        // how the decoded bytes are read as text.
        String summaryFormatted = getArguments().getString("jobInstructionBody");
        webView.loadData(summaryFormatted, "text/html; charset=utf-8", "base64");
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }
}
