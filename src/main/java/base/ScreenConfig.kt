/*
 * BaseActivity.onCreate sets it anew each time, so the last created activity wins; it is false
 * before any runs.
 */
package base

/** Whether the activity runs in its wide, two-pane layout variant; BaseActivity sets it from the resources. */
object ScreenConfig {
    var isTwoPane = false
}
