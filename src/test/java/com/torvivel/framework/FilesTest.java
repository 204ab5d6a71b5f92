/*
 * Exercises the framework's file helpers in the app's cache folder: writing and reading text,
 * copying files and assets, deleting, CSV output, zipping a folder and unzipping it, and
 * downloading a file from the backend stub. Zipping, unzipping and downloading finish in the
 * background, so these tests poll with waitFor until a listener field is set or the file reaches
 * its full size.
 */
package com.torvivel.framework;

import static com.sm.embassysuites.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.io.CsvFileVo;
import com.torvivel.framework.io.FileDownloader;
import com.torvivel.framework.io.FileIO;
import com.torvivel.framework.model.ZipFileListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class FilesTest
{
	/** A screen that asks for a zip or an unzip and hears how it went. */
	public static class Caller extends Activity implements ZipFileListener
	{
		/**
		 * Each stays null until its callback runs; volatile so the test thread sees a value set on
		 * another thread.
		 */
		volatile Boolean zipped, unzipped;

		public void onZipped(boolean success)
		{
			zipped = success;
		}

		public void onUnzipped(boolean success)
		{
			unzipped = success;
		}
	}

	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@Test
	public void copyReadWriteSizeTypeAssetsAndDelete() throws Exception
	{
		File text = new File(dir, "note.txt");
		FileIO.writeStringToFile("line one\nline two", text.getPath());
		// The newline is dropped when the file is read back, so the two lines come out joined.
		assertEquals("line oneline two", FileIO.getFileData(text.getPath()));
		// The size counts all 17 characters written, newline included: 8 + 1 + 8.
		assertEquals(17, FileIO.getFileSize(text.getPath()));
		assertEquals("txt", FileIO.getExtentionOfFile(text.getPath()));

		File copies = new File(dir, "copies");
		assertTrue(FileIO.makeDirectory(copies.getPath()));
		// Copying into a folder keeps the file's name there.
		FileIO.copyFile(text.getPath(), copies.getPath());
		assertArrayEquals(Files.readAllBytes(text.toPath()), Files.readAllBytes(new File(copies, "note.txt").toPath()));

		FileIO.copyFileFromAssets(RuntimeEnvironment.getApplication(), "ServiceMonkey.sqlite", copies.getPath(), true);
		// The asset copy lands in the folder under its own name with the asset's full length.
		assertEquals(RuntimeEnvironment.getApplication().getAssets().open("ServiceMonkey.sqlite").readAllBytes().length,
				new File(copies, "ServiceMonkey.sqlite").length());

		assertTrue(FileIO.deleteFile(text.getPath()));
		assertFalse(FileIO.isFileExist(text.getPath()));
		// A second delete of the same path returns false.
		assertFalse(FileIO.deleteFile(text.getPath()));
		// The folder still holds two copies, so deleteDirectory removes its contents as well.
		assertTrue(FileIO.deleteDirectory(copies.getPath()));
		assertFalse(copies.exists());
	}

	@Test
	public void csvRowsAreWrittenInOrder() throws Exception
	{
		ArrayList<CsvFileVo> rows = new ArrayList<CsvFileVo>();
		for (String[] values : new String[][] { { "id", "name" }, { "1", "Lobby, east" } })
		{
			CsvFileVo row = new CsvFileVo();
			for (String value : values)
			{
				// Each value becomes one column, in the order added.
				row.getColumns().add(value);
			}
			rows.add(row);
		}

		FileIO.createCsvFile(RuntimeEnvironment.getApplication(), "areas", dir.getPath(), rows);

		// Every value is quoted, which keeps the comma inside "Lobby, east" in one field, and
		// ".csv" is added to the given name.
		assertEquals(List.of("\"id\",\"name\"", "\"1\",\"Lobby, east\""), Files.readAllLines(new File(dir, "areas.csv").toPath()));
	}

	@Test
	public void aFolderZipsAndUnzipsBackAndTheListenerHearsIt() throws Exception
	{
		File docs = new File(dir, "docs");
		new File(docs, "sub").mkdirs();
		Files.write(new File(docs, "a.txt").toPath(), "alpha".getBytes());
		Files.write(new File(docs, "sub/b.txt").toPath(), "beta".getBytes());
		Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
		File zip = new File(dir, "docs.zip");

		FileIO.zipFile(caller, docs.getPath(), zip.getPath(), "Zipping");
		// zipFile returns before the work ends, so the wait lasts until onZipped has run.
		waitFor(() -> caller.zipped != null);
		assertTrue(caller.zipped);

		File out = new File(dir, "out");
		out.mkdirs();
		FileIO.unzip(caller, zip.getPath(), out.getPath(), "Unzipping");
		waitFor(() -> caller.unzipped != null);
		assertTrue(caller.unzipped);
		// Entries keep the zipped folder's name as their top level, so the files land under
		// out/docs.
		assertEquals("alpha", new String(Files.readAllBytes(new File(out, "docs/a.txt").toPath())));
		assertEquals("beta", new String(Files.readAllBytes(new File(out, "docs/sub/b.txt").toPath())));
	}

	@Test
	public void aFileIsDownloaded() throws Exception
	{
		AppConstant.m_appContext = RuntimeEnvironment.getApplication();
		BackendStub server = BackendStub.start();
		// Seven bytes that the stub serves under /files/manual.pdf.
		server.files.put("manual.pdf", new byte[] { 37, 80, 68, 70, 1, 2, 3 });

		new FileDownloader(Robolectric.buildActivity(Activity.class).setup().get())
				.downloadfile(server.baseUrl + "/files/manual.pdf", dir.getPath(), true, "Downloading");

		File downloaded = new File(dir, "manual.pdf");
		// The download runs in the background, so the test waits until all seven bytes are on
		// disk; the saved file takes its name from the URL's last segment.
		waitFor(() -> downloaded.length() == 7);
		assertArrayEquals(new byte[] { 37, 80, 68, 70, 1, 2, 3 }, Files.readAllBytes(downloaded.toPath()));

		// a download that asks for no progress dialog shows none
		ShadowDialog.reset();
		new FileDownloader(Robolectric.buildActivity(Activity.class).setup().get())
				.downloadfile(server.baseUrl + "/files/manual.pdf", dir.getPath(), false, "Downloading");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
