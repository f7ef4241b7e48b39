/*
 * Merges header rows into another adapter's list without changing that adapter. setSections
 * computes each header's position in the combined list once. Every later call either answers for a
 * header, or maps the combined position back to a base position by counting the headers before it.
 * Base view types are shifted up by one so that type 0 stays free for headers. Example: sections
 * at base positions 0 and 3 put headers at 0 and 4, and base row 3 then sits at 5.
 */
package app.settings;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and puts a header row before the item at each section's first position. A
 * header shifts every row after it by one.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    private Context context;
    private int sectionLayoutId;
    private int sectionTextId;
    private RecyclerView.Adapter baseAdapter;
    /**
     * Keyed by the header's own adapter position.
     */
    private SparseArray<Section> sections = new SparseArray<>();

    public SectionAdapter(Context context, int sectionLayoutId, int sectionTextId, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayoutId = sectionLayoutId;
        this.sectionTextId = sectionTextId;
        this.baseAdapter = baseAdapter;
    }

    /**
     * Sections are expected in ascending order of their first position.
     */
    public void setSections(Section[] sections) {
        this.sections.clear();
        for (int i = 0; i < sections.length; i++) {
            // Adding i counts the headers already placed ahead of this one. With firstPositions 0
            // and 3 the keys become 0 and 4.
            this.sections.put(sections[i].firstPosition + i, sections[i]);
        }
        // Every row after a header moves, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private boolean isSection(int position) {
        return sections.get(position) != null;
    }

    private int toBasePosition(int position) {
        int headersBefore = 0;
        // SparseArray keeps its keys sorted, so the loop stops at the first header at or after
        // position. For position 5 with headers at 0 and 4, two headers are counted and base
        // position 3 is returned.
        for (int i = 0; i < sections.size() && sections.keyAt(i) < position; i++) {
            headersBefore++;
        }
        return position - headersBefore;
    }

    @Override
    public int getItemViewType(int position) {
        // Base types are shifted up by one so a base type of 0 cannot collide with SECTION_TYPE.
        return isSection(position) ? SECTION_TYPE : baseAdapter.getItemViewType(toBasePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayoutId, viewGroup, false);
            return new SectionViewHolder(view, sectionTextId);
        }
        // Undoes the +1 added in getItemViewType before asking the base adapter.
        return baseAdapter.onCreateViewHolder(viewGroup, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        if (isSection(position)) {
            ((SectionViewHolder) recyclerViewHolder).title.setText(sections.get(position).title);
        } else {
            // The base adapter binds with its own position. A holder that calls getAdapterPosition
            // still sees the combined one.
            baseAdapter.onBindViewHolder(recyclerViewHolder, toBasePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Each header adds one row: 5 base rows with two sections give 7.
        return baseAdapter.getItemCount() + sections.size();
    }

    public static class Section {
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SectionViewHolder(View itemView, int textId) {
            super(itemView);
            title = (TextView) itemView.findViewById(textId);
        }
    }
}
