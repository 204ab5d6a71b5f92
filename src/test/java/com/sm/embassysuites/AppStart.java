package com.sm.embassysuites;

import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: what the phone does when a user taps the app's icon. It starts the backend stand-in,
 * launches the MAIN/LAUNCHER activity, answers the permission request as a user tapping Allow
 * would, lets the splash delay pass, opens each activity that the app starts and saves a PNG of
 * every screen under target/screens/. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	private int screens;

	@Test
	public void start() throws Exception
	{
		AppTestSupport.freshApp();
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo main = packages.queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(main.activityInfo.packageName, main.activityInfo.name);

		Activity activity = open(launcher);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		grantStorage();
		int[] allowed = new int[asked.length];
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, allowed);

		for (Intent next; (next = waitForNext(activity)) != null;)
		{
			activity = open(next);
		}
	}

	private Activity open(Intent intent) throws Exception
	{
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		save(activity);
		System.out.println("Screen: " + type.getSimpleName());
		return activity;
	}

	/** The activity that the screen starts, waiting while it is busy; null when it stays. */
	private Intent waitForNext(Activity activity) throws Exception
	{
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end)
		{
			waitFor(() -> true);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
			{
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private void save(Activity activity) throws Exception
	{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
