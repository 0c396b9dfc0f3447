/*
 * Base fragment whose startActivity drops ActivityNotFoundException instead of crashing, and whose
 * enter animations end by calling onEnterTransitionEnd. onDidAppear returns false here, and
 * AlbumFragment overrides it to reload. Implementing Constant lets subclasses use its members
 * without qualification.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorbevel.chancetalk.data.Constant;

public class BaseFragment extends Fragment implements Constant {
	private final static String TAG = "BaseFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * When no activity handles the intent, nothing starts and no error reaches the caller.
	 */
	@Override
	public void startActivity(Intent intent) {
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

		// If the superclass gives no animation but a resource id was passed, the animation is
		// loaded from that id.
		if (anim == null && nextAnim != 0) {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}

		// Only entering animations get the listener; with no animation at all,
		// onEnterTransitionEnd is never called.
		if (enter && anim != null) {
			anim.setAnimationListener(new EnterAnimationListener(this));
		}

		return anim;
	}

	/**
	 * Returns false unless a subclass overrides it; AlbumFragment returns true once it has
	 * reloaded.
	 */
	public boolean onDidAppear() {
		return false;
	}

	public void onEnterTransitionEnd() {
	}

	/**
	 * Holds the fragment passed in and calls its onEnterTransitionEnd when the animation ends;
	 * start and repeat are ignored.
	 */
	class EnterAnimationListener implements Animation.AnimationListener {

		final BaseFragment fragment;

		EnterAnimationListener(BaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			fragment.onEnterTransitionEnd();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

}
