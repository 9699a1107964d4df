/*
 * Contract for a recorder that reads events, flushes and stops.
 */
package app.capture;

import java.util.List;

import app.text.tree.TextSegment;

public interface ScreenRecorder {
  void flush();

  List<BaseEvent> readEvents(TextSegment encodeDiffSegments, long epochMs);

  void stop();
}
