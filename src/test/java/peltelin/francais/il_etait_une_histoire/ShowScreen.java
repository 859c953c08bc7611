/*
 * Builds the activity through create, start and resume, then drains the main looper so work posted
 * during setup has run before anything is read. Each printed line is read back from a view by id
 * or, for the audio, from the static Utils.downloadMp3Url the screen set while starting, so the
 * output shows the state just after opening.
 */
package peltelin.francais.il_etait_une_histoire;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README.md), not a test: opens WebViewActivity in Robolectric the way the
 * story list does, with the title -Dlesson_name and the markup of the file -Dhtml, and prints
 * what the screen shows. The plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        // Without -Dhtml, System.getProperty gives null and Paths.get throws before any screen is
        // built; the file is decoded as UTF-8.
        String html = new String(Files.readAllBytes(Paths.get(System.getProperty("html"))),
                StandardCharsets.UTF_8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("lesson_name", System.getProperty("lesson_name"))
                .putExtra("html", html);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar title: " + toolbar.getTitle()
                + (toolbar.getNavigationIcon() != null ? " (with up arrow)" : ""));
        WebView webView = activity.findViewById(R.id.webViewArcticle);
        // getLastLoadDataWithBaseURL is null if the screen never called loadDataWithBaseURL, and
        // reading data then throws.
        System.out.println("WebView HTML: " + shadowOf(webView).getLastLoadDataWithBaseURL().data);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are listed too, marked as hidden, so a hidden download entry still
            // shows up.
            System.out.println("Menu item: " + item.getTitle() + (item.isVisible() ? " (visible)" : " (hidden)"));
        }
        System.out.println("Download button: " + activity.<Button>findViewById(R.id.downloadMp3).getText());
        System.out.println("Audio: " + Utils.downloadMp3Url);
    }
}
