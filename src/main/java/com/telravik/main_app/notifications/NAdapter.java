/*
 * Backs the notification RecyclerView with a list of CarNotification items. Each row shows the
 * date, the text and an icon that Picasso loads, or a placeholder drawable when there is no icon.
 * A tap on a row is forwarded to the NoteListener as that notification's id. swapList replaces the
 * whole list and redraws it, and getItemCount treats a null list as empty.
 */
package com.telravik.main_app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.notification.CarNotification;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NAdapter extends RecyclerView.Adapter<NAdapter.NViewHolder> {

    /**
     * Package-private so NotificationFragment.saveCurrent can put this exact list into its
     * arguments bundle; it may be null, which getItemCount turns into zero rows.
     */
    ArrayList<CarNotification> nList;
    private final NoteListener listener;
    private final Context context;

    interface NoteListener {
        void onNoteClick(int id);
    }

    public NAdapter(ArrayList<CarNotification> nList, NoteListener listener, Context context) {
        this.nList = nList;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Copies the items into a fresh list instead of keeping the caller's reference, so later
     * changes to the caller's list do not reach the adapter; a null argument makes addAll throw.
     */
    public void swapList(ArrayList<CarNotification> list) {
        nList = new ArrayList<>();
        nList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        return new NViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        if (nList != null)
            return nList.size();
        else
            return 0;
    }

    class NViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView date, body;
        final View upperDivider, container;

        NViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.n_icon);
            date = view.findViewById(R.id.n_date);
            body = view.findViewById(R.id.n_body);
            upperDivider = view.findViewById(R.id.n_upper_divider);
            container = view.findViewById(R.id.n_container);
        }

        void bindView(final int position) {
            final CarNotification notification = nList.get(position);
            // A null entry leaves the recycled row showing whatever it last displayed, including
            // its old click listener.
            if (notification != null) {
                // The first row hides its top divider but keeps its space (INVISIBLE, not GONE);
                // the else branch is needed because a recycled holder may still carry the hidden
                // state from row 0.
                if (position == 0)
                    upperDivider.setVisibility(View.INVISIBLE);
                else
                    upperDivider.setVisibility(View.VISIBLE);

                date.setText(notification.getDate());
                body.setText(notification.getNotifcation_text());

                // A null or empty icon URL skips the network load, and the error drawable covers
                // URLs that fail to load, so the row always ends with some image.
                if (notification.getIcon() != null && !notification.getIcon().isEmpty()) {
                    Picasso.get()
                            .load(notification.getIcon())
                            .error(context.getResources().getDrawable(R.drawable.n_holder))
                            .into(icon);
                } else {
                    icon.setImageDrawable(context.getDrawable(R.drawable.n_holder));
                }

                // A new listener is set on every bind and replaces the one from the holder's
                // previous position, so a tap reports the id of the row now shown.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onNoteClick(notification.id);
                    }
                });
            }
        }
    }
}
