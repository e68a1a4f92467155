/*
 * Lesson row of kind 4 carrying three fixed strings; it sets none of the inherited fields beyond
 * kind.
 */
package app.model;

public final class SimpleLesson extends BaseLesson {
    public final String code;
    public final String label2;
    public final String note;

    public SimpleLesson(String str, String str2, String str3) {
        super(4);
        this.code = str;
        this.label2 = str2;
        this.note = str3;
    }
}
