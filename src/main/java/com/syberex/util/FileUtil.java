package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * This class provides methods for manipulating files and directories.
 *
 */
public class FileUtil {

    /**
     * Copy a file
     * 
     * @param source the file name of the source file
     * @param target the file name of the target file
     */
    public static void copyFile(String source, String target) {
        try {
            copyFile(new File(source), new File(target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy data from a URL into a file
     * 
     * @param url a URL to read from
     * @param filename a file name to copy to
     */
    public static void copyUrlToFile(URL url, String filename) {
        try {
            FileUtil.copyInputStream(url.openStream(), new FileOutputStream(filename));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy data from an InputStream into a file
     * 
     * @param source a InputStream
     * @param target a file name to copy to
     * @return true when this method successfull, false otherwise
     */
    public static boolean copyStreamToFile(InputStream source, String target) {
        try {
            FileUtil.copyInputStream(source, new FileOutputStream(target));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copy a file
     * 
     * @param source the source file
     * @param target the target file
     * @throws IOException if cannot access a file
     */
    public static void copyFile(File source, File target) throws IOException {
        FileUtil.copyInputStream(new FileInputStream(source), new FileOutputStream(target));
    }

    /**
     * Utility. Copy source directory to target directory
     * 
     * @param source the source directory
     * @param target the target directory
     * @throws IOException if cannot access a directory or a file
     */
    public static void copyDirectory(File source, File target) throws IOException {
        // A plain file as source is copied as a file, so this works for both files and
        // directories.
        if (source.isDirectory()) {
            if (!target.exists()) {
                // mkdir creates only the last level, and recursion creates subdirectories in
                // order. The parent of the top-level target must already exist.
                target.mkdir();
            }

            String[] children = source.list();
            for (int i = 0; i < children.length; i++) {
                // Children keep their names, and existing target files are overwritten.
                copyDirectory(new File(source, children[i]), new File(target, children[i]));
            }
        } else {
            copyFile(source, target);
        }
    }

    /**
     * Utility. Copy source directory to target directory
     * 
     * @param source the source directory
     * @param target the target directory
     * @return true when this method successfull, false otherwise
     */
    public static boolean copyDirectory(String source, String target) {
        try {
            copyDirectory(new File(source), new File(target));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rename a file by forcing to overwrite
     * 
     * @param source the file to rename
     * @param newName the new name of the file
     * @return true when this method successfull, false otherwise
     */
    public static boolean renameToForce(File source, File newName) {
        boolean result = true;
        try {
            // The target is removed first because renameTo may refuse to replace an existing file
            // on some platforms.
            if (newName.exists()) {
                newName.delete();
            }
            // The result of renameTo is returned, so false means the file was not renamed.
            result = source.renameTo(newName);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Rename a file by forcing to overwrite
     * 
     * @param source the file to rename
     * @param newName the new name of the file
     * @return true when this method successfull, false otherwise
     */
    public static boolean renameToForce(String source, String newName) {
        return renameToForce(new File(source), new File(newName));
    }

    /**
     * Get a InputStream resource from a given nm
     * 
     * @param cl the Class refers to
     * @param nm the name
     * @return a InputStream reference
     */
    public static InputStream getInputStream(Class cl, String nm) {
        // Class.getResourceAsStream resolves a name relative to the class's package unless it
        // starts with "/".
        return cl.getResourceAsStream(nm);
    }

    /**
     * Get a InputStream resource from a given nm
     * 
     * @param nm the name
     * @return a InputStream reference
     */
    public static InputStream getInputStream(String nm) {
        // Context class loader names are always absolute and take no leading "/".
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(nm);
    }

    /**
     * Get an URL resource from a given nm
     * 
     * @param nm the name
     * @return an URL resource
     */
    public static URL getResource(String nm) {
        return Thread.currentThread().getContextClassLoader().getResource(nm);
    }

    /**
     * Utility. Zip several files or directories into on zip file
     * 
     * @param files the files included to the target zip file
     * @param zipfilename the target file
     * @param filter FilenameFilter
     * @throws IOException
     * @return the name of target file
     */
    public static String zip(File[] files, String zipfilename, FilenameFilter filter) throws IOException {
        assert files != null;

        // Assertions are off by default, so this explicit check is what actually rejects a null
        // array at run time.
        if (files == null) {
            throw new IOException("Cannot create a zip file");
        }

        String result = zipfilename;
        if (result == null && files != null) {
            // Without a target name, the archive is placed beside the first file. For example,
            // "/tmp/a.txt" gives "/tmp/a.txt.zip".
            result = files[0].getAbsolutePath() + ".zip";
        }

        ZipOutputStream zos =
            new ZipOutputStream(new FileOutputStream(result));

        for (int i = 0; i < files.length; i++) {

            File file = files[i];

            if (file.isDirectory()) {
                // The filter is applied only inside directories. Plain files passed directly in
                // the array are always added.
                zipContents(file, file.getName(), zos, filter);
            } else {
                try {
                    zip(file, file.getName(), zos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        zos.close();
        return result;
    }

    /**
     * Utility. Zip several files or directories into on zip file
     * 
     * @param files the files included to the target zip file
     * @param zipfilename the target file
     * @throws IOException
     */
    public static String zip(File[] files, String zipfilename) throws IOException {
        assert files != null;

        // An empty array is rejected before files[0] is read for the default name.
        if (files.length == 0) {
            throw new IOException("Cannot create a zip file");
        }

        String result = zipfilename;
        if (result == null && files.length > 0) {
            result = files[0].getAbsolutePath() + ".zip";
        }

        ZipOutputStream zos =
            new ZipOutputStream(new FileOutputStream(result));

        for (int i = 0; i < files.length; i++) {

            File file = files[i];

            if (file.isDirectory()) {
                zipContents(file, file.getName(), zos);
            } else {
                try {
                    zip(file, file.getName(), zos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        zos.close();
        return result;
    }

    /**
     * Utility. Zip a file or directory (and its subdirectories into a single
     * file)
     * 
     * @param root the file to zip (can be a directory)
     * @param zipfile the zip output file (if null - used <root>.zip)
     *            <p>
     * @return the name of the zipped file
     * @throws IOException
     */
    public static String zip(File root, String zipfile) throws IOException {
        assert root != null;
        String result = zipfile;

        if (result == null) {
            result = root.getAbsolutePath() + ".zip";
        }

        ZipOutputStream zos =
            new ZipOutputStream(new FileOutputStream(result));
        if (root.isDirectory()) {
            // Entries are prefixed with the root directory's name. For example, root "docs" yields
            // entries like "docs/a.txt".
            zipContents(root, root.getName(), zos);
        } else {
            try {
                zip(root, root.getName(), zos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        zos.close();

        return result;
    }

    /**
     * Utility. Zip a flat file.
     * 
     * @param f the file to zip
     * @param internalzipentryname The file name in the zip file
     * @param zos the output stream
     * @throws IOException
     */
    private static void zip(File f, String internalzipentryname, ZipOutputStream zos) throws IOException {

        byte[] buf = new byte[1024];
        int len = 0;
        ZipEntry zipentry = new ZipEntry(internalzipentryname);
        // The entry must be opened before its bytes are written. Each putNextEntry ends the
        // previous entry.
        zos.putNextEntry(zipentry);
        FileInputStream finput = new FileInputStream(f);
        try {
            while ((len = finput.read(buf)) > 0) {
                zos.write(buf, 0, len);
            }
        } finally {
            finput.close();
        }

    }

    /**
     * Utility. Zip the contents of a directory
     * 
     * @param f the directory
     * @param internalzipentryname The directory name in the zip file
     * @param zos the zip object to add to
     */
    private static void zipContents(File f, String internalzipentryname, ZipOutputStream zos) {
        String[] dirs = f.list();
        // list returns null when f is not a directory or cannot be read. Nothing is added in that
        // case.
        if (dirs == null) {
            return;
        }
        for (int i = 0; i < dirs.length; i++) {
            File f1 = new File(f, dirs[i]);
            // The entry name is joined with the platform separator. For example, "dir" plus
            // "a.txt" gives "dir\a.txt" on Windows and "dir/a.txt" elsewhere.
            String iname = internalzipentryname + java.io.File.separator + f1.getName();
            if (f1.isDirectory()) {
                zipContents(f1, iname, zos);
            } else {
                try {
                    zip(f1, iname, zos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Utility. Unzip the file into the given directory
     * 
     * @param zipfile The name of the zip file
     * @param directory directory to unzip into (if null - the directory of the zip file)
     * @throws IOException
     * @return the directory name
     */
    public static String unzip(File zipfile, File directory) throws IOException {
        assert zipfile != null;
        if (directory == null) {
            directory = zipfile.getAbsoluteFile().getParentFile();
        }

        ZipFile zfile = new ZipFile(zipfile);
        try {
            Enumeration entries = zfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                // Backslashes become forward slashes before resolving. Entries written by zipContents
                // use File.separator, which is a backslash on Windows, and this still unpacks them
                // into nested directories on any platform.
                String name = entry.getName().replaceAll("\\\\", "/");
                File file = resolveEntryFile(directory, name);
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    copyInputStream(zfile.getInputStream(entry),
                                    new BufferedOutputStream(new FileOutputStream(file)));
                }
            }
        } finally {
            zfile.close();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Utility. Zip the contents of a directory
     * 
     * @param f the directory
     * @param internalzipentryname The directory name in the zip file
     * @param zos the zip object to add to
     */
    private static void zipContents(File f, String internalzipentryname,
                                    ZipOutputStream zos, FilenameFilter filter) {
        String[] dirs = null;
        if (filter != null) {
            // The filter also applies to subdirectory names, so rejecting a directory skips
            // everything below it.
            dirs = f.list(filter);
        } else {
            dirs = f.list();
        }

        if (dirs == null) {
            return;
        }

        for (int i = 0; i < dirs.length; i++) {
            File f1 = new File(f, dirs[i]);
            String iname = internalzipentryname + java.io.File.separator + f1.getName();
            if (f1.isDirectory()) {
                zipContents(f1, iname, zos, filter);
            } else {
                try {
                    zip(f1, iname, zos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copy InputStream to OutputStream
     * 
     * @param source the InputStream to read from
     * @param target the OutputStream to write to
     * @throws IOException
     */
    public static final void copyInputStream(InputStream source,
                                             OutputStream target)
        throws IOException {
        // Both streams are closed when the copy completes or fails. Callers hand over ownership
        // and must not use either stream afterwards.
        byte[] buf = new byte[1024];
        int len = 0;
        // read returns -1 only at end of stream, and never 0 for a non-empty buffer, so the loop
        // ends exactly at end of input.
        try {
            while ((len = source.read(buf)) >= 0) {
                target.write(buf, 0, len);
            }
        } finally {
            try {
                source.close();
            } finally {
                target.close();
            }
        }
    }

    public static InputStream readLocalOrCreateFromPkg(ClassLoader loader,
                                                       File outFile,
                                                       String resourceName) throws IOException {
        // The resource is copied out only when the file is missing. Later calls read the existing
        // file even if the packaged resource differs.
        if (!outFile.exists()) {
            FileUtil.createFromPkg(loader, outFile, resourceName);
        }
        return new FileInputStream(outFile);
    }

    public static void createFromPkg(ClassLoader loader, File outFile,
                                     String resourceName) throws IOException {
        FileUtil.copyInputStream(loader.getResourceAsStream(resourceName),
                                 new FileOutputStream(outFile));

    }

    public static InputStream createInputStreamFromPkg(ClassLoader loader,
                                                       String resouceName) throws IOException {
        return loader.getResourceAsStream(resouceName);
    }

    public static boolean deleteFile(File file) {
        try {
            if (!file.exists()) {
                return false;
            }
            // false is returned both when the file is absent and when deletion fails.
            return file.delete();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void deleteFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteChildrenFiles(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only direct children are deleted. File.delete does not remove a non-empty
                // subdirectory.
                files[i].delete();
            }
        }
    }

    public static void serializeToFile(Object obj,
                                       File file) throws IOException {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            // The object stream is flushed so its buffered bytes reach the file before closing.
            oos.flush();
            fos.close();
            oos.close();
        } finally {
            // Close errors are ignored here so they do not hide an exception from the try block.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    public static Object deSerialized(File file) throws IOException {
        Object o = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // A ClassNotFoundException is printed and null is returned. I/O errors propagate to
            // the caller.
            o = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }

            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
        }

        return o;
    }

    public static String gunzip(String gzFileName) throws Exception {
        GZIPInputStream in = null;
        OutputStream out = null;

        in =
            new GZIPInputStream(new FileInputStream(gzFileName));
        // Every occurrence of ".gz" is removed. For example, "app.log.gz" becomes "app.log".
        String logDir = gzFileName.replace(".gz", "");
        if (logDir.equals(gzFileName)) {
            in.close();
            throw new IOException("Cannot derive an output file name from " + gzFileName);
        }
        out = new FileOutputStream(logDir);

        int len = 0;
        byte[] buf = new byte[1024];
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
        (new File(gzFileName)).delete();

        return logDir;
    }

    /**
     * Unjars a given jar file into a given directory.
     * 
     * @param jarName - the name of the jar file to unjar.
     * @param destDir - the destination directory for the unjarred files.
     * @throws IOException if operations on the input jar file fail or not all
     *             files could be written to the destination directory
     */
    public static void unJar(String jarName, String destDir) throws IOException {
        unJar(new File(jarName), new File(destDir));
    }

    /**
     * Unjars a given jar file into a given directory.
     * 
     * @param jarFile the .jar file to unjar
     * @param toDir the directory to write the files to
     * @throws IOException if operations on the input jar file fail or not all
     *             files could be written to the destination directory
     */
    public static void unJar(File jarFile, File toDir) throws IOException {
        JarFile jar = new JarFile(jarFile);
        try {
            Enumeration entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry)entries.nextElement();
                // Directory entries are skipped. Directories come into being through
                // ensureDirectory on each file's parent.
                if (!entry.isDirectory()) {
                    InputStream in = jar.getInputStream(entry);
                    try {
                        File file = resolveEntryFile(toDir, entry.getName());
                        ensureDirectory(file.getParentFile());
                        OutputStream out = new FileOutputStream(file);
                        try {
                            // copyInputStream closes both streams itself. The finally blocks cover
                            // the case where the copy throws first.
                            copyInputStream(in, out);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } finally {
            jar.close();
        }
    }

    /**
     * Resolves an archive entry name against the given directory and makes
     * sure the resulting file lies within that directory.
     */
    private static File resolveEntryFile(File baseDir, String name) throws IOException {
        // Both sides are compared in canonical form, so "..", "." and symbolic links are resolved
        // before the containment check. A null base falls back to the working directory. The entry
        // is rejected before anything is created or written.
        String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
        File file = new File(baseDir, name);
        String filePath = file.getCanonicalPath();
        // The prefix ends with a separator so a sibling with a longer name does not pass. For
        // example, base "/data/out" must not accept "/data/out2/x".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // An entry that resolves to the base directory itself is allowed. Every other path must
        // lie strictly below it.
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Archive entry is outside of the target directory: " + name);
        }
        return file;
    }

    /**
     * Ensure that the given directory exists. This method will create any
     * needed parent directories.
     */
    private static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Add files to a jar file.
     * 
     * @param fromDir the directory to write from
     * @param jarFile the name of the .jar file to create
     * @throws IOException if the source files cannot be read or the jar file
     *             cannot be written
     */
    public static void jar(String fromDir, String jarFile) throws IOException {
        jar(new File(fromDir), jarFile);
    }

    /**
     * Jar a file or directory (and its subdirectories into a single file)
     * 
     * @param root the file to jar (can be a directory)
     * @param jarfile the jar output file (if null - used <root>.jar)
     * @return the name of the jar file
     * @throws IOException
     */
    public static String jar(File root, String jarfile) throws IOException {
        assert root != null;
        String result = jarfile;

        if (result == null) {
            result = root.getAbsolutePath() + ".jar";
        }

        JarOutputStream jos =
            new JarOutputStream(new BufferedOutputStream(new FileOutputStream(result)));
        // BEST_COMPRESSION trades speed for a smaller jar.
        jos.setLevel(Deflater.BEST_COMPRESSION);
        // listFiles returns null for a plain file, and it is used only in the directory branch.
        File[] files = root.listFiles();

        // Unlike zip, the root directory's own name is not part of the entry names. Its children
        // appear at the top level of the jar.
        if (root.isDirectory()) {

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    jarDirContents(files[i], files[i].getName(), jos);
                } else {
                    try {
                        jarEntry(files[i], files[i].getName(), jos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                jarEntry(root, root.getName(), jos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jos.close();

        return result;
    }

    /**
     * Utility. Add a flat file to a jar.
     * 
     * @param f the file to add
     * @param internalzipentryname The file name in the jar file
     * @param zos the output stream
     * @throws IOException
     */
    private static void jarEntry(File f, String internalzipentryname, JarOutputStream zos) throws IOException {

        byte[] buf = new byte[1024];
        int len = 0;
        JarEntry jarentry = new JarEntry(internalzipentryname);
        // The file's modification time is kept in the jar entry. Zip entries made by zip() do not
        // set it.
        jarentry.setTime(f.lastModified());
        zos.putNextEntry(jarentry);
        FileInputStream finput = new FileInputStream(f);
        try {
            while ((len = finput.read(buf)) > 0) {
                zos.write(buf, 0, len);
            }
        } finally {
            finput.close();
        }

    }

    /**
     * Utility. Jar the contents of a directory
     * 
     * @param f the directory
     * @param internalzipentryname The directory name in the jar file
     * @param zos the jar object to add to
     */
    private static void jarDirContents(File f, String internalzipentryname, JarOutputStream zos) {
        String[] dirs = f.list();
        if (dirs == null) {
            return;
        }
        for (int i = 0; i < dirs.length; i++) {
            File f1 = new File(f, dirs[i]);
            String iname = internalzipentryname + "/" + f1.getName();
            if (f1.isDirectory()) {
                jarDirContents(f1, iname, zos);
            } else {
                try {
                    jarEntry(f1, iname, zos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Copies the jar that contains the given classpath resource to a temporary
     * file and opens it.
     * 
     * @param resource a resource located inside a jar
     * @return the opened jar file, or null when it cannot be retrieved
     */
    public static JarFile getJarFileFromResource(String resource) {
        JarFile result = null;
        FileOutputStream outFile = null;
        
        InputStream input = null;
        
        try {
            URL url = FileUtil.getResource(resource);
            String inJarPath = url.getPath();

            // For a resource inside a jar, getPath gives something like
            // "file:/lib/x.jar!/tips/a.html". Cutting at "!" leaves the jar's own URL. Without a
            // "!", substring throws, the exception is logged and null is returned.
            inJarPath = inJarPath.substring(0, inJarPath.indexOf("!"));

            URL inJarUrl = new URL(inJarPath);
            input = inJarUrl.openStream();

            // The jar is copied to a local temporary file so that JarFile, which needs a file, can
            // open it. The file is removed when the JVM exits.
            File outFileObj = File.createTempFile("temp", ".jar");
            outFileObj.deleteOnExit();
            outFile = new FileOutputStream(outFileObj);

            copyInputStream(input, outFile);
            result = new JarFile(outFileObj);
        } catch (Exception e) {
            ApplLog.getLogger(FileUtil.class).error("Cannot retrieve Tip of the Day " + resource, e);
        } finally {
        	// copyInputStream already closes both streams on success. These calls only matter when
        	// an earlier step failed, and the helpers ignore close errors.
        	closeInputStream(input);
        	closeOutputStream(outFile);
        }

        return result;
    }

    /**
     * Returns an InputStream from jar resource
     * 
     * @param directory
     * @param entry
     * @return InputStream
     */

    public static InputStream getInputStreamFromResources(String directory,
                                                          String entry) {

        // Jar entry names use forward slashes. For example, "tips" and "a.html" give
        // "tips/a.html", which must equal the entry name exactly.
        String entryDirectory = directory + "/" + entry;

        try {
            JarFile jarFile = FileUtil.getJarFileFromResource(entryDirectory);

            if (jarFile != null) {
                Enumeration entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry jarEntry = (JarEntry)entries.nextElement();
                    System.out.println(jarEntry.getName());
                    if (!jarEntry.isDirectory()) {
                        if (jarEntry.getName().equals(entryDirectory)) {
                            return jarFile.getInputStream(jarEntry);
                        }
                    }
                }
                jarFile.close();
            }
        } catch (Throwable e) {
            return null;
        }
        return null;

    }

    /**Get specified entry from a jar file
     * @param fileName
     * @param resourceName
     * @return InputStream
     */
    public static InputStream getJarEntryInputStream(String fileName,
                                                     String resourceName) {

        JarFile jarFile = null;
        JarEntry jarEntry = null;
        try {
            jarFile = new JarFile(fileName);
            Enumeration entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                jarEntry = (JarEntry)entries.nextElement();

                if (!jarEntry.isDirectory()) {
                    if (jarEntry.getName().equals(resourceName)) {
                        // The entry is copied into memory because the jar file is closed in the
                        // finally block.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        copyInputStream(jarFile.getInputStream(jarEntry), bytes);
                        return new ByteArrayInputStream(bytes.toByteArray());
                    }
                }
            }

        } catch (IOException e) {
            ApplLog.getLogger(FileUtil.class).error("Cannot get jar file " + fileName, e);
            return null;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    ApplLog.getLogger(FileUtil.class).warn("Cannot close jar file " + fileName, e);
                }
            }
        }
        return null;
    }
    
    /**Get specified entry from a sub jar file
     * @param fileName a sub jar file name
     * @param resourceName
     * @return InputStream
     */
    public static InputStream getSubJarEntryInputStream(String fileName,
                                                        String resourceName) {
        JarInputStream jis=null;
        try{
            jis = getJarInputStream(fileName);
            // getNextJarEntry moves the stream to the start of that entry, so a read now returns
            // that entry's data.
            JarEntry entry=jis.getNextJarEntry();
            while (entry!=null) {
              if(entry.getName().equals(resourceName)){
                // The entry is copied into memory because the jar stream is closed in the finally
                // block. The returned stream does not depend on it.
                return (new ByteArrayInputStream(FileUtil.getJarEntryInBytes(jis,entry)));
              }
              entry=jis.getNextJarEntry();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        finally{
          closeInputStream(jis);
        }
        return null;
    }

    public static JarInputStream getJarInputStream(String resource) throws IOException {

        JarInputStream result = null;
        // The caller owns the returned stream and must close it.
        URL url = Thread.currentThread().getContextClassLoader().getResource(resource);
        URLConnection urlConn = url.openConnection();
        InputStream in = urlConn.getInputStream();
        result = new JarInputStream(in);        
        return result;

    }
    public static void closeBufferedReader(BufferedReader br){
    	if (br != null){
    		try{
    			br.close();			
    		}catch(Throwable t){
    			;
    		}
    	}
    }
    public static void closeBufferedWriter(BufferedWriter br){
    	if (br != null){
    		try{
    			br.close();			
    		}catch(Throwable t){
    			;
    		}
    	}
    }
    public static void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable t) {
                ;
            }

        }
    }
    public static void closeOutputStream(OutputStream out){
    	if (out != null){
    		try{
    			out.close();
    		}catch(Throwable t){
    			;
    		}
    	}
    }
    private static byte[] getJarEntryInBytes(JarInputStream zis,
                                             ZipEntry zipEntry) throws IOException {
        
        int chunk = 1024;
        int bytesRead = 0;
        // The buffer is sized to the entry when the size is known. For example, a 5000-byte entry
        // is read in chunks of up to 5000 bytes.
        chunk = (int)(zipEntry.getSize()>0 ? zipEntry.getSize(): 1024); // entry size, or 1K when unknown
        byte[] chunks = new byte[chunk];
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        // JarInputStream returns -1 at the end of the current entry, not at the end of the whole
        // archive. Only this entry's bytes are collected.
        while ((bytesRead = zis.read(chunks, 0, chunk)) != -1) {

           byteArray.write(chunks, 0, bytesRead);

        } 
        byteArray.flush();
        return byteArray.toByteArray();
    }

    public static long getFileFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            // Only regular file lengths are added. Directories contribute nothing themselves.
            for (File file : dir.listFiles()) {
                size += getFileFolderSize(file);
            }
        } else {
            size += dir.length();
        }
        return size;
    }
    
    public static String readInputStreamToString(InputStream inputStream){
    	StringBuffer b = new StringBuffer();
    	int data;
    	BufferedReader br;
    	try{
            // InputStreamReader without a charset decodes with the platform default.
            br= new BufferedReader(new InputStreamReader(inputStream));
	    	while ((data = br.read()) >= 0){
	    		b.append((char) data);
	    	}
	    	// On failure, whatever was read so far is returned.
	    	br.close();
    	}catch(Throwable t){
    		t.printStackTrace();
        }
        return b.toString();
    }

    /**Deserialize an object from a file on the java classpath
     * @param resourceName
     * @return instance of an Object
     */
    public static Object readFromJarResource(String resourceName){
      Object o = null;
      InputStream in = null;
      ObjectInputStream ois = null;
      try{
        in = FileUtil.getInputStream(resourceName);
        ois = new ObjectInputStream(in); 
        // Any failure, including a missing resource, is printed and null is returned.
        o = ois.readObject();
      }catch(Exception e){
        e.printStackTrace();    
      } finally{
        FileUtil.closeInputStream(in);
        FileUtil.closeInputStream(ois);
      }
      return o;  
    }
    public static boolean writeStrContentToFile(String content, String dir, String otherPath){
        boolean result = true;
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File d = new File(dir);
            // Missing directories are created so the file can be opened inside them.
            if (!d.exists()){
                d.mkdirs();
            }
            File f = new File(d, otherPath);
            // FileWriter encodes with the platform default charset.
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
            fw.close();
            bw.close();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }finally{
            try{
               if (fw != null) {
                    fw.close();
               }   
            }catch (Exception e) {
                e.printStackTrace();
            }
           try{
               if (bw != null ) {
                    bw.close();
               }
           }catch (Exception e) {
               e.printStackTrace();
           }
        }
        return result;
    }
    
    public static boolean writeStringToFile(String[] content, String dir, String otherPath){
        StringBuffer strBf = new StringBuffer();
        for (int n = 0; n < content.length; n++){
            strBf.append(content[n]);
            // Every line, including the last, ends with "\n". For example, {"a","b"} gives
            // "a\nb\n".
            strBf.append("\n");
        }
        return writeStrContentToFile(strBf.toString(), dir, otherPath);
    }
    
    public static Object readFromFile(String dir, String otherPath){
    	File file = new File(dir, otherPath);
    	Object o = null;
    	FileInputStream fis = null;
    	ObjectInputStream ois = null;
    	try{
    		fis = new FileInputStream(file);
    		ois = new ObjectInputStream(fis);
    		// Any read or class-loading failure yields null.
    		o = ois.readObject();
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		FileUtil.closeInputStream(fis);
    		FileUtil.closeInputStream(ois);
    	}
    	return o;
    }
    
    public static boolean writeToFile(Object obj, String dir, String otherPath)
    {
    	File d = new File(dir);
    	if (!d.exists()){
    		d.mkdirs();
    	}
    	return writeToFile(obj, new File(d, otherPath));
    }
    
    private static void checkParentDir(File f){
    	File d = f.getParentFile();
    	if (!d.exists()){
    		d.mkdirs();
    	}
    }
    public static boolean writeToFile(Object obj, File file)
    {
        boolean result = true;
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try
        {
        	// Missing parent directories are created before the file is opened.
        	checkParentDir(file);
            fos = new FileOutputStream(file);
            os = new ObjectOutputStream(fos);
            os.writeObject(obj);
            os.flush();
            fos.close();
            os.close();
        }
        catch(Exception ex)
        {
            // Any failure, including creating the parent directory, gives false instead of an
            // exception.
            result = false;
            ex.printStackTrace();
        }
        finally{
          try{
              if (fos != null) {
                   fos.close();
              }   
           }catch (Exception e) {
               e.printStackTrace();
           }
          try{
              if (os != null ) {
                   os.close();
              }
          }catch (Exception e) {
              e.printStackTrace();
          }
        }
        return result;
    }
	/**
	 * 
	 * Generate an MD5 checksum for a file named 'filePath'
	 * @param filePath 
	 * @return MD5 key for the file, or an empty string on failure
	 */
	public static String generateMD5Checksum(String filePath) {
		String result = "";
		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len = 0;
			// The file is hashed in 1 KB chunks, so memory use does not grow with file size.
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			byte raw[] = md.digest();
			StringBuffer hexBuff = new StringBuffer();
			String tmp = null;
			for (int i = 0; i < raw.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255. For example, byte -1
				// becomes "ff", and byte 10 becomes "a", which is padded to "0a" below. A 16-byte
				// MD5 digest gives 32 hex characters.
				tmp = Integer.toHexString(0xFF & raw[i]);
				if (tmp.length() == 1) {
					hexBuff.append('0');
				}
				hexBuff.append(tmp);
			}
			result = hexBuff.toString();
		} catch (Throwable t) {
			;
		}finally{
			closeInputStream(in);
		}

		return result;
	}
}
