/*
 * Demo entry point for the focusable tooltips. It adjusts the shared ToolTipManager and look and
 * feel first, then builds a frame whose content is a scrolling two-column table. It also holds a
 * long HTML sample string for testing large tip content.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class TestFocusableToolTIp extends JLabel{

    public static void main(String[] args) {
        
        // Runs before any component is created, so the components pick up the system look and feel
        // and the tooltip settings.
        setLookAndFeel();
        final JFrame frame = new JFrame();
        
        // Label is sized to 200 by 20 and given a red border, so the long HTML text gets clipped.
        JLabelTips view = new JLabelTips();
        view.setPreferredSize(new Dimension(200, 20));
        view.setBorder(BorderFactory.createLineBorder(Color.RED));
        view.setToolTipText("<html>this is a very long tooltips in html");
        view.setText("<html>this is a very long tooltips in html");

        JComponent tableView = createJTable();

        frame.getContentPane().setLayout(new FlowLayout());
        frame.getContentPane().add(tableView);

        // Closing the frame disposes it, without calling System.exit.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new Dimension(600, 400));
        // A null argument centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Long HTML sample with headings, rules, a list and a link, for testing how the tip window
     * handles large, multi-section content. The pieces are joined by plain concatenation.
     */
    public static String TEST_TIPS = 
        "<html><strong>021 115 562A (Oil Filter Kit Cartridge - With O-Ring)</strong><br><br>" +
        "<strong>Original Equipment Notes</strong><hr>" +
        "Includes o-ring,<br><br>" +
        "<strong>Product Details</strong><hr>" +
        "<strong><font color=\"#003366\" size=\"+2\">MAHLE Cartridge Oil Filter</font></strong><br><br>MAHLE oil filters reliably prevent contaminants from entering the   lubrication system and maintain oil quality as"+
        "well as the performance   and efficiency of the engine. Thanks to stable pleat geometry, cold   start stability is"+
        "assured. Load peaks up to 20 bar are compensated due   to the high pressure resistance of the housing. <br><br>" +
        "A pressure relief valve   guarantees the oil supply under all conditions &#8211; for viscous oil   encountered during"+
        "cold starts or at low temperatures, for extremely   contaminated filter elements, or when the replacement intervals have"+
        "been exceeded. <br><br>"+
        "A non-return flow valve prevents the draining of the   filter when the engine is switched off and" +
        "ensures adequate oil supply   when the engine is started. High-grade sealing materials and custom-fit" +
        "connecting pieces assure reliable separation of contaminated and   filtered oil. <br>" +
        "<strong><br>Cartridge" +
        "Type Oil Filter</strong><br>" +
        "With filter cartridges from the MAHLE OX and OX-Eco program they offer" +
        "particularly economical solutions for repair shops: instead of replacing   "+
        "the complete filter, only the" +
        "dirty filter element has to be renewed.   "+
        "This is an ecologically sensible solution that saves material and" +
        "disposal costs. In the OX-Eco version, the cartridges are metal-free and   "+
        "can therefore be completely" +
        "incinerated.<br><br>" +
        "" +
        "<ul>" +
         "  <li>OE Equivalent and a direct fit replacement.</li>" +
          "    <li>OE high quality filter" +
        "media.</li> " +
        " <LI>Traps 99% of harmful contaminants   " +
         "   <LI>Ideal for standard or synthetic motor oils</LI>" +
        "<LI>Eco Friendly design </LI>" +        
        "</ul>" +
        "<strong> Warranty Information:</strong> 12 month - 12,000 mile limited" +
        "warranty against defects in material and workmanship.<br><br><hr>" +
        "<br>" +
        "<strong>The Mahle Group</strong><br>The MAHLE Group is one of the largest global automotive parts manufacturers, specializing in Engine Components," +
        "Filtration and Peripherals.<br><br>" +
        "<br>" +
        " <a href=\"http://www.partsdistributor.example\">Custom Link</a>" +
        "</html>";
    
    /**
     * Builds a 5-row, 2-column model from the literal arrays, and gives only column 0 the custom
     * cell renderer.
     */
    private static JComponent createJTable() {
        // Create a TableModel
        Object[][] data = new Object[][]{{"c11", "c21"},
                {"c12", "c22"},
                {"c13", "c23"},
                {"c14", "c24"},
                {"c15", "c25"}};
        Object[] colNames = new Object[]{"Column1", "Column2"};
        DefaultTableModel tableModel = new DefaultTableModel(data, colNames);
        // Create a table with the TableModel
        JTable table = new ToolTipsJTable(tableModel);
        table.getColumnModel().getColumn(0).setCellRenderer(new Column1CellRenderer());
        // The scroll pane is returned instead of the bare table, so the column header is shown and
        // the rows can scroll.
        JScrollPane scrollPane = new JScrollPane(table);
        return scrollPane;                        
    }
    
    /**
     * If setLookAndFeel throws, the second setUITheme call is skipped, but the tooltip settings
     * from the first call stay in effect.
     */
    private static void setLookAndFeel(){
        try {
            setUITheme();
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            setUITheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the shared tool tip manager settings.
     */
    private static void setUITheme() {
        try {
            // Changes the single shared ToolTipManager, so it affects every tooltip in the
            // application, not only this frame.
            ToolTipManager.sharedInstance().setLightWeightPopupEnabled(true);

            // Tips appear after 500 ms of hovering and are dismissed after 60000 ms, which is 60
            // seconds.
            ToolTipManager.sharedInstance().setInitialDelay(500);
            ToolTipManager.sharedInstance().setDismissDelay(60000);

            // Turns off the system property Swing checks to decide whether to shift popups so they
            // fit on the screen.
            System.setProperty("javax.swing.adjustPopupLocationToFit", "false");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
}
