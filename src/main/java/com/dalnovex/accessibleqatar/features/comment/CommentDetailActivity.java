/*
 * Read-only screen that shows one venue comment passed in as a Parcelable: its star rating, title,
 * content and date. The comment comes from the launch intent on first creation and from the saved
 * state after recreation. setupGui then fills each view that the layout provides.
 */
package com.dalnovex.accessibleqatar.features.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.Utils;

public class CommentDetailActivity extends AppCompatActivityExt {

    private static final String EXTRA_COMMENT = "EXTRA_COMMENT";

    private VenueComment mComment;
    private Context mContext;

    public static void start(Context context, VenueComment comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT, comment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        mContext = this;
        // On first launch the intent supplies the comment; after recreation the bundle written by
        // onSaveInstanceState does, under the same key.
        if (savedInstanceState == null) {
            mComment = getIntent().getParcelableExtra(EXTRA_COMMENT);
        } else {
            mComment = savedInstanceState.getParcelable(EXTRA_COMMENT);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        setupGui();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_COMMENT, mComment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupGui() {
        RatingBar rating = findViewById(R.id.rating_comment);
        // Each view is filled only if the layout contains it, so a layout may leave some of them
        // out.
        if (rating != null) {
            rating.setRating(mComment.getRating());
            // The content description appends the numeric rating, for example 4.0, to the rating
            // label so that screen readers announce the value.
            rating.setContentDescription(getString(R.string.cd_rating) + String.valueOf(mComment.getRating()));
        }
        AppCompatTextView title = findViewById(R.id.txt_comment_title);
        if (title != null) {
            // HTML tags and entities in the title are rendered as formatted text.
            title.setText(Html.fromHtml(String.valueOf(mComment.getTitle())));
        }
        AppCompatTextView content = findViewById(R.id.txt_comment_content);
        if (content != null) {
            // The parsed HTML content is cast to SpannableStringBuilder and passed through
            // Utils.trimSpannable before it is displayed.
            content.setText(Utils.trimSpannable((SpannableStringBuilder) Html.fromHtml(mComment.getContent())));
        }
        AppCompatTextView date = findViewById(R.id.txt_comment_date);
        if (date != null) {
            date.setText(mComment.getDate());
        }
    }

}
