/*
 * Flattens a list of innings (ScoreCardModel) into the rows a RecyclerView shows: each innings
 * header, followed, while it is open, by its batting, bowling and squad entries. The open set
 * starts from isInitiallyExpanded. Each click on an InningsViewHolder comes back through onToggle,
 * which rebuilds the flat list and reports the range inserted or removed just below that header.
 * getItemViewType picks a holder from the row's class, and onBindViewHolder casts the same row
 * back, so the rows and the view types must stay in step.
 */
package com.pelrorex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelrorex.Adapter.ViewHolder.DetailsViewHolder;
import com.pelrorex.Adapter.ViewHolder.InningsViewHolder;
import com.pelrorex.Adapter.ViewHolder.ParentViewHolder;
import com.pelrorex.Adapter.ViewHolder.SchildViewHolder;
import com.pelrorex.Model.BattingModel;
import com.pelrorex.Model.BowlingModel;
import com.pelrorex.Model.ChildModel;
import com.pelrorex.Model.ScoreCardModel;
import com.pelrorex.Model.SquadModel;
import com.pelrorex.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The scorecard: one header row an innings, which opens to its batting and bowling rows and its
 * squad cells (view type 2, three to a grid row).
 */
public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ParentViewHolder.OnToggleListener {
    private static final int TYPE_INNINGS = 0;
    private static final int TYPE_DETAILS = 1;
    public static final int TYPE_SQUAD = 2;
    private LayoutInflater inflater;
    private List<ScoreCardModel> parents;
    /**
     * Headers now open. Membership rests on ScoreCardModel equality and hashing, and buildRows
     * reads it to decide whose children appear.
     */
    private Set<ScoreCardModel> open = new HashSet<>();
    /**
     * Flat list the adapter serves, mixing ScoreCardModel, batting, bowling and squad objects;
     * buildRows always rebuilds it whole.
     */
    private List<Object> rows = new ArrayList<>();

    public DetailsAdapter(Context context, List<ScoreCardModel> parents) {
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        for (ScoreCardModel parent : parents) {
            if (parent.isInitiallyExpanded()) {
                open.add(parent);
            }
        }
        // The rows must exist before RecyclerView first asks getItemCount.
        buildRows();
    }

    /**
     * Rebuilds from scratch. For example, two innings with the first open, holding 11 batting and
     * 5 bowling entries, give 1 + 16 + 1 = 18 rows.
     */
    private void buildRows() {
        rows.clear();
        for (ScoreCardModel parent : parents) {
            rows.add(parent);
            if (open.contains(parent)) {
                rows.addAll(childRows(parent));
            }
        }
    }

    /** Batting, then bowling, then squad rows of each ChildModel; a side yet to bat has none. */
    private List<Object> childRows(ScoreCardModel parent) {
        List<Object> children = new ArrayList<>();
        for (Object item : parent.getChildItemList()) {
            // Every child item is cast to ChildModel, so an item of any other class throws
            // ClassCastException here.
            ChildModel child = (ChildModel) item;
            if (child.getBattingList() != null) {
                children.addAll(child.getBattingList());
            }
            if (child.getBowlingList() != null) {
                children.addAll(child.getBowlingList());
            }
            if (child.getSquadList() != null) {
                children.addAll(child.getSquadList());
            }
        }
        return children;
    }

    @Override
    public void onToggle(int position, boolean expanded) {
        ScoreCardModel parent = (ScoreCardModel) rows.get(position);
        // The size is taken before the rebuild so the difference counts the rows that appeared or
        // vanished. Only the toggled header's children change, and they sit right after it: 3 rows
        // growing to 20 means 17 rows inserted at position + 1.
        int before = rows.size();
        if (expanded) {
            open.add(parent);
        } else {
            open.remove(parent);
        }
        buildRows();
        if (expanded) {
            notifyItemRangeInserted(position + 1, rows.size() - before);
        } else {
            notifyItemRangeRemoved(position + 1, before - rows.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // The header test comes first and the squad test second; any other row falls through to
        // the details type.
        if (row instanceof ScoreCardModel) {
            return TYPE_INNINGS;
        }
        if (row instanceof SquadModel) {
            return TYPE_SQUAD;
        }
        return TYPE_DETAILS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_INNINGS) {
            // Only header holders get this adapter as their toggle listener, so they alone report
            // clicks back to onToggle.
            InningsViewHolder holder = new InningsViewHolder(inflater.inflate(R.layout.item_innings, parent, false));
            holder.setOnToggleListener(this);
            return holder;
        }
        if (viewType == TYPE_SQUAD) {
            return new SchildViewHolder(inflater.inflate(R.layout.item_squad, parent, false));
        }
        return new DetailsViewHolder(inflater.inflate(R.layout.item_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // setExpanded brings a recycled header's flag in line with the open set, so its next click
        // flips the right way. Detail rows are bound as batting when they are BattingModel and
        // otherwise cast to BowlingModel.
        if (holder instanceof InningsViewHolder) {
            ((InningsViewHolder) holder).bind((ScoreCardModel) row);
            ((InningsViewHolder) holder).setExpanded(open.contains(row));
        } else if (holder instanceof SchildViewHolder) {
            ((SchildViewHolder) holder).bind((SquadModel) row);
        } else if (row instanceof BattingModel) {
            ((DetailsViewHolder) holder).bind((BattingModel) row);
        } else {
            ((DetailsViewHolder) holder).bind((BowlingModel) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
