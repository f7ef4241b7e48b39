/*
 * Drives the six-tile grid in the change-bottle dialog: five fixed sizes and one custom tile. Each
 * tile has a label, a plain icon and a highlighted icon, kept in parallel lists indexed by adapter
 * position. A tap on a tile's button reports the position to the registered listener. It then
 * marks that tile as the only selected one in selectedFlags and rebinds the grid so the highlight
 * moves. Selection lives only in this adapter instance, so a new adapter starts with no tile
 * highlighted.
 */
package app.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.waterdrink.R;

import java.util.ArrayList;

public class BottleChangeAdapter extends RecyclerView.Adapter<BottleChangeAdapter.BottleViewHolder> {
    private BottleSelectListener listener;
    /**
     * One entry per tile: 1 for the highlighted tile and 0 for the rest. After any click, at most
     * one entry is 1.
     */
    private ArrayList<Integer> selectedFlags = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<Integer> defaultIcons = new ArrayList<>();
    private ArrayList<Integer> selectedIcons = new ArrayList<>();
    private Context context;
    /**
     * Fills the four parallel lists in the same tile order, 100 to 500 ml then custom, so index i
     * means the same tile in each. The custom label comes from a string resource, so a context is
     * needed here.
     */
    public BottleChangeAdapter(Context context) {
        this.context = context;

        selectedFlags.add(0);
        selectedFlags.add(0);
        selectedFlags.add(0);
        selectedFlags.add(0);
        selectedFlags.add(0);
        selectedFlags.add(0);

        labels.add("100 ml");
        labels.add("200 ml");
        labels.add("300 ml");
        labels.add("400 ml");
        labels.add("500 ml");
        labels.add(context.getString(R.string.current_progress_dialog_customize));

        defaultIcons.add(R.drawable.edit_bottle_100_default);
        defaultIcons.add(R.drawable.edit_bottle_200_default);
        defaultIcons.add(R.drawable.edit_bottle_300_default);
        defaultIcons.add(R.drawable.edit_bottle_400_default);
        defaultIcons.add(R.drawable.edit_bottle_500_default);
        defaultIcons.add(R.drawable.edit_bottle_custom_default);

        selectedIcons.add(R.drawable.edit_bottle_100);
        selectedIcons.add(R.drawable.edit_bottle_200);
        selectedIcons.add(R.drawable.edit_bottle_300);
        selectedIcons.add(R.drawable.edit_bottle_400);
        selectedIcons.add(R.drawable.edit_bottle_500);
        selectedIcons.add(R.drawable.edit_bottle_custom);
    }

    public void setListener(BottleSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BottleViewHolder recyclerViewHolder, int i) {
        // Holders bound here are kept out of the recycle pool, so each tile keeps its own holder.
        recyclerViewHolder.setIsRecyclable(false);

        recyclerViewHolder.label.setText(labels.get(i));
        // Example: after tile 2 is tapped, the flags are [0,0,1,0,0,0]. Position 2 gets the
        // primary colour and the highlighted icon, and the other five get the plain ones.
        if (selectedFlags.get(i) == 1) {
            recyclerViewHolder.label.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            recyclerViewHolder.imageButton.setImageResource(selectedIcons.get(i));
        } else {
            recyclerViewHolder.label.setTextColor(context.getResources().getColor(R.color.text_color_description));
            recyclerViewHolder.imageButton.setImageResource(defaultIcons.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six to match the six entries in each list; adding a tile means extending all
        // four lists and this count.
        return 6;
    }

    @Override
    public BottleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.row_change_bottle_dialog_recyclerview, viewGroup, false);
        return new BottleViewHolder(view);
    }

    public interface BottleSelectListener{
        public void onBottleSelected(int position);
    }

    public class BottleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageButton imageButton;
        TextView label;

        public BottleViewHolder(View itemView) {
            super(itemView);
            imageButton = (ImageButton) itemView.findViewById(R.id.image_button_change_bottle);
            label = (TextView) itemView.findViewById(R.id.text_view_change_bottle);

            imageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener hears every tap, including a repeat tap on the tile already
            // highlighted.
            if(listener!=null){
                listener.onBottleSelected(getAdapterPosition());
            }
            // Only a change of tile rewrites the flags and rebinds; a repeat tap leaves them as
            // they are.
            if (selectedFlags.get(getAdapterPosition()) == 0) {
                for (int i = 0; i < selectedFlags.size(); i++) {
                    if (i == getAdapterPosition()) {
                        selectedFlags.set(i, 1);
                    } else {
                        selectedFlags.set(i, 0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
