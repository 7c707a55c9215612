/*
 * Shows a full-screen dialog where the user types a barrage message. Pressing send passes the text
 * to an OnSendClickListener and closes the dialog. show() focuses the input and raises the soft
 * keyboard after a short delay, and dismiss() hides the keyboard before closing. The views exist
 * only after onCreate has run init(), and the first super.show() triggers that. The two
 * constructors differ only by argument order and set either the hint or the title.
 */
package com.dranero.mcn.business.drink.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.mcn.R;

import java.util.Timer;
import java.util.TimerTask;

public class DrinkDanmuDialog extends AlertDialog {

    public OnSendClickListener onSendClickListener;
    public AppCompatEditText et_content;
    public TextView barrage_title;
    public String textHint;
    public String title;

    /**
     * Leaves title null, so the title view keeps whatever the layout gives it.
     */
    public DrinkDanmuDialog(Context context, String textHint, OnSendClickListener onSendClickListener) {
        super(context, R.style.MyDialog);
        this.onSendClickListener = onSendClickListener;
        this.textHint=textHint;
    }

    /**
     * Leaves textHint null, so init() calls setHint(null) and the input shows no hint.
     */
    public DrinkDanmuDialog(String title,Context context, OnSendClickListener onSendClickListener) {
        super(context, R.style.MyDialog);
        this.onSendClickListener = onSendClickListener;
        this.title=title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so its root layout params are not taken from a
        // container. The window size is set below instead.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_drink_danmu, null);
        setContentView(inflate);

        et_content = findViewById(R.id.et_content);
        barrage_title = findViewById(R.id.barrage_title);
        et_content.setHint(textHint);
        TextView tv_count = findViewById(R.id.tv_count);
        TextView tv_send = findViewById(R.id.tv_send);
        RelativeLayout rl_close = inflate.findViewById(R.id.rl_close);
        // The title text and its background are applied only for a non-empty title. With the hint
        // constructor the layout's own title stays.
        if(!TextUtils.isEmpty(title)){
            barrage_title.setText(title);
            barrage_title.setBackgroundResource(R.drawable.shape_barrage_dialog_title);
        }
        Window win = getWindow();
        WindowManager.LayoutParams wlp = win.getAttributes();
        // Both dimensions fill the parent, so the dialog covers the whole window. The content
        // layout does the centring within it.
        wlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wlp.height =  WindowManager.LayoutParams.FILL_PARENT;

        win.getAttributes().gravity = Gravity.CENTER;
        win.setAttributes(wlp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method, so
        // the soft keyboard can appear for et_content.
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 30; for example, five characters give
                // "5/30". Here the 30 is only display text. The send button turns gray when the
                // field is empty and blue otherwise.
                tv_count.setText(String.format("%s/30", s.length()));
                if (s.length() == 0) {
                    tv_send.setBackgroundResource(R.drawable.bg_drink_danmu_send_gray);
                } else {
                    tv_send.setBackgroundResource(R.drawable.bg_drink_danmu_send_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and the dialog stays open. Text made only of spaces is
                // not empty, so it is sent.
                if (TextUtils.isEmpty(et_content.getText())) {
                    return;
                }

                if (onSendClickListener != null) {
                    onSendClickListener.onSendClick(et_content.getText().toString());
                }
                // The dialog is dismissed after the listener runs, even when no listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // et_content is assigned in init() during onCreate, which super.show() triggers on first
        // display. This call must therefore come after super.show().
        showSoftInput(et_content);
    }


    @Override
    public void dismiss() {
        // The keyboard is hidden while the window still exists. peekDecorView() returns null if
        // the window has no decor yet, and the hide step is then skipped.
        hideInput();
        super.dismiss();
    }


    private void showSoftInput(final EditText etIpAddress) {
        etIpAddress.setFocusable(true);
        etIpAddress.setFocusableInTouchMode(true);
        etIpAddress.requestFocus();
        // The keyboard request waits 200 ms on a Timer thread so the focus change has time to take
        // effect first. Each show() creates a new one-shot Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etIpAddress.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etIpAddress, 0);
            }

        }, 200);
    }

    public void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public interface OnSendClickListener {
        void onSendClick(String text);
    }

}
