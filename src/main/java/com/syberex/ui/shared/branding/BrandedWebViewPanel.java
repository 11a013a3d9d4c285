package com.syberex.ui.shared.branding;

import com.syberex.ui.shared.framecatalog.AbstractWebViewPanel;
import com.syberex.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BrandedWebViewPanel extends AbstractWebViewPanel {

	
	public BrandedWebViewPanel() {
		super();
	}

	public BrandedWebViewPanel(String initUrl) {
		super(initUrl);
	}
	


	/**
	 * Any URL containing ".pdf", even in its query string, is wrapped. The inner URL is appended
	 * URL-encoded as a single parameter.
	 */
	protected void loadURL(String urlStr) {
		// PDFs are shown through the embedded online document viewer
		if (StringUtil.isNotEmpty(urlStr) && urlStr.contains(".pdf")) {
			String encodedUrl;
			try {
				encodedUrl = URLEncoder.encode(urlStr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedUrl = urlStr;
			}
			super.loadURL("http://drive.google.com/viewerng/viewer?embedded=true&url=" + encodedUrl);
		}
		else {
			super.loadURL(urlStr);
		}
	}
	
	/**
	 * The pop-out control is hidden only on PDF pages. Script failures, such as the element being
	 * absent, are ignored so load handling still completes.
	 */
	protected void handlePageLoadSuccess() {
		super.handlePageLoadSuccess();
		
		try {
			// hide the viewer's pop-out button
			if (getURLString().contains(".pdf")) {
				execScript("var popoutNode = document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0];popoutNode.style.display='none';");
			}
		} catch (Exception e) {
		}
	}
	

}
