/*
 * Small mutable holder used in several shapes; each constructor fills its own subset of index,
 * label, rank, total, slot and score. The remaining fields stay 0 or null, and total is the only
 * final field.
 */
package app.model;

public final class StudentItem {

    public int index;
    public String label;
    public int rank;
    public final int total;
    public int slot;
    public int score;

    public StudentItem(int position, int color, int cat, String title) {
        this.index = position;
        this.label = title;
        this.total = color;
        this.score = cat;
        // As a group member (AppGroupMemberID, AppUserInfoID, AppMessageGroupID, MemberType) the
        // chat screen reads the user id as slot.
        this.slot = color;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * Sets label, total and score only; index, rank and slot stay 0.
     */
    public StudentItem(String type, int totalScore, int achievedScore) {
        this.label = type;
        this.total = totalScore;
        this.score = achievedScore;
    }

    /**
     * Sets rank, total and slot only; label stays null.
     */
    public StudentItem(int clazz, int position, int number) {
        this.rank = position;
        this.total = number;
        this.slot = clazz;
    }

}
