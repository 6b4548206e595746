/*
 * Shows a list of SpecialBloc items as swipeable pages, with an indicator that tracks the current
 * page. bind builds a PagerAdapter over the caller's list, creating one ViewInternSpecialBloc per
 * page and passing taps to the caller's listener. It also moves the indicator's selection whenever
 * the pager changes page. mPager and mIndicator are assigned by ViewSpecialBloc_ after inflation,
 * so bind only works on an instance created through ViewSpecialBloc_.build or through layout
 * inflation.
 */
package com.garvafen.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garvafen.R;
import com.garvafen.models.SpecialBloc;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_specialbloc)
public class ViewSpecialBloc extends FrameLayout {

    @ViewById(R.id.pager) ViewPager mPager;
    @ViewById(R.id.indicatorview) ViewIndicator mIndicator;

    public ViewSpecialBloc(Context context) {
        super(context);
    }

    public ViewSpecialBloc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSpecialBloc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list must be non-null, and the adapter keeps a reference to it rather than a copy. The
     * indicator is hidden for zero or one item: a list of size 1 gives one page and no indicator,
     * while size 3 shows the indicator with a count of 3.
     */
    public void bind(final List<SpecialBloc> listSpecialBloc, final AdapterView.OnItemClickListener clickListener) {
        mIndicator.bindCount(listSpecialBloc.size());
        if (listSpecialBloc.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listSpecialBloc.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new view bound to its item. The view itself is returned as the
                // page key, which is why isViewFromObject compares by identity.
                ViewInternSpecialBloc view = ViewInternSpecialBloc_.build(getContext());
                view.onBindSpecialBloc(listSpecialBloc.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // No AdapterView or row view exists here, so both are passed as null
                            // and the position doubles as the id. Tapping the third page calls
                            // onItemClick(null, null, 2, 2).
                            clickListener.onItemClick(null, null, position, position);
                        }
                    }
                });
                container.addView(view, 0);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on whichever page the pager has selected.
                mIndicator.setSelected(position);
            }
        });
    }
}
