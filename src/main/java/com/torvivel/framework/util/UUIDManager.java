package com.torvivel.framework.util;

import android.content.Context;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * This class manages a random installation UUID which is stored in a file
 * in the application's files directory.
 *
 */
public class UUIDManager {

    public final static String TAG = "UUIDManager";
    /**
     * Cached after the first successful read and shared by all callers for the rest of the
     * process. Until then it stays null.
     */
    public static String m_sID = null;

    /**
     * Static, so the setter below changes it for every instance. Once m_sID is cached, a new name
     * no longer affects getUUID.
     */
    public static String m_instalationFileName = "INSTALLATION";

    /**
     * This method returns the installation UUID. On first use a random UUID is generated
     * and written to the installation file; afterwards it is read from that file.
     *
     * @return - UUID
     */
    public synchronized static String getUUID(Context p_context) {

        // The method is synchronized on the class, so the check, the file creation and the cache
        // fill happen for only one thread at a time.
        if (m_sID == null) {

            File installation = new File(p_context.getFilesDir(), m_instalationFileName);
            try {
                // An existing file is never rewritten, which keeps the id stable across launches
                // until the file is deleted.
                if (!installation.exists()) writeInstallationFile(installation);
                m_sID = readInstallationFile(installation);
            } catch (CustomException customEx) {
                // Already logged by the helper, so it is rethrown as it is without a second wrap.
                throw throwUnchecked(customEx);
            } catch (Throwable throwable) {
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in String id(Context p_context) function", throwable));
            }
        }

        return m_sID;
    }

    /**
     * This method is used to read the content of the installation file
     *
     * @param installation - File
     * @return - String
     */
    public static String readInstallationFile(File installation) throws CustomException {
        // the file is closed however the read ends
        try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
            // The whole file becomes the id, and an empty file gives an empty string. The length
            // is cast to int.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        } catch (Throwable throwable) {
            CustomLogHandler.printErrorlog(throwable);
            throw new CustomException(TAG + " Error in readInstallationFile() function", throwable);
        }

    }

    /**
     * This method is used to write the installation file
     *
     * @param installation - File
     */
    public static void writeInstallationFile(File installation) throws CustomException {
        // the stream is closed however the write ends
        try (FileOutputStream out = new FileOutputStream(installation)) {
            // Random UUID in the 36-character form, hex groups of 8-4-4-4-12 joined by hyphens.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        } catch (Throwable throwable) {
            CustomLogHandler.printErrorlog(throwable);
            throw new CustomException(TAG + " Error in writeInstallationFile() function", throwable);
        }
    }

    /**
     * This method is used to return the UUID filename
     *
     * @return - String
     */
    public String getUUIDFileName() {
        return m_instalationFileName;
    }

    /**
     * This method is used to set the UUID filename
     *
     * @param p_instalationFileName - String
     */
    public void setUUIDFileName(String p_instalationFileName) {
        m_instalationFileName = p_instalationFileName;
    }

    /**
     * Throws the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable p_throwable) throws T {
        throw (T) p_throwable;
    }

}
