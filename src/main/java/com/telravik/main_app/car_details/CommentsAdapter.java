/*
 * Shows comments in a RecyclerView, each row holding the commenter's name, date, text and avatar
 * plus a nested list of replies run by its own ReplyAdapter. Tapping the comment card shows or
 * hides the reply input and reply list together, and both start hidden on every bind. Delete and
 * add-reply clicks go to the CommentListener, the latter with the comment, the typed text, the
 * row's ReplyAdapter and its input field. swapComments replaces the data and both listeners in one
 * call.
 */
package com.telravik.main_app.car_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.Comment;
import com.telravik.util.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {
    private final Context context;
    /**
     * Public and read during binding and clicks, so outside code may change it, after which the
     * adapter must be notified.
     */
    public ArrayList<Comment> comments;
    private CommentListener listener;
    /**
     * Never called here; it is handed to each ReplyAdapter built while binding.
     */
    private ReplyAdapter.ReplyListener replyListener;

    public interface CommentListener {

        void deleteComment(int com_id, int index);

        void addReply(Comment parent, String s, ReplyAdapter adapter, EditText replyET);
    }

    CommentsAdapter(Context context, ArrayList<Comment> comments, CommentListener listener, ReplyAdapter.ReplyListener replyListener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        this.replyListener = replyListener;
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

        return new CommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentsViewHolder holder, int position) {

        holder.bindView(position);
    }

    void swapComments(ArrayList<Comment> comments, CommentListener listener, ReplyAdapter.ReplyListener replyListener) {
        // A null list keeps the current rows and skips the refresh, but the listeners are still
        // replaced.
        if (comments != null) {
            this.comments = comments;
            notifyDataSetChanged();

        }
        // Bound rows read listener at click time and so use the new one at once, whereas
        // replyListener reaches a row only when it is bound again, because each ReplyAdapter
        // receives it at construction.
        this.listener = listener;
        this.replyListener = replyListener;
    }

    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    class CommentsViewHolder extends RecyclerView.ViewHolder {

        final ImageView commenterPic;
        final ImageView delete;
        final TextView name;
        final TextView date;
        final TextView body;
        final EditText replyEt;
        final ImageView add_reply;
        final View replyArea;
        final View commentCard;
        final RecyclerView replyRecycler;
        CommentsViewHolder(View itemView) {
            super(itemView);

            commenterPic = itemView.findViewById(R.id.reply_pic);
            delete = itemView.findViewById(R.id.reply_delete);
            name = itemView.findViewById(R.id.reply_name);
            date = itemView.findViewById(R.id.reply_date);
            body = itemView.findViewById(R.id.reply_body);
            add_reply = itemView.findViewById(R.id.add_reply);
            replyArea = itemView.findViewById(R.id.reply_area);
            replyEt = itemView.findViewById(R.id.reply_ET);
            commentCard = itemView.findViewById(R.id.comment_card);
            replyRecycler = itemView.findViewById(R.id.replies_layout);

        }

        void bindView(final int index) {

            // Positions past the end of the list bind nothing.
            if (comments != null && comments.size() > index) {

                final Comment comment = comments.get(index);
                // Collapsed on each bind so a recycled row does not keep the open state of the
                // comment it showed before.
                replyArea.setVisibility(View.GONE);
                // getUser is read without a null check, so every comment must carry a user.
                name.setText(comment.getUser().getName());
                date.setText(comment.getCreatedAt());
                body.setText(comment.getComment());

                // With no avatar nothing is loaded; a recycled row drops its pending load and shows
                // the default picture rather than the previous commenter's.
                if (comment.getUser().getAvatar() != null && !comment.getUser().getAvatar().isEmpty()) {

                    Picasso.get().load(comment.getUser().getAvatar())
                            .error(Objects.requireNonNull(context).getResources().getDrawable(R.drawable.comment_def_pc))
                            .transform(new CircleTransform())
                            .into(commenterPic);
                } else {
                    Picasso.get().cancelRequest(commenterPic);
                    commenterPic.setImageResource(R.drawable.comment_def_pc);
                }

                replyRecycler.setVisibility(View.GONE);

                // A new layout manager and ReplyAdapter are made on every bind, so the reply list
                // matches comment.getReplies() as it is at bind time.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                replyRecycler.setLayoutManager(linearLayoutManager);


                final ReplyAdapter replyAdapter = new ReplyAdapter(context, comment.getReplies(), replyListener);


                replyRecycler.setAdapter(replyAdapter);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The index is looked up at click time; the bound one may be stale if
                            // the list changed without a rebind.
                            listener.deleteComment(comment.getId(), comments.indexOf(comment));
                        }
                    }
                });

                add_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is sent for empty input; text made only of spaces still passes.
                        if (listener != null && !replyEt.getText().toString().isEmpty()) {
                            listener.addReply(comment, replyEt.getText().toString(), replyAdapter, replyEt);
                        }

                    }
                });

                commentCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // replyArea's visibility drives the toggle, and the reply list follows it.
                        if (replyArea.getVisibility() == View.VISIBLE) {
                            replyArea.setVisibility(View.GONE);
                            replyRecycler.setVisibility(View.GONE);
                        } else {
                            replyArea.setVisibility(View.VISIBLE);
                            replyRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
