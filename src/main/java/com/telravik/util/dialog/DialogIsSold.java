/*
 * Asks whether an item is sold, offering two image buttons that both report to the same
 * IsSoldListener with the tapped View. The listener tells the two buttons apart by the View's ID.
 * A non-null title replaces the layout's default heading text.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;
import com.telravik.models.cars.StateAction;

public class DialogIsSold extends AlertDialog {
    private final Context context;
    private final StateAction action;
    private final int id;
    private final String title;
    private IsSoldListener listener;

    public DialogIsSold(String title,Context context, int id, StateAction action) {
        super(context);
        this.context = context;
        this.id = id;
        this.action = action;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_is_sold);

        TextView textView = findViewById(R.id.title);
        // A null title keeps whatever text the layout defines.
        if (title != null)textView.setText(title);
        ImageView btnsold =findViewById(R.id.dialog_sold);
        btnsold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The listener is read on each click, so setListener may be called before or after
            // show; with no listener set, taps are ignored.
            if (listener!= null)listener.onIsSoldClick(v);
            }
        });

        ImageView btnunsold =findViewById(R.id.dialog_unsold);

        btnunsold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null )listener.onIsSoldClick(v);


            }
        });
    }

    public void setListener(IsSoldListener listener) {
        this.listener = listener;
    }

    public interface IsSoldListener {

        void onIsSoldClick(View v);
    }

}
