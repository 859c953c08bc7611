/*
 * Splits the work over AsyncTask's phases: the button is disabled on the main thread before the
 * request, the GET and the copy to disk run on a background thread, and the outcome is shown back
 * on the main thread. The background phase passes its result to onPostExecute only through
 * outputFile, which stays set on success and is null after every failure, including missing
 * storage. The file name is read from the static WebViewActivity.downloadFileName when the copy
 * starts, so it follows whichever lesson last set it, and the outcome is left in the static
 * isActive.
 */
package peltelin.francais.il_etait_une_histoire;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the lesson's audio into the external "android_asset" folder, the same place as
 * WebViewActivity.DownloadFileFromURL, and shows its state on the given button. Constructing it
 * starts the download.
 */
public class DownloadTask {
    private static final String TAG = "Download Task";

    /**
     * 1 after a successful download; 2, set 3 s after a failure, marks the retry state.
     */
    public static int isActive;

    private Button buttonText;
    private String downloadUrl;

    public DownloadTask(Context context, Button buttonText, String downloadUrl) {
        this.buttonText = buttonText;
        this.downloadUrl = downloadUrl;
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {
        File audioStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task re-enables the button only on failure, 3 s later; a success leaves it
            // disabled.
            buttonText.setEnabled(false);
            buttonText.setText(R.string.downloadStarted);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // This return leaves outputFile null, so the button shows the failed label and
                // later offers a retry.
                if (!new CheckForSDCard().isSDCardPresent()) {
                    Log.e(TAG, "Oops!! There is no SD Card.");
                    return null;
                }
                URL url = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // An error status makes getInputStream throw, before any file is written.
                InputStream is = c.getInputStream();

                audioStorage = new File(
                        Environment.getExternalStorageDirectory()
                                + "/"
                                + "android_asset");
                if (!audioStorage.exists()) {
                    // Makes only this last folder; if the folder still cannot exist, opening the
                    // stream below throws and the catch handles it.
                    audioStorage.mkdir();
                }
                outputFile = new File(audioStorage, WebViewActivity.downloadFileName);
                // An older file of the same name is truncated and rewritten.
                FileOutputStream fos = new FileOutputStream(outputFile);

                byte[] buffer = new byte[1024];
                int count;
                // Copies in chunks of up to 1024 bytes until read returns -1: a 2500-byte body is
                // written as 1024, 1024 and 452.
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A part-written file is removed and outputFile cleared, so onPostExecute takes
                // the failure branch.
                if (outputFile != null) outputFile.delete();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (outputFile != null) {
                buttonText.setText(R.string.downloadCompleted);
                isActive = 1;
            } else {
                buttonText.setText(R.string.downloadFailed);
                // The "failed" label stays for 3000 ms before switching to "download again".
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isActive = 2;
                        buttonText.setEnabled(true);
                        buttonText.setText(R.string.downloadAgain);
                    }
                }, 3000);
                Log.e(TAG, "Download Failed");
            }
            super.onPostExecute(result);
        }
    }
}
