/*
 * Tests the activity helpers that show dialogs, share text, and play a flip animation before
 * opening the next screen, and checks the flip's matrix halfway through. Each test gets its own
 * freshly built activity, since JUnit makes a new instance per test.
 */
package com.torvivel.framework;

import static com.sm.embassysuites.AppTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.view.ActivityHelper;
import com.torvivel.framework.view.FlipAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void dialogsShowAndTheProgressDialogIsDismissed() throws Exception
	{
		ActivityHelper.showDialog(activity, "Saved.", "Tickets", "OK");
		assertEquals("Saved.", dialogMessage());

		ActivityHelper.showProgressDialog(activity, "Please wait", false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// This takes no activity, so the helper holds the progress dialog it showed and dismisses
		// that one.
		ActivityHelper.dismissProgressDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aShareIntentGoesToTheSharingApp() throws Exception
	{
		AppConstant.m_appContext = RuntimeEnvironment.getApplication();
		// A resolved activity for plain-text ACTION_SEND, registered so the package manager offers
		// it when the helper looks for a sharing app.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);

		ActivityHelper.shareViaTwitter(activity, "Lobby lamp fixed");

		Intent shared = shadowOf(activity).getNextStartedActivity();
		// The helper targets the registered activity directly and puts the text in EXTRA_TEXT.
		assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"), shared.getComponent());
		assertEquals("Lobby lamp fixed", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aRotationTurnsTheViewAndThenOpensTheNextScreen() throws Exception
	{
		View view = new View(activity);
		activity.setContentView(view);
		Intent next = new Intent(activity, Activity.class);

		ActivityHelper.applyRotation(activity, view, next, 300, 0, 90);
		// The helper sets the flip on the view as its animation.
		FlipAnimation flip = (FlipAnimation) view.getAnimation();
		// Idling the main looper for 400 ms runs the animation to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		assertTrue(flip.hasEnded());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(next.getComponent(), started.getComponent());
		// The next screen opens only after the flip, with its own transition turned off.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

		// halfway the view is turned 45 degrees about the Y axis through its centre
		FlipAnimation half = new FlipAnimation(0, 90, 50, 50);
		half.initialize(100, 100, 100, 100);
		Transformation transformation = new Transformation();
		// At time 0.5 the angle is 0 + (90 - 0) * 0.5 = 45.
		half.applyTransformation(0.5f, transformation);
		Camera camera = new Camera();
		Matrix expected = new Matrix();
		camera.rotateY(45);
		camera.getMatrix(expected);
		// The rotation pivots on the centre: the view is shifted by minus the centre before it and
		// back after it.
		expected.preTranslate(-50, -50);
		expected.postTranslate(50, 50);
		assertEquals(expected, transformation.getMatrix());
	}
}
