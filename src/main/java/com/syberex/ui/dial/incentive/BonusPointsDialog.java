/*
 * Shows monthly bonus point records in a three-column table inside a scrolling dialog. The
 * constructor builds the table, places it in the center and then shows the dialog. The table's
 * column layout is restored from a saved model keyed "bonuspoints" when one exists, and saved back
 * under the same key when the window is closing. The nested model reads Date, Description and
 * Amount straight from each MonthlyBonusPoints entry, and the amount column is painted by a
 * renderer that formats the value with IncentiveData's points formatter.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * BonusPointsDialog shows speedDIAL bonus points table.
 * 
 */
public class BonusPointsDialog extends BaseDialog {
    private static final String BONUS_TABLE_COL_NAME = "bonuspoints";

    private static final String BONUS_POINTS_DIALOG_KEY = "BonusPoints";

    private static final String BONUS_TITLE = "speedDIAL Bonus";

    private static final Dimension DEFAULT_SIZE = new Dimension(350, 200);

    private JTable pointTable;

    private JComponent pointLevelBar;

    public BonusPointsDialog(JFrame parent, JComponent bar, Vector<MonthlyBonusPoints> data) {
        super(BONUS_POINTS_DIALOG_KEY, parent, true);
        setTitle(BONUS_TITLE);
        Container contentPane = getContentPane();

        pointTable = createTable(data);

        JScrollPane bonusScrollPane = new JScrollPane(pointTable);
        bonusScrollPane.getViewport().setBackground(Color.white);
        bonusScrollPane.setForeground(Color.white);
        contentPane.add(bonusScrollPane, BorderLayout.CENTER);

        // The bar is kept for setSizeAndLocation, which positions the dialog relative to it; it is
        // stored before setVisible so it is already set when the dialog is shown.
        pointLevelBar = bar;

        // Showing the dialog is the last step, so the table, layout and anchor component are all
        // in place first.
        setVisible(true);
    }

    private JTable createTable(Vector<MonthlyBonusPoints> data) {
        BonusPointsModel model = new BonusPointsModel(data);
        JTable newTable = new JTable(model);

        // A saved layout takes priority, and the preferred widths below apply only when nothing
        // was saved, so a user's resized columns survive between openings.
        DIALTableColumnModel columnModel = TableColumnModelPersistence.deSerializeModel(BONUS_TABLE_COL_NAME);
        if (columnModel == null) {
            columnModel = new DIALTableColumnModel(newTable.getColumnModel());
            columnModel.getColumn(BonusPointsModel.DATE_INDEX).setPreferredWidth(121);
            columnModel.getColumn(BonusPointsModel.DESCRIPTION_INDEX).setPreferredWidth(170);
            columnModel.getColumn(BonusPointsModel.AMOUNT_INDEX).setPreferredWidth(115);
        }
        newTable.setColumnModel(columnModel);
        // With auto-resize off, columns keep the widths above or the restored ones instead of
        // being squeezed to fit the 350-pixel default width.
        newTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        newTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The renderer is attached after setColumnModel, so it goes to the column of the model the
        // table actually uses, looked up at position AMOUNT_INDEX (2).
        TableColumn col = newTable.getColumnModel().getColumn(BonusPointsModel.AMOUNT_INDEX);
        col.setCellRenderer(new BonusPointsRenderer());

        return newTable;
    }

    protected void setSizeAndLocation() {
        setSize(getDialogSize());
        setLocationRelativeTo(pointLevelBar);
    }

    protected USERProperties getUSERProperties() {
        return null;
    }

    protected Dimension getDefaultSize() {
        return DEFAULT_SIZE;
    }

    class BonusPointsModel extends AbstractTableModel {
        public static final int DATE_INDEX = 0;

        public static final int DESCRIPTION_INDEX = 1;

        public static final int AMOUNT_INDEX = 2;

        private String[] columnNames = { "Date", "Description", "Amount" };

        private Vector<MonthlyBonusPoints> data;

        BonusPointsModel(Vector<MonthlyBonusPoints> data) {
            this.data = data;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Maps column positions to fields of the row's entry; any other column index yields an
         * empty string.
         */
        public Object getValueAt(int row, int col) {
            MonthlyBonusPoints p = data.get(row);
            
            if (DATE_INDEX == col) {
                return p.getBonusDateDescription();   
            } else if (DESCRIPTION_INDEX == col) {
                return p.getBonusDescription();
            } else if (AMOUNT_INDEX == col) {
                return p.getBonusPoints();
            } 
            return "";
        }

        /**
         * The class is taken from the value in row 0, so the Amount column reports whatever class
         * getBonusPoints returns.
         */
        public Class<? extends Object> getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }
    }

    class BonusPointsRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean selected,
                int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, selected, row, column);

            // The cast requires every Amount value to be a Double; the formatted text replaces the
            // text the superclass set from the raw value, and the cell is right-aligned.
            Double points = (Double) value;
            String txt = IncentiveData.POINTS_FORMATTER.format(points);

            setHorizontalAlignment(SwingConstants.RIGHT);
            setText(txt);
            return this;
        }
    }

	/**
	 * Persists the current column order and widths under the same key createTable reads, so the
	 * next dialog restores them.
	 */
	public void windowClosing(WindowEvent evt) {
        TableColumnModelPersistence
                .serializeModel(pointTable, BONUS_TABLE_COL_NAME);
	}
	
	public void windowClosed(WindowEvent evt) {}
}
