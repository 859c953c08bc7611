/*
 * Compares the storage state with MEDIA_MOUNTED exactly, so a read-only mount or a missing card
 * gives false.
 */
package peltelin.francais.il_etait_une_histoire;

import android.os.Environment;

/**
 * Tells whether external storage can be written, before a download is stored there.
 */
public class CheckForSDCard {
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
