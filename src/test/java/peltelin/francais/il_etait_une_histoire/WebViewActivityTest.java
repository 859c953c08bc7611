/*
 * Drives WebViewActivity under Robolectric against a local HTTP server that answers 200 with the
 * AUDIO bytes for a path ending in the current download file name and 404 for any other, so
 * downloads succeed or fail without reaching the internet. The screen keeps its state in static
 * fields of several classes, so setUp resets them and the tests read those statics to see
 * outcomes. A background download is awaited by polling while idling the main looper, and delayed
 * steps such as the 3 s retry label and the ad countdown are reached by advancing the looper's
 * clock.
 */
package peltelin.francais.il_etait_une_histoire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Title whose audio comes from the conte-moi source; OTHER_TITLE's comes from the other
     * source, as titlePicksAudioSourceConteMoiMapFirst asserts.
     */
    private static final String CONTE_MOI_TITLE = "La chatte imprudente";
    private static final String OTHER_TITLE = "Cendrillon";
    private static final String HTML = "<p><a href=\"https://example.org\">Il était une fois</a></p>";
    /**
     * Not real audio: the tests only compare these bytes with the file written to storage.
     */
    private static final byte[] AUDIO = "ID3 audio de l'histoire".getBytes();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Mounted storage lets CheckForSDCard pass, so downloads reach the network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These statics outlive each activity and each test; a compteur2 of 4 left over, for
        // example, would put a rewarded video before the first menu download.
        AllArticlesListViewActivity.counter = 0;
        AllArticlesListViewActivity.isActiveAds2 = 0;
        AllArticlesListViewActivity.compteur2 = 0;
        WebViewActivity.isActiveAds4 = 0;
        WebViewActivity.isActive = 0;
        DownloadTask.isActive = 0;
        // Port 0 lets the system choose a free port, which serveDownloads and the failing URLs
        // read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // downloadFileName is read at request time, so the match follows the lesson most
            // recently opened; any other path, such as /absent.mp3, gets the 404.
            if (exchange.getRequestURI().getPath().endsWith("/" + WebViewActivity.downloadFileName)) {
                exchange.sendResponseHeaders(200, AUDIO.length);
                exchange.getResponseBody().write(AUDIO);
            } else {
                // A 404 makes HttpURLConnection.getInputStream throw, which sends both download
                // paths into their failure branch.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Intent story(String title) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("lesson_name", title)
                .putExtra("html", HTML);
    }

    /**
     * setup() takes the activity through create, start and resume; idling then runs what those
     * steps posted to the main looper.
     */
    private static WebViewActivity start(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Points the downloads at the local server, keeping the file name, as the notes describe. */
    private void serveDownloads() {
        Utils.downloadMp3Url = "http://127.0.0.1:" + server.getAddress().getPort() + "/"
                + WebViewActivity.downloadFileName;
    }

    private static File downloaded() {
        // The same path DownloadTask writes to, under the external storage directory Robolectric
        // reports.
        return new File(Environment.getExternalStorageDirectory() + "/android_asset/"
                + WebViewActivity.downloadFileName);
    }

    /** Runs the main looper until the background download has reported back. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s; each idle lets onPostExecute and handlers
        // posted by the download run before done is checked again.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the download did not report back", done.getAsBoolean());
    }

    private static Toolbar toolbar(WebViewActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static void selectMenuItem(WebViewActivity activity, int id) {
        // Runs the action of the item with this id without opening the menu.
        toolbar(activity).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void storyScreenShowsTitleHtmlAndBanner() {
        WebViewActivity activity = start(story(OTHER_TITLE));

        assertEquals(OTHER_TITLE, toolbar(activity).getTitle());
        assertNotNull(toolbar(activity).getNavigationIcon());
        WebView webView = activity.findViewById(R.id.webViewArcticle);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(HTML, shadowWebView.getLastLoadDataWithBaseURL().data);
        assertTrue(shadowWebView.getJavascriptInterface("JSInterface")
                instanceof WebViewActivity.JavaScriptInterface);
        // Robolectric's WebView does not load pages, so the test calls onPageFinished itself to
        // see the script the screen injects after a load.
        shadowWebView.getWebViewClient().onPageFinished(webView, "about:blank");
        assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowWebView.getLastLoadedUrl().contains("getElementsByTagName('a')"));
        // The banner's isLoading turns true once loadAd has received a request, which shows the
        // screen asked for a banner.
        assertTrue(((AdView) activity.findViewById(R.id.mAdView2)).isLoading());
    }

    @Test
    public void titlePicksAudioSourceConteMoiMapFirst() {
        // Two screens in one test show that the later lesson overwrites the shared Utils fields
        // and downloadFileName.
        start(story(CONTE_MOI_TITLE));
        assertEquals("https://www.conte-moi.net/sites/default/files/mp3/", Utils.mainUrl);
        assertEquals("https://www.conte-moi.net/sites/default/files/mp3/mar_09_vf-la_chatte_imprudente.mp3",
                Utils.downloadMp3Url);
        assertEquals("mar_09_vf-la_chatte_imprudente.mp3", WebViewActivity.downloadFileName);

        start(story(OTHER_TITLE));
        assertEquals("https://media.iletaitunehistoire.com/docs/sounds/", Utils.mainUrl);
        assertEquals("biblidcon_029.mp3", WebViewActivity.downloadFileName);
    }

    @Test
    public void downloadButtonFailsThenDownloadsAgain() throws Exception {
        WebViewActivity activity = start(story(OTHER_TITLE));
        final Button button = activity.findViewById(R.id.downloadMp3);
        // This path does not end in downloadFileName, so the server answers 404 and the download
        // fails.
        Utils.downloadMp3Url = "http://127.0.0.1:" + server.getAddress().getPort() + "/absent.mp3";

        button.performClick();
        // Checked straight after the click: onPreExecute runs on the main thread within execute,
        // before the background work.
        assertEquals(activity.getString(R.string.downloadStarted), button.getText().toString());
        assertFalse(button.isEnabled());
        idleUntil(() -> button.getText().toString().equals(activity.getString(R.string.downloadFailed)));
        // Moves the paused looper clock past the 3000 ms delay, so the retry label and isActive 2
        // appear without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.downloadAgain), button.getText().toString());
        assertEquals(2, DownloadTask.isActive);
        // The 404 throws before any file is opened, so nothing is left on storage.
        assertFalse(downloaded().exists());

        serveDownloads();
        button.performClick();
        // onPostExecute sets this static to 1 only when outputFile survived, so the label and the
        // file can be checked next.
        idleUntil(() -> DownloadTask.isActive == 1);
        assertEquals(activity.getString(R.string.downloadCompleted), button.getText().toString());
        assertArrayEquals(AUDIO, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void downloadButtonWithoutNetworkOnlyToasts() {
        WebViewActivity activity = start(story(OTHER_TITLE));
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.<Button>findViewById(R.id.downloadMp3).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("no internet connection"));
        assertFalse(downloaded().exists());
    }

    @Test
    public void menuDownloadShowsProgressAndOkRestartsScreen() throws Exception {
        WebViewActivity activity = start(story(CONTE_MOI_TITLE));
        serveDownloads();

        selectMenuItem(activity, R.id.download_Mp3);
        // The counter rises at once: 0 becomes 1 on this first menu download, below the video
        // threshold of 4.
        assertEquals(1, AllArticlesListViewActivity.compteur2);
        idleUntil(() -> WebViewActivity.isActive == 1);
        // The screen reports the menu download through these two static string ids rather than a
        // view, so the test compares ids.
        assertEquals(R.string.downloadCompleted, WebViewActivity.downaldDialogue);
        assertEquals(R.string.okDialogue, WebViewActivity.cancelDialogue);
        assertArrayEquals(AUDIO, Files.readAllBytes(downloaded().toPath()));

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The negative button ends the dialog; the screen then finishes and starts itself again
        // with the same title and markup.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals(CONTE_MOI_TITLE, restarted.getStringExtra("lesson_name"));
        assertEquals(HTML, restarted.getStringExtra("html"));
    }

    @Test
    public void failedMenuDownloadOffersDownloadAgainAfterThreeSeconds() throws Exception {
        WebViewActivity activity = start(story(CONTE_MOI_TITLE));
        Utils.downloadMp3Url = "http://127.0.0.1:" + server.getAddress().getPort() + "/absent.mp3";

        selectMenuItem(activity, R.id.download_Mp3);
        // The failure is reported through downaldDialogue, so the test waits on that id.
        idleUntil(() -> WebViewActivity.downaldDialogue == R.string.downloadFailed);
        assertEquals(R.string.okDialogue, WebViewActivity.cancelDialogue);
        assertFalse(downloaded().exists());
        // Past the 3 s delay the message becomes downloadAgain and WebViewActivity.isActive
        // becomes 2, as with the button.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(R.string.downloadAgain, WebViewActivity.downaldDialogue);
        assertEquals(2, WebViewActivity.isActive);
    }

    @Test
    public void fourthMenuDownloadPlaysRewardedVideoWhoseRewardDownloads() throws Exception {
        WebViewActivity activity = start(story(CONTE_MOI_TITLE));
        serveDownloads();
        // Set to 3 so that this selection makes 4, the count from which a rewarded video is shown
        // before the download.
        AllArticlesListViewActivity.compteur2 = 3;

        selectMenuItem(activity, R.id.download_Mp3);
        assertEquals(4, AllArticlesListViewActivity.compteur2);
        // The video's callbacks are posted to the main looper, so idling plays it: onRewarded
        // shows a toast and resets compteur2 to 0, then the download starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("onRewarded"));
        assertEquals(0, AllArticlesListViewActivity.compteur2);
        idleUntil(() -> WebViewActivity.isActive == 1);
        assertArrayEquals(AUDIO, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void fourthMenuDownloadWithNoRewardedVideoLoadedDownloads() throws Exception {
        WebViewActivity activity = start(story(CONTE_MOI_TITLE));
        serveDownloads();
        // The screen's video is swapped by reflection for one never loaded, so isLoaded is false
        // and the download has to start without a video.
        Field rewardedVideoAd = WebViewActivity.class.getDeclaredField("rewardedVideoAd");
        rewardedVideoAd.setAccessible(true);
        rewardedVideoAd.set(activity, new RewardedVideoAd());
        AllArticlesListViewActivity.compteur2 = 3;

        selectMenuItem(activity, R.id.download_Mp3);
        idleUntil(() -> WebViewActivity.isActive == 1);
        assertArrayEquals(AUDIO, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void audioAlreadyDownloadedHidesMenuItemAndShowsCompleted() throws Exception {
        WebViewActivity notYet = start(story(OTHER_TITLE));
        // No file yet: the menu item is visible and the message id is still downloadStarted.
        assertTrue(toolbar(notYet).getMenu().findItem(R.id.download_Mp3).isVisible());
        assertEquals(R.string.downloadStarted, WebViewActivity.downaldDialogue);

        // Writing the file where a download would put it lets the next screen find it at start.
        downloaded().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(downloaded())) {
            out.write(AUDIO);
        }
        WebViewActivity done = start(story(OTHER_TITLE));

        // This second screen hides the menu item and reports completed with the OK label id at
        // once.
        assertFalse(toolbar(done).getMenu().findItem(R.id.download_Mp3).isVisible());
        assertEquals(R.string.downloadCompleted, WebViewActivity.downaldDialogue);
        assertEquals(R.string.okDialogue, WebViewActivity.cancelDialogue);
    }

    @Test
    public void reminderOpensCalendarEditorForOneHour() {
        WebViewActivity activity = start(story(OTHER_TITLE));
        long before = System.currentTimeMillis();

        selectMenuItem(activity, R.id.create_reminder_menu_item);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        String title = activity.getString(R.string.text_reminder_about_lesson);
        assertEquals(title, intent.getStringExtra(CalendarContract.Events.TITLE));
        // The description joins the reminder text and the lesson title with a colon, so for
        // Cendrillon it ends in ":Cendrillon".
        assertEquals(title + ":" + OTHER_TITLE, intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        long after = System.currentTimeMillis();
        // A missing extra reads as 0 and fails the range checks below.
        long begin = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        long end = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
        assertTrue(begin >= before && begin <= after);
        // The end is read from the clock a moment after the begin, one hour later.
        assertTrue(end >= begin + 3600000 && end <= after + 3600000);
    }

    @Test
    public void upArrowAndBackCountAndFinish() {
        WebViewActivity activity = start(story(OTHER_TITLE));
        WebView webView = activity.findViewById(R.id.webViewArcticle);
        Toolbar toolbar = toolbar(activity);
        // The up arrow is the toolbar's ImageButton child; clicking it counts like a back press,
        // finishes the screen and destroys its WebView.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertEquals(1, AllArticlesListViewActivity.counter);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(webView).wasDestroyCalled());

        // counter is not reset between screens, so a back press on this second screen brings it
        // from 1 to 2.
        WebViewActivity next = start(story(OTHER_TITLE));
        next.onBackPressed();
        assertEquals(2, AllArticlesListViewActivity.counter);
        assertTrue(next.isFinishing());
    }

    @Test
    public void adCountdownRunsOnceAndSetsIsActiveAds2WhenItEnds() {
        start(story(OTHER_TITLE));
        // 1 marks a running countdown; the second screen then keeps the same static timer instead
        // of starting another.
        assertEquals(1, WebViewActivity.isActiveAds4);
        Object running = WebViewActivity.mCountDownTimer;
        start(story(OTHER_TITLE));
        assertSame(running, WebViewActivity.mCountDownTimer);

        // 170 s of looper time is enough for the countdown to end, which sets isActiveAds2 to 2
        // and isActiveAds4 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(170, TimeUnit.SECONDS);
        assertEquals(2, AllArticlesListViewActivity.isActiveAds2);
        assertEquals(0, WebViewActivity.isActiveAds4);
        start(story(OTHER_TITLE));
        assertNotSame(running, WebViewActivity.mCountDownTimer);

        shadowOf(Looper.getMainLooper()).idleFor(170, TimeUnit.SECONDS);
        // With counter at 3 the screen starts no countdown, so isActiveAds4 stays 0.
        AllArticlesListViewActivity.counter = 3;
        start(story(OTHER_TITLE));
        assertEquals(0, WebViewActivity.isActiveAds4);
    }

    @Test
    public void prepareAdLoadsInterstitialWithItsAdUnitId() {
        WebViewActivity activity = start(story(OTHER_TITLE));

        activity.prepareAd();

        // mInterstitialAd is read as a field; its isLoading turns true once loadAd has been given
        // a request.
        assertEquals(activity.getString(R.string.admob_interstitial_id),
                activity.mInterstitialAd.getAdUnitId());
        assertTrue(activity.mInterstitialAd.isLoading());
    }
}
