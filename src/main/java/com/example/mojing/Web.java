/*
 * Activity that loads one page in a WebView and closes when its back image is tapped.
 */
package com.example.mojing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * 显示 intent 中 "url" 指向的网页。
 */
public class Web extends Activity implements View.OnClickListener {
	WebView word_web_view;
	ImageView web_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		word_web_view = (WebView) findViewById(R.id.word_web_view);
		web_back = (ImageView) findViewById(R.id.web_back);
		web_back.setOnClickListener(this);
		// The address comes from the launching intent's "url" extra; nothing else is set on the
		// WebView before loading.
		word_web_view.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
