/*
 * Callbacks for a startup splash window: status text, message boxes, look and feel, and an
 * optional progress bar over a given range.
 */
package com.syberex.boot;

public interface Splash {
		public void showSplash();
		public void disposeSplash();
		public void aboutToDisposeSplash();		
		public void setStatusText( String text );
		public void showMessageBox( String title, String text );
		public void setLookAndFeel();
		public void addProgressBar( int min, int max);
		public void removeProgressBar();
		public void updateProgressBar( int value );
}
