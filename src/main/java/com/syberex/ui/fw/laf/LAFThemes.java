/*
 * Picks, creates and themes the Swing look and feel, then overrides selected UIManager defaults.
 * getOptimalLookAndFeel chooses a class name from the platform, a system property and OS checks,
 * returning a new instance with the ExperienceRoyale theme for Plastic classes. setUITheme, run
 * once that look and feel is installed, records its family in currentLAF, stages fonts and colours
 * in a ThemeBuilder and writes them into the defaults; the isWindows, isMacOSX, isPlastic and
 * isOther methods read currentLAF.
 */
package com.syberex.ui.fw.laf;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceRoyale;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class LAFThemes {

	/**
	 * Name of the system property whose non-empty value replaces the platform look and feel class
	 * in getOptimalLookAndFeel.
	 */
	private static final String WP_TARGET_LAF = "WPTargetLAF";
	
	private static final Color TOOL_TIP_FG_COLOR = Color.BLACK;
	private static final Color TOOL_TIP_BG_COLOR = new Color(0xffffe1);
	
	private static final Color TABLE_BG_COLOR = Color.WHITE;
	private static final Color TABLE_FG_COLOR = TOOL_TIP_FG_COLOR;

	public static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);

	public static class ThemeBuilder {
		
		/**
		 * LinkedHashMap keeps append order; appending an existing key replaces its value but keeps
		 * its first position.
		 */
		private Map<String, Object> themeKeyVal = new LinkedHashMap<String, Object>();
		
		public ThemeBuilder append(LAFKey key, Object value) {
			String keyString = key.getKey();
			return append(keyString, value);
		}

		public ThemeBuilder append(String key, Object value) {
			themeKeyVal.put(key, value);
			return this;
		}
		
		/**
		 * Copies every staged pair into the active UIDefaults, replacing any value the look and
		 * feel set for the same key.
		 */
		public void buildUIDefaults() {
		    UIDefaults defaults = UIManager.getDefaults();
		    for (Map.Entry<String, Object> entry : themeKeyVal.entrySet()) {
				defaults.put(entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * Must run after the look and feel is installed, because the selection colours below are read
	 * from its defaults; List and ComboBox then share Table's selection colours.
	 */
	public static void setUITheme(String lafClassName) {
		setCurrentLAF(lafClassName);
		ThemeBuilder builder = new ThemeBuilder();
		Color selectionBackground = LAFKeys.getColor(LAFKey.Table.selectionBackground);
		Color selectionForeground = LAFKeys.getColor(LAFKey.Table.selectionForeground);
		builder.append(LAFKey.Label.font, LABEL_FONT)
		.append(LAFKey.Button.font, LABEL_FONT)
		.append(LAFKey.ComboBox.font, LABEL_FONT)
		.append(LAFKey.ComboBox.background, Color.WHITE)
		.append(LAFKey.ComboBox.selectionBackground, selectionBackground)
		.append(LAFKey.ComboBox.selectionForeground, selectionForeground)
		
		.append(LAFKey.List.font, LABEL_FONT)
		.append(LAFKey.List.selectionBackground, selectionBackground)
		.append(LAFKey.List.selectionForeground, selectionForeground)
		.append(LAFKey.List.foreground, TOOL_TIP_FG_COLOR)
		.append(LAFKey.List.background, Color.WHITE)
		
		.append(LAFKey.Table.font, LABEL_FONT)
		.append(LAFKey.Table.foreground, TABLE_FG_COLOR)
		.append(LAFKey.Table.background, TABLE_BG_COLOR)
		
		.append(LAFKey.TextField.font, LABEL_FONT)
		
		.append(LAFKey.Menu.font, LABEL_FONT)
		.append(LAFKey.MenuItem.font, LABEL_FONT)
		
		.append(LAFKey.CheckBox.font, LABEL_FONT)
		.append(LAFKey.RadioButton.font, LABEL_FONT)
		.append(LAFKey.TitledBorder.font, LABEL_FONT)
		
	        .append(LAFKey.TableHeader.font, LABEL_FONT)
	        ;

		if (LAFThemes.PlasticClazz.isPlastic(lafClassName)) {
			// The shared focus colour is one step darker than the CheckBox background.
			Color focusColor = LAFKeys.getColor(LAFKey.CheckBox.background).darker();
			builder.append(LAFKey.Button.focus, focusColor)
			.append(LAFKey.CheckBox.focus, focusColor)
			.append(LAFKey.RadioButton.focus, focusColor)
			.append(LAFKey.ToggleButton.focus, focusColor)
			.append(LAFKey.Slider.focus, focusColor)
			.append(LAFKey.TabbedPane.focus, focusColor)
			.append(LAFKey.Table.focus, focusColor)
			.append(LAFKey.Tree.selectionBorderColor, focusColor)
			.append(LAFKey.ToolTip.background, TOOL_TIP_BG_COLOR)
			.append(LAFKey.ToolTip.foreground, TOOL_TIP_FG_COLOR)
			;
		} 
		builder.buildUIDefaults();

		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(true);
		// Delays are in milliseconds: tooltips appear after half a second and stay up for 60
		// seconds.
		ToolTipManager.sharedInstance().setInitialDelay(500);
		ToolTipManager.sharedInstance().setDismissDelay(60*1000);

		System.setProperty("javax.swing.adjustPopupLocationToFit", "false");

		
	}
	
	/**
	 * Returns null when the class cannot be instantiated. For Plastic class names it also sets the
	 * theme through a static PlasticLookAndFeel setting.
	 */
	private static LookAndFeel getLAF(String lafClassName) {
		LookAndFeel lookAndFeel = newLookAndFeel(lafClassName);
		if (lookAndFeel != null) {
			if (LAFThemes.PlasticClazz.isPlastic(lafClassName))
				PlasticLookAndFeel.setPlasticTheme(new ExperienceRoyale());
			return lookAndFeel;
		} else {
			return null;
		}
	}
	
	private static LookAndFeel newLookAndFeel(String lafClassName) {
		try {
			// Any failure, such as an unknown class, a class that is not a LookAndFeel or a
			// failing constructor, yields null instead of an exception.
			return (LookAndFeel)Class.forName(lafClassName).newInstance();
		} catch (Throwable e1) {
			return null;
		}
	}

        public static enum PlasticClazz {
        	PLASTIC_3D("com.jgoodies.looks.plastic.Plastic3DLookAndFeel")
        	, PLASTIC("com.jgoodies.looks.plastic.PlasticLookAndFeel")
        	, PLASTIC_XP("com.jgoodies.looks.plastic.PlasticXPLookAndFeel")
        	;
        	
        	private String clazz;
        	private PlasticClazz(String clazz) {	
        		this.clazz = clazz;
        	}
        	
        	public String getClazz() {
        		return clazz;
        	}
        	
        	/**
        	 * Exact, case-sensitive match against the three class names; null or any other name
        	 * returns false.
        	 */
        	public static boolean isPlastic(String clazz) {
        		for (PlasticClazz plastic : PlasticClazz.values()) {
					if (plastic.getClazz().equals(clazz)) {
						return true;
					}
				}
    			return false;
        	}
        }
        
		public static boolean shouldUsePlasticLAF() {
			if (com.syberex.util.OSUtils.isMacOSX()) {
				return false;
			} else if (OSUtils.isWindowsPlatform() && isXPStyle()) {
				return false;
			} else {
				return true;
			}
		}
        

        private static boolean isXPStyle() {
    		try {
				Toolkit tk = Toolkit.getDefaultToolkit();
				// The desktop property holds a Boolean; null or any non-Boolean counts as false.
				return Boolean.TRUE.equals(tk.getDesktopProperty("win.xpstyle.themeActive"));
    		} catch (Throwable e1) {
    			return false;
    		}
        	
        }

		/**
		 * Later steps override earlier ones: the system look and feel, then the WPTargetLAF
		 * property if set, then Plastic 3D whenever shouldUsePlasticLAF is true. On Linux with the
		 * property naming another class, the result is still Plastic 3D; the property only takes
		 * effect on Mac OS X and XP-styled Windows.
		 */
		public static LookAndFeel getOptimalLookAndFeel() {
			String defaultLAF = UIManager.getSystemLookAndFeelClassName();
			String target = System.getProperty(WP_TARGET_LAF);
			if (!StringUtil.isEmpty(target)) {
				defaultLAF = target;
			}
			
	        if (shouldUsePlasticLAF()) {
	        	defaultLAF = PlasticClazz.PLASTIC_3D.getClazz();
	        } 
	        return LAFThemes.getLAF(defaultLAF);
		}

                
        public static enum SelectedLAF {
        	Windows, MacOSX, Plastic, Other
        }
        
        /**
         * Null until setUITheme first runs, so every isX method returns false before that.
         */
        private static SelectedLAF currentLAF;
        
        /**
         * A Plastic class name wins over the platform checks; Windows is chosen from the OS and XP
         * style alone, not from the class name.
         */
        private static void setCurrentLAF(String lafClassName) {
			if (LAFThemes.PlasticClazz.isPlastic(lafClassName)) {
				currentLAF = SelectedLAF.Plastic;
			} else if (com.syberex.util.OSUtils.isMacOSX()) {
				currentLAF = SelectedLAF.MacOSX;
			} else if (OSUtils.isWindowsPlatform() && isXPStyle()) {
				currentLAF = SelectedLAF.Windows;
			} else {
				currentLAF = SelectedLAF.Other;
			}
        }
        
        public static boolean isWindows() {
        	return SelectedLAF.Windows.equals(currentLAF);
        }
        
        public static boolean isMacOSX() {
        	return SelectedLAF.MacOSX.equals(currentLAF);
        }
        
        public static boolean isPlastic() {
        	return SelectedLAF.Plastic.equals(currentLAF);
        }
        
        public static boolean isOther() {
        	return SelectedLAF.Other.equals(currentLAF);
        }
        

}
