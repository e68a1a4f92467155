/*
 * Holds five preset default constants.
 */
package l7;

// Stand-in for Fetch2's defaults (minified l7.a_2).
public class a_2 {
    public static final c7.e_2 h_2 = new c7.e_2("ALL");
    public static final c7.f_2 b = new c7.f_2(1);
    public static final W5.z_2 j = new W5.z_2("fetch2");
    public static final c7.d_2 i = new c7.d_2("HttpUrlConnection");
    public static final c7.h f = new c7.h("ASC");
}
