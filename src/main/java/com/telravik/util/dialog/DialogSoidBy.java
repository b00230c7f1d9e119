/*
 * Shows a two-button choice dialog in which both buttons forward the tapped View to a single
 * SoldByListner, which tells them apart by the View's ID. A non-null title overrides the layout's
 * heading.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;
import com.telravik.models.cars.StateAction;

public class DialogSoidBy extends AlertDialog {
    private final StateAction action;
    private SoldByListner listener;
    private final int id;
    /**
     * Package-private and mutable, but read only once in onCreate, so changing it after the first
     * show has no effect.
     */
    String title;

    public DialogSoidBy(String title,Context context, int id, StateAction action) {
        super(context);
        this.action = action;
        this.id = id;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_is_sold_bycarsoug);

        TextView textView = findViewById(R.id.title);

        if (title != null)textView.setText(title);

        final View btnSoldByOur = findViewById(R.id.dialog_by_telravik);
        final View btnSoldByOther = findViewById(R.id.dialog_by_other);

        btnSoldByOur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setListener must be called before the user can tap
                // either button, or the click throws a NullPointerException.
                listener.onSoldByClick(v);
            }
        });

        btnSoldByOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSoldByClick(v);
            }
        });
    }

    public void setListener(SoldByListner listener) {
        this.listener = listener;
    }

    public interface SoldByListner {
        void onSoldByClick(View v);
    }
}
