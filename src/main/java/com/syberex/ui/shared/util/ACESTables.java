package com.syberex.ui.shared.util;

import com.syberex.dca.Category;
import com.syberex.dca.IGCategoryTree;
import com.syberex.igcatalog.CacheFiles;
import com.syberex.logging.ApplLog;
import com.syberex.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

import org.apache.commons.logging.Log;

/**
 * The ACES categories, read on a thread of their own from the serialized category tree
 * ACES.obj in the tables directory (under JNLP, tables/ACES.obj on the class path), as
 * IGTables reads IG.obj. Lookups wait until the tree is read.
 */
public class ACESTables {

	/** The package directory of the tables in the jar. */
	private static final String OBJS_PKG_DIR = "tables/";

	private static IGCategoryTree acesCategoryTree;

	private static Thread threadACESTables;

	private static Log logger = ApplLog.getLogger(ACESTables.class);

	private ACESTables() {
	}

	public static synchronized void init(final String directory) {
		if (threadACESTables != null) {
			return;
		}
		threadACESTables = new Thread("Loading ACES Tables") {
			public void run() {
				acesCategoryTree = (IGCategoryTree) readObjFile(directory,
						CacheFiles.CatFileFormat.ACES.getOBJFileName());
			}
		};
		threadACESTables.start();
	}

	/**
	 * A read error is logged and gives null.
	 */
	private static Object readObjFile(String directory, String fileName) {
		InputStream stream = null;
		ObjectInputStream ois = null;
		try {
			if (ApplLog.isJNLPEnv()) {
				stream = FileUtil.getInputStream(OBJS_PKG_DIR + fileName);
			} else {
				stream = new FileInputStream(new File(directory, fileName));
			}
			ois = new ObjectInputStream(stream);
			return ois.readObject();
		} catch (Throwable t) {
			logger.error("Reading error " + directory + " " + fileName, t);
			return null;
		} finally {
			FileUtil.closeInputStream(ois);
			FileUtil.closeInputStream(stream);
		}
	}

	/**
	 * Waits for the thread that reads the tables to complete.
	 */
	public static void waitTillAllObjectsRead() {
		boolean interrupted = false;
		while (threadACESTables.isAlive()) {
			try {
				threadACESTables.join();
			} catch (InterruptedException e) {
				logger.error("", e);
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns null if not found.
	 */
	public static Category getACESCategoryByRowId(String rowId) {
		waitTillAllObjectsRead();
		return acesCategoryTree == null ? null : acesCategoryTree.getACESCategoryByRowId(rowId);
	}

	/**
	 * Returns null if not found.
	 */
	public static Category getACESCategoryByPartTypeId(String partTypeId) {
		waitTillAllObjectsRead();
		return acesCategoryTree == null ? null : acesCategoryTree.getACESCategoryByPartTypeId(partTypeId);
	}
}
