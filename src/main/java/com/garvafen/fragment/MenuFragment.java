/*
 * Builds the drawer's expandable section menu from the database and turns group and child taps
 * into HomeActivity section changes. A header showing read counts and user status and a footer sit
 * around the list. The menu arrives asynchronously: buildView asks for it with caller id 1000, and
 * only a DataMenuEvent carrying that id and both lists creates the adapter and the click
 * listeners. Logout selects the first child section, while login clears the selected id. The
 * highlighted row depends on the static HomeActivity.ID_RUBRIQUE, so each change to it is followed
 * by notifyDataSetChanged to redraw rows.
 */
package com.garvafen.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.adapter.MenuAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataMenuEvent;
import com.garvafen.events.info.InfoUserLoggedInEvent;
import com.garvafen.events.info.InfoUserLogoutEvent;
import com.garvafen.models.Rubrique;
import com.garvafen.widget.recyclerView.footer.MenuFooterView;
import com.garvafen.widget.recyclerView.footer.MenuFooterView_;
import com.garvafen.widget.recyclerView.header.MenuHeaderView;
import com.garvafen.widget.recyclerView.header.MenuHeaderView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_menu)
public class MenuFragment extends GarvaFenFragment {

    /**
     * Tags this fragment's menu request so that DataMenuEvents answering other callers do not
     * rebuild this menu.
     */
    public static final int DB_CALLER_ID = 1000;
    @ViewById(R.id.expandableListView)
    ExpandableListView mListView;

    private MenuAdapter mMenuAdapter;

    private MenuFooterView mFooter;
    private MenuHeaderView mHeader;

    @AfterViews
    public void buildView() {

        mDBReadUtils.getMenu(getActivity(), getDataBaseHelper(), DB_CALLER_ID);

        mHeader = MenuHeaderView_.build(getActivity());
        // Added with isSelectable false, so the header and footer rows cannot be selected like
        // menu entries.
        mListView.addHeaderView(mHeader, null, false);

        mFooter = MenuFooterView_.build(getActivity());
        mListView.addFooterView(mFooter, null, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeaderAndFooter();
    }

    private void updateHeaderAndFooter() {
        if (mFooter != null)
            mFooter.changeVisibilityAccordingToUserStatus();
        if (mHeader != null)
            mHeader.updateUiAccordingToUserStatus();
    }

    public void onEventMainThread(DataMenuEvent event) {
        // Runs for every DataMenuEvent, including ones for other callers, and dereferences
        // mHeader, so it depends on buildView having already run.
        updateReadCounter();
        if (event.getCallerId() == DB_CALLER_ID && event.getParents() != null && event.getChildrens() != null) {
            mMenuAdapter = new MenuAdapter(getActivity(), event.getParents(), event.getChildrens(), mListView);
            mListView.setAdapter(mMenuAdapter);
            mListView.setOnGroupClickListener(new OnGroupClickListener());
            mListView.setOnChildClickListener(new OnChildClickListener());
        }
    }

    private class OnGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Each row's tag holds its Rubrique. Three special URLs route to dedicated
            // HomeActivity screens; any other entry becomes the current section with an empty
            // parent label. Returning true consumes the click, so ExpandableListView does not
            // apply its default expand or collapse.
            Rubrique rubrique = (Rubrique) v.getTag();
            if(rubrique.getUrl().equals(Constants.MENU_GARVAFEN_NATIONAL)) {
                ((HomeActivity) getActivity()).launchGarvaFenNational();
            } else if(rubrique.getUrl().equals(Constants.MENU_GARVAFEN_MAVILLE)) {
                ((HomeActivity) getActivity()).launchGarvaFenCity();
            } else if(rubrique.getUrl().equals(Constants.MENU_A_PROPOS)) {
                ((HomeActivity) getActivity()).displayAbout();
            } else {
                ((HomeActivity) getActivity()).setRubrique(rubrique.getIdRubrique(), rubrique.getLabel(), "");
                mMenuAdapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    private class OnChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Rubrique rubrique = (Rubrique) v.getTag();
            String rubId;
            String rubLabel;
            // A child whose id equals its parent group's id is handled differently: its url is
            // sent as the id and its id as the label. Otherwise the child's own id and label are
            // sent. In both cases the group's label is passed as the parent label.
            if (mMenuAdapter.getParents().get(groupPosition).getIdRubrique().equals(rubrique.getIdRubrique())) {
                rubId = rubrique.getUrl();
                rubLabel = rubrique.getIdRubrique();
            } else {
                rubId = rubrique.getIdRubrique();
                rubLabel = rubrique.getLabel();
            }
            ((HomeActivity) getActivity()).setRubrique(rubId, rubLabel, mMenuAdapter.getParents().get(groupPosition).getLabel());
            mMenuAdapter.notifyDataSetChanged();
            return true;
        }
    }

    public void onEventMainThread(InfoUserLogoutEvent event) {
        updateMenu(true);
    }
    public void onEventMainThread(InfoUserLoggedInEvent event) {
        updateMenu(false);
    }

    /**
     * True (on logout) requires a built adapter with at least one child. The first child becomes
     * the current section and its id is stored for highlighting, and after 500 ms the list scrolls
     * to the top. False (on login) only clears the stored id.
     */
    public void updateMenu(boolean updateListSelection) {
        updateHeaderAndFooter();
        if (updateListSelection) {
            Rubrique rubrique = mMenuAdapter.getChildrens().get(0);
            ((HomeActivity) getActivity()).setRubrique(rubrique.getIdRubrique(), rubrique.getLabel(),rubrique.getRubriqueParentLabel());
            HomeActivity.ID_RUBRIQUE = rubrique.getIdRubrique();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(0);
                }
            }, 500);
        } else {
            HomeActivity.ID_RUBRIQUE = "";
        }
        mMenuAdapter.notifyDataSetChanged();
    }
    public void removeSectionSelection() {
        // The empty id matches no row, so after the redraw no section is highlighted.
        HomeActivity.ID_RUBRIQUE = "";
        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }
    public void refreshSectionSelection()
    {
        if(mMenuAdapter != null)
            mMenuAdapter.notifyDataSetChanged();
    }

    public void updateReadCounter(){
        // Passes the article limit, the seen count and the abo flag from preferences to the
        // header.
        mHeader.setReadCount(mUserPrefs.articles_limit().get(), mUserPrefs.nbArticleSeen().get(), mUserPrefs.abo().get());
    }
}
