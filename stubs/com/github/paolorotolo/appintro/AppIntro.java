package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppIntro library's intro activity (com.github.paolorotolo.appintro), whose
 * served 4.1.0 takes support-library fragments, not androidx ones. It shows the added slides one
 * at a time, in order, each created when it is reached, above a bar with Skip, Next and Done.
 */
public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current = -1;
    private boolean skipButtonShown = true;
    private boolean progressButtonEnabled = true;

    private FrameLayout slideContainer;
    private View separator;
    private LinearLayout bar;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideContainer = new FrameLayout(this);
        slideContainer.setId(View.generateViewId());
        root.addView(slideContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        bar = new LinearLayout(this);
        skipButton = addBarButton("Skip", v -> onSkipPressed(currentSlide()));
        nextButton = addBarButton("Next", v -> next());
        doneButton = addBarButton("Done", v -> onDonePressed(currentSlide()));
        root.addView(bar);
        setContentView(root);
    }

    private Button addBarButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current < 0 && !slides.isEmpty()) {
            showSlide(0);
        }
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButtonShown = show;
        updateButtons();
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    private Fragment currentSlide() {
        return current < 0 ? null : slides.get(current);
    }

    private void next() {
        Fragment old = currentSlide();
        if (old instanceof ISlidePolicy && !((ISlidePolicy) old).isPolicyRespected()) {
            ((ISlidePolicy) old).onUserIllegallyRequestedNextPage();
            return;
        }
        showSlide(current + 1);
        onSlideChanged(old, currentSlide());
    }

    private void showSlide(int index) {
        current = index;
        // Each slide replaces the previous one in a single container through a fragment
        // transaction, so slides can't be swiped and no indicator dots are shown, unlike the
        // library, whose pager allows both.
        getSupportFragmentManager().beginTransaction().replace(slideContainer.getId(), slides.get(index)).commitNow();
        updateButtons();
    }

    private void updateButtons() {
        boolean last = current == slides.size() - 1;
        skipButton.setVisibility(skipButtonShown && !last ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
