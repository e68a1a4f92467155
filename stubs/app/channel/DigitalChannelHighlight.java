// Stand-in for the framework's TypeEvaluator as the merged ResponseParser implements it: the value a
// fraction of the way from start to end.
package app.channel;

public interface DigitalChannelHighlight {
    Object interpolate(float t, Number startNumber, Number endNumber);
}
