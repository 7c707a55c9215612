/*
 * Shows a modal agreement dialog whose body text turns the first and last 《…》 titles into red,
 * clickable links that open a web page. Its two buttons store the user's choice as a boolean under
 * the preference key "share_key_agreement" and then close the dialog. The views are inflated and
 * wired in init, which onCreate runs, so the public view fields stay null until the dialog is
 * first created. show displays the dialog only for a live Activity and then resizes its window.
 * The back key is consumed both here and in the nested dialog, whose refuse button ends the
 * process.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.util.BaseConstants;

public class UserAgreementDialog extends AlertDialog {

    /**
     * Held separately because init inflates the layout with it and both span click handlers start
     * activities and read string resources from it.
     */
    public Context context;
    public TextView tv_dialog_userAgreement_content;
    public SuperTextView btn_dialog_userAgreement_IKnow;
    public SuperTextView btn_dialog_refuse;

    /**
     * The link code searches this text for the 《 and 》 brackets to find the link ranges, so
     * editing it changes which words become links.
     */
    public String str1 = "版本更新日期：2020年1月16日\n" +
            "感谢您选择二头条App！\n" +
            "\"我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《二头条用户协议》和《二头条隐私政策》内的所有条款，尤其是我们对您的个人信息的收集、保存、使用、对外提供、保护等规则条款，以及您的用户权利等条款。约定我们的限制责任、免责条款。其他以颜色或者加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或者邮件至service@app.example与我们联系。您点击“我已知道并同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
            "\"如您同意以上协议内容，请点击“我已知道并同意”，开始使用我们的产品和服务！\n\n";

    public UserAgreementDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public UserAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    /**
     * Called only from onCreate, so it runs once per dialog instance, before the window is first
     * drawn.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement_new, null);
        tv_dialog_userAgreement_content = view.findViewById(R.id.tv_dialog_userAgreement_content);
        btn_dialog_userAgreement_IKnow = view.findViewById(R.id.btn_dialog_userAgreement_IKnow);
        btn_dialog_refuse = view.findViewById(R.id.btn_dialog_refuse);

        setContentView(view);
        // Together with the swallowed back key, this leaves the two buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);

        btn_dialog_userAgreement_IKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept stores true and refuse stores false, so the key always holds the last
                // choice made.
                SharedPreferencesUtils.putBoolean("share_key_agreement", true);
                dismiss();
            }
        });


        btn_dialog_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.putBoolean("share_key_agreement", false);
                dismiss();

            }
        });

        SpannableString spannableString = new SpannableString(str1);

        // Opens the user agreement in CommonWebViewActivity, passing the url and title extras in a
        // Bundle.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", BaseConstants.USER_AGREEMENT);
                bundle.putString("title", context.getResources().getString(R.string.agreement));

                BaseBusinessActivity.startTargetActivity(context, CommonWebViewActivity.class, bundle);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the paint's link colour and removes the default underline that
                // ClickableSpan would otherwise draw.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);

            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Bundle bundle = new Bundle();
                bundle.putString("url", BaseConstants.USER_PRIVACY);
                bundle.putString("title", context.getResources().getString(R.string.privacy));

                BaseBusinessActivity.startTargetActivity(context, CommonWebViewActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        };

        // First 《...》 is the user agreement, last one is the privacy policy
        spannableString.setSpan(userAgreementSpan, str1.indexOf("《"), str1.indexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        // The end index is the closing bracket's index plus one because setSpan treats the end as
        // exclusive, so 》 is inside the span. With no 《 in str1, indexOf would return -1 and
        // setSpan would throw IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), str1.indexOf("《"), str1.indexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.user_agreement_text), str1.indexOf("《"), str1.indexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);


        // lastIndexOf picks the final pair, so with only one pair in the text both links would
        // cover the same range.
        spannableString.setSpan(privacyPolicySpan, str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC2A41")), str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.user_agreement_text), str1.lastIndexOf("《"), str1.lastIndexOf("》") + 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);


        // append adds to any text the layout already set on the view rather than replacing it.
        tv_dialog_userAgreement_content.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // onClick methods.
        tv_dialog_userAgreement_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_dialog_userAgreement_content.setLongClickable(false);
        // Returning true consumes every long press, so no text selection or copy menu appears.
        tv_dialog_userAgreement_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void show() {
        // A dialog needs the window of a running Activity, so with any other kind of context, or
        // with a finishing Activity, the call does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
            if (getWindow() != null) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // The width is the real screen width minus a 30dp margin on each side, and the
                // height keeps a 1.343 ratio. For example, on a 1080px screen where dip2px returns
                // 90, the width is 1080 - 180 = 900 and the height is (int)(900 * 1.343) = 1208.
                layoutParams.width = ScreenUtils.getScreenRealWidth(getContext()) - ScreenUtils.dip2px(getContext(), 30.0F) * 2;
                layoutParams.height = (int) (layoutParams.width * 1.343);
                getWindow().setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This is an inner, non-static class, so it needs an enclosing UserAgreementDialog instance
     * and inflates its layout with that instance's context.
     */
    public class MoreUserAgreementDialog extends AlertDialog {

        public TextView btn_dialog_moreUserAgreement_no;
        public TextView btn_dialog_moreUserAgreement_yes;

        public MoreUserAgreementDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        public MoreUserAgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public MoreUserAgreementDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            View view = LayoutInflater.from(UserAgreementDialog.this.context).inflate(R.layout.dialog_more_user_agreement, null);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            btn_dialog_moreUserAgreement_no = view.findViewById(R.id.btn_dialog_moreUserAgreement_no);
            btn_dialog_moreUserAgreement_yes = view.findViewById(R.id.btn_dialog_moreUserAgreement_yes);

            btn_dialog_moreUserAgreement_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining ends the whole process with status 1 and writes nothing to
                    // preferences.
                    System.exit(1);
                }
            });
            btn_dialog_moreUserAgreement_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting sets the same key that the outer dialog's accept button sets.
                    SharedPreferencesUtils.putBoolean("share_key_agreement", true);

                    dismiss();
                }
            });
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Swallowing the back key leaves only the two buttons to close this dialog.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is swallowed so the user has to choose
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
