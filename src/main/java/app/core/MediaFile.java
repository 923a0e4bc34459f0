/*
 * Immutable record of a file with a caller-given name and path; isVideo is true only for file
 * names ending in lowercase ".mp4".
 */
package app.core;

import java.io.File;

public final class MediaFile {
  public final File file;
  public final String name;
  public final String path;
  public final boolean isVideo;

  public MediaFile(final File file, final String name, final String path) {
    this.file = file;
    this.name = name;
    this.path = path;
    this.isVideo = file.getName().endsWith(".mp4");
  }
}
