/*
 * Card that shows a SpecialBloc's head, title, description and image. The four views come from
 * view_intern_special_bloc and are assigned by ViewInternSpecialBloc_ during inflation.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.SpecialBloc;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_intern_special_bloc)
public class ViewInternSpecialBloc extends FrameLayout {

    @ViewById(R.id.image)
    ObreRexImageView mImage;

    @ViewById(R.id.description)
    TextView mDescription;

    @ViewById(R.id.title)
    TextView mTitle;

    @ViewById(R.id.head)
    TextView mHead;


    public ViewInternSpecialBloc(Context context) {
        super(context);
    }

    public ViewInternSpecialBloc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewInternSpecialBloc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bloc must be non-null, and the view must have been built or inflated through
     * ViewInternSpecialBloc_ so the fields are set. The image is loaded through
     * ObreRexImageView.loadView, with image_loading passed as its second argument.
     */
    public void onBindSpecialBloc(SpecialBloc bloc) {
        mHead.setText(bloc.getHead());
        mTitle.setText(bloc.getTitre());
        mDescription.setText(bloc.getDescription());
        mImage.loadView(bloc.getImage(), R.drawable.image_loading);
    }
}
