package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sm.embassysuites.AppTestSupport;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AttachmentActivityTest
{
	private BackendStub backend;
	private Application app;
	private byte[] jpeg;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		backend = AppTestSupport.backend;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 40 by 30 JPEG written with ImageIO, so the image view has real data to decode.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
		jpeg = out.toByteArray();
	}

	private AttachmentActivity show(String url, String assetsType)
	{
		Intent intent = new Intent(app, AttachmentActivity.class).putExtra("FILE_URL", url).putExtra("AssetsType", assetsType);
		return Robolectric.buildActivity(AttachmentActivity.class, intent).setup().get();
	}

	private static void assertShowsTheImage(AttachmentActivity viewer) throws Exception
	{
		assertEquals(View.VISIBLE, viewer.imageLayout.getVisibility());
		assertEquals(View.GONE, viewer.videoLayout.getVisibility());
		// The image loads asynchronously, so the drawable and the dialog are polled through
		// waitFor, which keeps idling the main looper.
		waitFor(() -> viewer.attachmentImage.getDrawable() != null);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aServedPhotoIsShown() throws Exception
	{
		backend.files.put("1000_IMG_1.jpg", jpeg);

		assertShowsTheImage(show(backend.baseUrl + "/files/1000_IMG_1.jpg", "1"));
	}

	@Test
	public void aLocalPhotoIsShown() throws Exception
	{
		File photo = new File(app.getCacheDir(), "IMG_1.jpg");
		Files.write(photo.toPath(), jpeg);

		assertShowsTheImage(show("file://" + photo.getPath(), "1"));
	}

	@Test
	public void aPhotoThatFailsToLoadClosesTheWaitDialog() throws Exception
	{
		// BackendStub holds no file under this name, so the load fails and the dialog must still
		// close.
		show(backend.baseUrl + "/files/missing.jpg", "1");

		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aVideoPlaysOnceThePlayerIsPrepared()
	{
		// Both a server URL and a local file URL are expected to reach the player exactly as
		// given.
		for (String url : new String[] { backend.baseUrl + "/files/1001_VID_1.mp4", "file:///sdcard/Video/VID_1.mp4" })
		{
			AttachmentActivity viewer = show(url, "2");
			assertEquals(View.GONE, viewer.imageLayout.getVisibility());
			assertEquals(View.VISIBLE, viewer.videoLayout.getVisibility());
			ShadowVideoView video = shadowOf(viewer.attachmentVideo);
			assertEquals(url, video.getVideoURIString());

			// The test fires the prepared listener by hand; the activity must then start playback
			// and close the dialog.
			video.getOnPreparedListener().onPrepared(null);
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
