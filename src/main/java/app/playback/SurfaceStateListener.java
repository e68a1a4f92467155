/*
 * Forwards surface lifecycle events from either a SurfaceHolder or a TextureView to a Circular
 * player. A texture surface is wrapped in a new Surface, stored in textureSurface and set on the
 * player; a holder surface is set only when useHolderSurface is true. Every size change is
 * forwarded, and destruction clears the surface and reports a size of 0 x 0.
 */
package app.playback;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceStateListener implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
  public final Circular player;

  public SurfaceStateListener(Circular fDialog) {
    this.player = fDialog;
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
    Circular fDialog = player;
    fDialog.getClass();

    SurfaceTexture surfaceTexture2 = surfaceTexture;
    Surface surface = new Surface(surfaceTexture2);

    fDialog.setSurface(surface);
    fDialog.textureSurface = surface;
    fDialog.onSurfaceSizeChanged(i, i2);
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    player.setSurface(null);
    player.onSurfaceSizeChanged(0, 0);
    // Returning true tells the TextureView it may release the SurfaceTexture after this call.
    return true;
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    int i3 = i;
    int i4 = i2;
    player.onSurfaceSizeChanged(i3, i4);
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

  @Override
  public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    // The format argument is skipped; width and height are the second and third values.
    player.onSurfaceSizeChanged(i2, i3);
  }

  @Override
  public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    if (player.useHolderSurface) {
      player.setSurface(surfaceHolder.getSurface());
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    if (player.useHolderSurface) {
      player.setSurface((Surface) null);
    }
    // A size of 0 x 0 is reported whether or not the holder surface was in use.
    player.onSurfaceSizeChanged(0, 0);
  }
}
