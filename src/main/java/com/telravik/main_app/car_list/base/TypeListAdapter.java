/*
 * Shows Type names in a RecyclerView and marks the row tapped last with the clicked background.
 * The adapter keeps the list and a shared clickPosition, and each bind compares the row position
 * with it to choose the background. A tap reports the Type to TypeListener, stores the position
 * and rebinds every row through notifyDataSetChanged.
 */
package com.telravik.main_app.car_list.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.initial.Type;

import java.util.ArrayList;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.TypeViewHolder> {

    ArrayList<Type> types;
    Context context;
    TypeListener listener;
    /**
     * The value -1 matches no row, so nothing is highlighted until the first tap.
     */
    int clickPosition = -1;

    TypeListAdapter(Context context,TypeListener listener,ArrayList<Type> types){
        this.context = context;
        this.listener = listener;
        this.types= types;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_main_search_type,viewGroup,false);
        return new TypeViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder typeViewHolder, int i) {
        typeViewHolder.bindViews(i);
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (types != null)
            return types.size();
        return 0;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder{
        TextView typeTV;
        View root;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeTV = itemView.findViewById(R.id.type_tv);
            root = itemView.findViewById(R.id.root);
        }

        void bindViews(final int position){
            // Positions past the end of the list are not bound, so the recycled row keeps its
            // previous content and listener.
            if (types != null && types.size()>position) {
                typeTV.setText(types.get(position).getTypeName());
                if (position == clickPosition)
                    root.setBackground(context.getDrawable(R.drawable.main_search_clicked_background));
                else
                    root.setBackground(context.getDrawable(R.drawable.main_search_background));

                // Without a listener, rows still show the highlight state but never react to taps.
                if (listener != null){
                    typeTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Type is looked up in types at tap time, using the position
                            // captured at bind time; no Type is stored when the row is bound.
                            listener.onTypeClick(types.get(position));
                            clickPosition = position;
                            // Rebinding every row moves the highlight from the previously tapped
                            // row to this one.
                            notifyDataSetChanged();

                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the tapped Type.
     */
    public interface TypeListener{
        void onTypeClick(Type type);
    }
}
