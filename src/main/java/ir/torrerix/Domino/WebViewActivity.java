/*
 * Opens a fixed web page in a Custom Tab with a teal toolbar as soon as this activity is created.
 * The activity sets no content view and never calls finish, so it stays on the back stack under
 * the tab.
 */
package ir.torrerix.Domino;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // modify toolbar color
        builder.setToolbarColor(Color.parseColor("#009688"));

        // build the custom tabs intent
        CustomTabsIntent customTabsIntent = builder.build();

        // load web page
        customTabsIntent.launchUrl(this, Uri.parse("https://www.google.com"));
    }
}
