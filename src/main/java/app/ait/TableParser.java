/*
 * Turns a section held in a ByteBuffer into a D_2 result, with kind choosing the format. Kind 0
 * walks a table of application loops, keeping each loop's control code, a URL prefix from
 * descriptor tag 2 when its type value is 3 and a suffix from tag 21, and emits a ControlUrl for
 * each loop that yielded both. Any other kind reads two strings, two longs and the remaining bytes
 * into one U0.a_2 entry.
 */
package app.ait;

import H5.d_2;

import J0.J_2;

import K6.c_2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import k0.C_2;
import k0.D_2;

import n0.m_2;

public final class TableParser extends c_2 {
    public final int kind;

    public TableParser(int i) {
        super();
        this.kind = i;
    }

    @Override // K6.c_2
    public final D_2 h(S0.a_2 inputBuffer, ByteBuffer byteBuffer) {
        C_2[] entryArray;
        switch (this.kind) {
            case 0:
                // Only table id 116 is parsed; anything else yields no result
                if (byteBuffer.get() == 116) {
                    byte[] array = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    J_2 bits = new J_2(array, limit);
                    bits.t(12);
                    int sectionLength = bits.i(12);
                    // The bound is 4 short of the declared section end, so the last 4 positions
                    // counted by sectionLength are never parsed as an application entry.
                    int sectionEnd = bits.f() + sectionLength - 4;
                    bits.t(44);
                    bits.u(bits.i(12));
                    bits.t(16);
                    ArrayList entries = new ArrayList();
                    while (bits.f() < sectionEnd) {
                        bits.t(48);
                        int controlCode = bits.i(8);
                        bits.t(4);
                        int loopLength = bits.i(12);
                        int loopEnd = bits.f() + loopLength;
                        String urlPrefix = null;
                        // Both halves reset for every application, so a prefix from one
                        // application never combines with a suffix from the next.
                        String urlSuffix = null;
                        while (bits.f() < loopEnd) {
                            int tag = bits.i(8);
                            int length = bits.i(8);
                            int end = bits.f() + length;
                            if (tag == 2) {
                                int type = bits.i(16);
                                bits.t(8);
                                if (type == 3) {
                                    // Each pass overwrites urlPrefix, so only the last prefix in a
                                    // type-3 descriptor is used; the counted entries read after
                                    // each prefix are not kept.
                                    while (bits.f() < end) {
                                        int prefixLength = bits.i(8);
                                        byte[] prefixBytes = new byte[prefixLength];
                                        Charset charset = d_2.a;
                                        bits.l(prefixBytes, prefixLength);
                                        urlPrefix = new String(prefixBytes, charset);
                                        int skipCount = bits.i(8);
                                        for (int k = 0; k < skipCount; k++) {
                                            bits.u(bits.i(8));
                                        }
                                    }
                                }
                            } else if (tag == 21) {
                                byte[] suffixBytes = new byte[length];
                                bits.l(suffixBytes, length);
                                urlSuffix = new String(suffixBytes, d_2.a);
                            }
                            // end is computed from the declared length before the body is read,
                            // and q receives it times eight afterwards whether or not the tag was
                            // recognized.
                            bits.q(end * 8);
                        }
                        bits.q(loopEnd * 8);
                        // An application lacking either part adds nothing; e.g. prefix "p/" and
                        // suffix "a.html" give the URL "p/a.html".
                        if (urlPrefix != null && urlSuffix != null) {
                            entries.add(new ControlUrl(controlCode, urlPrefix.concat(urlSuffix)));
                        }
                    }
                    if (!entries.isEmpty()) {
                        return new D_2(entries);
                    }
                }
                return null;
            default:
                m_2 data = new m_2(byteBuffer.array(), byteBuffer.limit());
                String firstString = data.o();
                // getClass() on a null string throws NullPointerException, so a missing string
                // aborts parsing.
                firstString.getClass();
                String secondString = data.o();
                secondString.getClass();
                long firstValue = data.n();
                long secondValue = data.n();
                // copyOfRange makes a new array, so the entry does not share the buffer's backing
                // array.
                entryArray = new C_2[]{new U0.a_2(firstString, secondString, firstValue, secondValue, Arrays.copyOfRange(data.a, data.b, data.c))};
                return new D_2(entryArray);
        }
    }
}
