/*
 * A comment row showing a numbered author, the creation date, a title and the text, with
 * backgrounds alternating by position. bindCommentary fills the injected views and reformats the
 * date through parseDate. The fields must be bound before bindCommentary, which uses them without
 * null checks.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.Commentary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_commentary)
public class ViewCommentary extends FrameLayout {
    @ViewById(R.id.desc)
    TextView mDesc;

    @ViewById(R.id.date)
    TextView mDate;

    @ViewById(R.id.content)
    View mContent;

    @ViewById(R.id.title)
    TextView mTitle;

    @ViewById(R.id.author)
    TextView mAuthor;

    public ViewCommentary(Context context) {
        super(context);
    }

    public ViewCommentary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCommentary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindCommentary(final Commentary commentary, int position) {
        // Position 3 with pseudo x shows as "3- x".
        mAuthor.setText(((position) + "- " + commentary.getPseudo()));
        mDate.setText(parseDate(commentary.getCreatedAt()));
        mTitle.setText(commentary.getTitre());
        mDesc.setText(commentary.getTexte());
        // Odd positions get white and even ones light grey; a negative odd position gives a
        // remainder of -1 and so gets grey.
        if(position%2 == 1) {
            mContent.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            mContent.setBackgroundColor(getResources().getColor(R.color.color_light_grey));
        }
    }

    private String parseDate(String inputDate) {
        // Input in the form yyyy-MM-dd HH:mm:ss becomes "le dd/MM/yyyy à HH:mm"; both parsing and
        // formatting use the default locale and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Parsing starts at the beginning of the text, and anything after a matching prefix is
            // ignored.
            date = fmt.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date in another form is shown as it is.
            return inputDate;
        }

        SimpleDateFormat fmtOutD = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat fmtOutT = new SimpleDateFormat("HH:mm");

        return ("le " + fmtOutD.format(date) + " à " + fmtOutT.format(date));
    }
}
