/*
 * Stand-in for com.jidesoft.pane.CollapsiblePane of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: a title bar (expand/collapse arrow, icon, title, and an optional title component at its
 * right end) above a content pane. Clicking the title bar collapses the pane to its title bar or expands
 * it again, and the CollapsiblePaneAdapters are told. Like a JFrame's content pane, setLayout after
 * construction goes to the content pane.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

public class CollapsiblePane extends JPanel {

    private final JPanel titleBar;
    private final JLabel arrowLabel;
    private final JLabel titleLabel;
    private JComponent titleComponent;
    private Container contentPane;
    private boolean collapsed;

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel = new JLabel(title);
        titleLabel.setFont(getFont());
        arrowLabel = new JLabel("\u25BC");
        arrowLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
        titleBar = new JPanel(new BorderLayout());
        titleBar.setOpaque(false);
        titleBar.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
        titleBar.add(arrowLabel, BorderLayout.WEST);
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        titleBar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setCollapsed(!collapsed);
            }
        });
        super.addImpl(titleBar, BorderLayout.NORTH, -1);
        setContentPane(new JPanel());
    }

    /**
     * The title bar takes this font too.
     */
    public void setFont(Font font) {
        super.setFont(font);
        if (titleLabel != null) {
            titleLabel.setFont(font);
        }
    }

    /**
     * Once the pane is built this sets the content pane's layout, so the title bar keeps its place.
     */
    public void setLayout(LayoutManager mgr) {
        if (contentPane != null) {
            contentPane.setLayout(mgr);
        } else {
            super.setLayout(mgr);
        }
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setTitleIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    /**
     * Shows the component at the right end of the title bar, replacing the one set before.
     */
    public void setTitleComponent(JComponent component) {
        if (titleComponent != null) {
            titleBar.remove(titleComponent);
        }
        titleComponent = component;
        if (component != null) {
            titleBar.add(component, BorderLayout.EAST);
        }
        titleBar.revalidate();
        titleBar.repaint();
    }

    public void setContentPane(Container content) {
        if (contentPane != null) {
            remove(contentPane);
        }
        contentPane = content;
        super.addImpl(content, BorderLayout.CENTER, -1);
        content.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    /**
     * When filled, the title bar is painted with the title background of the look and feel.
     */
    public void setContentAreaFilled(boolean filled) {
        titleBar.setOpaque(filled);
        if (filled) {
            Color bg = UIManager.getColor("InternalFrame.inactiveTitleBackground");
            titleBar.setBackground(bg != null ? bg : UIManager.getColor("control"));
        }
        repaint();
    }

    /**
     * Hides or shows the content pane, turns the arrow, then tells the listeners.
     */
    private void setCollapsed(boolean collapse) {
        if (collapse == collapsed) {
            return;
        }
        collapsed = collapse;
        arrowLabel.setText(collapse ? "\u25B6" : "\u25BC");
        contentPane.setVisible(!collapse);
        revalidate();
        repaint();
        CollapsiblePaneEvent event = new CollapsiblePaneEvent(this);
        for (CollapsiblePaneAdapter l : listenerList.getListeners(CollapsiblePaneAdapter.class)) {
            if (collapse) {
                l.paneCollapsed(event);
            } else {
                l.paneExpanded(event);
            }
        }
    }

    public void addCollapsiblePaneListener(CollapsiblePaneAdapter l) {
        listenerList.add(CollapsiblePaneAdapter.class, l);
    }

    public void removeCollapsiblePaneListener(CollapsiblePaneAdapter l) {
        listenerList.remove(CollapsiblePaneAdapter.class, l);
    }
}
