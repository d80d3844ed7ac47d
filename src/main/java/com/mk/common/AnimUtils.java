package com.mk.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {

	private static final long HALF_FLIP_DURATION = 300;

	/**
	 * Card flip on the Y axis: front turns away to edge-on and is hidden, then back turns in from
	 * edge-on and is shown. callBack runs once, when back faces the player.
	 */
	public static void flip(final View front, final View back, final AnimEndCallBack callBack) {
		back.setVisibility(View.INVISIBLE);
		final ObjectAnimator turnIn = ObjectAnimator.ofFloat(back, "rotationY", -90f, 0f);
		turnIn.setDuration(HALF_FLIP_DURATION);
		turnIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				callBack.animEndCallBack();
			}
		});

		ObjectAnimator turnAway = ObjectAnimator.ofFloat(front, "rotationY", 0f, 90f);
		turnAway.setDuration(HALF_FLIP_DURATION);
		turnAway.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				front.setVisibility(View.GONE);
				back.setVisibility(View.VISIBLE);
				turnIn.start();
			}
		});
		turnAway.start();
	}
}
