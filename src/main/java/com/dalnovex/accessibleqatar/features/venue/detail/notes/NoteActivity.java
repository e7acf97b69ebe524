/*
 * Shows one venue note: its question category as the heading and toolbar title, the note text
 * rendered from HTML, and a pager of the note's images that opens the full gallery on tap. start
 * places the parcelable note and the venue's invariant name in the intent, and onCreate reads them
 * from the extras or from saved state, finishing if neither is there. onResume reports the screen
 * view to Firebase when both values are present, and onSaveInstanceState stores them for
 * recreation.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueNote;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;

public class NoteActivity extends AppCompatActivityExt {

    public static final String EXTRA_NOTE = "EXTRA_NOTE";
    public static final String EXTRA_VENUE_INVARIANT_NAME = "EXTRA_VENUE_INVARIANT_NAME";

    Context mContext;
    VenueNote mNote;
    String mVenueInvariantName;

    public static void start(Context context, VenueNote note, String venueInvariantName) {
        final Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_VENUE_INVARIANT_NAME, venueInvariantName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);

        mContext = this;

        final Bundle bundle = getIntent().getExtras();
        // Intent extras take priority; saved state is used only when the intent carries none.
        if (bundle != null) {
            mNote = bundle.getParcelable(EXTRA_NOTE);
            mVenueInvariantName = bundle.getString(EXTRA_VENUE_INVARIANT_NAME);
        } else {
            if (savedInstanceState != null) {
                mNote = savedInstanceState.getParcelable(EXTRA_NOTE);
                mVenueInvariantName = savedInstanceState.getString(EXTRA_VENUE_INVARIANT_NAME);
            } else {
                // There is nothing to show without a note, so the activity closes before building
                // the screen.
                finish();
                return;
            }
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // Must run after the action bar is set above, because setupGui sets its title from mNote.
        setupGui();


        // The note's category becomes the gallery title when an image is tapped.
        ImagesPagerAdapter adapter = new ImagesPagerAdapter(this.getSupportFragmentManager(), mNote.getImages(), this, mNote.getQuestionCategory());

        ViewPager pager = (RtlViewPager) findViewById(R.id.pager_aid_category_detail);
        if (pager != null) {
            // With no images the pager is collapsed to zero height so it takes no space, and no
            // adapter is attached.
            if(mNote.getImages().size()==0)
            {
                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                layoutParams.height = 0;
                pager.setLayoutParams(layoutParams);
            }
            else {
                pager.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVenueInvariantName != null && mNote != null) {
            // The screen name has the form "label: venue name - category", built from the label
            // string, the venue's invariant name and the note's category.
            App.getInstance().trackScreenWithFirebase(this, String.format("%s: %s - %s", getString(R.string.ga_view_note_detail), mVenueInvariantName, mNote.getQuestionCategory()));
        }
    }

    /**
     * Fills the heading, the action bar title and the description; the note text is treated as
     * HTML.
     */
    private void setupGui() {
        AppCompatTextView nameText = findViewById(R.id.txt_name);
        if (nameText != null) {
            nameText.setText(mNote.getQuestionCategory());
        }

        getSupportActionBar().setTitle(mNote.getQuestionCategory());

        AppCompatTextView description = findViewById(R.id.txt_description);
        if (description != null) {
            // Removes img tags that close with "/>" on one line, then trims the text and turns
            // each line ending into <br /> for the HTML parser. "\r\n" is replaced before "\n" and
            // "\r" so that a Windows line ending yields one break: "a\r\nb" becomes "a<br />b",
            // not "a<br /><br />b". Trimming first keeps leading or trailing newlines from adding
            // empty breaks.
            description.setText(
                    HtmlCompat.fromHtml(
                            mNote.getNote()
                                    .replaceAll("<img.*?\\/>", "") // Remove any image tags (<img ... />) from content.
                                    .trim()
                                    .replace("\r\n", "<br />")
                                    .replace("\n", "<br />")
                                    .replace("\r", "<br />")
                    )
            );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys as the intent extras, so onCreate reads either source the same way.
        outState.putParcelable(EXTRA_NOTE, mNote);
        outState.putString(EXTRA_VENUE_INVARIANT_NAME, mVenueInvariantName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
