/*
 * Edits the leave entry for one time slot. It reads its settings from a Bundle and shares reason
 * lists and image maps by reference with an ApplyLeaveFragment2 found by tag. Leave type 4 or 5
 * shows the reason, remarks and, if enabled, attachment rows, while type 0 hides them. Choice
 * dialogs for type and reason feed back through listeners into setLeaveType and setLeaveReason. On
 * leaving, the image map is updated, or the edited type, reason and remarks are written into that
 * fragment's matching TimeSlot before it is refreshed.
 */
package app.leave;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.background.PermissionRequestListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import app.database.AccountDatabase;
import app.database.TeacherDao;
import app.dialog.DialogClickListener;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ApplyLeaveFragment extends Fragment implements View.OnClickListener {
   public int timeSlotIndex;
   public int timeSlotId;
   public String timeSlotTitle;
   public int leaveType;
   public int leaveReason;
   public String remarks;
   public String selectedDate;
   public MyApplication app;
   public TextView leaveTypeText;
   public TextView reasonText;
   public TextView remarksText;
   public RelativeLayout layoutContainer;
   public Button saveButton;
   public Button cancelButton;
   public View reasonRow;
   public View remarksRow;
   public View attachmentRow;
   /**
    * Holds three labels in a fixed order: a first label that depends on whether selectedDate is
    * empty, then the labels for types 4 and 5.
    */
   public List typeOptions;
   /**
    * When true, the screen is read-only: fields are disabled, the action buttons are hidden and
    * the attachment delete icon is gone.
    */
   public boolean isApproved;
   public Fragment listFragment;
   public ArrayList reasons;
   public ArrayList outingReasons;
   public View attachmentView;
   /**
    * This key names this slot's image in imagesByKey.
    */
   public int recordKey;
   /**
    * This map is the ApplyLeaveFragment2's own map, so puts and removes here change what that
    * fragment sees.
    */
   public HashMap imagesByKey;
   public HashMap pendingImages;
   public boolean hasExistingRecord;
   public boolean attachmentEnabled;
   /**
    * Holds the Base64 text of the current attachment; the empty string means there is none.
    */
   public String imageBase64;

   /**
    * Builds a single-choice dialog. choiceType 1 lists the leave types and choiceType 2 lists
    * reasons; any other value builds nothing and shows nothing.
    */
   public static void showChoiceDialog(ApplyLeaveFragment fragment, int choiceType) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.R());
      ArrayAdapter arrayAdapter = new ArrayAdapter(fragment.R(), android.R.layout.select_dialog_singlechoice);
      // Stays -1 when no entry matches, so the dialog opens with nothing checked.
      int index = -1;
      switch(choiceType) {
         case 1:
            alertDialogBuilder.setTitle(fragment.W().getString(2131886760));
            arrayAdapter.addAll(fragment.typeOptions);
            if (fragment.leaveType == 4) {
               index = fragment.typeOptions.indexOf(fragment.W().getString(2131886963));
            } else if (fragment.leaveType == 5) {
               index = fragment.typeOptions.indexOf(fragment.W().getString(2131886970));
            } else if (fragment.leaveType == 0) {
               // Type 0 has two possible labels, so the same empty-date test used to build
               // typeOptions picks which one to look up.
               index = fragment.selectedDate.equals("") ? fragment.typeOptions.indexOf(fragment.W().getString(2131886758)) : fragment.typeOptions.indexOf(fragment.W().getString(2131886962));
            }
            break;
         case 2:
            alertDialogBuilder.setTitle(fragment.W().getString(2131887074));
            // For types other than 4 and 5 this stays an empty list, so the dialog shows no
            // reasons.
            ArrayList listItems = new ArrayList();
            if (fragment.leaveType == 4) {
               listItems = fragment.reasons;
            } else if (fragment.leaveType == 5) {
               listItems = fragment.outingReasons;
            }

            // The checked row is the position of the matching reasonId; for example, with ids [3,
            // 7, 9] and leaveReason 7, index becomes 1.
            for(int i = 0; i < listItems.size(); ++i) {
               LeaveReason leaveReason = (LeaveReason)listItems.get(i);
               arrayAdapter.add(leaveReason.reason);
               if (leaveReason.reasonId == fragment.leaveReason) {
                  index = i;
               }
            }
            break;
         default:
            break;
      }

      // A tap on a row goes to a PermissionRequestListener that carries choiceType, so it can tell
      // a type choice from a reason choice.
      if (choiceType <= 2) {
         CharSequence cancelText = fragment.W().getText(2131886271);
         AlertDialog.AlertParams params = alertDialogBuilder.params;
         params.negativeButtonText = cancelText;
         params.negativeButtonListener = new DialogClickListener(1);
         params.adapter = arrayAdapter;
         params.itemClickListener = new PermissionRequestListener(choiceType, 2, fragment);
         params.checkedItem = index;
         params.singleChoice = true;
         alertDialogBuilder.create().show();
      }
   }

   /**
    * Inflates a fresh attachment view each call and adds it under attachmentRow in the container.
    */
   public final void showAttachment(Bitmap bitmap) {
      this.attachmentView = LayoutInflater.from(this.R()).inflate(2131558471, null);
      ImageView imageView = this.attachmentView.findViewById(2131361931);
      ImageView imageView2 = this.attachmentView.findViewById(2131362141);
      int padding = com.bumptech.glide.e_2.n(10, this.app);
      double width = (double)this.W().getDisplayMetrics().widthPixels;
      // Scale the image to the screen width while keeping its aspect ratio
      double height = Math.ceil((double)bitmap.getHeight() * width / (double)bitmap.getWidth());
      imageView.setPadding(padding, padding, padding, padding);
      // For example, a 800×600 bitmap on a 1080-pixel-wide screen gets height ceil(600×1080/800) =
      // 810.
      imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)width, (int)height));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageBitmap(bitmap);
      // On an approved record the delete icon is GONE, so the image cannot be removed.
      if (this.isApproved) {
         imageView2.setVisibility(8);
      }

      imageView2.bringToFront();
      imageView2.setOnClickListener(new LeaveFieldClickListener(this, 3));
      // Full width and wrapped height, placed below attachmentRow through the BELOW rule.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
      params.addRule(3, this.attachmentRow.getId());
      this.layoutContainer.addView(this.attachmentView, params);
      // Called last, so the submit button reflects the image now stored under recordKey.
      this.updateSubmitButton();
   }

   /**
    * Setting the current value does nothing. A value of 0 or below shows "--".
    */
   public final void setLeaveReason(int reason) {
      if (reason != this.leaveReason) {
         this.leaveReason = reason;
         if (this.leaveReason > 0) {
            ArrayList listItems = new ArrayList();
            if (this.leaveType == 4) {
               listItems = this.reasons;
            } else if (this.leaveType == 5) {
               listItems = this.outingReasons;
            }

            // Matches by reasonId in the list for the current type. The loop does not stop at the
            // first match, and if no id matches, the old text stays.
            for(LeaveReason leaveReason : (ArrayList<LeaveReason>) listItems) {
               if (leaveReason.reasonId == this.leaveReason) {
                  this.reasonText.setText(leaveReason.reason);
               }
            }
         } else {
            this.reasonText.setText("--");
         }
      }
   }

   /**
    * Setting the current type does nothing, so the reason is only reset on a real change.
    */
   public final void setLeaveType(int type) {
      if (type != this.leaveType) {
         this.leaveType = type;
         // The reason is cleared before the rows are reshown, because reason ids belong to one
         // type's list.
         this.setLeaveReason(0);
         if (this.leaveType == 4) {
            this.leaveTypeText.setText(this.W().getString(2131886963));
            this.reasonRow.setVisibility(0);
            this.remarksRow.setVisibility(0);
            this.setAttachmentButtonVisible(true);
            this.setControlsVisible(true);
         } else if (this.leaveType == 5) {
            this.leaveTypeText.setText(this.W().getString(2131886970));
            this.reasonRow.setVisibility(0);
            this.remarksRow.setVisibility(0);
            this.setAttachmentButtonVisible(true);
            this.setControlsVisible(true);
         } else {
            if (this.selectedDate.equals("")) {
               this.leaveTypeText.setText(this.W().getString(2131886758));
            } else {
               this.leaveTypeText.setText(this.W().getString(2131886962));
            }

            // Rows become INVISIBLE rather than GONE, so the layout keeps their space.
            this.reasonRow.setVisibility(4);
            this.remarksRow.setVisibility(4);
            this.setAttachmentButtonVisible(false);
            this.setControlsVisible(false);
         }
      }
   }

   /**
    * A missing controls view is ignored.
    */
   public final void setControlsVisible(boolean visible) {
      View controls = (RelativeLayout)this.layoutContainer.findViewById(2131362935);
      if (controls != null) {
         if (visible) {
            controls.setVisibility(0);
         } else {
            controls.setVisibility(4);
         }
      }
   }

   /**
    * The row is shown only if attachments were enabled in the Bundle; otherwise it is INVISIBLE
    * even for types 4 and 5.
    */
   public final void setAttachmentButtonVisible(boolean visible) {
      if (visible && this.attachmentEnabled) {
         this.attachmentRow.setVisibility(0);
      } else {
         this.attachmentRow.setVisibility(4);
      }
   }

   /**
    * When the map already holds an image for recordKey and hasExistingRecord is false, the button
    * is disabled and GONE; in every other case it is enabled, visible and shows the other text.
    */
   public final void updateSubmitButton() {
      Button submitButton = this.attachmentRow.findViewById(2131361975);
      if (this.imagesByKey.containsKey(this.recordKey) && !this.hasExistingRecord) {
         submitButton.setEnabled(false);
         submitButton.setText(2131886200);
         submitButton.setVisibility(8);
      } else {
         submitButton.setEnabled(true);
         submitButton.setText(2131886201);
         submitButton.setVisibility(0);
      }
   }

   /**
    * Copies slot, type, reason, remarks, date, attachment and approval values from the Bundle g
    * when present. It then links to the list fragment and builds typeOptions.
    */
   @Override
   public final void j0(Bundle savedInstanceState) {
      super.j0(savedInstanceState);
      if (this.g != null) {
         Bundle args = this.g;
         this.timeSlotIndex = args.getInt("TimeSlotIndex");
         this.timeSlotId = args.getInt("TimeSlotID");
         this.timeSlotTitle = args.getString("TimeSlotTitle");
         this.leaveType = args.getInt("LeaveType");
         this.leaveReason = args.getInt("LeaveReason");
         this.remarks = args.getString("LeaveRemarks");
         // SelectedDate defaults to "", and several label choices later test for that empty
         // string.
         this.selectedDate = args.getString("SelectedDate", "");
         this.attachmentEnabled = args.getBoolean("IsEnableAttachment", false);
         this.recordKey = args.getInt("FileID", 0);
         this.isApproved = args.getBoolean("IsApproved", false);
      }

      if (this.isApproved) {
         this.J0(true);
      }

      // Without a file id the time slot id is used as the attachment key
      if (this.recordKey == 0) {
         this.recordKey = this.timeSlotId;
      }

      // The rest of the lookup runs only if the tagged fragment is an ApplyLeaveFragment2; the
      // lists and maps are taken by reference, not copied.
      this.listFragment = this.s_3.C("NewApplyLeaveFragment");
      if (this.listFragment instanceof ApplyLeaveFragment2) {
         ApplyLeaveFragment2 listFragment = (ApplyLeaveFragment2)this.listFragment;
         this.reasons = listFragment.sessionList;
         this.outingReasons = listFragment.categoryList;
         this.imagesByKey = listFragment.photoMap;
         this.pendingImages = listFragment.remarkMap;
         // A missing entry becomes "" so later equals("") checks need no null test.
         this.imageBase64 = (String)this.imagesByKey.get(this.recordKey);
         if (this.imageBase64 == null) {
            this.imageBase64 = "";
         }
      }

      this.app = (MyApplication)this.R().getApplicationContext();
      new ApiClient(this.app.getAesKey());
      new AccountDatabase(this.app);
      new TeacherDao(this.R());
      // typeOptions must stay in the same order as the indexOf lookups in showChoiceDialog and
      // setLeaveType expect.
      if (this.selectedDate.equals("")) {
         this.typeOptions = Arrays.asList(this.W().getString(2131886758), this.W().getString(2131886963), this.W().getString(2131886970));
      } else {
         this.typeOptions = Arrays.asList(this.W().getString(2131886962), this.W().getString(2131886963), this.W().getString(2131886970));
      }
   }

   /**
    * Inflates the form, fills the type, reason and remarks rows from the fields, and wires their
    * click listeners. It then sets up the attachment, toolbar and buttons, locking them all when
    * isApproved.
    */
   @Override
   public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131558464, null);
      View leaveTypeSection = view.findViewById(2131361912);
      this.layoutContainer = (RelativeLayout)view.findViewById(2131361909);
      TextView leaveTypeLabel = leaveTypeSection.findViewById(2131363186);
      this.leaveTypeText = leaveTypeSection.findViewById(2131363187);
      leaveTypeLabel.setText(this.W().getString(2131886760));
      if (this.leaveType == 4) {
         this.leaveTypeText.setText(this.W().getString(2131886963));
      } else if (this.leaveType == 5) {
         this.leaveTypeText.setText(this.W().getString(2131886970));
      } else if (this.selectedDate.equals("")) {
         this.leaveTypeText.setText(this.W().getString(2131886758));
      } else {
         this.leaveTypeText.setText(this.W().getString(2131886962));
      }

      this.leaveTypeText.setOnClickListener(new LeaveFieldClickListener(this, 0));
      View reasonSection = view.findViewById(2131361910);
      this.reasonRow = reasonSection;
      TextView reasonLabel = reasonSection.findViewById(2131363186);
      this.reasonText = reasonSection.findViewById(2131363187);
      reasonLabel.setText(this.W().getString(2131887074));
      // The same lookup as setLeaveReason, done inline because it runs before any change of value.
      if (this.leaveReason > 0) {
         ArrayList listItems = new ArrayList();
         if (this.leaveType == 4) {
            listItems = this.reasons;
         } else if (this.leaveType == 5) {
            listItems = this.outingReasons;
         }

         for(LeaveReason leaveReason : (ArrayList<LeaveReason>) listItems) {
            if (leaveReason.reasonId == this.leaveReason) {
               this.reasonText.setText(leaveReason.reason);
            }
         }
      } else {
         this.reasonText.setText("--");
      }

      this.reasonText.setOnClickListener(new LeaveFieldClickListener(this, 1));
      View remarksSection = view.findViewById(2131361911);
      this.remarksRow = remarksSection;
      this.remarksText = remarksSection.findViewById(2131363301);
      // The literal text "null" is shown as an empty field.
      if (this.remarks.equals("null")) {
         this.remarksText.setText("");
      } else {
         this.remarksText.setText(this.remarks);
      }

      this.attachmentRow = view.findViewById(2131361908);
      Button attachmentButton = this.attachmentRow.findViewById(2131361975);
      // Here the row is GONE; setAttachmentButtonVisible later switches only between VISIBLE and
      // INVISIBLE.
      if (!this.attachmentEnabled) {
         this.attachmentRow.setVisibility(8);
      }

      attachmentButton.setOnClickListener(new LeaveFieldClickListener(this, 2));
      // A stored image is shown only for types other than 0, and only when imageBase64 is
      // non-empty.
      if (this.leaveType == 0) {
         this.reasonRow.setVisibility(4);
         this.remarksRow.setVisibility(4);
         this.setAttachmentButtonVisible(false);
      } else if (!this.imageBase64.equals("")) {
         byte[] decodedBytes = Base64.decode(this.imageBase64, 0);
         Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
         this.showAttachment(bitmap);
      }

      Toolbar toolbar = view.findViewById(2131363333);
      toolbar.setTitle(this.timeSlotTitle);
      AppCompatActivity activity = (AppCompatActivity)this.R();
      activity.setSupportActionBar(toolbar);
      if (this.isApproved) {
         com.facebook.imagepipeline.nativecode.b_2 supportActionBar = activity.getSupportActionBar();
         supportActionBar.X(2131231189);
         supportActionBar.R(true);
      }

      View actionBar = view.findViewById(2131361904);
      this.saveButton = (Button)view.findViewById(2131362033);
      this.cancelButton = (Button)view.findViewById(2131363262);
      this.saveButton.setOnClickListener(this);
      this.cancelButton.setOnClickListener(this);
      // Approved records turn every input off and hide both action buttons and the bar at
      // 2131361904.
      if (this.isApproved) {
         this.leaveTypeText.setEnabled(false);
         this.reasonText.setEnabled(false);
         this.remarksText.setEnabled(false);
         attachmentButton.setEnabled(false);
         actionBar.setVisibility(4);
         this.saveButton.setVisibility(8);
         this.cancelButton.setVisibility(8);
      }

      return view;
   }

   /**
    * The two ids are those of the views stored in saveButton and cancelButton in l0; each branch
    * ends by calling O on s_3.
    */
   @Override
   public final void onClick(View v) {
      int id = v.getId();
      if (id == 2131362033) {
         // With an image, it is stored under recordKey; with none, any old entry is removed, so
         // the shared map matches this screen.
         if (!this.imageBase64.equals("")) {
            this.imagesByKey.put(this.recordKey, this.imageBase64);
         } else {
            this.imagesByKey.remove(this.recordKey);
         }

         this.s_3.O();
      } else if (id == 2131363262) {
         // The soft keyboard is hidden first, so it does not stay open after this screen is left.
         View currentFocus = this.R().getCurrentFocus();
         if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)this.R().getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
         }

         this.s_3.O();
         // Remarks are read from the text field only in this branch.
         this.remarks = this.remarksText.getText().toString();
         // With an existing record, the image for this key is removed from the shared map.
         if (this.hasExistingRecord) {
            this.imagesByKey.remove(this.recordKey);
         }

         ApplyLeaveFragment2 listFragment = (ApplyLeaveFragment2)this.listFragment;
         int index = this.timeSlotIndex;
         int type = this.leaveType;
         int reason = this.leaveReason;
         String remarks = this.remarks;
         // The TimeSlot at timeSlotIndex is changed in place and set back. refreshFragment then
         // redraws the list with the edited type, reason and remarks.
         TimeSlot record = (TimeSlot)listFragment.leaveRecords.get(index);
         record.leaveType = type;
         record.reasonCode = reason;
         record.remarks = remarks;
         listFragment.leaveRecords.set(index, record);
         listFragment.refreshFragment();
      }
   }

   /**
    * Handles only the item with id 16908332, which triggers back navigation; any other item
    * returns false.
    */
   @Override
   public final boolean q0(MenuItem item) {
      if (item.getItemId() == 16908332) {
         ((MainActivity)this.R()).onBackPressed();
         return true;
      } else {
         return false;
      }
   }
}
