/*
 * Bundles many unrelated callback roles into one class: each instance keeps an int kind and one
 * payload object, and every method casts payload to the type it needs, such as a MediaCodec, an
 * ImageView, a RecyclerView, a ByteBuffer or a ChatFragment. Only the methods that fit the payload
 * an instance was built with can be called on it, and any other call fails with
 * ClassCastException. The kind is read only by the one-argument constructor, to pick a payload,
 * and by f, to pick a loader. The RecyclerView methods walk the attached child holders and then
 * the recycler's cached holders, apply a position change to both, and flag the view for another
 * layout pass.
 */
package app.groupmessage;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CallbackDispatcher2;
import app.mediapicker.ObjectHolder;
import app.model.UriListener;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

public final class CompositeHandler implements UriListener, L1.m_2, B7.b_2, F0.q_2, v2.c_2, v3.q_2, v3.z_2, x0.b_2, y0.j_2, p3.e_2 {

    /**
     * Picks the payload built by the one-argument constructor and the branch taken in f; the other
     * methods ignore it.
     */
    public final int kind;
    /**
     * Never reassigned; its runtime type decides which methods may be called, since each method
     * casts it without a check.
     */
    public final Object payload;

    public CompositeHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Builds the payload from kind alone: 4 gives an empty ArrayDeque, 11 a p1.f_2, 12 an s0.b_2,
     * 14 an 8-byte ByteBuffer that holds exactly the one long written by h, and any other kind an
     * empty HashMap.
     */
    public CompositeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                ArrayDeque arrayDeque = new ArrayDeque();
                this.payload = arrayDeque;
                return;
            case 11:
                this.payload = new p1.f_2(11);
                return;
            case 12:
                this.payload = new s0.b_2(27);
                return;
            case 14:
                this.payload = ByteBuffer.allocate(8);
                return;
            default:
                this.payload = new HashMap();
                new HashMap();
                return;
        }
    }

    @Override
    public void a(Bundle bundle) {
        ((MediaCodec) this.payload).setParameters(bundle);
    }

    /**
     * Calls source.A.b() and then throws source.C if it holds an error; rethrowUnchecked lets that
     * exception leave even though b declares no checked exception.
     */
    @Override
    public void b() {
        try {
            u0.g_2 source = (u0.g_2) this.payload;
            source.A.b();
            B0.O_2 exoPlaybackException = source.C;
            if (exoPlaybackException != null) {
                throw exoPlaybackException;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Queues the buffer at index as encrypted input from offset 0, with the crypto info taken from
     * buffer.i.
     */
    @Override
    public void c(int index, q0.b_2 buffer, long presentationTimeUs, int flags) {
        ((MediaCodec) this.payload).queueSecureInputBuffer(index, 0, buffer.i, presentationTimeUs, flags);
    }

    @Override
    public void d(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.payload).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void e(L1.o_2 volleyError) {
        // Whatever the error, the only lasting effect is making the ImageView payload clickable
        // again.
        Objects.toString(volleyError);
        ((ImageView) this.payload).setClickable(true);
    }

    @Override
    public v3.p_2 f(v3.v_2 factory) {
        // Kind 7 needs a Resources payload and asks factory for a Uri-to-ParcelFileDescriptor
        // loader to wrap; kind 8 hands this instance to v3.A_2; any other kind expects the p1.f_2
        // payload that kind 11 builds.
        switch (this.kind) {
            case 7:
                {
                    v3.p_2 uriLoader = factory.b(Uri.class, ParcelFileDescriptor.class);
                    return new v3.b_2((Resources) this.payload, uriLoader);
                }
            case 8:
                return new v3.A_2(this);
            default:
                return new w3.a_2((p1.f_2) this.payload);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public com.bumptech.glide.load.data.e_2 g(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) ((Object) this.payload), uri, 0);
    }

    /**
     * Each call builds a new s4.g_2, taking its s4.j_2 argument from the p1.f_2 payload's get().
     */
    @Override
    public Object get() {
        return new s4.g_2(new com.google.android.material.datepicker.c_2(16), new com.facebook.soloader.r_2(16),
                s4.a_2.f, (s4.j_2) ((p1.f_2) this.payload).get());
    }

    /**
     * Feeds keyBytes and then the 8 big-endian bytes of the Long into the digest; for value 1 that
     * is seven zero bytes followed by 0x01. A null value throws NullPointerException at longValue.
     */
    @Override
    public void h(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        Long value = (Long) obj;
        messageDigest.update(keyBytes);
        // The one 8-byte buffer is shared by all callers, so the lock keeps another thread's long
        // from overwriting it before array() is read.
        synchronized (((ByteBuffer) ((Object) this.payload))) {
            ((ByteBuffer) ((Object) this.payload)).position(0);
            messageDigest.update(((ByteBuffer) ((Object) this.payload)).putLong(value.longValue()).array());
        }
    }

    @Override
    public void onUriReady(Uri imageUri) {
        // A null Uri is ignored; otherwise the image is loaded through the fragment's imageHelper,
        // with a CallbackDispatcher2 of kind 28 bound to the same fragment.
        if (imageUri != null) {
            ChatFragment chatFragment = (ChatFragment) this.payload;
            ObjectHolder.loadImageFromUri(chatFragment.T(), imageUri, chatFragment.imageHelper, new CallbackDispatcher2(28, chatFragment));
        }
    }

    @Override
    public void j() {
    }

    public void k(B0.K_2 playbackException) {
    }

    public void l(w1.a_2 action) {
        // Maps the action type to one call on callback.n with action.b and action.d: 1 to c0, 2 to
        // f0, 4 to g0, 8 to e0; any other type does nothing.
        int type = action.a;
        RecyclerView callback = (RecyclerView) this.payload;
        if (type == 1) {
            callback.n.c0(action.b, action.d);
        } else if (type == 2) {
            callback.n.f0(action.b, action.d);
        } else if (type == 4) {
            callback.n.g0(action.b, action.d);
        } else if (type == 8) {
            callback.n.e0(action.b, action.d);
        }
    }

    /**
     * Looks for an attached holder whose position c equals position, skipping holders where k() is
     * true. A match whose view is in callback.f.e is remembered while the search goes on, so a
     * match outside that list wins; if every match is in the list the method returns null.
     */
    public w1.a0_2 m(int position) {
        RecyclerView callback = (RecyclerView) payload;
        int childCount = callback.f.o();
        w1.a0_2 found = null;
        for (int index = 0; index < childCount; index++) {
            w1.a0_2 holder = RecyclerView.M(callback.f.n(index));
            if (holder != null && !holder.k() && holder.c == position) {
                if (!((ArrayList) callback.f.e).contains(holder.a)) {
                    found = holder;
                    break;
                }
                found = holder;
            }
        }
        if (found == null) {
            return null;
        }
        // a holder whose view is hidden is not handed out
        if (((ArrayList) callback.f.e).contains(found.a)) {
            return null;
        }
        return found;
    }

    public q0.a_2 n() {
        return null;
    }

    public w0.c_2 o() {
        return (w0.c_2) this.payload;
    }

    public UUID p() {
        return k0.g_2.a;
    }

    public int q() {
        return 1;
    }

    /**
     * Changes holders whose position lies in the half-open range from positionStart to
     * positionStart + itemCount: with positionStart 3 and itemCount 2, positions 3 and 4 are
     * marked and 5 is not.
     */
    public void r(int positionStart, int itemCount, Object updatePayload) {
        RecyclerView callback = (RecyclerView) payload;
        int childCount = callback.f.o();
        int positionEnd = positionStart + itemCount;
        for (int index = 0; index < childCount; index++) {
            View child = callback.f.n(index);
            w1.a0_2 holder = RecyclerView.M(child);
            // Holders where r() is true are left alone.
            if (holder != null && !holder.r()) {
                int holderPosition = holder.c;
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    holder.a(2);
                    // A null payload sets flag 1024; a payload is queued only while flag 1024 is
                    // unset, so once it is on, later payloads for that holder are not kept.
                    if (updatePayload == null) {
                        holder.a(1024);
                    } else if ((holder.j & 1024) == 0) {
                        // The list is made lazily, and l is an unmodifiable view of k, so items
                        // added through k later also show through l.
                        if (holder.k == null) {
                            holder.k = new ArrayList();
                            holder.l = Collections.unmodifiableList(holder.k);
                        }
                        holder.k.add(updatePayload);
                    }
                    ((w1.K_2) child.getLayoutParams()).c = true;
                }
            }
        }
        w1.Q_2 recycler = callback.c;
        ArrayList cachedViews = recycler.c;
        // Walks the cached holders from the end, so that if recycler.g(index) removes an entry,
        // the indices still to be visited stay valid.
        for (int index = cachedViews.size() - 1; index >= 0; index--) {
            w1.a0_2 cached = (w1.a0_2) cachedViews.get(index);
            if (cached != null) {
                int cachedPosition = cached.c;
                if (cachedPosition >= positionStart && cachedPosition < positionEnd) {
                    cached.a(2);
                    recycler.g(index);
                }
            }
        }
        // A0 is set even when no holder was in range.
        callback.A0 = true;
    }

    /**
     * Shifts every holder at or after positionStart by itemCount: inserting 2 at position 5 calls
     * o(2, false) on holders at 5, 6 and beyond but not on 4.
     */
    public void s(int positionStart, int itemCount) {
        RecyclerView callback = (RecyclerView) payload;
        int childCount = callback.f.o();
        for (int index = 0; index < childCount; index++) {
            w1.a0_2 holder = RecyclerView.M(callback.f.n(index));
            // Attached holders where r() is true are skipped; the cached pass below has no such
            // check.
            if (holder != null && !holder.r() && holder.c >= positionStart) {
                if (RecyclerView.Q0) {
                    holder.toString();
                }
                holder.o(itemCount, false);
                callback.w0.f = true;
            }
        }
        ArrayList cachedViews = callback.c.c;
        int size = cachedViews.size();
        for (int index = 0; index < size; index++) {
            w1.a0_2 cached = (w1.a0_2) cachedViews.get(index);
            if (cached != null && cached.c >= positionStart) {
                if (RecyclerView.Q0) {
                    cached.toString();
                }
                cached.o(itemCount, false);
            }
        }
        callback.requestLayout();
        callback.z0 = true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    /**
     * Moves one item: the holder at fromPosition gets o(toPosition - fromPosition) and every other
     * holder in the inclusive range between the two gets o(offset). From 2 to 5 gives low 2, high
     * 5 and offset -1, so the holder at 2 gets o(3) and those at 3 to 5 get o(-1). From 5 to 2,
     * the holder at 5 gets o(-3) and those at 2 to 4 get o(1).
     */
    public void t(int fromPosition, int toPosition) {
        RecyclerView callback = (RecyclerView) payload;
        int childCount = callback.f.o();
        int high = fromPosition;
        int low = toPosition;
        int offset = 1;
        if (fromPosition < toPosition) {
            high = toPosition;
            low = fromPosition;
            offset = -1;
        }
        for (int index = 0; index < childCount; index++) {
            w1.a0_2 holder = RecyclerView.M(callback.f.n(index));
            if (holder != null) {
                int holderPosition = holder.c;
                if (holderPosition >= low && holderPosition <= high) {
                    if (RecyclerView.Q0) {
                        holder.toString();
                    }
                    if (holder.c == fromPosition) {
                        holder.o(toPosition - fromPosition, false);
                    } else {
                        holder.o(offset, false);
                    }
                    callback.w0.f = true;
                }
            }
        }
        w1.Q_2 recycler = callback.c;
        recycler.getClass();
        // Recomputes the same range and offset for the cached holders in recycler.c.
        int cachedOffset = 1;
        int cachedHigh = fromPosition;
        int cachedLow = toPosition;
        if (fromPosition < toPosition) {
            cachedHigh = toPosition;
            cachedLow = fromPosition;
            cachedOffset = -1;
        }
        ArrayList cachedViews = recycler.c;
        int size = cachedViews.size();
        for (int index = 0; index < size; index++) {
            w1.a0_2 cached = (w1.a0_2) cachedViews.get(index);
            if (cached != null) {
                int cachedPosition = cached.c;
                if (cachedPosition >= cachedLow && cachedPosition <= cachedHigh) {
                    if (cachedPosition == fromPosition) {
                        cached.o(toPosition - fromPosition, false);
                    } else {
                        cached.o(cachedOffset, false);
                    }
                    if (RecyclerView.Q0) {
                        cached.toString();
                    }
                }
            }
        }
        callback.requestLayout();
        callback.z0 = true;
    }

    public void u(B0.K_2 playbackException) {
    }

    public boolean v(String str) {
        return false;
    }

    /**
     * Returns r0.d_2.f(0, 0, 0, 0) when the mime type is null or fails k0.E_2.j; otherwise it
     * returns f(4, 0, 0, 0) or f(1, 0, 0, 0), depending on the image type and sdkInt.
     */
    public int w(k0.p_2 sessionEntry) {
        String mimeType = sessionEntry.m;
        if (mimeType == null || !k0.E_2.j(mimeType)) {
            return r0.d_2.f(0, 0, 0, 0);
        }
        int sdkInt = n0.t_2.a;
        int imageType;
        switch (mimeType) {
            case "image/avif":
                imageType = 0;
                break;
            case "image/heic":
                imageType = 1;
                break;
            case "image/heif":
                imageType = 2;
                break;
            case "image/jpeg":
                imageType = 3;
                break;
            case "image/webp":
                imageType = 4;
                break;
            case "image/bmp":
                imageType = 5;
                break;
            case "image/png":
                imageType = 6;
                break;
            default:
                imageType = -1;
                break;
        }
        // AVIF needs sdkInt of 34 or more, and HEIC or HEIF 26 or more, to get f(4, ...); JPEG,
        // WebP, BMP and PNG always get it. For example, image/heic with sdkInt 25 breaks out and
        // returns f(1, ...), as does any image type not listed.
        switch (imageType) {
            case 0:
                if (sdkInt >= 34) {
                    return r0.d_2.f(4, 0, 0, 0);
                }
                break;
            case 1:
            case 2:
                if (sdkInt >= 26) {
                    return r0.d_2.f(4, 0, 0, 0);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                return r0.d_2.f(4, 0, 0, 0);
            default:
                break;
        }
        return r0.d_2.f(1, 0, 0, 0);
    }

    /**
     * Throws th unchanged: the cast to T is erased, so a checked exception can leave a method that
     * does not declare it, and the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

}
