/*
 * Shows one guideline passed in the starting intent: its image, its title, its HTML body, and
 * website and document rows that appear only when their link has text. The start method is the way
 * in, because onCreate reads the guideline back from the extra that start writes.
 */
package com.dalnovex.accessibleqatar.features.content.accguidelines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.models.Guideline;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Utils;

import it.pritavik.wdutils.TextUtils;

/**
 * One guideline: image, title and text, and the website and document rows when it has them. A
 * row opens its link.
 */
public class GuidelineDetail extends AppCompatActivityExt {

    /**
     * Key shared by start and onCreate, under which the guideline travels as a Serializable extra.
     */
    private static final String EXTRA_GUIDELINE = "EXTRA_GUIDELINE";

    @BindView(R.id.img_guideline)
    ImageView mImgGuideline;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.body)
    AppCompatTextView mBody;
    @BindView(R.id.ly_website)
    LinearLayout mLyWebsite;
    @BindView(R.id.link)
    AppCompatTextView mWebsite;
    @BindView(R.id.ly_document)
    LinearLayout mLyDocument;
    @BindView(R.id.document)
    AppCompatTextView mDocument;

    public static void start(Context context, Guideline guideline) {
        Intent intent = new Intent(context, GuidelineDetail.class);
        intent.putExtra(EXTRA_GUIDELINE, guideline);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class binds the views once the layout is set.
        setContentView(R.layout.activity_guideline_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // Read back with getSerializableExtra, so Guideline must stay Serializable and the
        // activity must be opened through start.
        final Guideline guideline = (Guideline) getIntent().getSerializableExtra(EXTRA_GUIDELINE);

        // The placeholder also serves as the error image, so a guideline whose image cannot be
        // loaded still shows the app placeholder.
        GlideApp.with(this)
                .load(guideline.getImage())
                .placeholder(R.drawable.ph_accessible_qatar)
                .error(R.drawable.ph_accessible_qatar)
                .into(mImgGuideline);
        mTitle.setText(guideline.getPostTitle());
        // The post content is HTML, so it is rendered into styled text rather than shown with its
        // tags.
        mBody.setText(HtmlCompat.fromHtml(guideline.getPostContent()));

        // An empty link hides its row.
        if (!TextUtils.isNullOrWhitespace(guideline.getWebsite())) {
            mWebsite.setText(guideline.getWebsite());
            mLyWebsite.setVisibility(View.VISIBLE);
            // The whole row takes the tap, not only the link text, and it opens the same address
            // it shows.
            mLyWebsite.setOnClickListener(v -> Utils.openUrl(this, guideline.getWebsite()));
        }
        if (!TextUtils.isNullOrWhitespace(guideline.getDocument())) {
            mDocument.setText(guideline.getDocument());
            mLyDocument.setVisibility(View.VISIBLE);
            mLyDocument.setOnClickListener(v -> Utils.openUrl(this, guideline.getDocument()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, returning to whichever screen started this one
        // rather than to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
