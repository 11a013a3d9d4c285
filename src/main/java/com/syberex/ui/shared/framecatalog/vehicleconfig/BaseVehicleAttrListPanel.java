/*
 * Panel showing a single-selection list of vehicle attribute states, with an optional title above
 * it, that forwards selection changes to registered listeners. construct must be called after the
 * constructor to build the components. Subclasses supply the title, the list model and the
 * handling of vehicle config selections. Selecting an enabled row disables every other row, and
 * clearing the selection re-enables all rows. Rows can be toggled only when the model is an
 * AbstractVehicleAttrListModel.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public abstract class BaseVehicleAttrListPanel extends JPanel implements
        ListSelectionListener {

    protected List<VehicleConfig> vehicleConfigs;

    protected JList<VehicleAttrState> list;

    protected DefaultListModel<VehicleAttrState> listModel;

    private List<VehicleAttrListSelectionListener> vehicleAttrListSelectionListeners;

    /**
     * Only stores the configs; list and listModel stay null until construct is called.
     */
    public BaseVehicleAttrListPanel(List<VehicleConfig> vehicleConfigs) {
        vehicleAttrListSelectionListeners = new ArrayList<>();
        this.vehicleConfigs = vehicleConfigs;
    }

    public void construct() {
        // The title takes its own row (wrap), and the list below it takes the remaining space
        // (push, grow).
        setLayout(new MigLayout("insets 0 0 0 0, top"));

        // add title panel
        addTitleComponent();

        // add vehicle config list panel
        addVehicleConfigsComponent();
    }

    private void addTitleComponent() {
        JComponent titleComp = constructTitleComponent();
        if (titleComp != null) {
           add(titleComp, "top, wrap");
        }
    }

    /**
     * configure the title of the panel
     * 
     * @return the title component
     */
    protected JComponent constructTitleComponent() {
        // The default is an empty label, so a title row is added unless a subclass returns null.
        return new JLabel("");
    }

    private void addVehicleConfigsComponent() {
        JComponent vehicleAttrComp = constructVehicleAttrListComponent();
        if (vehicleAttrComp != null) {
            add(vehicleAttrComp, "top, push, grow"); 
        }
    }

    private JComponent constructVehicleAttrListComponent() {
        list = createList();
        return list;
    }

    /**
     * generate default list model.
     * 
     * @return DefaultListModel
     */
    protected DefaultListModel<VehicleAttrState> createListModel() {
        return new DefaultListModel<>();
    }

    /**
     * generate default list.
     * 
     * @return JList
     */
    protected JList<VehicleAttrState> createList() {
        // The model is created before the list; if a subclass returns null, the JList keeps its
        // own empty model and row toggling does nothing.
        listModel = createListModel();
        JList<VehicleAttrState> list = new JList<>();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new VehicleAttrListCellRenderer());
        // The panel listens on the selection model, so valueChanged receives a ListSelectionModel
        // as the event source.
        list.getSelectionModel().addListSelectionListener(this);
        if (listModel != null) {
        	 list.setModel(listModel);
        }
        return list;
    }

    /**
     * Afterwards vehicleConfigs is null and selection changes notify no listener.
     */
    public void dispose() {
        this.vehicleConfigs = null;

        if (listModel != null) {
            listModel.clear();
        }
        
        if (list != null) {
            list.removeAll();
        }
        vehicleAttrListSelectionListeners.clear();
    }

    public void addAttrListSelectionListener(
            VehicleAttrListSelectionListener listener) {
        vehicleAttrListSelectionListeners.add(listener);
    }

    public void enableAllRows(boolean enable) {
        // With a model that is not an AbstractVehicleAttrListModel, this and enableRow do nothing.
        if (listModel != null && listModel instanceof AbstractVehicleAttrListModel) {
            AbstractVehicleAttrListModel model = (AbstractVehicleAttrListModel)listModel;
            model.enableAllRows(this, enable);
        }
    }

    public void enableRow(int row, boolean enable) {
        if (listModel != null && listModel instanceof AbstractVehicleAttrListModel) {
            AbstractVehicleAttrListModel model = (AbstractVehicleAttrListModel)listModel;
            model.enableRow(this, row, enable);
        }
    }

    @Override
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
        ListSelectionModel listModel = (ListSelectionModel) listSelectionEvent
                .getSource();

        // Events marked as still adjusting are skipped; only the settled selection is handled.
        if (!listSelectionEvent.getValueIsAdjusting()) {
        	VehicleAttrState state = null;
            // An empty selection re-enables every row and notifies listeners with a null state.
            if (listModel.isSelectionEmpty()) {
                enableAllRows(true);
            } else {
            	state = list.getSelectedValue();
       
            	// selecting a disabled row is ignored.
            	if (!state.isEnabled()) {
                    return;
            	}
            	
            	// All rows are disabled and then the selected ones re-enabled. With single
            	// selection the min and max indexes are equal, so selecting row 2 of 5 leaves rows
            	// 0, 1, 3 and 4 disabled.
            	enableAllRows(false);
                // Find out which indexes are selected.
                int minIndex = listModel.getMinSelectionIndex();
                int maxIndex = listModel.getMaxSelectionIndex();
                for (int i = minIndex; i <= maxIndex; i++) {
                    if (listModel.isSelectedIndex(i)) {
                        enableRow(i, true);
                    }
                }
            }

            // Listeners are called in registration order, after the rows have been updated.
            for (VehicleAttrListSelectionListener listener : vehicleAttrListSelectionListeners) {
                listener.handleVehicleAttrListSelection(this, state);
            }
        }
    }

    /**
     * Implemented by subclasses to update the panel for a new set of selected vehicle configs from
     * the given source.
     */
    public abstract void handleVehicleConfigSelection(Object source, List<VehicleConfig> configs);

    public VehicleAttrState getSelectedVehicleAttr() {
    	// Returns null before construct has created the list, or when nothing is selected.
    	if (list != null) {
    		return list.getSelectedValue();
    	}else{
    		return null;
    	}
    }

}
