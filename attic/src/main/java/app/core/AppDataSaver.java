/*
 * Forwards each saved ScreenHolder to the NativeAdLoadedListener given at construction by calling
 * its onLoaded with the same object.
 */
package app.core;

import app.ads.NativeAdLoadedListener;
import app.screens.ScreenHolder;

public final class AppDataSaver {

  public final NativeAdLoadedListener repository;

  public AppDataSaver(NativeAdLoadedListener repository) {

    this.repository = repository;
  }

  public final void save(ScreenHolder mediaSettings) {

    repository.onLoaded(mediaSettings);
  }
}
