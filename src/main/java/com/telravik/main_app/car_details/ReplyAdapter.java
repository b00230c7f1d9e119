/*
 * Shows replies in a RecyclerView, one item_reply row each, with the user's name, the creation
 * date, the comment text and an avatar loaded by Picasso and cropped by CircleTransform. The
 * adapter keeps the list object it was given and reads it on every count and bind, so changes made
 * to that list show up once the adapter is notified. Deleting is handed to the ReplyListener,
 * which gets the reply id, its current index and this adapter so it can update the list and the
 * rows.
 */
package com.telravik.main_app.car_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.Reply;
import com.telravik.util.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.RepliesViewHolder> {
    /**
     * The same list object the caller passed in, so its later changes are what the rows show; a
     * null list counts as zero items.
     */
    ArrayList<Reply> replies;
    private final Context context;
    private final ReplyListener listener;

    ReplyAdapter(Context context, ArrayList<Reply> replies, ReplyListener listener) {
        this.context = context;
        this.replies = replies;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RepliesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
        return new RepliesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepliesViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rather than throwing, so the RecyclerView just shows no rows.
        if (replies != null)
            return replies.size();
        return 0;
    }

    class RepliesViewHolder extends RecyclerView.ViewHolder {
        final ImageView commenterPic, delete;
        final TextView name, date, body;

        RepliesViewHolder(View itemView) {
            super(itemView);
            commenterPic = itemView.findViewById(R.id.reply_pic);
            delete = itemView.findViewById(R.id.reply_delete);
            name = itemView.findViewById(R.id.reply_name);
            date = itemView.findViewById(R.id.reply_date);
            body = itemView.findViewById(R.id.reply_body);
        }

        void bindView(final int position) {
            // A position at or past the list end leaves the row's views and click handler as they
            // were at their last bind.
            if (replies != null && replies.size() > position) {
                final Reply reply = replies.get(position);
                name.setText(reply.getUser().getName());
                date.setText(reply.getCreatedAt());
                body.setText(reply.getComment());
                // Picasso is called only for a non-empty avatar; otherwise a recycled row drops
                // its pending load and shows the default picture.
                if (reply.getUser().getAvatar() != null && !reply.getUser().getAvatar().isEmpty())
                    Picasso.get().
                            load(reply.getUser().getAvatar()).
                            error(Objects.requireNonNull(context).getResources().getDrawable(R.drawable.comment_def_pc)).
                            transform(new CircleTransform()).
                            into(commenterPic);
                else {
                    Picasso.get().cancelRequest(commenterPic);
                    commenterPic.setImageResource(R.drawable.comment_def_pc);
                }

                // The position is looked up when delete is clicked, as the bind-time one can be
                // stale after a removal without a rebind.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener a click does nothing. indexOf finds the reply by
                        // equality in the current list and gives -1 if it is no longer there.
                        if (listener != null)
                            listener.deleteReply(reply.getId(), replies.indexOf(reply), ReplyAdapter.this);
                    }
                });
            }
        }
    }

    /**
     * The receiver gets this adapter so it can notify it after changing the shared list.
     */
    public interface ReplyListener {
        void deleteReply(int replyId, int position, ReplyAdapter adapter);
    }
}
