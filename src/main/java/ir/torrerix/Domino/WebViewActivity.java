package ir.torrerix.Domino;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import o.a_2;

/**
 * Opens one fixed page with the same toolbar color as InAppPurchase.launchPurchaseLink; no layout
 * is ever set here.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a_2.a_3 builder = new a_2.a_3();

        // modify toolbar color
        builder.b(Color.parseColor("#009688"));

        // build the custom tabs intent
        a_2 customTabsIntent = builder.a();

        // load web page
        customTabsIntent.a(this, Uri.parse("https://www.google.com"));
    }
}
