/*
 * Checks the image helpers on real bitmaps and the audio recorder and player on Robolectric's
 * shadows. Native graphics mode makes scaling, rotation, encoding and drawing produce real pixels,
 * so single pixels can be checked. The audio test feeds a fixed sample stream into the recorder
 * and checks the WAV header it writes. It then plays that file through a shadowed MediaPlayer
 * whose states show when a player is released.
 */
package com.torvivel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.torvivel.framework.media.AudioPlay;
import com.torvivel.framework.media.AudioRecorder;
import com.torvivel.framework.media.ImageCacher;
import com.torvivel.framework.media.ImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest
{
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@Test
	public void anImageIsScaledRotatedSavedAndReadBack() throws Exception
	{
		// The bitmap is 40 by 20 and blue, and the red pixel in its top-left corner marks where
		// rotation moves it.
		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		image.setPixel(0, 0, Color.RED);

		Bitmap scaled = ImageHelper.scaleImage(image, 20, 10);
		assertEquals(20, scaled.getWidth());
		assertEquals(10, scaled.getHeight());

		// A 90 degree turn swaps the sides to 20 by 40 and moves the red corner from (0, 0) to
		// (19, 0), the top-right, as a clockwise turn would.
		Bitmap rotated = ImageHelper.rotateImage(image, true, 90);
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		assertEquals(Color.RED, rotated.getPixel(19, 0));

		File png = new File(dir, "rotated.png");
		assertTrue(ImageHelper.saveImageInPNG(rotated, png.getPath()));
		Bitmap read = ImageHelper.getBitmap(png.getPath());
		assertEquals(20, read.getWidth());
		assertEquals(Color.RED, read.getPixel(19, 0));
		// (5, 20) lies inside the 20 by 40 image and away from the marker, so it is blue.
		assertEquals(Color.BLUE, read.getPixel(5, 20));
		assertEquals(40, ImageHelper.getBitmapFromByte(Files.readAllBytes(png.toPath())).getHeight());

		File jpeg = new File(dir, "photo.jpg");
		assertTrue(ImageHelper.saveImageInJPEG(image, jpeg.getPath()));
		// Loading from a path scales to the asked width; a missing file gives null.
		assertEquals(10, ImageHelper.scaleImage(jpeg.getPath(), 10, 5).getWidth());
		assertNull(ImageHelper.scaleImage(new File(dir, "missing.jpg").getPath(), 10, 5));

		Bitmap circle = ImageHelper.getCircleBitmap(image);
		// The corner lies outside the circle and is fully transparent, while the centre (20, 10)
		// keeps its blue.
		assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
		assertEquals(Color.BLUE, circle.getPixel(20, 10));

		ImageCacher cache = new ImageCacher();
		cache.put("photo", image);
		assertEquals(image, cache.getBitmap("photo"));
	}

	@Test
	public void aWavIsRecordedAndPlayed() throws Exception
	{
		// the microphone hears a steady tone of amplitude 1000
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking)
			{
				// Only whole two-byte samples are filled, so an odd trailing byte is left alone,
				// and the full size is reported as read.
				for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2)
				{
					audioData[i] = (byte) 0xE8;
					audioData[i + 1] = 0x03;
				}
				return sizeInBytes;
			}
		});
		File wav = new File(dir, "voice.wav");
		AudioRecorder recorder = new AudioRecorder(true, MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder.setOutputFile(wav.getPath());
		recorder.prepare();
		recorder.start();
		// the recording hardware reports two periods of sound
		recorder.updateListener.onPeriodicNotification(recorder.m_aRecorder);
		recorder.updateListener.onPeriodicNotification(recorder.m_aRecorder);
		// Every sample is 1000, so the peak is 1000.
		assertEquals(1000, recorder.getMaxAmplitude());
		recorder.stop();
		recorder.release();

		ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// Two notifications, each writing the buffer once, give the data size.
		int payload = 2 * recorder.m_buffer.length;
		assertEquals("RIFF", new String(header.array(), 0, 4));
		// This is the standard 44-byte little-endian WAV header: the RIFF size is 36 plus the
		// data, with channels at 22, rate at 24, bits per sample at 34 and data size at 40.
		assertEquals(36 + payload, header.getInt(4));
		assertEquals("WAVE", new String(header.array(), 8, 4));
		assertEquals(1, header.getShort(22));
		assertEquals(8000, header.getInt(24));
		assertEquals(16, header.getShort(34));
		assertEquals(payload, header.getInt(40));
		// The file is the header plus the data and nothing more.
		assertEquals(44 + payload, wav.length());

		// reset builds a new AudioRecord that the hardware's notifications reach, as the first one
		recorder.reset();
		// Read by reflection from the new AudioRecord's field.
		assertSame(recorder.updateListener, ReflectionHelpers.getField(recorder.m_aRecorder, "mPositionListener"));

		// the speaker plays it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
		AudioPlay player = new AudioPlay(RuntimeEnvironment.getApplication(), wav.getPath(), false);
		player.start();
		assertTrue(player.m_mediaPlayer.isPlaying());
		player.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.m_mediaPlayer).getState());
		player.resume();
		MediaPlayer playing = player.m_mediaPlayer;
		// played again from the start: the first player is let go
		player.start();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		playing = player.m_mediaPlayer;
		player.stop();
		// stop also releases the player in use.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}
}
