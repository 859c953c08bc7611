package peltelin.francais.il_etait_une_histoire;

/**
 * The shared counters of the story list, which starts WebViewActivity. The list screen itself is
 * not part of this project.
 */
public class AllArticlesListViewActivity {
    /** Back presses from a story; the ad countdown only starts while it is below 3. */
    public static int counter;
    /** Set to 2 when the story screen's ad countdown ends. */
    public static int isActiveAds2;
    /** Menu downloads since the last rewarded video; from 4 on a video is shown first. */
    public static int compteur2;
}
