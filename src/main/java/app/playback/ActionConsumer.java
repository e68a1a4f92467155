/*
 * Callback that applies one stored event to the object it is given, in one of two modes chosen by
 * the constructor. Mode 0 passes the event to s() on a k0.K_2. Mode 1 works on an s0.h listener:
 * when the format held by its accumulator has t equal to -1, a rebuilt format is stored in a new
 * accumulator in o.
 */
package app.playback;

import k0.c0_2;

public final class ActionConsumer implements n0.g_2 {
  public final int type;
  public final c0_2 event;

  public ActionConsumer(s0.a_2 source, c0_2 bytesTransferredEvent) {
    this.type = 1;
    this.event = bytesTransferredEvent;
  }

  public ActionConsumer(c0_2 bytesTransferredEvent) {
    this.type = 0;
    this.event = bytesTransferredEvent;
  }

  @Override
  public final void b(Object obj) {
    switch (this.type) {
      case 0:
        k0.K_2 source = (k0.K_2) obj;
        source.s(this.event);
        return;
      default:
        s0.h listener = (s0.h) obj;
        A2.c_2 bytesAccumulator = listener.o;
        c0_2 bytesTransferredEvent = this.event;
        if (bytesAccumulator != null) {
          k0.p_2 format = (k0.p_2) bytesAccumulator.c;

          // Fill in the pending format's missing size from the reported one
          if (format.t == -1) {
            k0.o_2 builder = format.a();
            builder.r = bytesTransferredEvent.a;
            builder.s = bytesTransferredEvent.b;
            // Only the format changes; b and d are copied over from the old accumulator.
            A2.c_2 updatedBytesAccumulator =
            new A2.c_2(new k0.p_2(builder), bytesAccumulator.b, (String) bytesAccumulator.d, 20); listener.o = updatedBytesAccumulator;
          }
        }

        int bytes = bytesTransferredEvent.a;
        return;
    }
  }
}
