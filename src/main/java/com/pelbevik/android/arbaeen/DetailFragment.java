/*
 * Keeps one page's HTML in the fragment arguments and renders it in a WebView built in code.
 * Create it through newInstance, because onCreateView reads the arguments with requireArguments,
 * which throws when none were set.
 */
package com.pelbevik.android.arbaeen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * One page of the reader: shows the HTML it was created with.
 */
public class DetailFragment extends Fragment {

    private static final String ARG_HTML = "DetailFragment.html";

    public static DetailFragment newInstance(String html) {
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so the page's HTML comes back after a
        // configuration change.
        args.putString(ARG_HTML, html);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.loadDataWithBaseURL(null, requireArguments().getString(ARG_HTML), "text/html", "UTF-8", null);
        return webView;
    }
}
