/*
 * Shows one story's HTML in a WebView with links disabled, and lets the reader save the story's
 * MP3 for offline listening, with banner and rewarded video ads around the download. onCreate
 * first calls vérifieArray, which maps the lesson_name extra to an audio URL kept in Utils. It
 * then derives the file name and checks whether that file already sits in the android_asset folder
 * on external storage; that check sets the dialog button labels and decides whether the download
 * menu item is shown. DownloadFileFromURL streams into that same file while the progress dialog
 * from onCreateDialog shows the percentage, then updates the shared static label ids and isActive.
 * Download taps are counted in AllArticlesListViewActivity.compteur2, so from the fourth tap a
 * loaded rewarded video comes before the file, and refresh() restarts the activity with its own
 * intent so every check runs again.
 */
package peltelin.francais.il_etait_une_histoire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for a single story. The deprecation suppression covers the older platform APIs used
 * below: ProgressDialog, showDialog and NetworkInfo. As the rewarded video listener it gets every
 * ad callback. Of these, onRewarded starts the gated download and onRewardedVideoAdClosed requests
 * the next video.
 */
@SuppressWarnings("deprecation")
public class WebViewActivity extends AppCompatActivity implements
        RewardedVideoAdListener {
    /**
     * Static, so the reference outlives this instance. onCreate and the positive dialog button
     * both reassign it from the current layout before they use it.
     */
    public static Button downloadMp3;
    public static Button downloadVideo;

    /**
     * Log tag for the messages of the download task.
     */
    private static final String TAG = "Download Task";

    /**
     * Object that page scripts reach under the name JSInterface. onCreate creates it and adds it
     * to the WebView.
     */
    JavaScriptInterface JSInterface;
    WebView wv;
    private Runnable task;
    private Runnable task2;
    private Runnable task3;
    private AdView adView;
    public static Button openDownloadedFolder;
    /**
     * Download state written by DownloadFileFromURL. It becomes 5 once the last byte is written, 1
     * when onPostExecute sees success, and 2 three seconds after a failure.
     */
    public static int isActive;
    public static int isActiveAds3;
    /**
     * Static gate for the timer from createTimer. onCreate sets it to 1 when it starts a timer,
     * and the timer's onFinish sets it back to 0, so onCreate doesn't start a second timer while
     * one is running.
     */
    public static int isActiveAds4;
    public static Button downloadZip;
    public static Button downloadDoc;
    public static Button downloadPdf;
    private static int timeout = 20000;
    private static int interval = 1000;
    static int i;
    /**
     * File name of the current story's audio: the download URL with Utils.mainUrl cut off.
     * onCreate checks for this name and the download writes under it, so the two always point at
     * the same file.
     */
    public static String downloadFileName = "";
    /**
     * Holds the 170-second timer from createTimer. It is assigned only when the start gate in
     * onCreate lets a timer through.
     */
    public static CountDownTimer mCountDownTimer;
    private static WebViewActivity instance;
    private CountDownTimer mCountDownTimer2;
    public boolean activeCompteur = true;
    public boolean isActiveAds = false;
    CountDownTimer timer2;
    CountDownTimer timer3;
    public boolean isActiveAds2 = false;
    Timer timer;
    TimerTask doThis;
    /**
     * True when the audio file already existed during onCreate. It switches the dialog labels to
     * their completed state and makes onPrepareOptionsMenu hide the download item.
     */
    public boolean isActiveExist = false;
    private Button buttonText;
    /**
     * String resource ids for the positive and negative buttons of showAddItemDialog. They are
     * static so the download task can change them. onCreate resets them, so a changed label lasts
     * only until the activity is created again.
     */
    public static int downaldDialogue = R.string.downloadStarted;
    public static int cancelDialogue = R.string.CancelDialogue;

    /**
     * Progress Dialog for Download Task
     */
    public static final int progress_bar_type = 0;
    /**
     * Built by onCreateDialog for progress_bar_type and moved by onProgressUpdate. onPreExecute
     * must call showDialog first so that this field exists before any progress arrives.
     */
    private ProgressDialog pDialog;
    InterstitialAd interstitialAd;

    /**
     * Ad identifiers kept as constants. AD_UNIT_ID is the one that loadRewardedVideoAd requests.
     */
    private static final String APP_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Rewarded video instance from the Mobile Ads SDK. onCreate fetches it and registers this
     * activity as its listener.
     */
    private RewardedVideoAd rewardedVideoAd;

    Context context;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reset to the not-yet-downloaded labels first, because the statics may still hold values
        // from an earlier instance or an earlier download.
        downaldDialogue = R.string.downloadStarted;
        cancelDialogue = R.string.CancelDialogue;
        // Must run before the next line. It sets Utils.mainUrl and Utils.downloadMp3Url from the
        // lesson_name extra, and downloadMp3Url has to be non-null for replace to work.
        vérifieArray();
        // Cutting the folder prefix leaves the bare file name. For example, a URL made of mainUrl
        // followed by biblidcon_088.mp3 gives biblidcon_088.mp3.
        downloadFileName = Utils.downloadMp3Url.replace(Utils.mainUrl, "");
        // Same path that DownloadFileFromURL writes to: the external storage root, then
        // android_asset, then the file name. A file found here counts as already downloaded.
        final File file = new File(Environment.getExternalStorageDirectory() + "/android_asset/"
                + downloadFileName);
        RuntimePermissionUtility.checkExternalStoragePermission(this);

        if (file.exists()) {
            isActiveExist = true;
        }

        // An existing file puts the dialog in its completed state. The positive label becomes
        // downloadCompleted and the negative becomes okDialogue, and that negative label makes the
        // button restart the activity.
        if (isActiveExist) {
            downaldDialogue = R.string.downloadCompleted;
            cancelDialogue = R.string.okDialogue;
        }
        // The SDK is initialized before the rewarded instance is fetched and the first video is
        // requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Requested early so that a video is likely loaded by the fourth download tap. If none is
        // loaded then, showRewardedVideo downloads without it.
        loadRewardedVideoAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The story HTML and title come from the launching intent. refresh() reuses that same
        // intent, so both survive a restart.
        final String html = getIntent().getStringExtra("html");
        lessonName = getIntent().getStringExtra("lesson_name");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(lessonName);

        // The toolbar's up arrow goes through onBackPressed, so it also counts the exit and
        // destroys the WebView.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        Log.d("TAG_createTimer", String.valueOf(isActiveAds3));
        // Starts the 170-second timer only while onBackPressed has counted fewer than three exits
        // and no earlier timer is still running. Example: after three back presses counter is 3,
        // and no timer starts again.
        if (AllArticlesListViewActivity.counter < 3 && isActiveAds4 == 0) {
            mCountDownTimer = createTimer();
            isActiveAds4 = 1;
        }

        // The stub is replaced by activity_web_view, and the download button is looked up on the
        // inflated view.
        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.activity_web_view);
        View inflated = stub.inflate();
        downloadMp3 = inflated.findViewById(R.id.downloadMp3);
        downloadMp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap only shows a toast; no task is created.
                if (isConnectingToInternet()) {
                    new DownloadTask(WebViewActivity.this, downloadMp3, Utils.downloadMp3Url);
                } else {
                    Toast.makeText(WebViewActivity.this,
                            "Oops!! There is no internet connection. Please enable internet connection and try again.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after the stub is inflated, so findViewById on the activity also reaches views from
        // the inflated layout. The banner request is built once and loaded right away.
        adView = findViewById(R.id.mAdView2);
        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        adView.loadAd(request);

        // JavaScript is needed for the page itself and for the link-disabling script that
        // webViewClient runs after each load. A null base URL makes WebView use about:blank, so
        // relative links in the HTML don't resolve to any site.
        myWebView = findViewById(R.id.webViewArcticle);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(webViewClient);
        myWebView.loadDataWithBaseURL(null, html, "text/html",
                "utf-8", null);

        // Same view as myWebView, reached again through wv.
        wv = findViewById(R.id.webViewArcticle);
        final WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The interface is added before the second load. WebView makes an added object visible to
        // pages loaded after the call, not to the page already showing, so the reload is what
        // exposes JSInterface.
        JSInterface = new JavaScriptInterface(this);
        wv.addJavascriptInterface(JSInterface, "JSInterface");
        wv.loadDataWithBaseURL(null, html,
                "text/html", "utf-8", null);
    }

    /**
     * Asks whether to download the audio. The button labels come from downaldDialogue and
     * cancelDialogue as they stand when the dialog is built. Because of setCancelable(false), only
     * a button closes it.
     */
    private void showAddItemDialog(Context c) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Télécharger l'audio");
        builder.setMessage("Pour lire l'audio sans internet vous devez télécharger l'audio :")
                .setCancelable(false)
                .setPositiveButton(downaldDialogue, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up again, because the static may still point at a button of a
                        // finished instance.
                        downloadMp3 = findViewById(R.id.downloadMp3);
                        if (isConnectingToInternet()) {
                            new DownloadTask(WebViewActivity.this, downloadMp3, Utils.downloadMp3Url);
                            // refresh() finishes and restarts the activity right after the task is
                            // started. The new instance rereads whether the file exists and resets
                            // the labels to match.
                            refresh();
                            if (downloadMp3.equals(R.string.downloadCompleted)) {
                                Toast.makeText(WebViewActivity.this, "audio est téléchargé", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(WebViewActivity.this,
                                    "Oops!! Il n'y a pas de connexion internet. Veuillez activer la connexion Internet et réessayer.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(cancelDialogue, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // okDialogue is the negative label only after a completed or failed
                        // download. Only in that case is the activity restarted to pick up the new
                        // file state.
                        if (cancelDialogue == R.string.okDialogue)
                            refresh();
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes this instance and starts a new one with the same intent. onCreate therefore runs
     * again with the same html and lesson_name extras and recomputes isActiveExist, the labels,
     * the timer gate and the menu.
     */
    public void refresh() {
        this.finish();
        this.startActivity(getIntent());
    }


    public class JavaScriptInterface {
        Context mContext;

        /**
         * Keeps the context passed in from onCreate, which is the activity itself.
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void changeActivity() {
        }
    }

    /**
     * Starts this activity from any context with a bare intent that carries no html or lesson_name
     * extras.
     */
    public static void open(Context c) {

        Intent i = new Intent(c, WebViewActivity.class);
        c.startActivity(i);
    }

    /**
     * True only when there is an active network and it reports itself connected. With no default
     * network, getActiveNetworkInfo returns null, which gives false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Counts down 170000 ms in 1000 ms steps and logs the whole seconds left on each tick. When it
     * ends it sets AllArticlesListViewActivity.isActiveAds2 to 2 and reopens the isActiveAds4
     * gate, so a later onCreate may start another timer.
     */
    private CountDownTimer createTimer() {
        CountDownTimer timer2 = new CountDownTimer(170000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.d("TAG_createTimer", String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                AllArticlesListViewActivity.isActiveAds2 = 2;
                isActiveAds4 = 0;
                Log.d("TAG_createTimer", String.valueOf(isActiveAds3));
            }
        }.start();
        return timer2;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Each exit raises AllArticlesListViewActivity.counter, which the timer gate in onCreate
        // reads, before this page is released.
        super.onBackPressed();

        AllArticlesListViewActivity.counter++;

        finish();
        handler.removeCallbacks(task);
        handler.removeCallbacks(task2);
        // Destroying the WebView frees its page and its JavaScript interface. The view must not be
        // used after this call.
        myWebView.destroy();
    }

    WebView myWebView;

    /**
     * Created during construction, so it is bound to the main thread's looper.
     */
    final Handler handler = new Handler();

    /**
     * Story title taken from the lesson_name extra. vérifieArray uses it as the lookup key, and
     * the calendar reminder's description includes it.
     */
    private String lessonName;
    /**
     * After each page load, runs a script that gives every anchor an onclick returning false.
     * Tapping a link then doesn't navigate away from the story.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Disable every link in the loaded page
            view.loadUrl("javascript:"
                    + "var elements = document.getElementsByTagName('a');"
                    + "for (var i = 0; i <elements.length; i++) {"
                    + "elements[i].onclick=function() {return(false);};};");
        }
    };

    /**
     * Creates a new interstitial with the unit id from resources and starts loading it. This
     * method only loads the ad and doesn't show it.
     */
    public void prepareAd() {
        //prepare admob ad
        mInterstitialAd = new InterstitialAd(WebViewActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    InterstitialAd mInterstitialAd;

    /**
     * Inflates webview_menu; returning true makes the menu appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int selectedItemId = menuItem.getItemId();
        if (selectedItemId == R.id.create_reminder_menu_item) {
            // Opens the calendar's edit screen for a new event that runs from now to one hour
            // later, since 3600000 ms is 60 × 60 × 1000. The title is the reminder string, and the
            // description adds a colon and lessonName, for example the reminder text, then ":"
            // then Cendrillon.
            Intent intent = new Intent();
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, new Date().getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, new Date().getTime() + 3600000);
            intent.putExtra(CalendarContract.Events.TITLE, getString(R.string.text_reminder_about_lesson));
            intent.putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.text_reminder_about_lesson) + ":" + lessonName);
            intent.setAction(Intent.ACTION_EDIT);
            startActivity(intent);
        }

        if (selectedItemId == R.id.download_Mp3) {
            // Every fourth download requires watching a rewarded video
            AllArticlesListViewActivity.compteur2++;
            // compteur2 is static and only grows here. Values 1 to 3 download directly. From 4 on,
            // a rewarded video is shown instead, and only onRewarded resets the counter and
            // downloads. If no video is loaded, that tap downloads without one.
            if (AllArticlesListViewActivity.compteur2 >= 4) {
                showRewardedVideo();
            }
            if (AllArticlesListViewActivity.compteur2 < 4) {
                new DownloadFileFromURL().execute(Utils.downloadMp3Url);
            }
        }


        // Items not matched above go to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }


    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown. When the file is already present, the download item is
        // hidden, so a saved story offers no second download from the menu.
        if (isActiveExist == true) {
            MenuItem m = menu.findItem(R.id.download_Mp3);
            m.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Downloads the current story's MP3 off the main thread into the same android_asset file that
     * onCreate checks. onPreExecute opens the progress dialog, doInBackground streams the bytes
     * and publishes percentages, and onPostExecute turns the result into the shared label ids and
     * isActive.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> implements peltelin.francais.il_etait_une_histoire.DownloadFileFromURL {
        /**
         * Folder and target file. onPostExecute reads a non-null outputFile after doInBackground
         * as success.
         */
        File audioStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the first call for this id, showDialog goes to onCreateDialog, which builds
            // pDialog before any progress arrives. Later calls reuse the managed dialog.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The URL comes from Utils.downloadMp3Url rather than from f_url. Every caller in
                // this class passes that same value.
                URL url = new URL(Utils.downloadMp3Url);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // A non-OK status is only logged. For error statuses, getInputStream throws
                // further down, and the catch treats that as a failed download.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());

                }

                CheckForSDCard checkForSDCard = new CheckForSDCard();

                // When a card is reported, the folder is android_asset under the external storage
                // root. Otherwise a toast is posted to the UI thread, because a toast can't be
                // shown from this background thread.
                if (checkForSDCard.isSDCardPresent()) {

                    audioStorage = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/"
                                    + "android_asset");
                } else
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(WebViewActivity.this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                // audioStorage is still null when no SD card is reported. The resulting exception
                // is caught below and ends as a failed download.
                if (!audioStorage.exists()) {
                    // Creates the folder on the first download; mkdir makes only this last level.
                    audioStorage.mkdir();
                    Log.e(TAG, "Directory Created.");
                }
                String fileName = WebViewActivity.downloadFileName;
                outputFile = new File(audioStorage, fileName);
                // createNewFile runs only when the file is absent. The FileOutputStream below
                // truncates an existing file in any case, so a repeat download overwrites the old
                // bytes.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();

                // Content length from the response header; it is the divisor for the percentage
                // below.
                int file_size = c.getContentLength();
                byte[] buffer = new byte[1024];
                long total = 0;

                // Reads up to 1024 bytes per pass until read returns -1. The percentage is
                // total*100/file_size in long arithmetic. For example, 500000 of 2000000 bytes
                // gives 50000000/2000000 = 25. Because total is a long, the product doesn't
                // overflow int on large files.
                while ((count = is.read(buffer)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / file_size));
                    fos.write(buffer, 0, count);
                }

                // Marks the bytes as fully written, before the streams are closed.
                WebViewActivity.isActive = 5;

                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed or partial file is removed, so the next start doesn't count it as
                // downloaded. A null outputFile is the only failure signal onPostExecute reads.
                if (outputFile != null) outputFile.delete();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread. It parses the percentage string back into a number and moves
            // the bar, whose maximum is 100.
            pDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread. On success the dialog would offer downloadCompleted and
                // okDialogue, and isActive becomes 1.
                if (outputFile != null) {
                    WebViewActivity.downaldDialogue = R.string.downloadCompleted;
                    WebViewActivity.cancelDialogue = R.string.okDialogue;
                    WebViewActivity.isActive = 1;
                } else {
                    // On failure the positive label shows downloadFailed at once. A handler on the
                    // UI thread then switches it to downloadAgain and sets isActive to 2 after
                    // 3000 ms.
                    WebViewActivity.downaldDialogue = R.string.downloadFailed;
                    WebViewActivity.cancelDialogue = R.string.okDialogue;

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            WebViewActivity.isActive = 2;
                            WebViewActivity.downaldDialogue = R.string.downloadAgain;
                            WebViewActivity.cancelDialogue = R.string.okDialogue;
                        }
                    }, 3000);

                    Log.e(TAG, "Download Failed");

                }
            } catch (Exception e) {
                e.printStackTrace();

                buttonText.setText(R.string.downloadFailed);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        buttonText.setEnabled(true);
                        buttonText.setText(R.string.downloadAgain);
                    }
                }, 3000);

                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Picks the audio URL for lessonName from two tables of title to URL, one per audio host. It
     * stores the URL and that host's folder prefix in Utils.downloadMp3Url and Utils.mainUrl.
     * Titles must match exactly and case-sensitively, so "Le lion et le hérisson" and "Le Lion et
     * le Hérisson" are separate keys.
     */
    public void vérifieArray() {
        lessonName = getIntent().getStringExtra("lesson_name");

        // Both tables are rebuilt on every call. Titles from the first host go into
        // BibdilcMapConst and titles from the second into DMap.
        Map<String, String> BibdilcMapConst = new HashMap<>();
        Map<String, String> DMap = new HashMap<>();
        BibdilcMapConst.put("Narcisse et Écho", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_088.mp3");
        BibdilcMapConst.put("Ammamellen et Élias", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_077.mp3");

        BibdilcMapConst.put("Anta et Mamadou", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_038.mp3");
        BibdilcMapConst.put("Aventures dangereuses", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_010.mp3");


        BibdilcMapConst.put("Baba-Yaga", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_057.mp3");
        BibdilcMapConst.put("Bâton, tape !", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_052.mp3");
        BibdilcMapConst.put("Blanche-Neige", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_032.mp3");
        BibdilcMapConst.put("Celle qui ne voulait pas se marier", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_053.mp3");
        BibdilcMapConst.put("Celui qui n'en faisait qu'à sa tête", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_019.mp3");
        BibdilcMapConst.put("Cendrillon", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_029.mp3");
        BibdilcMapConst.put("Chassez le naturel", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_046.mp3");
        BibdilcMapConst.put("Comment l'eau de mer est devenue salée", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_013.mp3");

        BibdilcMapConst.put("Europe", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_036.mp3");
        BibdilcMapConst.put("Hansel et Grethel", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_058.mp3");
        BibdilcMapConst.put("Histoire de l'ogre et de la belle femme", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_069.mp3");
        BibdilcMapConst.put("Icare", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_066.mp3");
        BibdilcMapConst.put("L'anneau de la tourterelle", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_043.mp3");

        BibdilcMapConst.put("L'eau de la terre", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_041.mp3");
        BibdilcMapConst.put("L'homme touffu", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_047.mp3");
        BibdilcMapConst.put("L'invention des moustiques", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_075.mp3");
        BibdilcMapConst.put("L'oeuf de Soleil", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_048.mp3");

        BibdilcMapConst.put("L'orphelin aveugle ou la légende du narval", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_031.mp3");
        BibdilcMapConst.put("La Belle au bois dormant", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_022.mp3");
        BibdilcMapConst.put("La branche morte", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_39.mp3");
        BibdilcMapConst.put("La femme qui mangeait les hommes", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_41.mp3");
        BibdilcMapConst.put("La légende des quatre mendiants", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_82.mp3");
        BibdilcMapConst.put("La Lionne et l'Hyène", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_002.mp3");
        BibdilcMapConst.put("La Lune et le bananier", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_071.mp3");
        BibdilcMapConst.put("La Mounou de la Falêmé", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_003.mp3");
        BibdilcMapConst.put("La Princesse au petit pois", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_021.mp3");
        BibdilcMapConst.put("La toison d'or", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_026.mp3");
        BibdilcMapConst.put("La rose bleue", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_054.mp3");


        // Every DMap URL starts with the folder prefix that the matching branch below stores in
        // Utils.mainUrl. onCreate cuts that prefix off to get the file name.
        DMap.put("Le hérisson, le loup, et le lion malade",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_03_vf-le_lion_malade_le_herisson_et_le_loup.mp3");
        DMap.put("L'élection d'un ministre",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_04_vf-lelection_dun_ministre.mp3");
        DMap.put("La chatte imprudente",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_09_vf-la_chatte_imprudente.mp3");
        DMap.put("Le garçon aux grandes oreilles",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_07_vf-le_garcon_aux_grandes_oreilles_0.mp3");
        DMap.put("Le lion et le hérisson",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_10_vf-le_lion_et_le_herisson.mp3");
        DMap.put("Le loup et le hérisson",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_01_vf-le_loup_et_le_herisson.mp3");
        DMap.put("Le pigeon, le loup et la cigogne",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_06_vf-le_pigeon_le_loup_et_la_cigogne.mp3");
        DMap.put("Le teigneux",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_08_vf-le_teigneux.mp3");
        DMap.put("Les deux loups affamés",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_05_vf-les_deux_loups_affames.mp3");
        DMap.put("Un chat vertueux",
                "https://www.conte-moi.net/sites/default/files/mp3/mar_02_vf-un_chat_vertueux.mp3");
        DMap.put("Dhiab le nomade",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_07_vf-dhiab_le_nomade.mp3");

        DMap.put("L'âne et le renard",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_09_vf-lane_et_le_renard.mp3");
        DMap.put("L'astucieuse fille du paysan",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_02_vf-lastucieuse_fille_du_paysan.mp3");
        DMap.put("L'enfant serpent",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_06_vf-lenfant_serpent.mp3");
        DMap.put("L'homme qui épousa une ogresse",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_03_vf-lhomme_qui_epousa_une_ogresse.mp3");
        DMap.put("La gazelle d'or",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_01_vf-la_gazelle_dor.mp3");
        DMap.put("Le lion et le renard cordonnier",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_08_vf-le_lion_et_le_renard_cordonnier.mp3");
        DMap.put("Le roi tisserand",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_05_vf-le_roi_tisserand.mp3");
        DMap.put("Peau de vachette",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_04_vf-peau_de_vachette.mp3");

        DMap.put("Vréroche",
                "https://www.conte-moi.net/sites/default/files/mp3/alg_04_vf-peau_de_vachette.mp3");
        DMap.put("Grand corps sans âme",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_09-grand_corps_sans_ame.mp3");
        DMap.put("Grande Étoile",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_07-grande_etoile.mp3");
        DMap.put("Le chat qui vient d'on ne sait où",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_05-le_chat_qui_vient_don_ne_sait_ou.mp3");
        DMap.put("Le petit jardinier aux cheveux d'or",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_08-le_petit_jardinier.mp3");
        DMap.put("Le petit paon",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_10-le_petit_paon.mp3");
        DMap.put("Le prince tout bleui",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_04-le_prince_tout_bleuit.mp3");
        DMap.put("Le taureau bleu",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_03-le_taureau_bleu.mp3");
        DMap.put("Les sept corbeaux",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_01-les_sept_corbeaux.mp3");
        DMap.put("Petit Caillou et Brin de laine",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_02-petit_caillou_et_brin_de_laine.mp3");
        DMap.put("Volé-Trouvé",
                "https://www.conte-moi.net/sites/default/files/mp3/fra_06-vole-trouve.mp3");

        DMap.put("Boori ou la vache perdue",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_01_vf-boori_ou_la_vache_perdue.mp3");
        DMap.put("Carreau-de-beurre et Morceau-de-terre",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_16_vf-carreau-de-beurre_et_morceau-de-terre.mp3");
        DMap.put("Dieu, les hommes, les vautours et la mort",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_06_vf-dieu_les_hommes_les_vautours_et_la_mort.mp3");
        DMap.put("Fari l'ânesse",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_12_vf-fari_lanesse.mp3");
        DMap.put("Gros ventre et ses amis",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_04_vf-gros_ventre_et_ses_amis.mp3");
        DMap.put("Koumba sans mère",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_15_vf-koumba_sans_mere.mp3.mp3");
        DMap.put("L'enfant d'Allah",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_18_vf-lenfant_dallah.mp3");
        DMap.put("L'hyène et l'aveugle",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_08_vf-lhyene_et_laveugle.mp3");
        DMap.put("L'hyène, Héraut de Dieu",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_10_vf-lhyene_herault_de_dieu.mp3");
        DMap.put("La djinné, la jeune femme et l'oiseau",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_17_vf-la_djinne_la_jeune_femme_et_loiseau.mp3");
        DMap.put("La faim d'hyène et du lièvre",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_05_vf-la_faim_dhyene_et_du_lievre.mp3");
        DMap.put("Le chasseur et le génie voleur de femmes",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_11_vf-le_chasseur_et_le_genie_voleur_de_femme.mp3");
        DMap.put("Le féticheur, l'âne et l'enfant agonisant",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_03_vf-le_feticheur_lane_et_lenfant_agonisant.mp3");
        DMap.put("Le fils à la recherche de sa mère",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_14_vf-le_fils_a_la_recherche_de_sa_mere.mp3");
        DMap.put("Le lion et la jument",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_09_vf-le_lion_et_la_jument_0.mp3");
        DMap.put("Les trois vérités de Bouc",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_07_vf-les_trois_verites_de_bouc.mp3");
        DMap.put("Qui peut m'aider à mettre cette charge sur ma tête ?",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_02_vf-qui_peut_maider_a_mettre_cette_charge_sur_ma_tete.mp3");
        DMap.put("Un malheur ne vient jamais seul",
                "https://www.conte-moi.net/sites/default/files/mp3/sen_13_vf-un_malheur_ne_vient_jamais_seul.mp3");


        DMap.put("Araignée et Iguane",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_06_fr-araignee_et_iguane.mp3");
        DMap.put("Araignée et Serpent",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_03_fr-araignee_et_serpent_0.mp3");
        DMap.put("Drôle d'anniversaire",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_02_fr-drole_d_anniversaire_1.mp3");
        DMap.put("Koba et Lesse",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_07_fr-koba_et_lesse.mp3");
        DMap.put("L'araignée qui mange le jaguar",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_08_fr-l_araignee_qui_mange_le_jaguar.mp3");
        DMap.put("Les sabots de la tortue",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_09_fr-les-sabots-de-la-tortue.mp3");
        DMap.put("Mademoiselle Prétentieuse",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_05_fr-mademoiselle_pretentieuse_0.mp3");
        DMap.put("Pagirakiraïmio, petit pakira",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_10_fr-pagirakiraimio_petit_pakira.mp3");
        DMap.put("Piti Vodji",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_04_fr-piti_vodji_0.mp3");
        DMap.put("Tante Coralie contre Mafoutou",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_01_fr-tante_coralie_contre_mafoutou_0.mp3");
        DMap.put("Une histoire de monstres-macaques",
                "https://www.conte-moi.net/sites/default/files/mp3/guy_11_fr-une_histoire_de_monstres_macaques.mp3");
        DMap.put("Comment les ânes apparurent en Haïti",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_02_fr-comment_les_anes_apparurent_en_haiti.mp3");
        DMap.put("Janot, le cuisinier du roi",
                "https://www.conte-moi.net/sites/default/files/mp3//hait_10_fr-janot_le_cuisinier_du_roi.mp3");
        DMap.put("L'enfant Crapaud et Simbi",
                "https://www.conte-moi.net/sites/default/files/mp3//hait_07_fr-lenfant_crapaud_et_simbi.mp3");
        DMap.put("L'homme au grand savoir et l'enfant",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_05_fr-lhomme_au_grand_savoir_et_lenfant.mp3");
        DMap.put("La naissance de Brise Montagne",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_04_fr-la_naissance_de_brise_montagne.mp3");
        DMap.put("Le pari de Ti Jean",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_08_fr-le_pari_de_ti_jean.mp3");
        DMap.put("Les moitiés",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_01_fr-les_moities_0.mp3");
        DMap.put("Les œufs de la cane Calandéric",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_06_fr-les_oeufs_de_la_cane_calanderic.mp3");
        DMap.put("Monplaisir",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_09_fr-monplaisir.mp3");
        DMap.put("Papabondieu, l'homme et le tigre",
                "https://www.conte-moi.net/sites/default/files/mp3/hait_03_fr-papabondieu_lhomme_et_le_tigre.mp3");
        DMap.put("Banta et la tortue qui chante",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_03_fr-banta_et_la_tortue_qui_chante.mp3");
        DMap.put("Comment le lion devint Roi",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_20_fr-comment_le_lion_devint_roi.mp3");
        DMap.put("L'éléphant et le hérisson",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_14_fr-lelephant_et_le_herisson.mp3");
        DMap.put("L'histoire des trois amis",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_08_fr-lhistoire_des_trois_amis.mp3");
        DMap.put("L'hyène et les chèvres de la vieille femme",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_01_fr-lhyene_et_les_chevres_de_la_vieille_femme.mp3");
        DMap.put("L'orphelin et les méchants villageois",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_04_fr-lorphelin_et_les_mechants_villageois.mp3");
        DMap.put("La chèvre et le vieillard",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_11_fr-la_chevre_et_le_vieillard.mp3");
        DMap.put("La jeune femme, la tourterelle et le vieux caïman",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_07_fr-la_jeune_femme_la_tourterelle_et_le_vieux_caiman.mp3");
        DMap.put("La méchante coépouse",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_06_fr-la_mechante_coepouse.mp3");
        DMap.put("La princesse orgueilleuse",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_05_fr-la_princesse_orgueilleuse.mp3");
        DMap.put("Le Lion et le Hérisson",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_12_fr-le_lion_et_le_herisson.mp3");
        DMap.put("Le repère du génie à tête de bouc",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_13_fr-le_repere_du_genie_a_tete_de_bouc.mp3");
        DMap.put("Les funérailles du grand calao",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_10_fr-les_funerailles_du_grand_calao.mp3");
        DMap.put("Les huit petites gamines et l'hyène",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_15_fr-les_huits_petites_gamines_et_lhyene.mp3");
        DMap.put("Les mauvais amis",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_18_fr-les_mauvais_amis.mp3");
        DMap.put("Mariko, le chasseur têtu et l'iguane d'eau",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_16_fr-mariko_le_chasseur_tetu_et_liguane_deau.mp3");
        DMap.put("Pourquoi le cheval ne parle-t-il pas ?",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_02_fr-pourquoi_le_cheval_ne_parle-t-il_pas.mp3");
        DMap.put("Pourquoi le singe ressemble à l'homme",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_19_fr-pourquoi_le_singe_ressemble_a_lhomme.mp3");
        DMap.put("Quand le lion épousa la brebis",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_17_fr-quand_le_lion_epousa_la_brebis.mp3");
        DMap.put("Soyons toujours modérés",
                "https://www.conte-moi.net/sites/default/files/mp3/mal_09_fr-soyons_toujours_moderes.mp3");
        DMap.put("Épouser une jolie femme c'est un gros risque",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_18_fr-epouser_une_jolie_femme_cest_un_gros_risque.mp3");
        DMap.put("L'autruche",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_19_fr-lautruche.mp3");
        DMap.put("L'exil avorté",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_17_fr-lexil_avorte.mp3");
        DMap.put("La fourmi et le roi Salomon",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_16_fr-la_fourmi_et_le_roi_salomon.mp3");
        DMap.put("La ruse de Gayndé le lion",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_15_fr-la_ruse_de_gaynde_le_lion.mp3");
        DMap.put("Le caïman et la pintade",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_02_fr-le_caiman_et_la_pintade.mp3");
        DMap.put("Le chat et le petit lézard",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_14_fr-le_chat_et_le_petit_lezard.mp3");
        DMap.put("Le chat pèlerin",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_09_fr-le_chat_pelerin.mp3");
        DMap.put("Le chien et ses compagnons",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_06_fr-le_chien_et_ses_compagnons.mp3");
        DMap.put("Le crâne",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_04_fr-le_crane.mp3");
        DMap.put("Le diable et la beauté",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_08_fr-le_diable_et_la_beaute.mp3");
        DMap.put("Le fou du village",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_12_fr-le_fou_du_village.mp3");
        DMap.put("Le garçon et les œufs",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_20_fr-le_garcon_et_les_oeufs.mp3");
        DMap.put("Le jeune homme et le lion",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_11_fr-le_jeune_homme_et_le_lion.mp3");
        DMap.put("Le lièvre, le chameau et l'hippopotame",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_03_fr-le_lievre_le_chameau_et_lhippopotame.mp3");
        DMap.put("Les singes Golos et leur chef",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_01_fr-golo_le_singe_et_leur_chef.mp3");
        DMap.put("Pourquoi Bouki l'hyène a peur du chameau...",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_10_fr-pourquoi_bouki_lhyene_a_peur_du_chameau.mp3");
        DMap.put("Pourquoi l'éléphant a peur du coq ?",
                "https://www.conte-moi.net/sites/default/files/mp3/mau_07_fr-pourquoi_lelephant_a_peur_du_coq.mp3");


        // More entries for the first host. Each URL begins with the prefix that the fallback
        // branch stores in Utils.mainUrl.
        BibdilcMapConst.put("Le brahmane et la déesse Durga", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_055.mp3");
        BibdilcMapConst.put("Le canari merveilleux", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_004.mp3");
        BibdilcMapConst.put("Le chacal et le hérisson", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_008.mp3");
        BibdilcMapConst.put("Le chat et la souris", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_078.mp3");
        BibdilcMapConst.put("Le choulame", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_011.mp3");
        BibdilcMapConst.put("Le collier de perles noires", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_059.mp3");
        BibdilcMapConst.put("Le cruel empereur ou la femme fidèle", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_012.mp3");
        BibdilcMapConst.put("Le dévouement de Yamadou Hâvé", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_005.mp3");
        BibdilcMapConst.put("Le garçon et les autruches", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_009.mp3");
        BibdilcMapConst.put("Le garçon et les coquillages", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_056.mp3");
        BibdilcMapConst.put("Le géant et l'homme", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_016.mp3");
        BibdilcMapConst.put("Le génie de la forêt", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_018.mp3");
        BibdilcMapConst.put("Le grand corbeau et le harfang des neiges", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_015.mp3");
        BibdilcMapConst.put("Le Grand et le Petit", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_060.mp3");
        BibdilcMapConst.put("Le grand-père qui faisait fleurir les arbres", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_037.mp3");
        BibdilcMapConst.put("Le Minotaure", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_061.mp3");
        BibdilcMapConst.put("Le pays sans fleurs", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_040.mp3");
        BibdilcMapConst.put("Le petit chacal et le chameau", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_028.mp3");
        BibdilcMapConst.put("Le Petit Chaperon rouge", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_020.mp3");
        BibdilcMapConst.put("Le rêve de Tao", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_020.mp3");
        BibdilcMapConst.put("Le roi et ses enfants", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_049.mp3");
        BibdilcMapConst.put("Le Soleil et la Lune", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_081.mp3");
        BibdilcMapConst.put("Le tigre, le brahmine et le chacal", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_035.mp3");
        BibdilcMapConst.put("Les arbres et le kiwi", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_044.mp3");
        BibdilcMapConst.put("Les deux frères, la marmite et le bâton", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_006.mp3");
        BibdilcMapConst.put("Les moitiés (2)", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_003.mp3");
        BibdilcMapConst.put("Les mouettes du lac Salé", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_042.mp3");
        BibdilcMapConst.put("Les pattes de vautour", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_017.mp3");
        BibdilcMapConst.put("Les présents des Génies de l'eau", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_034.mp3");
        BibdilcMapConst.put("Les Trois Frères", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_050.mp3");
        BibdilcMapConst.put("Les trois souhaits", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_065.mp3");
        BibdilcMapConst.put("Les visages sur le mur", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_030.mp3");
        BibdilcMapConst.put("L'Odyssée d'Ulysse", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_027.mp3");

        BibdilcMapConst.put("L'oiseau et la poule", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_001.mp3");

        BibdilcMapConst.put("Midas", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_023.mp3");
        BibdilcMapConst.put("Orphée et Eurydice", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_076.mp3");
        BibdilcMapConst.put("Pandore", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_068.mp3");
        BibdilcMapConst.put("Perséphone ou la naissance des saisons", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_090.mp3");
        BibdilcMapConst.put("Sanna", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_084.mp3");
        BibdilcMapConst.put("Urashimataro", "https://media.iletaitunehistoire.com/docs/sounds/biblidcon_067.mp3");

        // The loop works as a key lookup over DMap. lessonName must be non-null, because equals is
        // called on it.
        boolean isPresent = false;
        for (Map.Entry<String, String> DictElem : DMap.entrySet()) {
            if (lessonName.equals(DictElem.getKey())) {
                isPresent = true;
            }
        }
        // A title in DMap wins. Otherwise the title is looked up in BibdilcMapConst, and a title
        // in neither table leaves Utils.downloadMp3Url null, since HashMap.get returns null for a
        // missing key. Example: "Cendrillon" is only in BibdilcMapConst, so mainUrl gets the first
        // host's folder.
        if (isPresent == true) {
            Utils.mainUrl = "https://www.conte-moi.net/sites/default/files/mp3/";
            Utils.downloadMp3Url = DMap.get(lessonName);
        } else {
            Utils.mainUrl = "https://media.iletaitunehistoire.com/docs/sounds/";
            Utils.downloadMp3Url = BibdilcMapConst.get(lessonName);
        }
    }

    /**
     * Builds the managed dialog for showDialog. Only progress_bar_type, which is 0, yields a
     * dialog: a horizontal bar from 0 to 100 that onProgressUpdate fills. Any other id returns
     * null.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setTitle("Cette action vous permet de lire l'audio sans internet:");
                pDialog.setMessage("Téléchargement du fichier. S'il vous plaît, attendez...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // "ok" dismisses the dialog and restarts the activity, so the new instance checks
                // for the file again and hides the download item if the file is now there. Because
                // the dialog is cancelable, Back also closes it, but without the restart.
                pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        refresh();
                    }
                });
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Skips the request when a video is already loaded. onCreate and onRewardedVideoAdClosed both
     * call this method.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * If no video has loaded, the audio is downloaded without one.
     */
    private void showRewardedVideo() {
        // show() doesn't download anything; the file is fetched in onRewarded. If the user closes
        // the video before the reward, only a reload happens and compteur2 stays at 4 or more, so
        // the next tap shows a video again.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            new DownloadFileFromURL().execute(Utils.downloadMp3Url);
        }
    }

    /**
     * The listener interface requires every callback. Only onRewardedVideoAdClosed and onRewarded
     * act; the other bodies are empty.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * After a video closes, the next one is requested so that a later gated tap can show it.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * Grants the download. The toast shows the reward type and amount, compteur2 goes back to 0,
     * and the file is fetched. Example: after this, taps 1 to 3 download directly and tap 4 asks
     * for a video again.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this,
                String.format(" onRewarded! currency: %s amount: %d", reward.getType(),
                        reward.getAmount()),
                Toast.LENGTH_SHORT).show();
        AllArticlesListViewActivity.compteur2 = 0;
        new DownloadFileFromURL().execute(Utils.downloadMp3Url);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
