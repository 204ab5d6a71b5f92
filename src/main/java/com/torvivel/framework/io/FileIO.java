/*
 * Gathers static file helpers for an Android app: reading a stream or file into one string,
 * copying files, assets and streams, writing strings, CSV rows and terminated messages, deleting
 * files and directory trees, checking existence, size and MIME type, and zipping or unzipping on a
 * background task. Most helpers log a failure through CustomLogHandler and rethrow it wrapped in
 * CustomException, so callers handle one exception type. Several build on each other: copyFile
 * checks isFileExist and then hands its streams to copyStream, getMimeType gets its lookup key
 * from getExtentionOfFile, and unzip passes every entry name through resolveZipEntry. The zip
 * helpers report their outcome through a ZipFileListener that the passed context must implement.
 * No mutable state is shared; only the constants below are.
 */
package com.torvivel.framework.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import au.com.bytecode.opencsv.CSVWriter;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ZipFileListener;
import com.torvivel.framework.view.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

/**
 * define functions for IO operation of file.
 */
public class FileIO {
	/**
	 * Prefix put in front of every log tag and exception message built here, so a failure can be
	 * traced back to this class.
	 */
	public static final String TAG = "FileIO";
	/**
	 * Chunk size in bytes for the read loop of getFileSize.
	 */
	public static final int BUFFER_SIZE = 8192;
	/**
	 * Single byte value that writeMessage appends after each payload, so the reader of the stream
	 * can tell where one message ends.
	 */
	public static final int END_OF_MESSAGE = 4;
	/**
	 * Chunk size in bytes for both the buffered input streams and the copy loops when files are
	 * added to a zip archive.
	 */
	public static final int BUFFER = 2048;

    /** This function convert an inputstream to string
	 * @param p_InputStream
	 * 
	 * @return content of the stream as string
	 * 
	 * @throws CustomException
	 *             , if any
	 */
    public static String convertStreamToString(InputStream p_InputStream) throws CustomException
    {
        StringBuilder l_sb = null;
        // InputStreamReader without a charset decodes with the platform default, and closing this
        // reader also closes the caller's stream.
        BufferedReader l_bufReader = new BufferedReader(new InputStreamReader(p_InputStream));
        try
        {
            l_sb = new StringBuilder();
            String line1 = null;
            // readLine strips line terminators and the loop appends the lines back to back, so a
            // stream holding "a\nb\n" yields "ab"; an empty stream yields "".
            while ((line1 = l_bufReader.readLine()) != null)
            {
                l_sb.append(line1);
            }
            // Closes the caller's stream here; the finally closes the reader as well.
            p_InputStream.close();
            return l_sb.toString();
        }
        catch (Throwable e)
        {
            // Any read or decoding failure is logged and wrapped, so callers only ever see
            // CustomException.
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(TAG + " Error in convertStreamToString(InputStream p_InputStream)  of FileIO", e);
        }
        finally
        {
            try
            {
                // Runs on success and on failure; if this close throws, its exception replaces
                // whatever the try returned or threw.
                l_bufReader.close();
            }
            catch (Throwable e)
            {
                throw new CustomException(TAG + " Error in convertStreamToString(InputStream p_InputStream)  of FileIO", e);
            }
        }
    }
	

    /**
	 * @param p_sourceFilePath
	 * @param p_destinationDirPath
	 * @throws CustomException
	 */
    public static void copyFile(String p_sourceFilePath, String p_destinationDirPath) throws CustomException
    {

        // Declared outside the try so the finally can close whichever streams were opened.
        FileInputStream src = null;
        FileOutputStream dest = null;
        // With a null source or destination the method returns without copying and without raising
        // any error.
        if (p_sourceFilePath != null && p_destinationDirPath != null)
        {
            try
            {
                File l_sourceFile = null;
                File destinationFile = null;
                // The copy keeps the source file name: copying "/a/b.txt" into "/c" writes
                // "/c/b.txt", and an existing file there is truncated and replaced.
                if (isFileExist(p_sourceFilePath))
                {

                    l_sourceFile = new File(p_sourceFilePath);
                    destinationFile = new File(p_destinationDirPath + File.separator + l_sourceFile.getName());
                }
                else
                {
                    // This exception is caught by the catch below and replaced, so every failure
                    // of the copy reaches the caller as the same CustomException.
                    throw new CustomException(TAG + " Error in copyFile(String p_sourceFilePath, String p_destinationDirPath) of FileIO" );
                }
                src = new FileInputStream(l_sourceFile);
                dest = new FileOutputStream(destinationFile);
                // copyStream only flushes; both streams are closed in the finally.
                copyStream(src, dest);
            }
            catch (Throwable e)
            {
                CustomLogHandler.printDebuglog(TAG, "sourcepath or destinationpath is null");
                throw new CustomException(TAG + "sourcepath or destinationpath is null");
            }
            finally
            {

                try
                {
                    // Each stream is still null when it was never opened, for example when the
                    // source was missing.
                    if (src != null)
                    {
                        src.close();
                    }
                    if (dest != null)
                    {
                        dest.close();
                    }
                }
                catch (Throwable e)
                {
                    throw new CustomException(TAG + " Error in copyFile(String p_sourceFilePath, String p_destinationDirPath) of FileIO");
                }
            }
        }
    }

    

    /**
	 * This function is used to copy asset files to passed directory path
	 * 
	 * @param p_context
	 *            referenced context
	 * @param p_fileName
	 *            String representing file name.
	 * */
    @SneakyThrows
    public static void copyFileFromAssets(Context p_context, String p_fileName, String p_destinationPath, boolean p_overWriteFile)
    {
        // A null destination falls back to the app's cache directory.
        String l_destinationPath = p_destinationPath;
        if (p_destinationPath == null)
        {
            l_destinationPath = p_context.getCacheDir().getAbsolutePath();
        }
        // p_fileName serves as both the asset path and the output name, so an asset such as
        // "db/data.db" is written at the same relative path under the destination.
        if (p_fileName != null && l_destinationPath != null)
        {
            try
            {
                CustomLogHandler.printDebuglog(TAG, "destinationpath--> " + l_destinationPath);

                AssetManager am = p_context.getAssets();
                String fileName = p_fileName;
                String outPath;

                // Creates the destination folder and any missing parents before a file is opened
                // in it.
                File f = new File(l_destinationPath);
                if (!f.exists())
                {
                    f.mkdirs();
                }

                outPath = l_destinationPath + File.separator + fileName;

                // if we dont have to overwrite the file which exist or not?
                File newFile = new File(outPath);
                // When overwriting is off, an existing file is kept untouched and the method
                // returns early, without the success log.
                if (!p_overWriteFile && newFile.exists())
                {
                    return;
                }

                // both streams close however the copy ends
                try (InputStream in = am.open(fileName, AssetManager.ACCESS_STREAMING);
                        OutputStream out = new FileOutputStream(outPath))
                {
                // Transfer bytes from in to out

                long size = in.available();
                // The buffer is sized from available(), the byte count the asset stream reports as
                // readable without blocking; the loop then reads until read returns 0 or -1.
                byte[] buf = new byte[(int)size];

                int len;
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }

                // Flushed and closed explicitly; the try-with-resources closes both streams again
                // on exit, which has no further effect on a closed stream.
                out.flush();
                out.close();
                in.close();
                }
                CustomLogHandler.printDebuglog(TAG, "=====file copied successfully======");
            }
            catch (Throwable e)
            {
                // @SneakyThrows lets this checked CustomException leave the method even though its
                // signature declares no throws clause.
                CustomLogHandler.printErrorlog(e);
                throw new CustomException(TAG + " Error in copyFileFromAssets()  of FileIO", e);
            }
        }
        else
        {
            CustomLogHandler.printDebuglog(TAG, "filename or destinationpath is null");
            // Reached only when p_fileName is null, because a null destination was already
            // replaced by the cache path above.
            throw new CustomException(TAG + "filename or destinationpath is null");
        }
    }

    /**
     * This function is used copy byte[] data from InputStream to OutputStream.
     * 
     * @param p_src
     *            Reference of source InputStream.
     * @param p_dest
     *            Reference of destination OutputStream.
     * 
     * 
     */
    @SneakyThrows
    public static void copyStream(InputStream p_src, OutputStream p_dest)
    {
        byte[] buffer;
        int bytesRead;
        // Both streams must be non-null; otherwise a CustomException is raised through
        // @SneakyThrows.
        if (p_src != null && p_dest != null)
        {
            try
            {
                buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte source is written
                // as 1024, 1024 and 452 bytes.
                while ((bytesRead = p_src.read(buffer, 0, 1024)) != -1)
                {
                    p_dest.write(buffer, 0, bytesRead);
                }
                // Flushes but closes neither stream; closing stays with the caller, as copyFile
                // does in its finally.
                p_dest.flush();
            }
            catch (Throwable e)
            {
                CustomLogHandler.printErrorlog(e);
                throw new CustomException(TAG + " error in CopyStream() function of FileIO", e);
            }
        }
        else
        {
            CustomLogHandler.printDebuglog(TAG, "Inputstream or outputstream is null");
            throw new CustomException(TAG + "Inputstream or outputstream can't be null ");
        }

    }

    /**
     * This function is used to create csv file using array of string passed to
     * it.
     * 
     * @param p_context
     *            Reference if context.
     * 
     * @param p_fname
     *            name of the file.
     * 
     * @param p_fpath
     *            path where to save csv file.
     * 
     * @param p_data
     *            Arraylist of csv rows.
     * 
     * @throws CustomException 
     */
    public static void createCsvFile(Context p_context, String p_fname, String p_fpath, ArrayList<CsvFileVo> p_data) throws CustomException
    {
        CSVWriter writer = null;
        try
        {

            // The target folder must exist beforehand; if it does not, nothing is written and the
            // method only logs, without throwing.
            File dir = new File(p_fpath);
        
            if (dir.exists())
            {
                // ".csv" is appended to p_fname, so "report" in "/x" becomes "/x/report.csv".
                File file = new File(p_fpath + File.separator + p_fname + ".csv");
                if (!file.exists())
                {
                    file.createNewFile();
                }

                // With null or empty data a missing file is still created empty, and an existing
                // file is left as it was.
                if (p_data != null && p_data.size() > 0)
                {
                    String l_columns[] = new String[p_data.get(0).getColumns().size()];
                    CsvFileVo l_csvFileVo;
                    // FileWriter opens without append, so an existing file's contents are replaced
                    // by these rows.
                    writer = new CSVWriter(new FileWriter(file));
                    for (int i = 0; i < p_data.size(); i++)
                    {
                        l_csvFileVo = p_data.get(i);
                        // each row writes its own columns, however many it has
                        l_columns = new String[l_csvFileVo.getColumns().size()];
                        for (int j = 0; j < l_csvFileVo.getColumns().size(); j++)
                        {
                            // Each cell is the column value's toString; a null value throws
                            // NullPointerException, which the catch below turns into a
                            // CustomException.
                            l_columns[j] = l_csvFileVo.getColumns().get(j).toString();
                        }
                        // With default settings CSVWriter writes the cells comma-separated, each
                        // wrapped in double quotes, one row per line.
                        writer.writeNext(l_columns);
                    }
                }
                // Closing flushes the buffered rows into the file.
                if (writer != null)
                {
                    writer.close();
                }

            }
            else
            {
                CustomLogHandler.printDebuglog(TAG, "Directory not found");
            }
        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(TAG + " Error in createCsvFile()  of FileIO " + e.getMessage(), 0, e);
        }
        finally{
            // Also reached when a row failed, so the file handle is released on the error path
            // too.
            if (writer!=null)
            {
                try
                {
                    writer.close();
                }
                catch (Throwable e)
                {
                    CustomLogHandler.printErrorlog(e);
                    throw new CustomException(TAG + " Error in createCsvFile()  of FileIO " + e.getMessage(), 0, e);
                }
            }
        }
    }

    /**
     * This function is used to delete recursively all the files inside the
     * given directory path
     * 
     * @param p_dirpath
     *            absolute path of the directory to be deleted
     * */
    public static boolean deleteDirectory(String p_dirpath) throws CustomException
    {
        try
        {
            // A null path returns false without touching the file system.
            if (p_dirpath != null)
            {
                File dir = new File(p_dirpath);

                // Depth-first: children are deleted before their folder, because File.delete only
                // removes an empty directory; for "a/b/c.txt" the order is c.txt, b, a.
                if (dir.isDirectory())
                {
                    File[] files = dir.listFiles();
                    for (File fileObj : files)
                    {
                        // The children's results are ignored; only the final delete of this path
                        // decides the return value.
                        deleteDirectory(fileObj.getAbsolutePath());
                    }
                }

                CustomLogHandler.printDebuglog(TAG, "Delete =>" + dir.getName());
                // For a plain file the branch above is skipped and just that file is removed;
                // false means the path did not exist or could not be removed, such as a folder
                // that still holds children.
                return dir.delete();
            }
            else
            {
                return false;
            }
        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(TAG + " Error in deleteDirectory(String p_dirpath) function of FileIO", e);
        }
    }

    /**
     * This function check if file exists or not. If exits then delete it.
     * 
     * @param p_FilePath
     *            Reference of file path.
     * @return boolean return true, if file existed and was deleted, false otherwise.
     * @throws CustomException 
     */
    public static boolean deleteFile(String p_FilePath) throws CustomException
    {
        // A null path gives false without an exception.
        if (p_FilePath != null)
        {
            try
            {
                // Existence is checked first, so a missing file gives false, the same as a failed
                // delete.
                if (isFileExist(p_FilePath))
                {
                   // File.delete also removes an empty directory at this path.
                   return new File(p_FilePath).delete();
                }
                else
                    return false;
            }
            catch (Throwable e)
            {
                CustomLogHandler.printErrorlog(e);
                throw new CustomException(TAG + " Error in deleteFile(String p_filePath)  of FileIO", e);
            }
        }
        return false;
    }

    /**
     * gets file extenison from path string passed to it.
     * 
     * @param p_path
     *            Path name to get extension from.
     * 
     * @throws CustomException 
     */
    public static String getExtentionOfFile(String p_path) throws CustomException
    {
        String extension = null;

        try
        {

            // A null or empty path returns null.
            if (p_path != null && p_path.length() > 0)
            {

                // Takes what follows the last dot: "photo.backup.jpg" gives "jpg", "name." gives
                // "", and a path with no dot leaves the result null.
                int i = p_path.lastIndexOf('.');

                if (i != -1)
                {
                    i += 1;
                    extension = p_path.substring(i);

                }

            }

        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(TAG + " Error in getExtentionOfFile() function " + e.getMessage(), 0, e);
        }
        return extension;

    }

    /**
     * This method reads the file at the passed path into a string
     * 
     * @param p_filepath
     *            path of the file to read.
     * @throws CustomException
     */
    public static String getFileData(String p_filepath) throws CustomException
    {
        BufferedReader buffreader = null;
        FileReader file = null;
        StringBuilder data = null;
        
        // A null path returns null without an exception.
        if (p_filepath != null)
        {
            try
            {
                // FileReader decodes with the platform default charset.
                file = new FileReader(new File(p_filepath));
                buffreader = new BufferedReader(file);
                data = new StringBuilder();
                String str = null;

                // As in convertStreamToString, line terminators are dropped and lines joined with
                // nothing between them, so "a\nb" becomes "ab".
                while ((str = buffreader.readLine()) != null)
                {
                    data.append(str);
                }

            }
            catch (Throwable e)
            {
                CustomLogHandler.printErrorlog(e);
                throw new CustomException(TAG + " Error in getFileData(String p_filepath)  of FileIO", e);
            }
            finally
            {
                try
                {
                    // Closing the buffered reader also closes the FileReader it wraps.
                    if (buffreader != null)
                    {
                        buffreader.close();
                    }
                }
                catch (Throwable e)
                {
                    CustomLogHandler.printErrorlog(e);
                    throw new CustomException(TAG + " Error in getFileData(String p_filepath)  of FileIO", e);
                }
            }
            // Reached only after a successful read, since every failure above throws.
            return data.toString();
        }
        return null;
    }

    /**
     * This method returns the inputstream of passed filepath
     * @param p_filepath
     * @return FileInputStream
     * @throws CustomException
     */
    public static FileInputStream getFileInputstream(String p_filepath) throws CustomException
    {

        try
        {
            if (p_filepath != null)
            {
                // The caller owns the returned stream and must close it.
                return new FileInputStream(p_filepath);
            }
            else
            {
                // This exception is caught by the catch below and wrapped a second time.
                throw new CustomException(TAG + " Error in getFileInputstream(String p_filepath)  of FileIO. Invalid Path");
            }
        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            // A missing or unreadable file arrives here as FileNotFoundException and is wrapped in
            // CustomException.
            throw new CustomException(TAG + " Error in getFileInputstream(String p_filepath)  of FileIO", e);
        }

    }
    
    /**
     * This function gets size of a file.
     * 
     * @param p_fileName
     * @return
     * @throws CustomException
     *             , if any
     */
    public static long getFileSize(String p_fileName) throws CustomException
    {
        try
        {
            // A null name makes new File throw NullPointerException, which is wrapped like any
            // other failure.
            File file = new File(p_fileName);
            FileInputStream fin = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The size is found by reading every byte into memory in BUFFER_SIZE chunks and
            // counting them, not from file metadata.
            byte buf[] = new byte[BUFFER_SIZE];
            int read = 0;
            while ((read = fin.read(buf)) >= 0)
            {
                out.write(buf, 0, read);
            }
            fin.close();
            // ByteArrayOutputStream.size returns an int, which is widened to long on return.
            int s = out.size();
            out.close();
            return s;
        }
        catch (Throwable e)
        {
            // Unlike most helpers here, this failure is wrapped without being logged.
            throw new CustomException(TAG + " Error in getFileSize(String p_fileName) of FileIO", e);
        }
    }

    /**
     * This function return mimetype of the file whose path is passed to it.
     * 
     * @param p_filepath
     * @return mimtype as string
     * @throws CustomException 
     */
    public static String getMimeType(String p_filepath) throws CustomException
    {
        String m_mimeType;
        // Gets file extension
        String m_extension = getExtentionOfFile(p_filepath);

        // Gets mime type from returned extension

        try
        {
            // MimeTypeMap returns null for an extension it does not know, and that null is handed
            // back to the caller.
            m_mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(m_extension);
        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(TAG + " Error in getMimeType() function " + e.getMessage(), 0, e);

        }
        CustomLogHandler.printDebuglog(TAG, "====getMimeType===m_mimeType=" + m_mimeType);
        return m_mimeType;

    }
    

    /**
	 * This function is used to check file is existing on passed file system
	 * path
	 * 
	 * @param p_fileName
	 *            Absolute path of the file to be tested.
	 * @throws CustomException
	 *             , if any
	 * */
    public static boolean isFileExist(String p_fileName) throws CustomException
    {
        // A null name gives false rather than an exception.
        if (p_fileName != null)
        {
            try
            {
                // exists is also true for directories, so a folder path counts as existing.
                if ((new File(p_fileName)).exists())
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Throwable p_ioException)
            {
                throw new CustomException(TAG + " Error in isFileExist(String p_fileName)  of FileIO. Invalid Path", p_ioException);
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * This method makes a directory with passed path name.
     * 
     * @param p_dirName
     *            Name of directory to be made.
     * @return boolean true, if directory is made successfully false otherwise.
     */
    @SneakyThrows
    public static boolean makeDirectory(String p_dirName)
    {
        File l_directory;
        boolean l_isCreated = false;
        // A null name gives false.
        if (p_dirName != null)
        {
            try
            {
                l_directory = new File(p_dirName);
                // An existing path, whether a folder or a plain file, is reported as true without
                // creating anything.
                if (!isFileExist(p_dirName))
                {
                    // mkdir creates only the last path element, so the parent folder must already
                    // exist or the result is false.
                    l_isCreated = l_directory.mkdir();
                    return l_isCreated;
                }
                else
                {
                    return true;
                }
            }
            catch (Throwable p_ioException)
            {
                // Rethrown through @SneakyThrows although the method declares no checked
                // exception.
                throw new CustomException(TAG + " Error in makeDirectory(String p_dirName)  of FileIO. Invalid Path", p_ioException);
            }
        }
        else
        {
            return false;
        }
    }

    /** This method unzip a file at a specific location.
     * 
     * @param p_context
     * 
     * @param p_filePath
     *            full file path to unzip.
     * @param p_sdCardLocationPath
     *            location to save unziped file.
     * @param p_progMsg
     *            msg to show while waiting for action to be done.
     * */
    @SuppressWarnings("resource")
    public static void unzip(final Context p_context, final String p_filePath,
            final String p_sdCardLocationPath, final String p_progMsg)
    {

        // The trailing separator lets resolveZipEntry join base and entry name by plain
        // concatenation: "/sdcard/out" and "docs/a.txt" give "/sdcard/out/docs/a.txt".
        final String l_sdPath = p_sdCardLocationPath + File.separator;

        // Only a context that implements ZipFileListener gets an unzip; with any other context the
        // call returns at once, with no callback and without opening the archive.
        if (p_context instanceof ZipFileListener)
        {
            final ZipFileListener l_zipListener = (ZipFileListener)p_context;

            // A local AsyncTask: onPreExecute shows the progress dialog on the main thread,
            // doInBackground extracts the archive on a worker thread, and onPostExecute dismisses
            // the dialog back on the main thread.
            class UnzipFileTask extends AsyncTask<String, Void, String>
            {

                @Override
                public void onPreExecute()
                {
                    super.onPreExecute();
                    try
                    {
                        // A failure to show the dialog is only logged, so extraction still runs.
                        ActivityHelper.showProgressDialog(p_context, p_progMsg,
                                false);
                    }
                    catch (CustomException e)
                    {
                        CustomLogHandler.printErrorlog(e);
                    }
                }

                /**
                 * The listener is called from this worker thread, so an implementation that
                 * touches views must switch to the main thread itself.
                 */
                @Override
                public String doInBackground(String... filename)
                {
                    InputStream is;
                    ZipInputStream zis = null;
                    FileOutputStream fout;
                    try
                    {
                        String filenameInner = null;
                        // One 16 KB buffer is reused for every entry.
                        byte[] buffer = new byte[16384];
                        is = new FileInputStream(p_filePath);
                        zis = new ZipInputStream(is);
                        // Entries are read one by one in archive order; getNextEntry returns null
                        // after the last.
                        ZipEntry ze = zis.getNextEntry();

                        while (ze != null)
                        {
                            if (!ze.isDirectory())
                            {
                                filenameInner = ze.getName();
                                // Throws IOException for an entry whose name resolves outside the
                                // target folder, which ends the whole extraction and reports
                                // false.
                                File fmd = resolveZipEntry(l_sdPath, filenameInner);
                                // The canonical form removes "." and ".." parts before the path is
                                // split into folder and name.
                                filenameInner = fmd.getCanonicalPath();

                                // Split at the last "/": "/sdcard/out/docs/a.txt" gives folder
                                // "/sdcard/out/docs" and name "a.txt".
                                String fname = filenameInner.substring(filenameInner.lastIndexOf("/") + 1);
                                String fpath = filenameInner.substring(0,filenameInner.lastIndexOf("/"));

                                File fl = new File(fpath);
                                // Parent folders are created first because an archive may list a
                                // file before, or without, its directory entry.
                                fl.mkdirs();
                                File f = new File(fpath, fname);
                                f.createNewFile();

                                // Truncates any file already at this path, so extraction
                                // overwrites existing files.
                                fout = new FileOutputStream(f);

                                int count;

                                // read returns only the bytes of the current entry and signals its
                                // end, after which getNextEntry moves on.
                                while ((count = zis.read(buffer)) > 0)
                                {
                                    fout.write(buffer, 0, count);
                                }
                                fout.close();
                            }
                            else
                            {
                                // mkdir creates just this folder and needs its parent; missing
                                // parents are also created by the file branch when a file inside
                                // is written.
                                filenameInner = ze.getName();
                                File fmd = resolveZipEntry(l_sdPath, filenameInner);
                                fmd.mkdir();
                            }
                            ze = zis.getNextEntry();
                        }
                        // Sent only after every entry has been written.
                        l_zipListener.onUnzipped(true);
                    }
                    catch (IOException e)
                    {
                        CustomLogHandler.printErrorlog(e);
                        // Only IOException is caught here; the listener learns of the failure
                        // through false.
                        l_zipListener.onUnzipped(false);
                    }
                    finally
                    {
                        // the zip and its file stream close however the unzip ends
                        try
                        {
                            if (zis != null)
                            {
                                // Closing the zip stream also closes the FileInputStream it wraps.
                                zis.close();
                            }
                        }
                        catch (IOException e)
                        {
                            CustomLogHandler.printErrorlog(e);
                        }
                    }
                    // The result is unused; the outcome travels through the listener.
                    return null;
                }

                @Override
                public void onPostExecute(String result)
                {
                    try
                    {
                        // Runs after doInBackground returns, whichever result the listener was
                        // given.
                        ActivityHelper.dismissProgressDialog();
                    }
                    catch (CustomException e)
                    {
                        CustomLogHandler.printErrorlog(e);
                    }
                    super.onPostExecute(result);
                }
            }
            // The string argument is ignored; the task reads the paths captured from the enclosing
            // method.
            new UnzipFileTask().execute("");
        }
        else
        {
            return;
        }
    }

    /**
     * Resolves a zip entry name against the extraction directory and makes
     * sure the resulting file lies inside that directory.
     */
    private static File resolveZipEntry(String p_baseDir, String p_entryName) throws IOException
    {
        // Both sides are compared in canonical form, so "." and ".." parts and symbolic links are
        // resolved before the check.
        String l_basePath = new File(p_baseDir).getCanonicalPath();
        // Comparing against the base plus a trailing separator keeps a sibling such as
        // "/sdcard/output" from passing as inside "/sdcard/out".
        String l_basePrefix = l_basePath.endsWith(File.separator) ? l_basePath : l_basePath + File.separator;
        // Plain concatenation relies on p_baseDir ending with a separator, which unzip ensures.
        File l_entryFile = new File(p_baseDir + p_entryName);
        String l_entryPath = l_entryFile.getCanonicalPath();
        // The base itself or anything below it is accepted; "../x" against base "/sdcard/out/"
        // resolves to "/sdcard/x" and is rejected.
        if (!l_entryPath.equals(l_basePath) && !l_entryPath.startsWith(l_basePrefix))
        {
            throw new IOException(TAG + " Zip entry is outside the target directory: " + p_entryName);
        }
        // Returns the non-canonical File; unzip canonicalises it again where it needs a clean
        // path.
        return l_entryFile;
    }
    
    /**
     * This function writes data to an output stream followed by the end of
     * message byte.
     * 
     * @param p_outputStream
     *            reference of OutputStream.
     * 
     * @param p_output
     *            byte[] of data to send.
     * @throws CustomException
     * 
     */
    public static void writeMessage(OutputStream p_outputStream, byte[] p_output) throws CustomException
    {

        try
        {
            // A null payload still sends the end marker alone, producing an empty message.
            if (p_output != null)
            {
                // A null stream throws NullPointerException, which is wrapped below.
                p_outputStream.write(p_output);
            }
            // write(int) sends only the low 8 bits, here one byte of value 4; payload {7, 8} puts
            // 7, 8, 4 on the stream. Nothing is flushed here.
            p_outputStream.write(END_OF_MESSAGE);
        }
        catch (Throwable p_exception)
        {
            throw new CustomException(TAG + " Error in writeMessage(OutputStream p_outputStream, byte[] p_output) of FileIO", p_exception);
        }
    }

    /**
	 * This function writes String into a file.
	 * 
	 * @param p_string
	 *            String
	 * @param p_fileName
	 *            Name of file in which String needs to be write.
	 * @throws CustomException
	 *             , if any
	 */
    public static void writeStringToFile(String p_string, String p_fileName) throws CustomException
    {
        FileOutputStream fos = null;
        try
        {
            // Creates the file or truncates an existing one; the parent folder must already exist.
            fos = new FileOutputStream(p_fileName);
            // getBytes encodes with the platform default charset; a null string throws and is
            // wrapped below.
            fos.write(p_string.getBytes());
            fos.flush();

        }
        catch (Throwable e)
        {
            throw new CustomException(TAG + " Error in writeStringToFile(String p_string, String p_fileName) of FileIO", e);
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    // Runs on both paths, so the file handle is released even when the write
                    // failed.
                    fos.close();
                }
                catch (Throwable e)
                {
                    CustomLogHandler.printErrorlog(e);
                    throw new CustomException(TAG + " Error in writeStringToFile(String p_string, String p_fileName) of FileIO", e);
                }
            }
        }

    }

	/**
	 * This method zip a file or directory to a specific location.
	 * 
	 * @param p_context
	 * 
	 * @param p_filePath
	 *            full path of the file or directory to zip.
	 * @param p_zipFilePath
	 *            path of the zip file to create.
	 * @param p_progMsg
	 *            msg to show while waiting for action to be done.
	 * */

	public static void zipFile(final Context p_context,final String p_filePath, final String p_zipFilePath , final String p_progMsg)
	{

		// As with unzip, a context without ZipFileListener means no work and no callback.
		if (p_context instanceof ZipFileListener)
		{

			final ZipFileListener l_zipListener = (ZipFileListener)p_context;

			// Same three-step AsyncTask shape as unzip: dialog shown on the main thread, archive
			// written on a worker thread, dialog dismissed afterwards.
			class ZipFileTask extends AsyncTask<String, Void, String>
			{

				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					try
					{
						ActivityHelper.showProgressDialog(p_context, p_progMsg, false);
					}
					catch (CustomException e)
					{
						CustomLogHandler.printErrorlog(e);
					}
				}

				/**
				 * Walks the tree depth-first and adds only files, so empty folders produce no
				 * entry.
				 */
				private void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException
				{

					for (File fileInFolder : folder.listFiles())
					{

						if (fileInFolder.isDirectory())
						{
							// The same basePathLength is passed down so every entry stays relative
							// to the top folder's parent.
							zipSubFolder(out, fileInFolder, basePathLength);
						}
						else
						{
                            byte data[] = new byte[BUFFER];                            
                            String unmodifiedFilePath = fileInFolder.getPath();                            
                            // Strips the parent of the top folder: zipping "/data/logs" (parent
                            // "/data", length 5) turns "/data/logs/a.txt" into entry
                            // "/logs/a.txt", keeping the top folder's name in the archive.
                            String relativePath = unmodifiedFilePath.substring(basePathLength);                            
                            FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                            BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);                            
                            ZipEntry entry = new ZipEntry(relativePath);
                            // putNextEntry closes the previous entry, so each file's bytes land in
                            // their own entry.
                            out.putNextEntry(entry);
                            int count;                            
                            while ((count = origin.read(data, 0, BUFFER)) != -1)
                            {
                                out.write(data, 0, count);
                            }
                            // Closing the buffered stream also closes the FileInputStream beneath
                            // it.
                            origin.close();
						}
					}

				}

				@Override
				public String doInBackground(String... filename)
				{

					File inputFile = new File(p_filePath);

					try
					{

						// The archive file is created or truncated; its folder must already exist.
						File zipFileName = new File(p_zipFilePath);

						// the archive's streams close however the zip ends
						try (FileOutputStream dest = new FileOutputStream(zipFileName);
								ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest)))
						{

						// A plain file becomes a single entry; a folder is walked recursively by
						// zipSubFolder.
						if (!inputFile.isDirectory())
						{

							byte data[] = new byte[BUFFER];
							String unmodifiedFilePath = p_filePath;
							FileInputStream fi = new FileInputStream(unmodifiedFilePath);
							BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
							// The entry is named by p_filePath exactly as passed in.
							ZipEntry entry = new ZipEntry(p_filePath);
							out.putNextEntry(entry);
							int count;
							while ((count = origin.read(data, 0, BUFFER)) != -1)
							{
								out.write(data, 0, count);
							}
							origin.close();
						}
						else
						{

							// The length of the folder's parent path is what zipSubFolder strips
							// from each file path to form entry names.
							zipSubFolder(out, inputFile, inputFile.getParent().length());
						}
						// Closing here finishes the archive before success is reported; the
						// try-with-resources closes it again on exit.
						out.close();

						// Called from the worker thread, and only once the archive is complete.
						l_zipListener.onZipped(true);
						}
					}
					catch (Throwable e)
					{
						CustomLogHandler.printErrorlog(e);
						// Any failure, including a missing input, is logged and reported as false;
						// an archive file already created by then is left on disk.
						l_zipListener.onZipped(false);
					}
					return null;
				}

				@Override
				public void onPostExecute(String result)
				{
					try
					{
						// Dismissed after doInBackground returns, whichever result the listener
						// was given.
						ActivityHelper.dismissProgressDialog();
					}
					catch (CustomException e)
					{
						CustomLogHandler.printErrorlog(e);
					}
					super.onPostExecute(result);
				}
			}
			// The string argument is ignored; the task reads the captured paths.
			new ZipFileTask().execute("");
		}
		else
		{
			return;
		}
	}
	/**
     * This method compares two files by their last modified time.
     * 
     * @param p_file1
     *            LHS file
     * 
     * @param p_file2
     *            RHS file
     * @throws CustomException 
     */

    public int compare(File p_file1, File p_file2) throws CustomException
    {
        // Unlike the other members this is an instance method; it orders files by modification
        // time, older first, so files modified at 1000 ms and 2000 ms give -1. lastModified
        // returns 0 for a missing file, so missing files sort as oldest.
        try
        {
            if (p_file1.lastModified() > p_file2.lastModified())
            {
                return 1;
            }
            else if (p_file1.lastModified() < p_file2.lastModified())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        catch (Throwable e)
        {
            CustomLogHandler.printErrorlog(e);
            // A null argument throws NullPointerException, which is logged and wrapped here.
            throw new CustomException(TAG + " Error in compare(File p_file1, File p_file2) of FileIO",e);
        }
    }
	

}
