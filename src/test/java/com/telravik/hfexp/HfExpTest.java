package com.telravik.hfexp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RobolectricTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class HfExpTest {
    int selected = -1;
    @Test
    public void exp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        a.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // views added after setup
        Spinner sp = new Spinner(a);
        sp.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, new String[]{"a","b","c"}));
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) { selected = pos; }
            public void onNothingSelected(AdapterView<?> p) {}
        });
        root.addView(sp);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 3));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new RecyclerView.ViewHolder(new TextView(a)) {}; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { ((TextView) h.itemView).setText("x" + i); }
            public int getItemCount() { return 3; }
        });
        root.addView(rv, new LinearLayout.LayoutParams(-1, 500));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("HFEXP initial selected=" + selected + " vh0=" + rv.findViewHolderForAdapterPosition(0) + " laidout=" + rv.isLaidOut());
        sp.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("HFEXP after setSelection selected=" + selected);
    }
}
