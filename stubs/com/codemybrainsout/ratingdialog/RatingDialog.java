/*
 * Stand-in for the rating dialog library (com.codemybrainsout.ratingdialog), which no registry
 * here serves: a plain dialog built from the calls the app makes. Each show() counts a session and
 * the dialog appears only on the builder's session. A rating at or above the threshold closes it;
 * below, it asks for feedback and hands the text to the form listener. "Later" starts the count
 * again; "never" just closes, as the count then never meets the session again.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {
    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";

    private final Builder mBuilder;

    private RatingDialog(final Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        setOnDismissListener(builder.mDismissListener);

        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 32, 16, 16);

        TextView title = new TextView(context);
        title.setText("How would you rate this app?");
        layout.addView(title);

        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final EditText feedback = new EditText(context);
        feedback.setHint("What could we do better?");
        feedback.setVisibility(View.GONE);
        layout.addView(feedback);

        final Button submit = addButton(layout, "Submit");
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(v -> {
            if (builder.mFormListener != null) {
                builder.mFormListener.onFormSubmitted(feedback.getText().toString());
            }
            dismiss();
        });

        addButton(layout, builder.mPositiveText).setOnClickListener(v -> {
            sessions().edit().putInt(SESSION_COUNT, 0).apply();
            dismiss();
        });
        addButton(layout, builder.mNegativeText).setOnClickListener(v -> dismiss());

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // At or above the threshold this stub only closes the dialog, while the library by
            // default opens the app's store page.
            if (rating >= builder.mThreshold) {
                dismiss();
            } else {
                feedback.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            }
        });
        setContentView(layout);
    }

    private static Button addButton(LinearLayout layout, String text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    private SharedPreferences sessions() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void show() {
        int session = sessions().getInt(SESSION_COUNT, 0) + 1;
        sessions().edit().putInt(SESSION_COUNT, session).apply();
        if (session == mBuilder.mSession) {
            super.show();
        }
    }

    public static class Builder {
        private final Context mContext;
        private float mThreshold;
        private int mSession = 1;
        private String mPositiveText = "Later";
        private String mNegativeText = "Never";
        private RatingDialogFormListener mFormListener;
        private DialogInterface.OnDismissListener mDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder threshold(float threshold) {
            mThreshold = threshold;
            return this;
        }

        public Builder session(int session) {
            mSession = session;
            return this;
        }

        public Builder positiveButtonText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            mFormListener = listener;
            return this;
        }

        public Builder onDialogDismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
