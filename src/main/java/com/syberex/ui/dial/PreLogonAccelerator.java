package com.syberex.ui.dial;

public class PreLogonAccelerator
{
	private static PanelScrollNavBar pnlSNavBar;
	private static Thread thrdNavBar;

	/**
	 * Waits for the thread started by init to finish.
	 */
	public static void waitForThrdNavBar()
	{
		try
		{
			thrdNavBar.join();
		}
		catch(Exception e)
		{

		}

	}

	/**
	 * Starts a thread that waits for the makes table to be initialized and then
	 * loads the catalog options and the brand cache on another thread.
	 */
	public static void init()
	{
		try
		{

			thrdNavBar = new Thread("PreLogonAccelerator") {
				public void run() {
					final Thread thrdBrandFactory = new Thread(new Runnable()
					{ public void run() {
							com.syberex.ui.shared.pref.PanelOptCatalog.getInstance();
				    		com.syberex.dca.BrandCache.init(new com.syberex.ui.shared.framecatalog.dataobject.DialBrandFactoryImpl());
					} } );
		  			try {
						// Polls every 10 ms until the makes table is flagged ready. An interrupt
						// ends the wait early, and brand loading still starts.
						while(com.syberex.dca.igcatalog.IGTables.initMakesTable != true)
						{
							Thread.sleep(10);
						}
		  			} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					// get the brand factory going
					thrdBrandFactory.start();
				}
			};
			thrdNavBar.start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();

		}
	}

    public static void dispose(){
        if(pnlSNavBar != null){
            pnlSNavBar.dispose();
            pnlSNavBar = null;
        }
        thrdNavBar = null;
    }
}
