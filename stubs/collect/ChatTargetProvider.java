// Stand-in for Guava's ImmutableList of media3 cues (called collect.ChatTargetProvider).
package collect;

import java.util.ArrayList;

public class ChatTargetProvider extends ArrayList<Object> {
}
