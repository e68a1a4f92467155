/*
 * Fans frame-metadata and camera-motion callbacks out to two listener pairs: one set directly by
 * messages 7 and 8, and one taken from the view passed in message 10000. In each callback the
 * view's listener runs before the directly set one, and any null listener is skipped.
 */
package app.playback;

import android.media.MediaFormat;

public final class VideoSinkProxy implements H0.t_2, I0.a_2, Configuration2 {
  public H0.t_2 frameListener;
  public I0.a_2 motionListener;
  public H0.t_2 viewFrameListener;
  public I0.a_2 viewMotionListener;

  /**
   * Other message types are ignored. A null payload in 10000 clears both view listeners, and a
   * null in 7 or 8 clears that listener by plain assignment.
   */
  @Override
  public final void handleMessage(int messageType, Object payload) {
    switch (messageType) {
      case 7:
        this.frameListener = (H0.t_2) payload;
        break;
      case 8:
        this.motionListener = (I0.a_2) payload;
        break;
      case 10000:
        I0.k_2 spherical = (I0.k_2) payload;
        if (spherical == null) {
          this.viewFrameListener = null;
          this.viewMotionListener = null;
          break;
        } else {
          this.viewFrameListener = spherical.getVideoFrameMetadataListener();
          this.viewMotionListener = spherical.getCameraMotionListener();
          break;
        }
    }
  }
        
  @Override
  public final void a(long timeUs, float[] transformMatrix) {
    I0.a_2 listener = this.viewMotionListener;
    if (listener != null) {
      listener.a(timeUs, transformMatrix);
    }
    I0.a_2 listener2 = this.motionListener;
    if (listener2 != null) {
      listener2.a(timeUs, transformMatrix);
    }
  }

  @Override
  public final void c() {
    I0.a_2 cameraMotionListener = this.viewMotionListener;
    if (cameraMotionListener != null) {
      cameraMotionListener.c();
    }
    I0.a_2 cameraMotionListener2 = this.motionListener;
    if (cameraMotionListener2 != null) {
      cameraMotionListener2.c();
    }
  }

  @Override
  public final void d(long timeUs, long releaseTimeNs, k0.p_2 format, MediaFormat mediaFormat) {
    H0.t_2 videoFrameMetadataListener = this.viewFrameListener;
    if (videoFrameMetadataListener != null) {
      videoFrameMetadataListener.d(timeUs, releaseTimeNs, format, mediaFormat);
    }
    H0.t_2 videoFrameMetadataListener2 = this.frameListener;
    if (videoFrameMetadataListener2 != null) {
      videoFrameMetadataListener2.d(timeUs, releaseTimeNs, format, mediaFormat);
    }
  }
}
