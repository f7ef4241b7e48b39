package com.github.paolorotolo.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the AppIntro library's plain slide (see AppIntro): a title, an image and a
 * description on a coloured background.
 */
public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(CharSequence title, String titleTypeface, CharSequence description,
                                               String descTypeface, int imageRes, int bgColor, int titleColor,
                                               int descColor) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putString("titleTypeface", titleTypeface);
        args.putCharSequence("description", description);
        args.putString("descTypeface", descTypeface);
        args.putInt("imageRes", imageRes);
        args.putInt("bgColor", bgColor);
        args.putInt("titleColor", titleColor);
        args.putInt("descColor", descColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(args.getInt("bgColor"));
        layout.addView(text(args.getCharSequence("title"), args.getString("titleTypeface"), args.getInt("titleColor")));
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("imageRes"));
        layout.addView(image);
        layout.addView(text(args.getCharSequence("description"), args.getString("descTypeface"), args.getInt("descColor")));
        return layout;
    }

    private TextView text(CharSequence value, String typeface, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        // Here the typeface string is a family name for Typeface.create; the library instead loads
        // it as a font file from the app's assets.
        view.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
