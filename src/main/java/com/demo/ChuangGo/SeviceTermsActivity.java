/*
 * Shows the service terms as a full-screen web page loaded from a fixed address; both its back
 * button and the system back key close the screen.
 */
package com.demo.ChuangGo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.app.R;

	public class SeviceTermsActivity extends Activity {
		
		/**
		 * 服务协议
		 */
		String SeviceTerms_URL = "https://www.vendor.example/privacypolicy/Privacy.html";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_seviceterms);
			
			WebView agreePrivacy_webView = (WebView)findViewById(R.id.agreeprivacy_webView);
			ImageButton backBtn = (ImageButton)findViewById(R.id.agreeprivacy_back_llt);
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// JavaScript, DOM storage and file and content access are enabled. Zoom with built-in
			// controls, plus a wide viewport in overview mode, let the page lay out at its own
			// width and scale to fit.
			WebSettings mWebSettings = agreePrivacy_webView.getSettings();
			mWebSettings.setJavaScriptEnabled(true);  
			mWebSettings.setSupportZoom(true);
			mWebSettings.setBuiltInZoomControls(true);  
			mWebSettings.setUseWideViewPort(true);   
			mWebSettings.setLoadsImagesAutomatically(true);  
			mWebSettings.setBlockNetworkImage(false);  
			mWebSettings.setUseWideViewPort(true);  
			mWebSettings.setLoadWithOverviewMode(true);  
			mWebSettings.setAllowFileAccess(true); // 设置允许访问文件数据  
			mWebSettings.setDomStorageEnabled(true);
			mWebSettings.setLoadsImagesAutomatically(true);  
			mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
			// Loading starts only after the settings above are applied, so the first page already
			// uses them.
			agreePrivacy_webView.loadUrl(SeviceTerms_URL);
		}
	
		@Override
		public void onBackPressed() {
			// Back closes this screen and returns to whichever screen started it.
			super.onBackPressed();
			finish();
		}
	}
