/*
 * Shows a modal notice that can be left only through its agree or disagree buttons; its two links
 * open UserAgreementActivity on top of it.
 */
package com.elvetra.julong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.utils.SpUtils;

/**
 * First-start notice: links to both agreements; 同意 saves "Agreement"="1", 不同意 closes the app.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView user_agreement;
    private TextView privacy;
    private TextView agree;
    private TextView disagree;

    public AgreementDialog(Context context) {
        super(context, R.style.promptDialog);
        setContentView(R.layout.dialog_agreement);
        mContext = context;
        // The back key and outside touches cannot close the dialog, so the two choice buttons are
        // the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        user_agreement = findViewById(R.id.user_agreement);
        privacy = findViewById(R.id.privacy);
        agree = findViewById(R.id.agree);
        disagree = findViewById(R.id.disagree);
        user_agreement.setOnClickListener(this);
        privacy.setOnClickListener(this);
        agree.setOnClickListener(this);
        disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two links differ only in the type extra, 0 here and 1 for privacy. The dialog
            // stays open beneath the new screen.
            case R.id.user_agreement:
                mContext.startActivity(new Intent(mContext, UserAgreementActivity.class).putExtra("type", 0));
                break;
            case R.id.privacy:
                mContext.startActivity(new Intent(mContext, UserAgreementActivity.class).putExtra("type", 1));
                break;
            case R.id.agree:
                // Stores the choice under the key Agreement; reading it back is left to other
                // code.
                SpUtils.putString(mContext, "Agreement", "1");
                dismiss();
                break;
            case R.id.disagree:
                dismiss();
                // finishAffinity runs only when the context is an Activity. With any other
                // context, the dialog just closes.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finishAffinity();
                }
                break;
        }
    }
}
