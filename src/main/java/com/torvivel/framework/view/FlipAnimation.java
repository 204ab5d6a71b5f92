package com.torvivel.framework.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * FlipAnimation class for create flip effect for view   
 */
public class FlipAnimation extends Animation {

	/**
	 * Camera object reference
	 */
	public Camera m_camera;

	/**
	 * Rotation angles and pivot point
	 */
	public final float m_fromDegrees;
	public final float m_toDegrees;
	public final float m_centerX;
	public final float m_centerY;

	/**
	 * Create flip animation effect
	 * @param p_fromDegrees
	 * @param p_toDegrees
	 * @param p_centerX
	 * @param p_centerY
	 */
	public FlipAnimation(float p_fromDegrees, float p_toDegrees,
			float p_centerX, float p_centerY) {
		m_fromDegrees = p_fromDegrees;
		m_toDegrees = p_toDegrees;
		m_centerX = p_centerX;
		m_centerY = p_centerY;
	}

	/**
	 * Apply transformation on view
	 * @param p_interpolatedTime
	 * @param p_transformation
	 */
	@Override
	public void applyTransformation(float p_interpolatedTime, Transformation p_transformation) {
		final float fromDegrees = m_fromDegrees;
		// The angle moves linearly with interpolated time, so going from 0 to 90 gives 45 at 0.5.
		float degrees = fromDegrees
				+ ((m_toDegrees - fromDegrees) * p_interpolatedTime);
		final float centerX = m_centerX;
		final float centerY = m_centerY;
		final Matrix matrix = p_transformation.getMatrix();
		// save and restore stop each frame's rotation from adding to the camera's state.
		m_camera.save();
		m_camera.rotateY(degrees);
		m_camera.getMatrix(matrix);
		m_camera.restore();
		// These translations make the Y rotation turn about (centerX, centerY) instead of the
		// top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * Call initialise method of animation on start of animation
	 * @param p_width
	 * @param p_height
	 * @param p_parentWidth
	 * @param p_parentHeight
	 */
	@Override
	public void initialize(int p_width, int p_height, int p_parentWidth, int p_parentHeight) {
		super.initialize(p_width, p_height, p_parentWidth, p_parentHeight);
		// The camera is created here because the framework calls initialize before
		// applyTransformation, which uses it.
		m_camera = new Camera();
	}

}
