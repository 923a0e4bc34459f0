/*
 * Mutable holder of a source, an active flag and a summary; the copy constructor shares the same
 * source object.
 */
package app.model;

import app.types.IntValued;

public final class MediaState {

  public IntValued source;
  public boolean active;
  public String summary;

  // Copy constructor
  public MediaState(MediaState other) {
    this.active = other.active;
    this.summary = other.summary;
    this.source = other.source;
  }

  public MediaState() {
  }
}
