/*
 * Stand-in for com.jidesoft.grid.QuickTableFilterField of JIDE's commercial packages (not in jide-oss),
 * on plain Swing: a text field that filters a table model as you type. It installs a row filter on its
 * display model (a FilterableTableModel over the table model, from createDisplayTableModel): a row is
 * shown when the typed text is empty or, ignoring case, is found in the text convertElementToString gives
 * for one of the row's searched columns (all columns, or the ones given; the button's menu turns columns
 * on and off). The field shows a hint while it is empty.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.IntPredicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.swing.JidePopupMenu;

public class QuickTableFilterField extends JPanel {

    private TableModel tableModel;
    private FilterableTableModel displayTableModel;
    private int[] columnIndices;
    private String[] columnNames;
    private boolean[] columnOff;
    private JTable table;
    private boolean objectConverterManagerEnabled;
    private String hintText;
    private boolean showHintTextWhenFocused;
    private Icon filterIcon;
    private final JTextField textField;
    private final Timer delay;

    public QuickTableFilterField() {
        this(null, null, null);
    }

    public QuickTableFilterField(TableModel tableModel) {
        this(tableModel, null, null);
    }

    public QuickTableFilterField(TableModel tableModel, int[] columnIndices) {
        this(tableModel, columnIndices, null);
    }

    public QuickTableFilterField(TableModel tableModel, int[] columnIndices, String[] columnNames) {
        super(new BorderLayout(2, 0));
        this.columnIndices = columnIndices;
        this.columnNames = columnNames;
        textField = new JTextField(15) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (getText().length() == 0 && hintText != null && (showHintTextWhenFocused || !hasFocus())) {
                    Insets in = getInsets();
                    g.setColor(UIManager.getColor("TextField.inactiveForeground") != null
                            ? UIManager.getColor("TextField.inactiveForeground") : Color.GRAY);
                    g.setFont(getFont());
                    g.drawString(hintText, in.left + 2, in.top + g.getFontMetrics().getAscent());
                }
            }
        };
        delay = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });
        delay.setRepeats(false);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                delay.restart();
            }

            public void removeUpdate(DocumentEvent e) {
                delay.restart();
            }

            public void changedUpdate(DocumentEvent e) {
                delay.restart();
            }
        });
        add(textField, BorderLayout.CENTER);
        AbstractButton button = createButton();
        if (button != null) {
            add(button, BorderLayout.EAST);
        }
        if (tableModel != null) {
            this.tableModel = tableModel;
            displayTableModel = createDisplayTableModel(tableModel);
        }
    }

    /**
     * The filterable model the filter works on; by default a new one over the table model.
     */
    protected FilterableTableModel createDisplayTableModel(TableModel tableModel) {
        return new FilterableTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * The filtered model, for the table to show.
     */
    public FilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    /**
     * The table showing the display model; it is scrolled back to its first row after each filtering.
     */
    public void setTable(JTable table) {
        this.table = table;
    }

    public JTextField getTextField() {
        return textField;
    }

    /**
     * When enabled, convertElementToString uses the jide-oss ObjectConverterManager.
     */
    public void setObjectConverterManagerEnabled(boolean enabled) {
        objectConverterManagerEnabled = enabled;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        textField.repaint();
    }

    public void setShowHintTextWhenFocused(boolean show) {
        showHintTextWhenFocused = show;
        textField.repaint();
    }

    public void setFilterIcon(Icon icon) {
        filterIcon = icon;
    }

    public Icon getFilterIcon() {
        return filterIcon;
    }

    public int[] getColumnIndices() {
        return columnIndices;
    }

    public void setColumnIndices(int[] columnIndices) {
        this.columnIndices = columnIndices;
        columnOff = null;
        applyFilter();
    }

    /**
     * Whether the column (of the display model's wrapped model) is searched.
     */
    protected boolean shouldColumnBeIncluded(int column) {
        if (columnIndices == null) {
            return columnOff == null || !columnOff[column];
        }
        for (int i = 0; i < columnIndices.length; i++) {
            if (columnIndices[i] == column) {
                return columnOff == null || !columnOff[i];
            }
        }
        return false;
    }

    /**
     * The text of a cell that the typed text is looked for in; null never matches.
     */
    protected String convertElementToString(Object value, int row, int column) {
        if (value == null) {
            return null;
        }
        return objectConverterManagerEnabled ? ObjectConverterManager.toString(value, value.getClass()) : value.toString();
    }

    /**
     * The button beside the field: it shows the filter icon (an arrow when there is none) and opens the
     * context menu.
     */
    protected AbstractButton createButton() {
        final JButton button = getFilterIcon() != null ? new JButton(getFilterIcon()) : new JButton("\u25BE");
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JidePopupMenu menu = createContextMenu();
                if (menu != null) {
                    menu.show(button, 0, button.getHeight());
                }
            }
        });
        return button;
    }

    /**
     * A menu with one check box per searched column, turning it on or off.
     */
    protected JidePopupMenu createContextMenu() {
        TableModel source = displayTableModel == null ? null : displayTableModel.getActualModel();
        if (source == null) {
            return null;
        }
        final int count = columnIndices != null ? columnIndices.length : source.getColumnCount();
        if (columnOff == null || columnOff.length != count) {
            columnOff = new boolean[count];
        }
        JidePopupMenu menu = new JidePopupMenu();
        for (int i = 0; i < count; i++) {
            final int index = i;
            int column = columnIndices != null ? columnIndices[i] : i;
            String name = columnNames != null && i < columnNames.length ? columnNames[i] : source.getColumnName(column);
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, !columnOff[i]);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    columnOff[index] = !item.isSelected();
                    applyFilter();
                }
            });
            menu.add(item);
        }
        return menu;
    }

    private void applyFilter() {
        if (displayTableModel == null) {
            return;
        }
        final String text = textField.getText().trim().toLowerCase();
        if (text.length() == 0) {
            displayTableModel.setRowFilter(this, null);
        } else {
            final TableModel source = displayTableModel.getActualModel();
            displayTableModel.setRowFilter(this, new IntPredicate() {
                public boolean test(int row) {
                    for (int column = 0; column < source.getColumnCount(); column++) {
                        if (shouldColumnBeIncluded(column)) {
                            String s = convertElementToString(source.getValueAt(row, column), row, column);
                            if (s != null && s.toLowerCase().contains(text)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
        if (table != null && table.getRowCount() > 0) {
            table.scrollRectToVisible(table.getCellRect(0, 0, true));
        }
    }
}
