/*
 * Shows one settings row per index across three parallel lists: icon resource, title and current
 * value. The lists are held by reference, so changing an entry only shows after the adapter, or an
 * adapter wrapping it, is notified. The row count comes from titles alone, so values and icons
 * must be at least that long. A tap on a row goes to whichever listener setItemListener last set.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.waterdrink.R;

import java.util.ArrayList;

/**
 * One row per setting: icon, title and value from three parallel lists, shared by reference with
 * the fragment, which changes them in place.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> values;
    private ArrayList<Integer> icons;
    private int rowLayoutId;
    private SettingsItemListener listener;

    public SettingsAdapter(Context context, ArrayList<String> titles, ArrayList<String> values,
                           ArrayList<Integer> icons, int rowLayoutId) {
        this.context = context;
        this.titles = titles;
        this.values = values;
        this.icons = icons;
        this.rowLayoutId = rowLayoutId;
    }

    public void setItemListener(SettingsItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder recyclerViewHolder, int i) {
        // All three lists are read at the same index i. A shorter icons or values list throws
        // IndexOutOfBoundsException here.
        recyclerViewHolder.icon.setImageResource(icons.get(i));
        recyclerViewHolder.title.setText(titles.get(i));
        recyclerViewHolder.value.setText(values.get(i));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(rowLayoutId, viewGroup, false);
        return new SettingsViewHolder(view);
    }

    public interface SettingsItemListener {
        void onSettingsItemClick(int position);
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current listener at tap time.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;
        TextView value;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.settings_icon);
            title = (TextView) itemView.findViewById(R.id.settings_title);
            value = (TextView) itemView.findViewById(R.id.settings_value);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        /**
         * The position is the one in the RecyclerView's adapter, so inside a SectionAdapter it
         * counts the section headers above the row.
         */
        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set. getAdapterPosition returns -1
            // (NO_POSITION) while the row has no position, and that value is passed on as is.
            if (listener != null) {
                listener.onSettingsItemClick(getAdapterPosition());
            }
        }
    }
}
