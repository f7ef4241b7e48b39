package com.github.paolorotolo.appintro;

/**
 * Stand-in for the AppIntro library's slide policy (see AppIntro): a slide that can hold the user
 * back from the next one.
 */
public interface ISlidePolicy {
    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
