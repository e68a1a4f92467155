/*
 * Five public static final int arrays, each written in ascending order; attrsSet1 and attrsSet5
 * both begin with 16843173. Only the references are final, so any code can still overwrite an
 * element.
 */
package app.styleids;

// Attribute resource id arrays.
public abstract class StyleableIds {

    public static final int[] attrsSet1 = {
        16843173, 16843551, 16844359, 2130968625, 2130969191
    };

    public static final int[] attrsSet2 = {
        2130969084, 2130969085, 2130969086, 2130969087,
        2130969088, 2130969089, 2130969090
    };

    public static final int[] attrsSet3 = {
        16844082, 16844083, 16844095, 16844143, 16844144,
        2130969082, 2130969091, 2130969092, 2130969093, 2130969832
    };

    public static final int[] attrsSet4 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
        16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] attrsSet5 = {
        16843173, 16844052
    };
}
