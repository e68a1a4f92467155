/*
 * Renders a list in one of three layouts. The viewType field set at construction chooses the
 * layout, not the viewType argument that RecyclerView passes in. Mode 0 shows full ClassSession
 * rows in RecordViewHolder. Mode 1 shows compact ClassSession rows in CompactViewHolder and is the
 * mode MonthDayAdapter uses. Any other value shows TargetUserItem names in SimpleTextViewHolder.
 * Sessions are sorted by slotIndex (0, 2 or any other), and sessions in the other slots are
 * further split by a numeric remark code.
 */
package app.attendance;

import app.groupmessage.ChatIndexListener;
import app.groupmessage.SimpleTextViewHolder;
import app.listeners2.ClickHandler;
import app.model.ClassSession;
import app.model.TargetUserItem;
import app.tasks.AppUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.text.StringUtils;

import builders.BuilderFactory;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordAdapter extends RecyclerView.Adapter {

    /**
     * Decides both the layout and the binding of every row for the adapter's whole lifetime.
     */
    public final int viewType;
    /**
     * The single-argument constructor leaves this null, so the caller must assign it before the
     * adapter is attached, as MonthDayAdapter does.
     */
    public ArrayList items;
    /**
     * Cast to MyApplication when binding modes 0 and 1, and to ChatIndexListener when creating
     * name rows.
     */
    public Object app;

    public RecordAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Sets mode 2, the name list, and stores the listener that receives icon clicks in app.
     */
    public RecordAdapter(ArrayList items, ChatIndexListener listener) {
        this.viewType = 2;
        this.items = items;
        this.app = listener;
    }

    /**
     * Every mode counts the same list.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                RecordViewHolder vh = (RecordViewHolder) holder;
                ArrayList dataList = this.items;

                ClassSession container = (ClassSession) dataList.get(position);
                // Each view that a branch may hide is made visible again and the time columns are
                // reset to "--", because a recycled holder keeps whatever the previous row hid or
                // set.
                vh.badgeIcon.setVisibility(0);
                vh.detailText.setVisibility(0);
                vh.timeLayout.setVisibility(0);
                vh.detailLayout.setVisibility(0);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                vh.remarkText.setText("--");
                vh.detailText.setText("--");

                // The time line starts as "--" and becomes the HH:mm check-in when there is one. A
                // check-out is appended after joinWithSeparator(checkInStr, "-"), so a missing
                // check-in still passes "--" as the first part.
                String checkInStr = "--";
                if (container.checkIn != null) {
                    checkInStr = sdf.format(container.checkIn);
                }
                if (container.checkOut != null) {
                    checkInStr = BuilderFactory.joinWithSeparator(checkInStr, "-")
                            .append(sdf.format(container.checkOut))
                            .toString();
                }
                vh.timeText.setText(checkInStr);

                String roomName = container.roomName;
                vh.titleText.setText(roomName);
                // roomName must not be null; an empty name hides the title instead of leaving a
                // blank line.
                if (roomName.equals("")) {
                    vh.titleText.setVisibility(8);
                } else {
                    vh.titleText.setVisibility(0);
                }

                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

                MyApplication app = (MyApplication) this.app;
                // Slot 0 uses icon code 4 and fixed status strings and hides the badge, the
                // end-time text and the time layout. It shows teacherName in the detail area only
                // when that is non-empty. className must be non-null; it goes to noteText, or "--"
                // when empty.
                if (container.slotIndex == 0) {
                    vh.statusIcon.setImageDrawable(ClassSession.getIconDrawable(4, app));
                    vh.detailLayout.setBackgroundResource(2131231708);
                    vh.timeText.setText(app.getString(2131887141));
                    vh.statusText.setText(app.getString(2131887139));
                    vh.badgeIcon.setVisibility(8);
                    vh.detailText.setVisibility(8);
                    vh.timeLayout.setVisibility(8);

                    String teacherName = container.teacherName;
                    if (teacherName == null || teacherName.equals("")) {
                        vh.detailLayout.setVisibility(8);
                    } else {
                        vh.reasonText.setText(container.teacherName);
                    }
                    if (!container.className.equals("")) {
                        vh.noteText.setText(container.className);
                    } else {
                        vh.noteText.setText("--");
                    }
                } else {
                    String remarkStr;
                    // Slot 2 shows a fixed drawable and status string with no detail area, plus
                    // only the actual start and end times.
                    if (container.slotIndex == 2) {
                        vh.statusIcon.setImageDrawable(app.getResources().getDrawable(2131231713));
                        vh.detailLayout.setVisibility(8);
                        vh.statusText.setText(app.getString(2131887146));
                        vh.noteText.setText("--");
                        if (container.actualStart != null) {
                            vh.remarkText.setText(sdf2.format(container.actualStart));
                        }
                        if (container.actualEnd != null) {
                            vh.detailText.setText(sdf2.format(container.actualEnd));
                        }
                    } else {
                        // Any other slot needs remark to be a numeric string. It is parsed with
                        // Integer.parseInt for the icon, background and label, and a non-number
                        // throws NumberFormatException.
                        remarkStr = container.remark;
                        vh.statusIcon.setImageDrawable(ClassSession.getIconDrawable(Integer.parseInt(remarkStr), app));
                        vh.detailLayout.setBackgroundResource(ClassSession.iconResId(Integer.parseInt(remarkStr)));
                        if (container.actualStart != null) {
                            vh.remarkText.setText(sdf2.format(container.actualStart));
                        }
                        if (container.actualEnd != null) {
                            vh.detailText.setText(sdf2.format(container.actualEnd));
                        }
                        // When neither actual time is known, the time layout is hidden instead of
                        // showing two "--" values.
                        if (container.actualStart == null && container.actualEnd == null) {
                            vh.timeLayout.setVisibility(8);
                        }
                        vh.statusText.setText(ClassSession.getIconLabel(Integer.parseInt(remarkStr), app));
                        // sessionType 1 adds a trailing " *" to the label, replacing the text set
                        // just above.
                        if (container.sessionType == 1) {
                            vh.statusText.setText(ClassSession.getIconLabel(Integer.parseInt(remarkStr), app) + " *");
                        }
                        // Code "0" never shows the detail area; only the location, or "--",
                        // appears in the note.
                        if (remarkStr.equals("0")) {
                            vh.detailLayout.setVisibility(8);
                            if (!container.location.equals("")) {
                                vh.noteText.setText(container.location);
                            } else {
                                vh.noteText.setText("--");
                            }
                        } else {
                            // With no location and no subject, the label is copied into the reason
                            // text, though the detail area is hidden.
                            if (container.location.equals("") && container.subject.equals("")) {
                                vh.reasonText.setText(ClassSession.getIconLabel(Integer.parseInt(remarkStr), app));
                                vh.detailLayout.setVisibility(8);
                                vh.noteText.setText("--");
                            } else if (remarkStr.equals("6")) {
                                String subject = container.subject;
                                // A bare ";" is caught first because String.split drops trailing
                                // empty strings, so ";".split(";") returns an empty array and
                                // parts[0] would throw.
                                if (!subject.equals(";")) {
                                    String[] parts = subject.split(";");
                                    // Example: "A;B" gives ["A","B"], so both values show. ";B"
                                    // gives ["","B"], so the first side uses the placeholder. "A;"
                                    // gives only ["A"] and falls to the branch below, where the
                                    // second side uses the placeholder.
                                    if (parts.length > 1) {
                                        String line1 = parts[0].equals("")
                                                ? app.getResources().getString(2131887142) + " : " + app.getResources().getString(2131887144)
                                                : app.getResources().getString(2131887142) + " : " + parts[0];
                                        vh.reasonText.setText(BuilderFactory.joinWithSeparator(line1, " , ")
                                                .append(app.getResources().getString(2131887140)).append(" : ").append(parts[1])
                                                .toString());
                                    } else {
                                        vh.reasonText.setText(BuilderFactory.joinWithSeparator(
                                                        app.getResources().getString(2131887142) + " : " + parts[0], " , ")
                                                .append(app.getResources().getString(2131887140)).append(" : ")
                                                .append(app.getResources().getString(2131887144)).toString());
                                    }
                                } else {
                                    vh.detailLayout.setVisibility(8);
                                }
                                if (!container.location.equals("")) {
                                    vh.noteText.setText(container.location);
                                } else {
                                    vh.noteText.setText("--");
                                }
                            } else {
                                // Any other code shows subject as the reason when present and
                                // otherwise hides the detail area.
                                if (!container.subject.equals("")) {
                                    vh.reasonText.setText(container.subject);
                                } else {
                                    vh.detailLayout.setVisibility(8);
                                }
                                if (!container.location.equals("")) {
                                    vh.noteText.setText(container.location);
                                } else {
                                    vh.noteText.setText("--");
                                }
                            }
                        }
                    }
                }
                // dayLayout is hidden on the last row and shown on all others, and it is set on
                // every bind because holders are reused.
                int totalSize = this.items.size();
                if (position == totalSize - 1) {
                    vh.dayLayout.setVisibility(8);
                } else {
                    vh.dayLayout.setVisibility(0);
                }
                return;
            }
            // Compact rows follow the same slot and remark rules as mode 0 with fewer views.
            // titleText and subtitleText hold the HH:mm:ss actual start and end, expandLayout
            // holds the explanation, and detailLayout is turned off for slot 0 and for code "0".
            case 1: {
                CompactViewHolder compactHolder = (CompactViewHolder) holder;
                ArrayList dataList = this.items;

                ClassSession session = (ClassSession) dataList.get(position);

                // Reset each view that a branch may hide, and both time fields, so that recycled
                // holders start clean.
                compactHolder.statusImage.setVisibility(0);
                compactHolder.subtitleText.setVisibility(0);
                compactHolder.expandLayout.setVisibility(0);
                compactHolder.detailLayout.setVisibility(0);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                compactHolder.titleText.setText("--");
                compactHolder.subtitleText.setText("--");

                MyApplication app = (MyApplication) this.app;
                int slotIndex = session.slotIndex;

                // Slot 0 puts a fixed string in the title instead of a time and shows the
                // explanation only when teacherName is non-empty.
                if (slotIndex == 0) {
                    compactHolder.titleText.setText(app.getString(2131887139));
                    compactHolder.iconImage.setImageDrawable(ClassSession.getIconDrawable(4, app));
                    compactHolder.expandLayout.setBackgroundResource(2131231708);
                    compactHolder.statusImage.setVisibility(8);
                    compactHolder.subtitleText.setVisibility(8);
                    compactHolder.detailLayout.setVisibility(8);

                    String teacherName = session.teacherName;
                    if (teacherName == null || teacherName.equals("")) {
                        compactHolder.expandLayout.setVisibility(8);
                    } else {
                        compactHolder.detailText.setText(session.teacherName);
                    }
                } else if (slotIndex == 2) {
                    compactHolder.iconImage.setImageDrawable(app.getResources().getDrawable(2131231713));
                    compactHolder.expandLayout.setVisibility(8);
                    compactHolder.expandText.setText(app.getResources().getString(2131887146));
                    if (session.actualStart != null) {
                        compactHolder.titleText.setText(sdf.format(session.actualStart));
                    }
                    if (session.actualEnd != null) {
                        compactHolder.subtitleText.setText(sdf.format(session.actualEnd));
                    }
                } else {
                    // remark must parse as an integer here too, or Integer.parseInt throws.
                    String remarkStr = session.remark;
                    compactHolder.iconImage.setImageDrawable(ClassSession.getIconDrawable(Integer.parseInt(remarkStr), app));
                    compactHolder.expandLayout.setBackgroundResource(ClassSession.iconResId(Integer.parseInt(remarkStr)));
                    if (session.actualStart != null) {
                        compactHolder.titleText.setText(sdf.format(session.actualStart));
                    }
                    if (session.actualEnd != null) {
                        compactHolder.subtitleText.setText(sdf.format(session.actualEnd));
                    }
                    if (remarkStr.equals("0")) {
                        compactHolder.expandLayout.setVisibility(8);
                        compactHolder.detailLayout.setVisibility(8);
                    } else {
                        String subject;
                        String subjectText;
                        compactHolder.expandText.setText(ClassSession.getIconLabel(Integer.parseInt(remarkStr), app));
                        if (session.sessionType == 1) {
                            compactHolder.expandText.setText(ClassSession.getIconLabel(Integer.parseInt(remarkStr), app) + " *");
                        }
                        subject = session.subject;
                        // An empty subject hides the explanation area completely, so the ";"
                        // handling below always sees a non-empty value.
                        if (subject.equals("")) {
                            compactHolder.expandLayout.setVisibility(8);
                        } else {
                            // Same split rules as mode 0, but the two labelled values go on
                            // separate lines joined by "\n" instead of " , ". A bare ";" is again
                            // caught before the split, so parts[0] always exists.
                            if (remarkStr.equals("6")) {
                                if (!subject.equals(";")) {
                                    String[] parts = subject.split(";");
                                    if (parts.length > 1) {
                                        String line1 = parts[0].equals("")
                                                ? app.getResources().getString(2131887142) + " : " + app.getResources().getString(2131887144) + "\n"
                                                : StringUtils.concat(new StringBuilder()
                                                        .append(app.getResources().getString(2131887142)).append(" : "),
                                                parts[0], "\n");
                                        subjectText = BuilderFactory.fromText(line1)
                                                .append(app.getResources().getString(2131887140)).append(" : ").append(parts[1])
                                                .toString();
                                    } else {
                                        subjectText = BuilderFactory.fromText(StringUtils.concat(new StringBuilder()
                                                                .append(app.getResources().getString(2131887142)).append(" : "),
                                                        parts[0], "\n"))
                                                .append(app.getResources().getString(2131887140)).append(" : ")
                                                .append(app.getResources().getString(2131887144)).toString();
                                    }
                                } else {
                                    subjectText = "";
                                    compactHolder.expandLayout.setVisibility(8);
                                }
                            } else if (subject.equals("")) {
                                subjectText = "";
                                compactHolder.expandLayout.setVisibility(8);
                            } else {
                                subjectText = subject;
                            }
                            compactHolder.detailText.setText(subjectText);
                        }
                    }
                }
                // The separator is dropped under the last compact row, so the list inside a day
                // row ends without a trailing line.
                if (position == this.items.size() - 1) {
                    compactHolder.separator.setVisibility(8);
                } else {
                    compactHolder.separator.setVisibility(0);
                }
                return;
            }
            default: {
                // Shows userNameEn when com.bumptech.glide.e_2.F() returns "en". Otherwise it
                // shows userNameCh, unless that is empty, in which case it falls back to
                // userNameEn. userNameCh must be non-null for the check.
                SimpleTextViewHolder stvHolder = (SimpleTextViewHolder) holder;
                TargetUserItem item = (TargetUserItem) this.items.get(position);
                if (com.bumptech.glide.e_2.F().equals("en")) {
                    stvHolder.textView.setText(item.userNameEn);
                } else if (item.userNameCh.equals("")) {
                    stvHolder.textView.setText(item.userNameEn);
                } else {
                    stvHolder.textView.setText(item.userNameCh);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows this.viewType; the viewType parameter is not used.
        switch (this.viewType) {
            case 0: {
                View view = AppUtils.inflate(parent, 2131558652, parent, false);
                return new RecordViewHolder(view);
            }
            case 1: {
                View view = AppUtils.inflate(parent, 2131558650, parent, false);
                return new CompactViewHolder(view);
            }
            // Name rows also wire the icon to a ClickHandler built from the holder and the
            // listener that the two-argument constructor stored in app.
            default: {
                View view = AppUtils.inflate(parent, 2131558483, parent, false);
                SimpleTextViewHolder stvHolder = new SimpleTextViewHolder(view);
                stvHolder.textView = (TextView) view.findViewById(2131363552);
                ImageView iconView = (ImageView) view.findViewById(2131362419);

                iconView.setOnClickListener(
                        new ClickHandler(stvHolder, 16,
                                (ChatIndexListener) this.app)
                );
                return stvHolder;
            }
        }
    }
}
