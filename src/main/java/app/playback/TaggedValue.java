/*
 * Pairs an object tag with the k0.S_2 read from the given B0.y_2's o field at construction, and
 * exposes both through GroupEntry.
 */
package app.playback;

public final class TaggedValue implements GroupEntry {
  public final Object tag;
  public k0.S_2 value;

  public TaggedValue(Object mediaPeriodId, B0.y_2 mediaPeriod) {
    this.tag = mediaPeriodId;
    this.value = mediaPeriod.o;
  }

  @Override
  public final Object getTag() {
    return this.tag;
  }

  @Override
  public final k0.S_2 getValue() {
    return this.value;
  }
}
