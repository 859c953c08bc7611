package peltelin.francais.il_etait_une_histoire;

/**
 * Marks a download of the lesson's audio; WebViewActivity.DownloadFileFromURL implements it.
 */
public interface DownloadFileFromURL {
}
