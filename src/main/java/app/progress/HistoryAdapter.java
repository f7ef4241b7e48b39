/*
 * Lists today's drinks, one row per entry, showing each entry's label as the time text and its
 * amount as a bottle icon plus a volume text. It reads from two parallel lists given by the caller
 * and keeps those references. The caller can therefore change the lists in place and call
 * notifyDataSetChanged to refresh the rows.
 */
package app.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.waterdrink.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    /**
     * Amounts that get their own icon in onBindViewHolder. They must stay compile-time constants
     * to serve as switch cases.
     */
    private final int size100 = 100;
    private final int size200 = 200;
    private final int size300 = 300;
    private final int size400 = 400;
    private final int size500 = 500;
    private Context context;
    private ArrayList<String> labels;
    private ArrayList<Integer> amounts;

    /**
     * labels and amounts are kept by reference and must stay the same length, since rows index
     * both by position.
     */
    public HistoryAdapter(Context context, ArrayList<String> labels, ArrayList<Integer> amounts) {
        this.context = context;
        this.labels = labels;
        this.amounts = amounts;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder recyclerViewHolder, int i) {
        recyclerViewHolder.timeText.setText(labels.get(i));
        // The amount is unboxed and matched exactly. 300 gets the 300 ml icon, while 250 falls to
        // the default with the custom icon and the text 250 ml.
        switch(amounts.get(i)){
            case size100:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_100);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, size100));
                break;
            case size200:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_200);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, size200));
                break;
            case size300:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_300);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, size300));
                break;
            case size400:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_400);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, size400));
                break;
            case size500:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_500);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, size500));
                break;
            default:
                recyclerViewHolder.icon.setImageResource(R.drawable.edit_bottle_custom);
                recyclerViewHolder.sizeText.setText(context.getString(R.string.unit_volume_ml, amounts.get(i)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts labels only, so amounts must hold at least as many entries.
        return labels.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.row_day_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Holds the row's icon and two text views, looked up once when the row is created.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView sizeText;
        TextView timeText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image_view_row_history);
            sizeText = (TextView) itemView.findViewById(R.id.text_view_row_bottle_size);
            timeText = (TextView) itemView.findViewById(R.id.text_view_row_time);

        }

    }
}
