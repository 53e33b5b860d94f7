/*
 * Shows the splash image with its caption, animates it and removes itself when the animation ends.
 * A saved splash bitmap and caption are used when SplashManager returns a bitmap; otherwise the
 * bundled image and text are shown. It also starts SplashLoadTask in the background. That task's
 * download only affects later displays, because the image for this one is already set.
 */
package com.zhihu.daily.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.daily.android.util.SplashManager;
import com.zhihu.daily.one.android.R;

/**
 * Splash Fragment
 */
public class SplashFragment extends Fragment implements Animation.AnimationListener {

  private ImageView splashImage;
  private TextView splashText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_splash, container, false);
    splashImage = (ImageView) view.findViewById(R.id.splash);
    splashText = (TextView) view.findViewById(R.id.text);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bitmap splashBitmap = SplashManager.loadSplashBitmap(getActivity());
    if (splashBitmap != null) {
      splashImage.setImageBitmap(splashBitmap);
      splashText.setText(getSplashText());
    } else {
      try {
        // If decoding the bundled image runs out of memory, a garbage collection is requested and
        // the splash continues without image and caption.
        splashImage.setImageResource(R.drawable.splash);
        splashText.setText(R.string.splash_text);
      } catch (OutOfMemoryError e) {
        System.gc();
      }
    }

    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.splash);
    animation.setAnimationListener(this);
    splashImage.startAnimation(animation);

    new SplashLoadTask(this, getActivity()).execute(new String[0]);
  }

  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    // The animation may end after the fragment has been detached. isAdded guards the removal, and
    // commitAllowingStateLoss lets the removal commit even after the activity's state was saved.
    if (isAdded()) {
      getFragmentManager().beginTransaction()
          .remove(this)
          .commitAllowingStateLoss();
      System.gc();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  private String getSplashText() {
    Context context = getActivity();
    SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String splashText = defaultPreferences.getString("preferences_splash_text", "");
    // An empty stored caption falls back to the default splash text. SplashLoadTask saves an empty
    // caption when the server has no image.
    return TextUtils.isEmpty(splashText) ? context.getString(R.string.splash_text) : splashText;
  }

}
