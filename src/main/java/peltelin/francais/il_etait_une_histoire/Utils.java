/*
 * Both stay null until a lesson screen sets them; each later lesson overwrites them.
 */
package peltelin.francais.il_etait_une_histoire;

/**
 * Shared download settings. WebViewActivity.vérifieArray sets both for the current lesson: the
 * prefix of the chosen audio source and the full URL of the lesson's audio.
 */
public class Utils {
    public static String mainUrl;
    public static String downloadMp3Url;
}
