package com.syberex.dca.igcatalog;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.IGCategoryTree;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.PartPosition;
import com.syberex.dca.PriceLogo;
import com.syberex.dca.RelatedCategory;
import com.syberex.dca.VehicleDescUtil;
import com.syberex.igcatalog.CacheFiles;
import com.syberex.igcatalog.IGMake;
import com.syberex.igcatalog.IGModel;
import com.syberex.igcatalog.IGSubLine;
import com.syberex.igcatalog.IGVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.util.FileUtil;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.apache.commons.logging.Log;

public class IGTables {
	/** The package and directory where the tables are located. */
	protected static String OBJS_PKG_DIR = "tables/";

	/** Set once the make tables have been read. */
	public static boolean initMakesTable = false;

	private static boolean isLoading = false;

	private static boolean useObjFromJar = false;

	/**
	 * The thread that loads the tables; when reading from the jar it also
	 * loads the makes.
	 */
	private static Thread threadIGTables;

	private static Thread threadIGMakes;

	private static ArrayList<String> yearsList = null;

	private static HashMap<String, ArrayList<DCAMake>> yearForMakesMap = null;

	private static HashMap<String, DCAMake> makesMap = null;

	/** Holds the Syberex Makes by a Syberex Make ID. */
	private static HashMap<String, DCAMake> wpMakesMap = null;

	private static HashMap<String, DCAModel> modelsMap = null;

	private static HashMap<String, String> positionsMap = null;

	private static HashMap<String, DefaultVehicle> baseIDVehicleMap = new HashMap<String, DefaultVehicle>();

	private static HashMap<String, DefaultVehicle> yearMakeModelToVehicleMap = new HashMap<String, DefaultVehicle>();

	private static HashMap<String, ArrayList<DCAModel>> yearMakeForModelsMap = null;

	private static HashMap<String, IGSubLine> subLinesMap = null;

	private static HashMap<String, MeasurementUnit> measurementUnitsMap = null;

	private static CategoryTreeNode categoryRootNode = null;

	private static CategoryTreeNode diagramTreeNode = null;

	private static CategoryTreeNode fluidsTreeNode = null;

	private static IGCategoryTree igCategoryTree;

	private static Map<String, RelatedCategory> relatedCategoryMap = null;

	private static Map<String, PriceLogo> priceLogoMap = null;

	private static Log logger = ApplLog.getLogger(IGTables.class);

	private static String tablesDirectory = null;

	public static synchronized void initWithJar() {
		new IGTables(true);
	}

	public static void initWithDirectory(String directory) {
		// An empty directory is rejected before the loading guard is checked.
		if (StringUtil.isEmpty(directory)) {
			throw new RuntimeException("Directory is empty.");
		}
		// The directory is assigned before the loading guard is checked. Files are looked up
		// through getTablesDirectory one at a time as they are read.
		tablesDirectory = directory;
		new IGTables(false);
	}

	private static String getTablesDirectory() {
		return tablesDirectory;
	}

	/**
	 * Only the first init call loads anything. The shown code sets isLoading but never clears it,
	 * so later calls return here.
	 */
	private IGTables(boolean fromJar) {
		if (isLoading) {
			return;
		}

		isLoading = true;
		useObjFromJar = fromJar;

		if (fromJar) {
			loadFromJar();
		} else {
			loadFromFile();
		}
	}

	/**
	 * In file mode, the makes are read on their own thread. Make lookups join only that thread, so
	 * they can return before the other tables finish.
	 */
	private void loadFromFile() {
		try {
			threadIGMakes = new Thread("Loading IGMakes") {
				public void run() {
					readingMakesObjFiles();
				}
			};
			threadIGMakes.start();

			threadIGTables = new Thread("Loading Tables") {
				public void run() {
					readingAllObjFiles();
				}
			};
			threadIGTables.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for both jar resources and plain files. A deserialization failure is logged and gives
	 * null, while an IOException from opening the ObjectInputStream is passed up. The stream is
	 * closed on every path. A null stream gives null; the asserts apply only when assertions are
	 * enabled.
	 */
	private Object processJarEntry(InputStream stream) throws IOException {
		ObjectInputStream ois = null;
		Object obj = null;

		assert (stream != null);

		try {
			if (stream != null) {

				ois = new ObjectInputStream(stream);

				try {
					obj = ois.readObject();
				} catch (Throwable e) {
					log("", e);
				}

			}
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception ignore) {
			}
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception ignore) {
			}
		}

		assert (obj != null);

		return obj;
	}

	/**
	 * In jar mode, a single thread reads the makes and then all other tables. Make lookups
	 * therefore wait on threadIGTables, and createYearMakeMap sees makesMap already filled.
	 */
	private void loadFromJar() {
		try {
			threadIGTables = new Thread("Tables") {
				public void run() {
					readingMakesObjFiles();
					readingAllObjFiles();
				}
			};
			threadIGTables.start();
		} catch (Exception e) {
			log("", e);
		}
	}

	/**
	 * Reshapes the loaded category root. A "Performance Parts" node is added as the second child,
	 * a diagram child is taken off the root and kept only in diagramTreeNode, and a fluids child
	 * is moved to the front. The root must have at least one child, since getChildAt(0) supplies
	 * the new node's ID.
	 */
	private void initCategoryRootTreeNode() {
		categoryRootNode = igCategoryTree.getRootCategoryTreeNode();

		String id = ((CategoryTreeNode) categoryRootNode.getChildAt(0))
				.getCategory().id;
		// The new node's ID is the first child's ID with a leading minus sign; for example, a
		// first child with ID "12" gives "-12".
		Category category = new Category(1, "-" + id, "Performance Parts", "", 0);
		CategoryTreeNode node = new CategoryTreeNode(category, false);
		igCategoryTree.addWPCategory(node);
		categoryRootNode.insert(node, 1);
		int childCount = categoryRootNode.getChildCount();
		// The loop runs from the last child to the first, and it removes and reinserts nodes as it
		// goes.
		for (int i = childCount - 1; i >= 0; i--) {
			CategoryTreeNode childAt = (CategoryTreeNode) categoryRootNode
					.getChildAt(i);
			if (childAt.isDiagram()) {
				diagramTreeNode = childAt;
				categoryRootNode.remove(i);
			} else if (childAt.isFluids()) {
				fluidsTreeNode = childAt;
				categoryRootNode.remove(i);
				categoryRootNode.insert(fluidsTreeNode, 0);
			}
		}
	}

	/**
	 * Opens a table that is packaged in the jar file.
	 */
	private InputStream getJarInputStream(String directory, String fileName) {
		InputStream resourceAsStream = null;

		String str = directory + fileName;
		log("reading " + str);

		resourceAsStream = FileUtil.getInputStream(str);

		if (resourceAsStream == null) {
			log("Error reading " + str);
		}
		return resourceAsStream;
	}

	private static void log(String str) {
		if (ApplLog.isEClipseEnv()) {
			System.out.println(str);
		}
		logger.info(str);
	}

	private static void log(String str, Throwable t) {
		if (ApplLog.isEClipseEnv()) {
			System.out.println(str);
			t.printStackTrace();
		}
		logger.error(str, t);
	}

	
	/**
	 * If the file cannot be opened, the error is logged and null is returned, which
	 * processJarEntry turns into a null table. The elapsed time covers only opening the file.
	 */
	private InputStream getFileInputStream(String directory, String bigFileName) {
		FileInputStream fis = null;
		String fileName;
		try {
			fileName = bigFileName;

			File file = new File(directory, fileName);
			long start = System.currentTimeMillis();
			fis = new FileInputStream(file);

			long elapsed = System.currentTimeMillis() - start;
			log("reading file " + file.getAbsolutePath() + " " + elapsed + " ms");
		} catch (Exception e) {
			log("Reading error " + directory + " " + bigFileName, e);
		}

		return fis;
	}

	private InputStream getInputStream(String fileName) {
		if (useObjFromJar) {
			return getJarInputStream(OBJS_PKG_DIR, fileName);
		} else {
			return getFileInputStream(getTablesDirectory(), fileName);
		}
	}

	private Object readingObjFile(String fileName) throws IOException {
		return processJarEntry(getInputStream(fileName));
	}

	/**
	 * The order of these steps matters. modelsMap and the vehicles must be read before
	 * createYearMakeMap, and the category tree must be read before initCategoryRootTreeNode. Only
	 * IOException is caught here. A table that fails to deserialize comes back as null rather than
	 * throwing.
	 */
	private void readingAllObjFiles() {
		try {

			yearsList = (ArrayList<String>) readingObjFile("IGYears.obj");

			Map<String, IGModel> igModelsMap = (Map<String, IGModel>) readingObjFile("IGModels.obj");
			modelsMap = new HashMap<String, DCAModel>();
			for (IGModel m : igModelsMap.values()) {
				DCAModel vModel = toVehicleModel(m);
				modelsMap.put(vModel.getModelId(), vModel);
			}

			positionsMap = (HashMap<String, String>) readingObjFile("IGPositions.obj");

			HashMap<String, IGVehicle> igVMap = (HashMap<String, IGVehicle>) readingObjFile("IGVehicles.obj");
			for (Map.Entry<String, IGVehicle> entry : igVMap.entrySet()) {
				baseIDVehicleMap.put(entry.getKey(), toDCAVehicle(entry.getValue()));
			}
			if (!useObjFromJar) {
				try {
					threadIGMakes.join();
				} catch (InterruptedException e) {
					log("", e);
				}
			}
			createYearMakeMap(baseIDVehicleMap);

			igCategoryTree = (IGCategoryTree) readingObjFile(CacheFiles.CatFileFormat.IG
					.getOBJFileName());
			initCategoryRootTreeNode();

			subLinesMap = (HashMap<String, IGSubLine>) readingObjFile("IGSubLines.obj");

			relatedCategoryMap = (HashMap<String, RelatedCategory>) readingObjFile("RelatedCategories.obj");
			printDebugMap(relatedCategoryMap);

			measurementUnitsMap = (HashMap<String, MeasurementUnit>) readingObjFile("MeasurementUnits.obj");

			priceLogoMap = (Map<String, PriceLogo>) readingObjFile("PriceLogo.obj");

			isLoading = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private DCAModel toVehicleModel(IGModel imodel) {
		return new DCAModel(imodel.getModelID(), imodel.getModelDesc(),
				imodel.getTypeID(), imodel.getTypeDesc(), false);
	}

	private void printDebugMap(Object object) {
	}

	private DCAMake toMake(IGMake igMake) {
		return new DCAMake(igMake.getMakeID(), igMake.getMakeDesc(),
				igMake.getWPMakeID(), igMake.getMakeSrc());
	}

	private void readingMakesObjFiles() {
		try {
			makesMap = new HashMap<String, DCAMake>();
			wpMakesMap = new HashMap<String, DCAMake>();

			HashMap<String, IGMake> igMakeMap = (HashMap<String, IGMake>) readingObjFile("IGMakes.obj");
			for (IGMake igMake : igMakeMap.values()) {
				DCAMake make = toMake(igMake);
				makesMap.put(make.getMakeID(), make);
			}

			HashMap<String, IGMake> wpMakeMap = (HashMap<String, IGMake>) readingObjFile("WPIGMakes.obj");
			for (IGMake igMake : wpMakeMap.values()) {
				DCAMake make = toMake(igMake);
				wpMakesMap.put(make.getWPMakeID(), make);
			}
			initMakesTable = true;
		} catch (Throwable e) {
			log("", e);
		}
	}

	/**
	 * Waits for the threads that are loading the DB tables to complete.
	 */
	private final static void waitTillAllObjectsRead() {
		waitTillRead(threadIGTables);
	}

	/**
	 * Waits for the given loading thread to complete; an interrupt does not end the wait early
	 * and is restored afterwards.
	 */
	private final static void waitTillRead(Thread thread) {
		boolean interrupted = false;
		while (thread.isAlive()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				log("", e);
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Returns a list of the years, if all the tables have been initialized,
	 * otherwise, it will wait until all the tables have been successfully
	 * initialized.
	 * 
	 * @return A list of years.
	 */
	public final static ArrayList<String> getYearsList() {
		waitTillAllObjectsRead();
		return yearsList;
	}

	public final static HashMap<String, ArrayList<DCAMake>> getYearForMakesMap() {
		waitTillAllObjectsRead();
		return yearForMakesMap;
	}

	private final static HashMap<String, MeasurementUnit> getMeasurementUnitsMap() {
		waitTillAllObjectsRead();
		return measurementUnitsMap;
	}

	public static MeasurementUnit getMeasurementUnit(String muId) {
		return getMeasurementUnitsMap().get(muId);
	}

	public static PriceLogo getPriceLog(String priceLog) {
		return getPriceLogMap().get(priceLog);
	}

	private static Map<String, PriceLogo> getPriceLogMap() {
		waitTillAllObjectsRead();
		return priceLogoMap;
	}

	/**
	 * Returns a newly sorted copy on each call, using DCAMake's natural order.
	 */
	public static List<DCAMake> getMakesList() {
		ArrayList<DCAMake> alist = new ArrayList<DCAMake>(getMakesMap()
				.values());
		Collections.sort(alist);
		return alist;
	}

	/**
	 * Returns the Syberex make description based on the Syberex Make's ID.
	 * 
	 * @param wpMakeID
	 * @return The Syberex Make description, or the ID, if not found in the
	 *         table.
	 */
	public final static String getWPMakesDesc(String wpMakeID) {
		// In file mode, the makes thread is enough for this lookup.
		if (useObjFromJar) {
			waitTillAllObjectsRead();
		} else {
			waitTillRead(threadIGMakes);
		}
		DCAMake m = wpMakesMap.get(wpMakeID);
		if (m != null) {
			return m.getMakeDesc();
		}

		return wpMakeID;
	}

	public final static DCAMake getWPMake(String wpMakeID) {
		if (useObjFromJar) {
			waitTillAllObjectsRead();
		} else {
			waitTillRead(threadIGMakes);
		}

		return wpMakesMap.get(wpMakeID);
	}

	public final static HashMap<String, DCAModel> getModelsMap() {
		waitTillAllObjectsRead();
		return modelsMap;
	}

	private final static HashMap<String, String> getPositionsMap() {
		waitTillAllObjectsRead();
		return positionsMap;
	}

	/**
	 * Creates a PartPosition from its ID string.
	 * 
	 * @param idStr
	 *            the ID of the position
	 * @return a position or null if the idStr can't be converted to an integer.
	 */
	public static PartPosition newPartPosition(String idStr) {
		if (StringUtil.isEmpty(idStr)) {
			return null;
		}

		int id = -1;

		try {
			// A non-numeric string leaves id at -1 and yields null, and so does the literal "-1".
			id = Integer.parseInt(idStr);
		} catch (Throwable t) {

		}

		if (id == -1) {
			return null;
		}

		return newPartPosition(id);
	}

	/**
	 * Creates a PartPosition from its ID.
	 * 
	 * @param id
	 *            the ID of the position
	 * @return a position
	 */
	public static PartPosition newPartPosition(int id) {
		// Positions 0 and 1 return shared constants without looking in the positions table.
		if (id == 0) {
			return PartPosition.POSITION_SEE_NOTES_ZERO;
		} else if (id == 1) {
			return PartPosition.POSITION_SEE_NOTES_ONE;
		}

		String description = IGTables.getPositionDescription(id);
		return new PartPosition(id, description);
	}

	/**
	 * Returns the Position description based on the position ID.
	 * 
	 * @param id
	 *            the ID of the position
	 */
	public static String getPositionDescription(int id) {
		return getPositionDescription(String.valueOf(id));
	}

	/**
	 * Returns the Position description based on the position ID.
	 * 
	 * @param id
	 *            the ID of the position
	 * @return the description, or the ID if no description is found
	 */
	public static String getPositionDescription(String id) {
		// Leading zeros are stripped so that "007" matches key "7". The ID of
		// POSITION_SEE_NOTES_ONE always gives "See Details". An unknown ID comes back as itself.
		// The ID of POSITION_SEE_NOTES_ZERO with no description returns the empty or null
		// description instead of the ID.
		id = StringUtil.removeZeroPrefix(id);

		HashMap<String, String> pm = getPositionsMap();
		if (pm == null) {
			return id;
		}

		if (PartPosition.POSITION_SEE_NOTES_ONE.getIDStr().equals(id)) {
			return "See Details";
		}

		String positionDesc = pm.get(id);
		if (StringUtil.isEmpty(positionDesc)) {
			if (!PartPosition.POSITION_SEE_NOTES_ZERO.getIDStr().equals(id)) {
				return id;
			}
		}

		return positionDesc;
	}

	public static DefaultVehicle getFirstIGVehicle() {
		HashMap<String, DefaultVehicle> igVMap = getVehiclesMap();
		if (igVMap != null) {
			// Takes the first key in HashMap order, which carries no meaning. An empty map throws
			// ArrayIndexOutOfBoundsException.
			return getIGVehicle(igVMap.keySet().toArray()[0].toString());
		}

		return null;
	}

	public final static HashMap<String, DefaultVehicle> getVehiclesMap() {
		waitTillAllObjectsRead();
		return baseIDVehicleMap;
	}

	private final static HashMap<String, ArrayList<DCAModel>> getYearMakeForModelsMap() {
		waitTillAllObjectsRead();
		return yearMakeForModelsMap;
	}

	public final static CategoryTreeNode getCategoryRootNode() {
		waitTillAllObjectsRead();
		return categoryRootNode;
	}

	/**
	 * Returns the Performance Tree Node, or null if the root has none.
	 */
	public static CategoryTreeNode getPerformanceNode() {
		CategoryTreeNode root = getCategoryRootNode();
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CategoryTreeNode childAt = (CategoryTreeNode) root.getChildAt(i);
			if (childAt.isPerformance()) {
				return childAt;
			}
		}
		return null;
	}

	public static CategoryTreeNode getReplacementNode() {
		CategoryTreeNode root = getCategoryRootNode();
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CategoryTreeNode childAt = (CategoryTreeNode) root.getChildAt(i);
			if (childAt.isReplacement()) {
				return childAt;
			}
		}
		return null;
	}

	public static CategoryTreeNode getGeneralPurposeNode() {
		CategoryTreeNode root = getCategoryRootNode();
		int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CategoryTreeNode childAt = (CategoryTreeNode) root.getChildAt(i);
			if (childAt.isGeneralPurpose()) {
				return childAt;
			}
		}
		return null;
	}

	/**
	 * This does not wait for loading; the node is set only once initCategoryRootTreeNode has run.
	 */
	public static CategoryTreeNode getDiagramTreeNode() {
		return diagramTreeNode;
	}

	public static CategoryTreeNode getFluidsTreeNode() {
		return fluidsTreeNode;
	}

	public final static HashMap<String, DCAMake> getMakesMap() {
		if (useObjFromJar) {
			waitTillAllObjectsRead();
		} else {
			waitTillRead(threadIGMakes);
		}
		return makesMap;
	}

	public static String getMakeDescriptionByWPorACESID(String makeID) {
		waitTillAllObjectsRead();
		final DCAMake makeByID = getMake(makeID);
		if (makeByID != null) {
			return makeByID.getMakeDesc();
		}

		return makeID;
	}

	/**
	 * 
	 * @param makeID
	 *            the ACES ID, however, if the vehicle was produce by the WPORS,
	 *            then this id would be the make's ID from the Syberex DB.
	 * @return the make, or null if not found
	 */
	public static DCAMake getMake(String makeID) {
		waitTillAllObjectsRead();

		// The ID is trimmed and its leading zeros stripped; for example, " 054" is looked up as
		// "54". A non-digit ID is tried first as a Syberex make ID and then in the ACES makes
		// map.
		final String trim = StringUtil.safeTrim(makeID);

		if (StringUtil.isEmpty(trim)) {
			return null;
		}

		makeID = StringUtil.removeZeroPrefix(trim);
		if (!StringUtil.isDigit(makeID)) {
			DCAMake wpMake = getWPMake(makeID);
			if (wpMake != null) {
				return wpMake;
			}
		}

		try {
			DCAMake m = getMakesMap().get(makeID);
			if (m == null) {
				return null;
			}
			return m;
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * A digit ID is returned as given, with any leading zeros kept, unlike getMake. A non-digit ID
	 * is resolved through the Syberex makes. Blank or unknown IDs give "".
	 */
	public static String getACESMakeID(String makeID) {
		final String trim = StringUtil.safeTrim(makeID);

		if (StringUtil.isEmpty(trim)) {
			return "";
		}

		if (StringUtil.isDigit(trim)) {
			return trim;
		}

		DCAMake wpMake = getWPMake(trim);
		if (wpMake != null) {
			return wpMake.getMakeID();
		}

		return "";
	}

	public static String getModelDescription(String modelID) {
		final DCAModel model = getModel(modelID);
		if (model != null) {
			return model.getModelDesc();
		}

		return "";
	}

	/**
	 * Returns 0 if not found.
	 * 
	 * @param categoryID
	 * @return the ACES category ID
	 */
	public static int getAcesCategoryID(String categoryID) {
		waitTillAllObjectsRead();

		CategoryTreeNode wpTreeNodeByCategoryRowID = igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID);
		if (wpTreeNodeByCategoryRowID != null) {
			Category category = wpTreeNodeByCategoryRowID.getCategory();

			if (category != null) {
				return category.acesID;
			}
		}
		return 0;
	}

	/**
	 * Return null if not found.
	 * 
	 * @param partTypeID
	 *            The ACES Category ID.
	 * @return the category ID
	 */
	public static String getIGCategoryIDFromAces(String partTypeID) {
		final Category category = getIGCategoryFromAces(partTypeID);
		if (category != null) {
			return category.id;
		}

		return null;
	}

	public static Category getIGCategoryFromAces(String partTypeID) {
		waitTillAllObjectsRead();

		return igCategoryTree.getACESCategoryByPartTypeId(partTypeID);
	}

	/**
	 * Return empty if not found. An error message is logged.
	 * 
	 * @param categoryID
	 * @return the category description
	 */
	public static String getIGCategoryDesc(String categoryID) {
		waitTillAllObjectsRead();

		CategoryTreeNode wpTreeNodeByCategoryRowID = igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID);

		if (wpTreeNodeByCategoryRowID == null) {
			log("Error: Could not find tree node for key " + categoryID);
			return "";
		}
		return wpTreeNodeByCategoryRowID.getCategoryDesc();
	}

	public static Category getIGCategoryByWPCatId(String categoryID) {
		waitTillAllObjectsRead();

		CategoryTreeNode wpTreeNodeByCategoryRowID = igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID);

		if (wpTreeNodeByCategoryRowID == null) {
			return null;
		}
		return wpTreeNodeByCategoryRowID.getCategory();
	}

	public static String getIGCategoryDescFromSourceID(String sourceID) {
		waitTillAllObjectsRead();
		if (StringUtil.isEmpty(sourceID)) {
			return "";
		}
		final Category wpCategoryBySourceID = igCategoryTree
				.getWPCategoryBySourceID(sourceID);
		if (wpCategoryBySourceID == null) {
			return "";
		}
		return wpCategoryBySourceID.description;
	}

	public static Category getIGCategoryFromSourceID(String sourceID) {
		waitTillAllObjectsRead();
		return igCategoryTree.getWPCategoryBySourceID(sourceID);
	}

	public static boolean isIGCategorySourceIDGeneralPurpose(String sourceID) {
		if (StringUtil.isEmpty(sourceID)) {
			return false;
		}
		final Category category = getIGCategoryFromSourceID(sourceID);
		if (category == null) {
			log("There is no category for : " + sourceID);
			return false;
		}
		return isGeneralPurpose(category.id);
	}

	public static String getIGCategorySourceID(String categoryID) {
		waitTillAllObjectsRead();

		categoryID = StringUtil.removeZeroPrefix(categoryID);
		// No null check is made here, so an unknown category ID throws NullPointerException.
		final Category category = igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID).getCategory();
		return category.categorySourceID;
	}

	public static CategoryTreeNode getCategoryTreeNode(String categoryID) {
		waitTillAllObjectsRead();
		categoryID = StringUtil.removeZeroPrefix(categoryID);
		return igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID);
	};

	/**
	 * Returns whether the category lies under the diagram category. This is
	 * determined on each call rather than when the tables are loaded.
	 * 
	 * @param categoryID
	 * @return true if the category is a diagram child
	 */
	public static boolean isDiagramCategory(String categoryID) {
		CategoryTreeNode categoryTreeNode = getCategoryTreeNode(categoryID);
		if (categoryTreeNode != null) {
			return categoryTreeNode.isDiagramChild();
		}
		return false;
	}

	public static String getSublineBrandDescription(String subID) {
		waitTillAllObjectsRead();
		String brandName = "";
		IGSubLine subLine = subLinesMap.get(subID);
		if (subLine != null) {
			brandName = subLine.getBrandName();
		}

		return brandName;
	}

	public static boolean isGeneralPurpose(String categoryID) {
		waitTillAllObjectsRead();

		categoryID = StringUtil.removeZeroPrefix(categoryID);
		final CategoryTreeNode wpTreeNodeByCategoryRowID = igCategoryTree
				.getWPTreeNodeByCategoryRowId(categoryID);
		if (wpTreeNodeByCategoryRowID == null) {
			log("There is no CategoryTreeNode for : " + categoryID);
			return false;
		}
		boolean result = false;
		TreeNode[] path = wpTreeNodeByCategoryRowID.getPath();
		// path[0] is the root; the top level category is path[1]
		if (path.length > 1) {
			// A node whose path holds only the root returns false.
			result = ((CategoryTreeNode) path[1]).isGeneralPurpose();
		}
		return result;
	}

	public final static HashMap<String, DefaultVehicle> getYearMakeModelToVehicleMap() {
		waitTillAllObjectsRead();
		return yearMakeModelToVehicleMap;
	}

	public static DefaultVehicle getVehicleByYearMakeModelIDsKey(String key) {
		HashMap<String, DefaultVehicle> yearMakeModel = getYearMakeModelToVehicleMap();
		if (yearMakeModel != null) {
			return yearMakeModel.get(key);
		}
		return null;
	}

	/**
	 * Keys take the form year+makeID or "ANY"+makeID. A found list is the index's own list, so
	 * changing it changes the index. An unknown key gets a new empty list.
	 */
	public static List<DCAModel> getModelsByYearMakeKey(String yearMake) {
		HashMap<String, ArrayList<DCAModel>> yearModelMakeMap = getYearMakeForModelsMap();
		if (yearModelMakeMap != null) {
			ArrayList<DCAModel> list = yearModelMakeMap.get(yearMake);
			if (list != null) {
				return list;
			}
		}

		return new ArrayList<DCAModel>();
	}

	/**
	 * Builds the lookup indexes from the vehicles. The keys are plain concatenations with no
	 * separator: year+makeID+modelID maps to a vehicle, year maps to its distinct makes,
	 * year+makeID maps to its models, and "ANY"+makeID maps to that make's models across all
	 * years. For example, year "2005", make "54" and model "123" give the vehicle key "200554123".
	 * It reads makesMap and modelsMap, so both must already be filled.
	 */
	private static void createYearMakeMap(HashMap<String, DefaultVehicle> vMap) {
		long start = System.currentTimeMillis();
		ArrayList<String> yearModelList = new ArrayList<String>();

		yearMakeForModelsMap = new HashMap<String, ArrayList<DCAModel>>();
		yearForMakesMap = new HashMap<String, ArrayList<DCAMake>>();
		yearMakeModelToVehicleMap = new HashMap<String, DefaultVehicle>();

		if (vMap == null)
			return;

		List<DefaultVehicle> igVehicleList = new ArrayList<DefaultVehicle>(
				vMap.values());

		for (int i = 0; i < igVehicleList.size(); i++) {
			DefaultVehicle v = igVehicleList.get(i);

			String year = v.getYear();

			String makeID = v.getMakeID();

			String modelID = v.getModelID();

			String vKey = year + makeID + modelID;

			// When several vehicles share a year, make and model, the one visited last in HashMap
			// order is kept.
			yearMakeModelToVehicleMap.put(vKey, v);

			ArrayList<DCAMake> makes = yearForMakesMap.get(year);
			if (makes == null) {
				makes = new ArrayList<DCAMake>();
				yearForMakesMap.put(year, makes);
			}

			DCAMake makeByMakeID = makesMap.get("" + makeID);
			if (makeByMakeID != null && !makes.contains(makeByMakeID)) {
				makes.add(makeByMakeID);
			}

			String anyYear = "ANY" + makeID;

			ArrayList<DCAModel> anyModels = yearMakeForModelsMap.get(anyYear);
			if (anyModels == null) {
				anyModels = new ArrayList<DCAModel>();
				yearMakeForModelsMap.put(anyYear, anyModels);
			}

			String yearAndMakeID = year + makeID;

			ArrayList<DCAModel> modelIDs = yearMakeForModelsMap
					.get(yearAndMakeID);
			if (modelIDs == null) {
				modelIDs = new ArrayList<DCAModel>();
				yearMakeForModelsMap.put(yearAndMakeID, modelIDs);
			}

			Object model = modelsMap.get(modelID);

			if (model != null) {
				modelIDs.add((DCAModel) model);

				// This section ensures that a model does not appear in the list
				// twice.
				String yearModelKey = "" + makeID.toString().trim()
						+ modelID.toString().trim();
				// This key leaves out the year, so each model enters the ANY list only once per
				// make, however many years carry it. The per-year list above gets the model once
				// per vehicle.
				if (!yearModelList.contains(yearModelKey)) {
					anyModels.add((DCAModel) model);
					yearModelList.add(yearModelKey);
				}
			}
		}
		long elapsed = System.currentTimeMillis() - start;
		log("createYearMakeMap " + vMap.size() + " " + elapsed + " ms");
	}

	public static DCAModel getModel(String key) {
		HashMap<String, DCAModel> modelsMap = getModelsMap();
		if (modelsMap != null) {
			return modelsMap.get(key);
		}
		return null;
	}

	private static final class VehicleComparator implements
			Comparator<DefaultVehicle> {
		public int compare(DefaultVehicle v1, DefaultVehicle v2) {
			// Years are parsed as ints, so a year such as "ANY" throws NumberFormatException.
			// Four-digit years cannot overflow the subtraction.
			int diff = Integer.parseInt(v1.getYear())
					- Integer.parseInt(v2.getYear());
			if (diff != 0) {
				return diff;
			}
			return v1.getMakeDesc().compareTo(v2.getMakeDesc());
		}
	}

	/**
	 * For debugging the vehicle map.
	 */
	@SuppressWarnings("unused")
	private static void printIGVehiclesMap() {
		List<DefaultVehicle> igVehicleList = new ArrayList<DefaultVehicle>(
				getVehiclesMap().values());

		Collections.sort(igVehicleList, new VehicleComparator());

		for (DefaultVehicle vehicle : igVehicleList) {
			log(vehicle.debugParam());
		}
	}

	/**
	 * This does not wait for loading and returns null until the tables thread has set the map.
	 */
	public static RelatedCategory getRelatedCategory(String categoryID) {
		if (relatedCategoryMap != null) {
			return relatedCategoryMap.get(categoryID);
		}
		return null;
	}

	/**
	 * Returns the make vehicle based on the base ID of the vehicle.
	 * 
	 * @param baseVehicleID
	 * @return The make vehicle based on the base ID of the vehicle or null if
	 *         not found.
	 */
	public final static DCAMake getMakeByBaseVehicleID(String baseVehicleID) {
		final DefaultVehicle igVehicle = getIGVehicle(baseVehicleID);
		if (igVehicle == null) {
			return null;
		}

		final String makeIDStr = igVehicle.getMakeID().toString();

		HashMap<String, DCAMake> makesMap2 = getMakesMap();

		if (makesMap2 == null) {
			return null;
		}

		return makesMap2.get(makeIDStr + "");
	}

	/**
	 * Returns the SYBEREX Vehicle IGVehicle object from the base vehicle ID.
	 * Handles leading zeros in the vehicle ID.
	 * 
	 * @return the SYBEREX Vehicle from the baseVehicleID or null if it is not
	 *         found.
	 */
	public static DefaultVehicle getIGVehicle(String id) {
		HashMap<String, DefaultVehicle> vehicles = getVehiclesMap();
		if (vehicles == null) {
			return null;
		}
		// Numeric IDs are normalized; for example, "00123" becomes "123". Non-numeric or null IDs,
		// and numbers outside the int range, are used unchanged.
		String intStr = id;

		try {
			int i = Integer.parseInt(id);
			intStr = String.valueOf(i);
		} catch (Throwable t) {
		}

		return vehicles.get(intStr);
	}

	/**
	 * Creates a DefaultVehicle from an IGVehicle.
	 * 
	 * @param igVehicle
	 *            the vehicle read from the tables.
	 * @return A DefaultVehicle object
	 */
	public static DefaultVehicle toDCAVehicle(IGVehicle igVehicle) {
		return new DefaultVehicle(igVehicle.getVehicleId(),
				igVehicle.getVehicleTypeId(), igVehicle.getVehicleType(),
				igVehicle.getYear(), igVehicle.getMakeID(),
				igVehicle.getMakeDesc(), igVehicle.getModelID(),
				igVehicle.getModelDesc());
	}

	public static DefaultVehicle copyVehicle(DefaultVehicle src) {
		return new DefaultVehicle(src.getVehicleId(), src.getVehicleTypeId(),
				src.getVehicleType(), src.getYear(), src.getMakeID(),
				src.getMakeDesc(), src.getModelID(), src.getModelDesc());
	}

	/**
	 * Finds the WPORS vehicle described by the description.
	 * 
	 * @param desc
	 *            The description of the vehicle.
	 * @return The IGVehicle that corresponds to the description or null.
	 */
	public static DefaultVehicle descriptionToIGVehicle(String desc) {
		// Parses "YYYY Make; Model (extra)"; for example, "2005 Make; Model (EX)" gives year
		// "2005", make "Make" and model "Model". "ANY Make; Model" is also accepted. A year that
		// is neither numeric nor ANY becomes "ANY", and the make is then read from index 0.
		desc = StringUtil.safeTrim(desc);
		if (!VehicleDescUtil.isYearMakeModelVehicleFormat(desc)) {
			return null;
		}

		int makeID = 0;

		String modelID = null;
		String year = desc.substring(0, 4).trim();

		int idx;

		if (!year.equals("ANY")) {
			try {
				Integer.parseInt(year);
				idx = 5;
			} catch (NumberFormatException e) {
				year = "ANY";
				idx = 0;
			}
		} else {
			idx = 4;
		}

		final int semiColon = desc.indexOf(';');
		String makeDesc = desc.substring(idx, semiColon);
		// Skips the semicolon and the single space after it. The make text is not trimmed, so it
		// has to match a make description exactly.
		String modelDesc = desc.substring(semiColon + 2);

		idx = modelDesc.indexOf("(");
		if (idx != -1) {
			modelDesc = modelDesc.substring(0, idx).trim();
		}

		DCAMake make = null;

		// Use the make's description to find the Make ID.
		HashMap<String, DCAMake> makesMap2 = getMakesMap();
		// Scans the makes one by one by description. If descriptions repeat, the first match in
		// HashMap order wins.
		Object[] array = makesMap2.keySet().toArray();
		for (int iLoop = 0; iLoop < array.length; iLoop++) {
			DCAMake m = makesMap2.get(array[iLoop]);
			if (m.getMakeDesc().equals(makeDesc)) {
				make = m;
				break;
			}
		}

		if (make == null) {
			return null;
		}

		// Find the model with the description.
		DCAModel model = null;

		List<DCAModel> models = getModelsByYearMakeKey(year + make.getMakeID());
		if (models.isEmpty()) {
			return null;
		}

		for (int i = 0; i < models.size(); i++) {
			DCAModel m = models.get(i);
			if (m.getModelDesc().equals(modelDesc)) {
				model = m;
				break;
			}
		}

		if (model == null) {
			return null;
		}

		// The key must be built exactly as createYearMakeMap builds it.
		return getVehicleByYearMakeModelIDsKey(year + make.getMakeID()
				+ model.getModelId());
	}

	public static void main(String args[]) {
		String directory = "C:/DialTest/trunk/root/tables";
		if (args.length == 1) {
			directory = args[0];
		}
		IGTables.initWithDirectory(directory);

		printIGVehiclesMap();
	}
}
