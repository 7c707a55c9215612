/*
 * Edits the user's nickname and hands the new value back to the caller. Callers build the intent
 * with creareIntent, and onCreate wires views and the text watcher before pre-filling the field.
 * The watcher keeps newNick equal to the trimmed field text, and the complete button validates it
 * before loadData sends the update. On success, finishPage returns newNick through setResult. Each
 * exit path hides the soft keyboard before finishing.
 */
package com.dranero.mcn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranero.mcn.R;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;

public class EditNickActivity extends BaseBusinessActivity {

    public EditText et_name;
    /**
     * Read from the "oldNick" extra in onCreate; it is null when the caller passed none.
     */
    public String oldNick;
    /**
     * Trimmed current text, kept up to date by the watcher; it stays null until the field first
     * changes.
     */
    public String newNick;
    public ImageView iv_clear_input;


    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent creareIntent(Context context, String oldNick) {
        Intent intent = new Intent(context, EditNickActivity.class);
        intent.putExtra("oldNick", oldNick);
        return intent;
    }

    @Override
    public void initViewState() {
        et_name = (EditText) findViewById(R.id.et_name);
        iv_clear_input = (ImageView) findViewById(R.id.iv_clear_input);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_complete).setOnClickListener(this);
        iv_clear_input.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the raw text while newNick is trimmed, so "   " shows the
                // clear icon but leaves newNick as "", which onClick rejects as empty.
                if (TextUtils.isEmpty(s)) {
                    iv_clear_input.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
                newNick = s.toString().trim();
            }
        });
        et_name.setCursorVisible(true);

    }

    @Override
    public void loadData() {
        // Only the nickname is sent; the other fields go as empty or zero. Any non-Throwable
        // result counts as success. Among failures, only an McnException with msgCode 1001 shows
        // its message, and every other error is silent.
        NetUtils.updateUserInfo("", newNick, 0, 0L, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof Throwable) {
                    if (o instanceof McnException) {
                        McnException e = (McnException) o;
                        if (e.msgCode == 1001) {
                            EditNickActivity.this.showToast(e.msg);
                        }
                    }
                } else {
                    Toast.makeText(EditNickActivity.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
                    finishPage();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_complete) {
            // Checked in order: empty or null first, then equal to the old nick, and the request
            // is sent only when both pass.
            if (TextUtils.isEmpty(newNick)) {
                Toast.makeText(this, "昵称不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Because onCreate pre-fills the field after the watcher is attached, newNick starts
            // equal to oldNick, so pressing complete without editing lands here.
            if (newNick.equals(oldNick)) {
                Toast.makeText(this, "输入昵称和当前昵称相同, 请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }

            loadData();
        } else if (v.getId() == R.id.iv_clear_input) {
            et_name.setText("");
        }
    }

    @Override
    public void onClickLeft() {
        hideInputMethod();
        finishAnim();
    }

    /**
     * The caller reads the result under the "newNick" key.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("newNick", newNick);
        setResult(RESULT_OK, intent);
        hideInputMethod();
        finishAnim();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        setPageTitle("修改昵称");

        initViewState();
        initListener();

        // Runs after initListener on purpose, so setText fires the watcher and seeds newNick; with
        // an empty oldNick no text is set and newNick stays null.
        oldNick = getIntent().getStringExtra("oldNick");
        if (!TextUtils.isEmpty(oldNick)) {
            et_name.setText(oldNick);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideInputMethod();
    }

    private void hideInputMethod() {
        // Guards against calls made before initViewState found the field.
        if (et_name != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
            et_name.clearFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so finishAnim closes the page instead of the default handling; no result
        // is set, so the caller gets RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputMethod();
            finishAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
