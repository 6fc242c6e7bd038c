/*
 * Builds 3D flip animations that turn a view about its vertical centre axis through a Camera-made
 * matrix. createImageFlipXAnimation chains two of them: a turn from 0 to 90 degrees, a bitmap
 * swap, then a turn from 90 back to 0.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class AnimationHelper {

	/**
	 * 绕竖轴从侧面(90度)翻到正面(0度)
	 */
	public static Animation getFlipXToFrontAnimation(int duration) {
		Animation animation = new FlipXAnimation(90, 0);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * 图片翻到侧面，换成新图片，再翻回正面
	 */
	public static void createImageFlipXAnimation(final ImageView iv, final Bitmap bitmap) {
		final int duration = 300;
		Animation toSide = new FlipXAnimation(0, 90);
		toSide.setDuration(duration);
		toSide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The swap happens at 90 degrees, when the view is edge-on, so the change of image
				// is not seen.
				iv.setImageBitmap(bitmap);
				iv.startAnimation(getFlipXToFrontAnimation(duration));
			}
		});
		iv.startAnimation(toSide);
	}

	private static class FlipXAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final Camera mCamera = new Camera();
		private float mCenterX;
		private float mCenterY;

		FlipXAnimation(float fromDegrees, float toDegrees) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The centre is cached here because applyTransformation receives only the time and not
			// the view size.
			mCenterX = width / 2f;
			mCenterY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// The angle is interpolated linearly: going from 0 to 90, an interpolatedTime of 0.5
			// gives 45 degrees.
			float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			mCamera.save();
			mCamera.rotateY(degrees);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			// Camera rotates about the top-left origin, so the centre is moved to the origin and
			// back to make the turn about the middle.
			matrix.preTranslate(-mCenterX, -mCenterY);
			matrix.postTranslate(mCenterX, mCenterY);
		}
	}
}
