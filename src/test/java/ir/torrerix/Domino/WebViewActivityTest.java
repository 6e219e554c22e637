/*
 * Checks that WebViewActivity, once set up, hands its page to a Custom Tab. It starts a VIEW
 * intent for the page carrying EXTRA_SESSION, which CustomTabsIntent adds to each intent it
 * builds.
 */
package ir.torrerix.Domino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensItsPageInACustomTab() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.google.com", opened.getDataString());
        assertEquals(true, opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
