/*
 * Shows a web page in a WebView with JavaScript on, keeping http and https links inside the view
 * and handing links with any other scheme to an outside app through an ACTION_VIEW intent. Load
 * errors show their description in a short toast. Pressing back closes the screen instead of
 * stepping back through page history.
 */
package com.dranolia.vflydata.VideoStatus_ExtraActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranolia.vflydata.R;

public class VideoStatus_Policy extends AppCompatActivity {

    private WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity_privacy);

        //Initializing Controls
        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself; other schemes, such as
                // mailto: or tel:, fall through to the intent below.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link: the page stays as it is.
                }
                // Returning true stops the WebView from loading the URL, whether or not an outside
                // app opened it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(VideoStatus_Policy.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        webPrivacyPolicy.loadUrl("https://policy.example/home");
    }

    @Override
    public void onBackPressed() {
        // Finishing at once means back closes the screen even when the WebView has earlier pages.
        finish();
    }
}
