/*
 * Mutable holder of a label, subtitle, entries and events, which the constructor sets to empty
 * values instead of null.
 */
package app.capture;

import java.util.List;

import app.model.SnapshotEntry;
import kotlin.collections.CollectionsKt;

public final class SessionSnapshot {
  public String label;
  public String subtitle;
  public SnapshotEntry[] entries;
  public List<JsonPayload> events;

  public SessionSnapshot() {
    this.label = "";
    this.subtitle = "";
    this.entries = new SnapshotEntry[0];
    this.events = CollectionsKt.emptyList();
  }
}
