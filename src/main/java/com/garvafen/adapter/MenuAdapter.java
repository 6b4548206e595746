/*
 * Drives a two-level expandable menu of rubriques. The constructor groups the flat child list
 * under the parent list once, and the getters serve both levels from that grouping. Group rows
 * with children toggle their own expansion through the shared ExpandableListView, keeping at most
 * one group open through mGroupPosition. Childless group rows and child rows are coloured by
 * comparing the rubrique against HomeActivity's constants, and analytics tags are sent through the
 * SendTag singleton on each expand or collapse.
 */
package com.garvafen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.models.Rubrique;
import com.garvafen.tools.SendTag;
import com.garvafen.tools.Tag;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseExpandableListAdapter {

    private List<Rubrique> mParents;
    private List<Rubrique> mChildrens;

    /**
     * Parallel to mParents: the entry at index i holds the children of mParents.get(i), in the
     * order they appear in the child list.
     */
    private List<List<Rubrique>> mChildrenItems;

    private Context mCtx;
    private ExpandableListView mListView;

    /**
     * Last group opened through a click, which is collapsed before the next one opens; it starts
     * at 0, so the first expansion collapses group 0, a no-op when that group is closed.
     */
    private int mGroupPosition = 0;

    private SendTag mSendTag = SendTag.getInstance();

    public MenuAdapter(Context ctx, List<Rubrique> parents, List<Rubrique> childrens, ExpandableListView listView) {
        mParents = parents;
        mChildrens = childrens;
        mCtx = ctx;
        mListView = listView;

        mChildrenItems = new ArrayList<>();
        // Each parent scans the whole child list, so building costs parents times children
        // comparisons. For example, parents [A, B] and children [x under a, y under C] give [[x],
        // []], since the match ignores case and a child with no matching parent is left out.
        for (Rubrique rubrique : parents) {
            List<Rubrique> childs = new ArrayList<>();
            for (Rubrique child : childrens) {
                if (child.getRubriqueParentId().equalsIgnoreCase(rubrique.getId())) {
                    childs.add(child);
                }
            }
            mChildrenItems.add(childs);
        }
    }

    public List<Rubrique> getParents() {
        return mParents;
    }

    public List<Rubrique> getChildrens() {
        return mChildrens;
    }

    @Override
    public int getGroupCount() {
        return mParents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildrenItems.get(groupPosition).size();
    }

    @Override
    public Rubrique getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public Rubrique getChild(int groupPosition, int childPosition) {
        return mChildrenItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Rubrique rubrique = getGroup(groupPosition);

        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.item_menu_parent, null);
        } else {
            view = convertView;
        }

        view.setTag(rubrique);
        ((TextView) view.findViewById(R.id.text)).setText(rubrique.getLabel());
        // The arrow and the toggle depend on the rubrique's own hasChildren flag, not on the size
        // of the grouped children list.
        if (rubrique.hasChildren()) {
            setIndicator(groupPosition, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // groupPosition is captured final per bind, so a recycled row's listener is
                    // replaced on every bind and always acts on the group it now shows.
                    if (mListView.isGroupExpanded(groupPosition)) {
                        mSendTag.sendTag(mCtx, Tag.CLIC_RUBRIQUE_COLLAPSE);
                        mListView.collapseGroup(groupPosition);
                    } else {
                        mSendTag.sendTag(mCtx, Tag.CLIC_RUBRIQUE_EXPAND);
                        // Collapsing the remembered group first gives accordion behaviour: opening
                        // group 2 while group 0 is open closes 0, then records and expands 2.
                        mListView.collapseGroup(mGroupPosition);
                        mGroupPosition = groupPosition;
                        mListView.expandGroup(groupPosition);
                    }
                    // Runs after the expand or collapse, so the arrow reflects the new state.
                    setIndicator(groupPosition, view);
                }
            });
        } else {
            // A recycled row may hold another group's arrow and toggle; the list takes the click.
            view.findViewById(R.id.indicator).setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
            if (rubrique.getIdRubrique().equals(HomeActivity.ID_RUBRIQUE)) {
                ((TextView) view.findViewById(R.id.text)).setTextColor(mCtx.getResources().getColor(R.color.color_cyan));
            } else {
                ((TextView) view.findViewById(R.id.text)).setTextColor(mCtx.getResources().getColor(R.color.color_grey));
            }
        }

        return view;
    }

    /**
     * Shows the down arrow for a collapsed group and the up arrow for an expanded one, and makes
     * the indicator visible again because a childless bind may have hidden it on this recycled
     * row.
     */
    private void setIndicator(int groupPosition, View view) {
        int imgRes = R.drawable.ic_down;
        if (mListView.isGroupExpanded(groupPosition)) {
            imgRes = R.drawable.ic_up;
        }
        view.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.indicator)).setImageResource(imgRes);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final Rubrique rubrique = getChild(groupPosition, childPosition);

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.item_menu_child, null);
        }

        view.setTag(rubrique);

        // && binds tighter than ||, so a child is cyan when both its id and its label match
        // HomeActivity's constants, or when its url alone equals the rubrique id.
        if (rubrique.getIdRubrique().equals(HomeActivity.ID_RUBRIQUE)
                && rubrique.getLabel().equals(HomeActivity.LABEL_RUBRIQUE)
                || rubrique.getUrl().equals(HomeActivity.ID_RUBRIQUE)) {
            ((TextView) view.findViewById(R.id.text)).setTextColor(mCtx.getResources().getColor(R.color.color_cyan));
        } else {
            ((TextView) view.findViewById(R.id.text)).setTextColor(mCtx.getResources().getColor(R.color.color_grey));
        }

        ((TextView) view.findViewById(R.id.text)).setTypeface(Typeface.DEFAULT);
        // The typeface and background are set on every bind so that a recycled child row carries
        // no styling left over from earlier use.
        view.setBackgroundResource(R.drawable.selector_general_transparent);
        ((TextView) view.findViewById(R.id.text)).setText(rubrique.getLabel());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
