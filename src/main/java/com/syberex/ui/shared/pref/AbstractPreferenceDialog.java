package com.syberex.ui.shared.pref;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * An abstract template from which other dialogs can be created
 */
public abstract class AbstractPreferenceDialog extends BaseDialog {
	private static final String DIALOG_PREFERENCES_TITLE = "Dialog.Preferences.Title";

	private static final String SAVE_CHANGES_TITLE_KEY = "AbstractPreferenceDialog.SaveChanges.Title";

	private static final String SAVE_CHANGES_MSG_KEY = "AbstractPreferenceDialog.SaveChanges.Message";

	private static final String PREFERENCES_DIALOG_KEY = "Window.Preferences";

	private static final String PREFERENCES = UIMessages
			.getString("Preferences");

	private DefaultMutableTreeNode rootPrefNode;

	private JTree tree;

	private DefaultTreeModel treeModel;

	private JSplitPane splitPane;

	private JPanel contentArea;

	protected AbstractPreferencePanel currentPanel;

	private boolean revertingSelection;

	/**
	 * contentArea is assigned before construct() because constructCenter dereferences it.
	 */
	public AbstractPreferenceDialog(JDialog parent) {
		super(PREFERENCES_DIALOG_KEY, parent, true);
		contentArea = new JPanel();
		currentPanel = null;
		construct();
	}

	public AbstractPreferenceDialog(JFrame parent) {
		super(PREFERENCES_DIALOG_KEY, parent, true);
		contentArea = new JPanel();
		currentPanel = null;
		construct();
	}

	@Override
	protected JComponent constructCenter() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		contentArea.setLayout(new BorderLayout());
		createTreeModel();
		tree = createPreferenceTree();
		JScrollPane scrollPane = new JScrollPane(tree);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(scrollPane);
		splitPane.setRightComponent(contentArea);
		// This gives the tree 150 px of the default 800 px width.
		splitPane.setDividerLocation(150);
		return splitPane;
	}

	@Override
	protected String getDialogTitle() {
		return UIMessages.getString(DIALOG_PREFERENCES_TITLE);
	}

	@Override
	protected Dimension getDefaultSize() {
		return new Dimension(800, 550);
	}

	/**
	 * Selecting a row fires handleTreeSelection synchronously, which builds the first panel. OK is
	 * disabled afterwards so that setup cannot leave it enabled.
	 */
	@Override
	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		int rowNumber = getDefautlRowSelection();
		tree.setSelectionInterval(rowNumber, rowNumber);
		tree.grabFocus();
		// Disable OK button until a panel changes a property
		updateOkButton(false);
	}

	/**
	 * Set the row selection. The default is set tot the first row. This can be
	 * overridden to in order to set the default to a specified row on the tree
	 * starting at 0
	 */
	protected int getDefautlRowSelection() {
		return 0;
	}

	@Override
	protected void handleCancel(ActionEvent e) {
		cancelChanges();
		super.dispose();
	}

	/**
	 * Cancel all of the changes. Will invoke cancel on each panel.
	 * 
	 */
	private void cancelChanges() {
		ArrayList<AbstractPreferencePanel> panelList = getOptionPanels();
		for (AbstractPreferencePanel panel : panelList) {
			panel.cancelOptions();
		}
	}

	/**
	 * Every other way of closing (window close, DISPOSE_ON_CLOSE) passes through here, so unsaved
	 * panel values are always cancelled.
	 */
	@Override
	public void dispose() {
		cancelChanges();
		super.dispose();
	}

	/**
	 * Returns all of the OptionsPanels.
	 * 
	 * @return the OptionsPanels
	 */
	private ArrayList<AbstractPreferencePanel> getOptionPanels() {
		// handleTreeSelection removes everything before adding a panel, so this list holds at most
		// the one panel currently shown.
		AbstractPreferencePanel panel;
		ArrayList<AbstractPreferencePanel> panelList = new ArrayList<AbstractPreferencePanel>();
		JPanel contentPane = (JPanel) splitPane.getRightComponent();
		int componentCount = contentPane.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			Component component = contentPane.getComponent(i);
			if (component instanceof AbstractPreferencePanel) {
				panel = (AbstractPreferencePanel) component;
				panelList.add(panel);
			}
		}
		return panelList;
	}

	/**
	 * saveOptions returns false when a panel's input is invalid. The loop stops at that panel,
	 * brings it back into view and leaves the dialog open. With no panel shown, error stays true
	 * and the dialog closes.
	 */
	@Override
	protected void handleOk(ActionEvent evt) {
		boolean error = true;
		ArrayList<AbstractPreferencePanel> panelList = getOptionPanels();
		for (AbstractPreferencePanel panel : panelList) {
			error = panel.saveOptions();
			if (!error) {
				selectPanel(panel);
				break;
			}
		}
		if (error) {
			// This calls super.dispose directly, so the overridden dispose does not run
			// cancelChanges after a save.
			super.dispose();
		}
	}

	/**
	 * After getting focus lost for an invalid input this will attempt to move
	 * to to the Leaf Node that has the focuses Optionspane.
	 * 
	 * @param selectedPanel
	 *            The selected Panel's that needs focus
	 */
	private void selectPanel(AbstractPreferencePanel selectedPanel) {
		DefaultMutableTreeNode foundNode = null;
		int numOfChildren = rootPrefNode.getChildCount();
		for (int i = 0; i < numOfChildren; i++) {
			foundNode = (DefaultMutableTreeNode) rootPrefNode.getChildAt(i);
			AbstractPreferencePanel panelOnNode = (AbstractPreferencePanel) foundNode
					.getUserObject();
			// Panels are matched by tree node name, ignoring case.
			if (panelOnNode.getTreeNodeName().equalsIgnoreCase(
					selectedPanel.getTreeNodeName())) {
				break;
			}
		}
		if (foundNode != null) {
			// This will invoke handleTreeSelection
			tree.setSelectionPath(new TreePath(foundNode.getPath()));
		}
	}

	/**
	 * This runs from the constructor through construct(), so addTreeNodes runs before subclass
	 * field initializers have run.
	 */
	private void createTreeModel() {
		// Create the root TreeNode
		rootPrefNode = new DefaultMutableTreeNode(PREFERENCES);
		treeModel = new DefaultTreeModel(rootPrefNode);
		addTreeNodes();
	}

	/**
	 * Create the JTree for the Dialog.
	 * 
	 * @return a JTree
	 */
	private JTree createPreferenceTree() {
		JTree tree = new JTree(treeModel);
		// This draws horizontal lines between top-level nodes in look and feels that honour this
		// client property.
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		// Set this so it can only be used to pick one at a time
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// This will highlight the tree node that is clicked on even if it isn't
		// active
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				tree.grabFocus();
			}
		});
		// Listen for when the selection changes.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				handleTreeSelection(e);
			}
		});
		// Make the JTree use different cell renderer in order to get rid of the
		// node
		// icons.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(null);
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		tree.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				handleTreeKeyReleased(evt);
			}
		});
		tree.setEnabled(true);
		// A single click expands or collapses a node.
		tree.setToggleClickCount(1);
		tree.setShowsRootHandles(true);
		tree.setShowsRootHandles(true);
		// The root is hidden, so the first added node is row 0 and is the row
		// getDefautlRowSelection counts from.
		tree.setRootVisible(false);
		tree.setScrollsOnExpand(true);
		tree.setExpandsSelectedPaths(true);
		tree.setCellRenderer(renderer);
		return tree;
	}

	/**
	 * A utility method for adding a node to the Tree JTree
	 * 
	 * @param className
	 *            the class name of the panel
	 * @param panelName
	 *            the name of the panel
	 */
	protected void addPreferenceNode(String className, String panelName) {
		// Create a PrefernceTreeNode for the tree
		PreferenceTreeNode node = new PreferenceTreeNode(className, panelName);
		// Insert the node into the tree model
		treeModel.insertNodeInto(node, rootPrefNode, rootPrefNode
				.getChildCount());
	}

	/**
	 * Each preference page sets up its panels by adding nodes using
	 * addPreferenceNode method
	 */
	protected abstract void addTreeNodes();

	/**
	 * This is called on every tree selection, so each visit builds a new panel. The result is cast
	 * to AbstractPreferencePanel and must be one.
	 */
	protected abstract JPanel createPanel(String className, String panelName);

	/**
	 * Handles the selection events of the JTree. Asks whether pending changes
	 * of the current panel should be saved, then creates the panel for the
	 * selected node and shows it in the content area.
	 * 
	 * @param evt
	 *            The tree Selection Event
	 */
	private void handleTreeSelection(TreeSelectionEvent evt) {

		TreePath path = evt.getPath();
		if (path == null || revertingSelection) {
			return;
		}
		tree.scrollPathToVisible(path);

		tree.grabFocus();
		// Check for changes and display a dialog asking if the changes
		// should be saved.
		if (currentPanel != null && currentPanel.hasChanges()) {
			// A result of 0 saves the pending changes; any other result discards them.
			// If saving fails, the current panel stays shown and its node is reselected.
			if (OptionDialog.showYESNOQuestionMessage(this,
					UIMessages.getString(SAVE_CHANGES_TITLE_KEY),
					UIMessages.getString(SAVE_CHANGES_MSG_KEY)) == 0) {
				if (!currentPanel.saveOptions()) {
					TreePath oldPath = evt.getOldLeadSelectionPath();
					if (oldPath != null) {
						revertingSelection = true;
						try {
							tree.setSelectionPath(oldPath);
						} finally {
							revertingSelection = false;
						}
					}
					return;
				}
			} else {
				currentPanel.cancelOptions();
			}
		}

		PreferenceTreeNode prefNode = (PreferenceTreeNode) path
				.getLastPathComponent();
		AbstractPreferencePanel prefPanel = (AbstractPreferencePanel) createPanel(
				prefNode.getClassName(), prefNode.getPanelName());
		contentArea.removeAll();
		contentArea.add((JPanel) prefPanel, BorderLayout.CENTER);
		contentArea.revalidate();
		contentArea.repaint();
		// Tab from the tree moves to the new panel's first focus component.
		tree.setNextFocusableComponent(prefPanel.getFirstFocusComponent());

		currentPanel = prefPanel;
	}

	/**
	 * Handles the events of the JTree when a key is pressed. When the shift 8
	 * on the keyboard gets pressed we grab the focus for the user.
	 * 
	 * @param evt
	 *            The tree KeyEvent
	 */
	private void handleTreeKeyReleased(KeyEvent evt) {
		if (Utilities.isShiftEight(evt, evt.getKeyCode())) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			AbstractPreferencePanel panelOnNode = (AbstractPreferencePanel) node
					.getUserObject();
			panelOnNode.getFirstFocusComponent().grabFocus();
		}
	}

}
