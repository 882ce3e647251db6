/*
 * Embeds a web view that opens a dictionary site on creation and can search it for a quiz item's
 * primary text. The progress dialog is created before the view's client so that the client holds
 * that dialog. The client shows the dialog on page starts after the first search, dismisses it
 * when each page finishes, and replaces a main page that fails to load with an offline HTML text.
 * goBackIfPossible lets the caller step back through the view's history.
 */
package com.ralderio.lingoaze.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.QuizItem;
import com.ralderio.lingoaze.R;

public class WebPage extends BasePage {


    WebView webView;
    ProgressDialog progressDialog;
    boolean initialLoad = true;

    private void setClient(final Context cnt, WebView view, final ProgressDialog dialog) {
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // initialLoad starts true and only searchFor clears it, so the initial load shows
                // no dialog.
                if (!initialLoad) {
                    getProgressDialog().show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

               // Any exception from the showing check or from dismissal is printed and dropped, so
               // a finished load never throws from here.
               try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The request-based callback forwards a main page's error to the older overload, so
                // both error paths show the same offline page; a failed image or script does not.
                int code = error.getErrorCode();
                String desc = error.getDescription().toString();
                String url = request.getUrl().toString();
                if (request.isForMainFrame())
                    onReceivedError(view,code,desc,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Puts the offline text into the same view in place of the failed page.
                view.loadData(LgApp.getString(R.string.webview_offline),"text/html", "utf-8");
            }
        });

    }

    /**
     * Created hidden; the client shows it later.
     */
    private void initProgress(Context c){
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.dismiss();
    }

    private void initWebView(Context cnt){
        webView = new WebView(cnt);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(webView);
        // Captures progressDialog at this point, so initProgress must run first, or the client
        // would hold null.
        setClient(cnt, webView, progressDialog);
        webView.loadUrl("http://www.dictionary.example/");
    }

    public WebPage(LgApp host, int pageId , String name, Context context){
        super(host,pageId,name,context);
        initProgress(context);
        initWebView(context);
    }

    
    /**
     * True when a page was popped off the history; false when there is no history or no view.
     */
    public boolean goBackIfPossible(){
        if((getWebView()!=null) && (getWebView().canGoBack())){
            getWebView().goBack();
            return true;
        }
        return false;
    }
 

    final ProgressDialog getProgressDialog() {
        return progressDialog;
    }
    

    WebView getWebView() {
        return webView;
    }
    
    
    /**
     * A null item is ignored and leaves initialLoad unchanged. Example: a primary text of "la
     * casa" is sent as la%20casa, since Uri.encode escapes spaces and non-ASCII characters.
     */
    public void searchFor(final QuizItem item)   {
           if(item==null)
               return;
          initialLoad = false;
          getWebView().loadUrl("http://www.dictionary.example/?s=" + Uri.encode(item.getPrimaryText()) );
    }

}
