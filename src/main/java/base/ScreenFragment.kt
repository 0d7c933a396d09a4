package base

/** What each screen that MainActivity shows in fragment_container gives. */
interface ScreenFragment {
    /** The toolbar title while the screen is shown. */
    val titleRes: Int

    /** The screen's name in the logs. */
    val screenName: String
}
