/*
 * Collects a bid price in a dialog and passes the raw text to a BidListener when the add button is
 * tapped. The caller registers the listener through setAction before the first show, because
 * onCreate attaches the click handler only if one is already set. showInputError can later paint
 * the field red until the user edits it.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;

import java.util.Objects;

public class BidDialog extends AlertDialog {
    private final Context context;
    private BidListener listener;
    /**
     * Public, and null until onCreate inflates the layout; showInputError checks for that.
     */
    public EditText price;

    public BidDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_ad_bid);

        price = findViewById(R.id.bid_price);
        final Button addBid = findViewById(R.id.add_bid);

        // Checked at creation time, so a listener set after show is never wired to the button.
        if (listener != null) {
            addBid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the text unparsed: an empty field yields an empty string, and
                    // validation is left to the listener.
                    if (listener != null) {
                        listener.onBidClick(price.getText().toString());
                    }
                }
            });
        }
        // Allow the soft keyboard to appear for the price field
        price.post(new Runnable() {
            @Override
            public void run() {
                // Posting runs this after the current layout pass. requireNonNull throws rather
                // than silently skipping if the dialog has no window by then.
                Objects.requireNonNull(getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        });

    }

    public void setAction(BidListener listener) {
        this.listener = listener;
    }

    public void showInputError() {
        if (price != null) {
            price.setBackground(context.getDrawable(R.drawable.field_error));
            // Each call adds one more watcher, and any text change restores the normal background.
            price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    price.setBackground(context.getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public interface BidListener {
        void onBidClick(String price);
    }

}
