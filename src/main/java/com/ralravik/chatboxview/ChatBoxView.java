/*
 * Builds a horizontal chat input bar around the children an XML layout supplies. After inflation
 * it finds or creates the text input, puts an emoji button in front of it, and appends a hidden
 * timer label and the image, attachment, option and action buttons after it. Typing, taps and
 * presses are forwarded to one ChatBoxListener, and each call is skipped while none is set.
 * buttonType decides whether the action button is held or tapped. refreshStyle can only recolour
 * the bar once build has created the views.
 */
package com.ralravik.chatboxview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chatbox.ChatBoxClickListener;
import app.chatbox.ChatBoxListener;

import com.ralravik.eclassteacher.R;

import java.util.Calendar;

/**
 * The chat input bar: emoji/sticker toggle, text input, image, attachment and option buttons, and
 * one action button that records audio (type 1, empty input) or sends the text (type 2). The
 * input is the layout's chat_input or inputTxt child, made editable; the buttons are added around
 * it. Callbacks go to the ChatBoxListener. Icons and colours come from the style fields, applied
 * by refreshStyle (applyStyle).
 */
public class ChatBoxView extends LinearLayout {
    /**
     * Every forwarding path checks this for null first, so until setChatBoxViewListener runs, taps
     * only change local state such as emojiShown.
     */
    public ChatBoxListener listener;
    public boolean emojiShown;
    public boolean panelShown;
    public ImageView emojiButton;
    public ImageView imageButton;
    public ImageView attachmentButton;
    public ImageView extraButton;
    public ImageView sendButton;
    /**
     * messageInput, inputField and d are all set to the same view in build; refreshStyle tests
     * messageInput to know whether build has run.
     */
    public TextView messageInput;
    public TextView inputField;
    public TextView d;
    /**
     * Starts in record mode. build applies whatever value is here when it ends, so a type set
     * before inflation still takes effect.
     */
    public int buttonType = 1;
    // Audio recording: SwitchRunnable ticks the timer while recording is set.
    public boolean recording;
    public Calendar elapsedTime = Calendar.getInstance();
    public TextView timerText;
    /**
     * Posts to the main thread, so code it runs may update timerText and the other views.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper());
    // Style set by the chat screen: drawable ids, a colour value (accentColor) and colour ids.
    public int sendButtonIcon;
    public int stickerButtonIcon;
    public int attachButtonIcon;
    public int accentColor;
    public int backgroundColor;
    public int inputBackgroundColor;
    public int textColor;
    public int hintColor;
    public int iconColor;
    // Style set by the image caption screen: drawable ids, a colour value (activeColor) and colour
    // ids.
    public int imageIconRes;
    public int attachmentIconRes;
    public int sendIconRes;
    public int activeColor;
    public int primaryTextColorRes;
    public int secondaryTextColorRes;
    public int borderColorRes;
    public int focusedBorderColorRes;
    public int backgroundColorRes;

    public ChatBoxView(Context context) {
        super(context);
        // The horizontal order lets the input's zero width with weight 1 take all the space the
        // fixed 40dp buttons leave.
        setOrientation(HORIZONTAL);
    }

    public ChatBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // build runs here because it searches for children that only exist once XML inflation has
        // added them.
        build();
    }

    private void build() {
        Context context = getContext();
        // chat_input is looked up first, then inputTxt, and the first match wins; the search
        // covers the whole hierarchy below this view, not only direct children.
        TextView input = findViewById(R.id.chat_input);
        if (input == null) {
            input = findViewById(R.id.inputTxt);
        }
        if (input == null) {
            // With neither id present, a new EditText takes the chat_input id and is appended with
            // weight 1.
            input = new EditText(context);
            input.setId(R.id.chat_input);
            addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else if (!(input instanceof EditText)) {
            // The layout names the input with a plain TextView; an EditText takes its place.
            ViewGroup parent = (ViewGroup) input.getParent();
            // The replacement goes back at the same index with the old id, so sibling order and id
            // lookups stay as the layout defined them.
            int index = parent.indexOfChild(input);
            EditText editText = new EditText(context);
            editText.setId(input.getId());
            ViewGroup.LayoutParams params = input.getLayoutParams();
            parent.removeViewAt(index);
            if (parent == this) {
                // Directly inside this bar the old params are swapped for zero width and weight 1;
                // inside another parent the original params are reused unchanged.
                params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            }
            parent.addView(editText, index, params);
            input = editText;
        }
        messageInput = inputField = d = input;
        // Each change sends the whole current text, not just the changed range, to the listener.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emojiButton = button(context, android.R.drawable.ic_menu_gallery);
        // Index 0 puts the emoji button before the input, even when the input was appended above.
        addView(emojiButton, 0);
        emojiButton.setOnClickListener(v -> {
            // The flag flips before the listener runs, so the callback reads the new state.
            emojiShown = !emojiShown;
            if (listener != null) {
                listener.onEmojiToggle();
            }
        });
        timerText = new TextView(context);
        // Hidden at first; it sits between the input and the image button in the row.
        timerText.setVisibility(GONE);
        addView(timerText);
        imageButton = button(context, android.R.drawable.ic_menu_camera);
        addView(imageButton);
        imageButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeyboardClick();
            }
        });
        attachmentButton = button(context, android.R.drawable.ic_menu_add);
        addView(attachmentButton);
        attachmentButton.setOnClickListener(new ChatBoxClickListener(this, 3));
        extraButton = button(context, android.R.drawable.ic_menu_more);
        addView(extraButton);
        extraButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick();
            }
        });
        sendButton = button(context, android.R.drawable.ic_menu_send);
        addView(sendButton);
        sendButton.setOnClickListener(v -> {
            // Taps act only in send mode. In record mode the touch listener below consumes the
            // press, so no click is delivered.
            if (buttonType == 2) {
                new ChatBoxClickListener(this, 1).onClick(v);
            }
        });
        // In record mode (type 1) the button is held: pressing starts a voice message, letting go
        // ends and sends it, a cancelled touch drops it.
        sendButton.setOnTouchListener((v, event) -> {
            // Returning false passes the event on to normal click handling, which is what lets a
            // send-mode tap reach the click listener above; a disabled button or a missing
            // listener also passes it on.
            if (buttonType == 2 || listener == null || !v.isEnabled()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onCameraClick();
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onPhotoRemovedAction();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    listener.onRecordCancel();
                    break;
                default:
                    break;
            }
            // Returning true consumes the whole gesture, moves included, so the view never turns a
            // record press into a click.
            return true;
        });
        // Applies the icon for a type that was stored before the button existed.
        setButtonType(buttonType);
    }

    private static ImageView button(Context context, int icon) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        // The square side is 40dp in pixels, and a fifth of it pads every side. For example,
        // density 2.0 gives 80 px with 16 px padding, so the icon draws in the middle 48 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setPadding(size / 5, size / 5, size / 5, size / 5);
        return button;
    }

    public void setChatBoxViewListener(ChatBoxListener listener) {
        this.listener = listener;
    }

    // 1: the action button records audio; 2: it sends the typed text.
    public void setButtonType(int type) {
        buttonType = type;
        // Before build there is no button; the type is kept and applied at the end of build.
        if (sendButton == null) {
            return;
        }
        if (type == 2) {
            // A chat-screen icon wins over the caption-screen one, and with neither set (both 0)
            // the platform send icon is used. The record icon is fixed and ignores the style
            // fields.
            int icon = sendButtonIcon != 0 ? sendButtonIcon : sendIconRes;
            sendButton.setImageResource(icon != 0 ? icon : android.R.drawable.ic_menu_send);
        } else {
            sendButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
            // Dims the button to 40% when disabled; the disabled state also makes the touch
            // listener pass presses on.
            sendButton.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void refreshStyle() {
        // Before build the views are null, so style fields set earlier need another call after
        // inflation.
        if (messageInput == null) {
            return;
        }
        if (stickerButtonIcon != 0) {
            emojiButton.setImageResource(stickerButtonIcon);
        }
        if (attachButtonIcon != 0) {
            attachmentButton.setImageResource(attachButtonIcon);
        }
        if (imageIconRes != 0) {
            imageButton.setImageResource(imageIconRes);
        }
        // Applied after attachButtonIcon, so when both are set the caption screen's icon is the
        // one shown.
        if (attachmentIconRes != 0) {
            attachmentButton.setImageResource(attachmentIconRes);
        }
        // The chat field wins over the caption field. The chosen value is read as a colour
        // resource id and resolved without a theme.
        int background = backgroundColor != 0 ? backgroundColor : backgroundColorRes;
        if (background != 0) {
            setBackgroundColor(getResources().getColor(background, null));
        }
        if (inputBackgroundColor != 0) {
            messageInput.setBackgroundColor(getResources().getColor(inputBackgroundColor, null));
        }
        int text = textColor != 0 ? textColor : primaryTextColorRes;
        if (text != 0) {
            messageInput.setTextColor(getResources().getColor(text, null));
        }
        int hint = hintColor != 0 ? hintColor : secondaryTextColorRes;
        if (hint != 0) {
            messageInput.setHintTextColor(getResources().getColor(hint, null));
        }
        // Unlike the other colours, the accent goes straight to setColorFilter as a colour value
        // rather than being looked up as a resource.
        int accent = accentColor != 0 ? accentColor : activeColor;
        if (accent != 0) {
            sendButton.setColorFilter(accent);
        }
        if (iconColor != 0) {
            int color = getResources().getColor(iconColor, null);
            emojiButton.setColorFilter(color);
            imageButton.setColorFilter(color);
            attachmentButton.setColorFilter(color);
            extraButton.setColorFilter(color);
        }
        // Re-runs the icon choice, since sendButtonIcon or sendIconRes may have changed since the
        // button was last set.
        setButtonType(buttonType);
    }

    public void applyStyle() {
        refreshStyle();
    }
}
