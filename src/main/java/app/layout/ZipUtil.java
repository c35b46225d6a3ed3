/*
 * Packs one file into a zip archive, and unpacks every file entry of a zip into one directory;
 * both copy through 1024-byte buffers. compressFile lets I/O failures escape unchecked, while
 * unzipFile reports them by returning false.
 */
package app.layout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    public static final ZipUtil instance = new ZipUtil();

    private ZipUtil() {}

    public final void compressFile(String sourceFilePath, String zipFilePath)
    {
        try
        {
            File sourceFile = new File(sourceFilePath);
            File zipFile = new File(zipFilePath);

            FileInputStream fis = new FileInputStream(sourceFile);
            ZipOutputStream zos;
            try
            {
                // If the archive cannot be created, the source stream that is already open is
                // closed before the error propagates.
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            }
            catch(IOException oe)
            {
                fis.close();
                throw oe;
            }

            try
            {
                // The entry holds only the base name of the source, e.g. "/data/logs/app.txt" is
                // stored as "app.txt".
                ZipEntry zipEntry = new ZipEntry(sourceFile.getName());
                zos.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // does not return 0.
                while((len = fis.read(buffer)) > 0)
                {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            }
            catch(IOException ie)
            {
                throw ie;
            }
            finally
            {
                // Both streams are closed whether or not the copy succeeds; closing the
                // ZipOutputStream finishes the archive.
                fis.close();
                zos.close();
            }
        }
        catch(IOException ex)
        {
            // failures while opening or closing the streams reach the caller unchanged
            throw sneakyThrow(ex);
        }
    }

    public final boolean unzipFile(String zipFile, String unZipDir)
    {
        int x = 0;
        try
        {
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fis));
            FileOutputStream fileOutStream = null;
            try
            {

            ZipEntry entry;
            byte[] buffer = new byte[1024];
            while((entry = zipStream.getNextEntry()) != null)
            {
                String entryName = entry.getName();

                if(entry.isDirectory())
                {
                    //디렉토리의 경우 name의 마지막이 '/' 이기 때문에 아래의 로직이 필요없음
                    continue;
                }
                else {
                    // Folder paths are dropped, so "img/a/x.png" is written as unZipDir/x.png, and
                    // entries with the same base name overwrite each other in archive order.
                    entryName = entryName.substring(entryName.lastIndexOf("/") + 1);
                }

                File file = new File(unZipDir + "/" + entryName);
                // The target directory must already exist; otherwise opening the file fails and
                // the method returns false.
                fileOutStream = new FileOutputStream(file);
                while((x = zipStream.read(buffer)) != -1)
                {
                    fileOutStream.write(buffer, 0, x);
                }
                fileOutStream.close();
                zipStream.closeEntry();
            }

            }
            finally
            {
                // Closes a stream left open when an error stopped the copy of an entry.
                if(fileOutStream != null)
                {
                    fileOutStream.close();
                }
                zipStream.close();
            }
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
            return false;
        }

        return true;
    }

    // Rethrows a checked exception without declaring or wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
