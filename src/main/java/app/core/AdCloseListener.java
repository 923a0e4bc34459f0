/*
 * Callback that the interstitial code calls when it skips an ad or fails to load one.
 */
package app.core;

public interface AdCloseListener {
  void onAdDone();
}
