/*
 * Settings entry with paired En and Zh text fields, a value, counters and an icon name;
 * getDisplayName picks one of the two names by a language string.
 */
package app.model;

public final class SettingsItem {
    public String descriptionEn;
    public String descriptionZh;
    public String iconName;
    public String nameEn;
    public String nameZh;
    public String subtitleEn;
    public String subtitleZh;
    public String value;
    public String valueEn;
    public String valueZh;
    public int count;
    public int flag;
    public int id;

    /**
     * Returns nameEn only when the string from e_2.F() equals "en"; any other value returns
     * nameZh.
     */
    public final String getDisplayName() {
        return com.bumptech.glide.e_2.F().equals("en") ? this.nameEn : this.nameZh;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Parameters do not follow field order: str4 and str6 are the En subtitle and description,
     * str5 and str7 the Zh ones, and str8 and str9 are valueEn and valueZh.
     */
    public SettingsItem(String str, String str2, int i, int i2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        this.nameZh = str;
        this.nameEn = str2;
        this.count = i;
        this.flag = i2;
        this.value = str3;
        this.valueEn = str8;
        this.valueZh = str9;
        this.subtitleEn = str4;
        this.descriptionEn = str6;
        this.subtitleZh = str5;
        this.descriptionZh = str7;
        this.iconName = str10;
    }

    public SettingsItem() {
    }
}
