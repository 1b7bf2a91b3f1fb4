/*
 * Shows an agreement prompt whose body text is built from a formatted template with three inserted
 * link texts, each turned into coloured, underlined, tappable spans. create() must run first: it
 * inflates the layout, lets ButterKnife fill the bound string and view fields, and then builds the
 * spans. Taps on a link or on the agree and disagree buttons go to the optional AgreementListener.
 * Both buttons dismiss the dialog before notifying it.
 */
package com.telrivia.wedgit.jxchen;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;

public class AgreementDialog extends Dialog {
    /**
     * May be null; every callback checks it before use.
     */
    AgreementListener listener;

    @BindString(R.string.userAgreement)
    String userAgreementText;
    @BindString(R.string.privacy_policy)
    String privacyPolicyText;
    @BindString(R.string.mob_privacy_policy)
    String mobPrivacyPolicyText;

    @BindView(R.id.tv_content)
    TextView tvContent;

    public AgreementDialog(@NonNull Context context, AgreementListener listener) {
        super(context);
        AgreementDialog.this.listener = listener;
    }

    @Override
    public void create() {
        // Dialog.create() exists only from API 21, so older platforms skip the super call and rely
        // on setContentView below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_agreement);
        // Binding fills the three string fields and tvContent; the span code below reads them, so
        // it must come after this call.
        ButterKnife.bind(this);

        try {
            // The template receives the three texts as format arguments, so their positions in
            // content are found by searching rather than known in advance.
            String content = getContext().getString(R.string.dialogAgreement_content, userAgreementText, privacyPolicyText, mobPrivacyPolicyText);
            SpannableString contentSpannableString = new SpannableString(content);
            // Starting at -1 makes the first search begin at index 0; each later search starts one
            // past the previous hit, so overlapping occurrences are found too.
            int startIndex = -1;

            while ((startIndex = content.indexOf(userAgreementText, startIndex + 1)) >= 0) {
                // Colour, click handler and underline all cover the same range [startIndex,
                // startIndex + length); the exclusive flags keep text inserted at either edge out
                // of the span.
                contentSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), startIndex, startIndex + userAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) listener.onUserAgreementClick();
                    }
                }, startIndex, startIndex + userAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannableString.setSpan(new UnderlineSpan(), startIndex, startIndex + userAgreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            startIndex = -1;
            while ((startIndex = content.indexOf(privacyPolicyText, startIndex + 1)) >= 0) {
                // An occurrence directly preceded by a space is left plain; one at index 0 or
                // after any other character is styled. For example, a hit at index 10 is skipped
                // when content.charAt(9) is ' '.
                if ((startIndex - 1 < 0) || content.charAt(startIndex - 1) != ' ') {
                    contentSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), startIndex, startIndex + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (listener != null) listener.onPrivacyPolicyClick();
                        }
                    }, startIndex, startIndex + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentSpannableString.setSpan(new UnderlineSpan(), startIndex, startIndex + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            startIndex = -1;
            while ((startIndex = content.indexOf(mobPrivacyPolicyText, startIndex + 1)) >= 0) {
                contentSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), startIndex, startIndex + mobPrivacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) listener.onMobPrivacyPolicyClick();
                    }
                }, startIndex, startIndex + mobPrivacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpannableString.setSpan(new UnderlineSpan(), startIndex, startIndex + mobPrivacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach their
            // onClick.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(contentSpannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissal comes before the callback, so a listener that opens another dialog does so after
     * this one is closed.
     */
    @OnClick({R.id.tv_disagree, R.id.tv_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_disagree:
                dismiss();
                if (listener != null)
                    listener.onDisagree();
                break;
            case R.id.tv_agree:
                dismiss();
                if (listener != null)
                    listener.onAgree();
                break;
        }
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();

        void onPrivacyPolicyClick();

        void onMobPrivacyPolicyClick();

        void onUserAgreementClick();
    }
}
