package com.briterio.tutorial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.R;

/**
 * An overlay that shows a screen's tutorial pages, a title and a body each, once per key: the key
 * is remembered when the tutorial is shown. A tap on the button goes to the next page and hides
 * the overlay after the last one.
 */
public class TutorialView extends FrameLayout implements View.OnClickListener {
    private static final String PREFERENCES = "tutorial";

    private TextView mTitle;
    private TextView mBody;
    private TextView mButton;
    private Pair<CharSequence, CharSequence>[] mPages;
    private int mPage;

    public TutorialView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.tutorial_view, this, true);
        mTitle = findViewById(R.id.txt_tutorial_title);
        mBody = findViewById(R.id.txt_tutorial_body);
        mButton = findViewById(R.id.btn_tutorial_next);
        mButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void showTutorialIfNecessary(@NonNull String key, @NonNull Pair<CharSequence, CharSequence>[] pages) {
        if (pages.length == 0 || getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false)) {
            return;
        }
        getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();

        mPages = pages;
        showPage(0);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the tutorial. Its callers pass null.
     */
    public void hideTutorial(@Nullable Runnable onHidden) {
        setVisibility(GONE);
        mPages = null;
    }

    private void showPage(int page) {
        mPage = page;
        mTitle.setText(mPages[page].first);
        mBody.setText(mPages[page].second);
        mButton.setText(page == mPages.length - 1 ? R.string.tutorial_done : R.string.tutorial_next);
    }

    @Override
    public void onClick(View view) {
        if (mPages != null && mPage < mPages.length - 1) {
            showPage(mPage + 1);
        } else {
            hideTutorial(null);
        }
    }
}
