/*
 * Keeps the car makes excluded by the user as an XML list in the client install directory, behind
 * a lazily built singleton. On first construction, if the current-version file is absent, the last
 * version's file is moved to a temp name. The default list is then copied out of the classpath
 * package, the two lists are joined and written as the current file, and the helper files are
 * deleted. A legacy serialized .obj list, if present, then overwrites that file, and the in-memory
 * list is loaded from it. Callers edit that list, persist it with writeExcludeMakes, and call
 * notifyObservers; getMakesIncludeList filters the catalog's makes against it.
 */
package com.syberex.ui.shared.pref;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.event.DefaultObservable;
import com.syberex.logging.ApplLog;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.XMLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExcludeMakesList
{
    private static final String TESLA = "Tesla";
    private static final String CURRENT_VERSION_SUFFIX = "_v3";
    private static final String LAST_VERSION_SUFFIX = "_v2";
    private static final String DEFAULT_EXCLUDE_FILE_NAME = "ExcludeMakesList.xml";
    private static final String OLD_EXCLUDE_FILE_NAME = "ExcludeMakesList" + LAST_VERSION_SUFFIX + ".xml"; // used for backwards compatibility
    /**
     * This resolves to ExcludeMakesList_v3.xml, and its existence alone tells the constructor that
     * migration has already been done.
     */
    private static final String CURRENT_EXCLUDE_FILE_NAME = "ExcludeMakesList" + CURRENT_VERSION_SUFFIX + ".xml";
    private static final String TMP_EXCLUDE_FILE_NAME = "ExcludeMakesList.tmp";
    private static final String OBJ_EXCLUDE_FILE_NAME = "makesNotIncluded.obj";
    private static final String EXCLUDE_FILE_JAR_LOC = "com/syberex/ui/shared/data/" + DEFAULT_EXCLUDE_FILE_NAME;

    /**
     * Created by the first getInstance call only, so the migration in the constructor runs once
     * per process.
     */
    private static ExcludeMakesList instance;
    private Log logger = ApplLog.getLogger(getClass());
    /**
     * Live, mutable list shared with callers of getMakesNotIncluded; edits change only memory
     * until writeExcludeMakes is called.
     */
    private ArrayList<String> makesNotIncluded;
    private DefaultObservable customiseCarLineObservable;

    private static final String XML_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    private static final String XML_ROOT_NODE_NAME = "root";
    private static final String XML_MAKE_NODE_NAME = "make";

    /**
     * Synchronized so two threads making the first call cannot both run the constructor and its
     * file migration.
     */
    public static synchronized ExcludeMakesList getInstance()
    {
        if (instance == null)
            instance = new ExcludeMakesList();
        return instance;
    }

    private ExcludeMakesList()
    {
        // Runs first so that the current file exists before the .obj list overwrites it.
        mergeExcludeMakesXmlWithDefault();
        // The .obj list, when present, replaces the whole merged file, because
        // updateExcludeMakesFile rewrites the current file from the given list alone. A failed
        // read leaves both the merged file and the .obj file in place.
        upgradeToXMLMakesFile();
        // Reloads from disk rather than keeping the merged list; a missing or unparsable file
        // yields the packaged defaults instead.
        this.makesNotIncluded = readMakesNotIncluded();
        this.customiseCarLineObservable = new DefaultObservable(this);
    }

    private File getFileLoc(String fileName)
    {
        // Every file name used here resolves against this directory, so the temp, old, default and
        // current files all sit side by side.
        String clientDir = OSUtils.getClientInstallDir();
        return new File(clientDir, fileName);
    }

    private void upgradeToXMLMakesFile()
    {
        File objectMakesNotIncludedFile = getFileLoc(OBJ_EXCLUDE_FILE_NAME);
        if (objectMakesNotIncludedFile.exists()) {
            ArrayList<String> makeList = readObjFile(objectMakesNotIncludedFile);
            // Null means the .obj file could not be read or cast; it is then left on disk, so the
            // next start tries the upgrade again.
            if (makeList != null) {
                updateExcludeMakesFile(makeList);
                deleteFile(objectMakesNotIncludedFile);
            }
        }
    }

    private void mergeExcludeMakesXmlWithDefault()
    {
        File currentVerExcludeFile = getFileLoc(CURRENT_EXCLUDE_FILE_NAME);
        // When the current file is already there, no rename, copy or merge happens at all.
        if (!currentVerExcludeFile.exists()) {
            renameExistingExcludeMakesFiles();
            getDefaultExcludeMakesFileFromJar();
            mergeFiles();
            // Cleanup runs only if the merge wrote the file; otherwise mergeFiles has put the temp
            // file back under the old name, so the next start retries the whole merge.
            if (currentVerExcludeFile.exists()) {
                cleanUpMergeFiles();
            }
        }
    }

    private void renameExistingExcludeMakesFiles()
    {
        //Rename the last version's exclude file to TMP_EXCLUDE_FILE_NAME so its makes can be merged with the defaults
        File lastVerExcludeFile = getFileLoc(OLD_EXCLUDE_FILE_NAME);
        File tmpExcludeFile = getFileLoc(TMP_EXCLUDE_FILE_NAME);

        FileUtil.renameToForce(lastVerExcludeFile, tmpExcludeFile);
        deleteFile(lastVerExcludeFile);
    }

    private void getDefaultExcludeMakesFileFromJar()
    {
        try {
            File defaultExcludeMakesFile = getFileLoc(DEFAULT_EXCLUDE_FILE_NAME);
            // Copies the packaged default list to disk; any error is only logged, and later reads
            // of the missing file fall back to the packaged stream.
            FileUtil.createFromPkg(Thread.currentThread().getContextClassLoader(), defaultExcludeMakesFile, EXCLUDE_FILE_JAR_LOC);
        } catch (Throwable e) {
            logger.error("Cannot read makesNotIncluded.xml from .jar file: ", e);
        }
    }

    private void mergeFiles()
    {
        File defaultFile = getFileLoc(DEFAULT_EXCLUDE_FILE_NAME);
        // A missing or unreadable file here, or for the temp file below, comes back as the
        // packaged defaults. So with no old file, the merge is just the defaults joined with
        // themselves.
        Set<String> joinedSet = new HashSet<String>(readMakesNotIncluded(defaultFile));
        ArrayList<String> lastVerMakesNotIncluded = readMakesNotIncluded(getFileLoc(TMP_EXCLUDE_FILE_NAME));
        // The suffix is the constant _v2, so Tesla is always dropped from the old list only; a
        // Tesla entry in the defaults still survives. remove drops just its first occurrence.
        if(LAST_VERSION_SUFFIX.contains("v2")) {
            lastVerMakesNotIncluded.remove(TESLA);
        }
        // Union through a HashSet removes duplicates and loses order: defaults {A, B} and old {B,
        // C, Tesla} give some ordering of {A, B, C}.
        joinedSet.addAll(lastVerMakesNotIncluded);
        this.makesNotIncluded = new ArrayList<String>(joinedSet);
        // On a failed write, any partly written current file is deleted so it is not taken as a
        // finished migration.
        if (!writeExcludeMakes()) {
            deleteFile(getFileLoc(CURRENT_EXCLUDE_FILE_NAME));
            File tmpExcludeFile = getFileLoc(TMP_EXCLUDE_FILE_NAME);
            if (tmpExcludeFile.exists()) {
                FileUtil.renameToForce(tmpExcludeFile, getFileLoc(OLD_EXCLUDE_FILE_NAME));
            }
        }
    }
    
    private void cleanUpMergeFiles()
    {
        deleteFile(getFileLoc(OLD_EXCLUDE_FILE_NAME));
        deleteFile(getFileLoc(TMP_EXCLUDE_FILE_NAME));
        deleteFile(getFileLoc(DEFAULT_EXCLUDE_FILE_NAME));
    }

    public ArrayList<String> readMakesNotIncluded()
    {
        File excludeFile = getFileLoc(CURRENT_EXCLUDE_FILE_NAME);
        return readMakesNotIncluded(excludeFile);
    }

    private ArrayList<String> readMakesNotIncluded(File fileToRead)
    {
        Document document = createXmlDocument(fileToRead);
        return document != null ? parseMakesNotIncluded(document) : restoreDefaultMakesNotIncluded();
    }
    
    private Document createXmlDocument(File fileToRead)
    {
        BufferedInputStream makesNotIncludeStream = null;
        try {
            // Null here sends the caller to the packaged defaults instead of an empty list.
            if (fileToRead == null || !fileToRead.exists()) {
                return null;
            }

            makesNotIncludeStream = new BufferedInputStream(new FileInputStream(fileToRead));
            return createXmlDocument(makesNotIncludeStream);
        } catch(Exception e) {
            logger.error("Cannot read MakesNotIncluded file.", e);
        } finally {
            if (makesNotIncludeStream != null) 
                closeInputStream(makesNotIncludeStream);
        }
        return null;
    }

    private Document createXmlDocument(BufferedInputStream makesNotIncludeStream)
    {
        Document temp = null;
        try {
            // Any parse failure, including a Throwable, is logged and turned into a null document.
            return XMLUtil.getDocument(makesNotIncludeStream);
        } catch (Throwable e) {
            logger.error("Cannot parse MakesNotIncluded file.", e);
        }
        return temp;
    }

    private void deleteFile(File oldExcludeFile)
    {
        FileUtil.deleteFile(oldExcludeFile);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<String> readObjFile(File obj)
    {
        ArrayList<String> result = null;
        ObjectInputStream instream = null;
        FileInputStream fileStream = null;

        try {
            fileStream = new FileInputStream(obj);
            instream = new ObjectInputStream(fileStream);
            // The cast is unchecked, so element types are not verified here; a non-list object
            // fails the cast and returns null.
            result = (ArrayList<String>)instream.readObject();
        } catch (Exception e) {
            logger.error("", e);
            return null;
        } finally {
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception e) {
            };
            closeInputStream(fileStream);
            // A read or cast failure returns null; a stored null yields an empty list.
            if (result == null) {
                result = new ArrayList<String>();
            }
        }
        return result;
    }
    
    public ArrayList<String> restoreDefaultMakesNotIncluded()
    {
        getDefaultExcludeMakesFileFromJar();
        // Rewrites the default file in the install directory and returns a fresh list;
        // makesNotIncluded itself is not changed.
        return readMakesNotIncludedJarFile();
    }
    
    private ArrayList<String> readMakesNotIncludedJarFile()
    {
        BufferedInputStream makesNotIncludeStream = getMakesNotIncludeJarFileStream();
        try {
            Document document = createXmlDocument(makesNotIncludeStream);
            return parseMakesNotIncluded(document);
        } catch(Exception e) {
            logger.error("Cannot read MakesNotIncluded.xml from jar file. ", e);
        } finally {
            closeInputStream(makesNotIncludeStream);
        }
        return new ArrayList<String>();
    }

    private BufferedInputStream getMakesNotIncludeJarFileStream()
    {
        BufferedInputStream rc = null;
        try {
            // If the factory returns another stream type, the ClassCastException is caught and
            // null is returned; parseMakesNotIncluded then gets a null document and yields an
            // empty list.
            rc = (BufferedInputStream) FileUtil.createInputStreamFromPkg(Thread.currentThread().getContextClassLoader(), EXCLUDE_FILE_JAR_LOC);
        } catch (Exception e) {
            logger.error("Cannot read MakesNotIncluded.xml from jar file. ", e);
        }
        return rc;
    }
    
    private void closeInputStream(InputStream makesNotIncludeStream)
    {
        if (makesNotIncludeStream != null) {
            try {
                makesNotIncludeStream.close();
            } catch (Throwable e) {
                logger.info("Cannot close ", e);
            }
        }
    }
    
    public ArrayList<String> parseMakesNotIncluded(Document doc)
    {
        ArrayList<String> temp = new ArrayList<String>();
        if (doc != null) {
            // Matches make elements at any depth, in document order, keeping duplicates.
            NodeList nodes = doc.getElementsByTagName(XML_MAKE_NODE_NAME);
            for (int i = 0; i < nodes.getLength(); i++) {
                String makeValue = XMLUtil.getTagValue((Element)nodes.item(i));
                temp.add(makeValue);
            }
        }
        
        return temp;
    }

    public ArrayList<String> getMakesNotIncluded()
    {
        // The constructor already sets the list, so this reload only happens if it was left null;
        // callers receive the live list itself.
        if (this.makesNotIncluded == null) {
            this.makesNotIncluded = readMakesNotIncluded();
        }
        return makesNotIncluded;
    }

    public boolean writeExcludeMakes()
    {
        // Writes the in-memory list as it stands, including any duplicates added through addMake;
        // observers are not notified.
        return updateExcludeMakesFile(makesNotIncluded);
    }

    public boolean updateExcludeMakesFile(ArrayList<String> list)
    {
        File currentVersionFile = getFileLoc(CURRENT_EXCLUDE_FILE_NAME);
        return writeToExcludeMakesFile(currentVersionFile, list);
    }
    
    private boolean writeToExcludeMakesFile(File fileToWrite, ArrayList<String> makesToBeExcluded)
    {
        boolean result = true;
        BufferedWriter out = null;

        try {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document newDoc = docBuilder.newDocument();
            Element rootNode = newDoc.createElement(XML_ROOT_NODE_NAME);
            newDoc.appendChild(rootNode);
            // Each entry becomes one make element under root, in list order, so a read back gives
            // the same sequence.
            for (int i = 0; i < makesToBeExcluded.size(); i++) {
                rootNode.appendChild(XMLUtil.createElement(newDoc, XML_MAKE_NODE_NAME, makesToBeExcluded.get(i)));
            }
    
            // FileOutputStream truncates the existing file before the new content is written.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileToWrite), "UTF-8"));
            // The declaration is written by hand ahead of the pretty-printed document, with UTF-8
            // to match the writer's encoding.
            out.write(XML_ENCODING);
            out.newLine();
            out.write(XMLUtil.prettyPrint(newDoc)); 
        } catch (Exception e) {
            logger.error("Error writing to file: " + fileToWrite.getAbsolutePath(), e);
            // Any failure while building, writing or closing gives false.
            result = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                logger.error("Error writing to file: " + fileToWrite.getAbsolutePath(), e);
                result = false;
            };
        }
        
        return result;
    }

    public void addMake(int makesSelectedIndex, String makeToBeAdded)
    {
        // The index must lie between 0 and the list size inclusive, or ArrayList throws
        // IndexOutOfBoundsException; no duplicate check is made.
        this.makesNotIncluded.add(makesSelectedIndex, makeToBeAdded);
    }

    public void clearMakes()
    {
        this.makesNotIncluded.clear();
    }

    public void removeMake(String makeToBeRemoved)
    {
        // Removes only the first equal entry; an absent make is ignored.
        this.makesNotIncluded.remove(makeToBeRemoved);
    }

    public boolean containsMake(String makeToBeRemoved) 
    {
        return makesNotIncluded.contains(makeToBeRemoved);
    }
    
    public void addObserver(Observer o)
    {
        this.customiseCarLineObservable.addObserver(o);
    }
    
    public void deleteObserver(Observer o)
    {
        this.customiseCarLineObservable.deleteObserver(o);
    }

    public void notifyObservers()
    {
        // Sets the changed flag before notifying, so registered observers are told even when the
        // list was edited directly.
        this.customiseCarLineObservable.setChanged();
        this.customiseCarLineObservable.notifyObservers();
    }
    
    public List<DCAMake> getMakesIncludeList()
    {
        List<DCAMake> by_year = new ArrayList<DCAMake>();
        List<DCAMake> makesList = IGTables.getMakesList();
        for (DCAMake mk : makesList) {
            if (mk != null)  { 
                String makeName = mk.getMakeDesc();
                // Matching is by exact, case-sensitive make description; null entries in the
                // catalog are skipped.
                if (!getInstance().containsMake(makeName)) {
                    by_year.add(mk);
                }
            }
        }
        // Sorts by toString in natural String order, which is case-sensitive, so "BMW" comes
        // before "audi".
        Collections.sort(by_year, new Comparator<DCAMake>() {
            @Override
            public int compare(DCAMake o1, DCAMake o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        return by_year;
    }
}
