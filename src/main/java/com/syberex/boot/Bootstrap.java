package com.syberex.boot;

import com.syberex.logging.Log;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Bootstrap uses a local server socket to make sure only one instance
 * of this runs at a time. It gets the manifest file from the server and the
 * local manifest file. If the server is available, it compares them and gets
 * any updated files. It then starts the main application.
 */

public class Bootstrap
{
  /**
   * Enables trace logging to the boot log file.
   */
  public final boolean TRACE_LOG = true;

  public static Log TraceLog;
  public static ServerSocket serverSocket;
  static DateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
  public static BootProperties bootprops;
  Splash splashScreen;
  InputStream buffer = null;
  HttpURLConnection HTTPconn = null;
  String sComputer = "";
  String sMainClass = "";
  String sVersionID = "";
  String sApplication = "";
  String sCodebase;
  boolean showGUI;
  boolean showSplash;
  boolean bSwingEnabled;
  boolean Connected = true;
  boolean bForceLaunch;
  boolean bLibUpdated;
  boolean bUpdateOnly;
  boolean bWriteManifest = true;
  String sClientRootDir = "";
  String sClientFile = "";
  String sClientInstallDir = "";
  NodeList nlClient = null;
  NodeList nlServer = null;
  Manifest dmNewManifest;
  HashMap hmClient;// Map of client manifest file - if it exists
  XmlDocument docDIALManifest;// XML document of server manifest file
  XmlDocument docClientManifest;// XML document of client manifest file
  ArrayList alDeferred = new ArrayList();
  ArrayList alDependency = new ArrayList();
  HashMap hmDir = new HashMap();
  boolean bDeferred;
  boolean bGettingDeferredFiles;
  boolean bDoDeletion;
  Thread thrdClientManifestToFile;
  Thread threadDeferred;
  Class clsClientManifestToFile;
  Class clsGetDeferredFiles;
  Class clsPatchFilenameFilter;
  final String sOS = System.getProperty("os.name").toLowerCase();

  public Bootstrap(boolean updateOnly)
  {
    int iPort = 17940;

    bUpdateOnly = updateOnly;

    if (bUpdateOnly)
      System.out.println("Updating application . . .");

    try
    {
      Class.forName("javax.swing.JOptionPane");
      bSwingEnabled = true;
    } // if swing not installed it could cause class not found exception
    catch (ClassNotFoundException e)
    {//no-op
    }

    try
    {
      sClientInstallDir = getInstallDir();
      sClientRootDir = sClientInstallDir + "/root";

      if (TRACE_LOG)
      {
        Calendar now2 = Calendar.getInstance();
        now2.setTime(new Date());
        String sTime = timeFormatter.format(now2.getTime());
        String sLogPathName = "Bootstrap_" + sTime + ".log";
        TraceLog = new Log(sClientInstallDir, sLogPathName, 3);

        System.setErr(TraceLog.getPrintStream());
        System.setOut(TraceLog.getPrintStream());
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      System.exit(1);
    }

    try // BOOT.PROPERTIES
    {
      bootprops = new BootProperties("Boot.properties");
      sComputer = bootprops.getProperty("Bootstrap.Manifest");
      Integer intgAppPort = bootprops.getInteger("Bootstrap.AppPort");
      if (intgAppPort != null) iPort = intgAppPort.intValue();

      // can't start splash or let bootstrap force launch in auto update mode
      if (!bUpdateOnly)
      {
        if (bootprops.getProperty("Bootstrap.ShowSplash").equals("1"))
          showSplash = true;
        if (bootprops.getProperty("Bootstrap.ForceLaunch").equals("1"))
          bForceLaunch = true;
      }

    }
    catch (Exception e)
    {
      if (TRACE_LOG) TraceLog.toLog("Exception getting Boot.properties.");
      e.printStackTrace();
    }

    try // single-instance lock via server socket
    {
      serverSocket = new ServerSocket(iPort);
    }
    catch (BindException e)
    {
      e.printStackTrace();
      try
      {
        serverSocket.close();
      }
      catch (Exception f)
      {
        f.printStackTrace();
      }
      System.exit(1);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        serverSocket.close();
      }
      catch (Exception f)
      {
        f.printStackTrace();
      }
      System.exit(1);
    }

    try  // SPLASH-SCREEN
    {
      String sSplashCls = bootprops.getProperty("Bootstrap.Splash");
      showSplash = showSplash && sSplashCls != null;

      if (showSplash)
      {
        splashScreen = (Splash) Class.forName(sSplashCls).newInstance();

        showSplash = splashScreen != null;

        if (showSplash)
          splashScreen.showSplash();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    BootClassLoader clsLoader = new BootClassLoader(Bootstrap.class.getClassLoader());

    if (TRACE_LOG) TraceLog.toLog("This program will use BootClassLoader.");
    if (TRACE_LOG) TraceLog.toLog("user.dir==" + System.getProperty("user.dir"));
    if (TRACE_LOG) TraceLog.toLog("sClientInstallDir==" + sClientInstallDir);

    try
    {
      clsClientManifestToFile = clsLoader.loadClass("com.syberex.boot.Bootstrap$ClientManifestToFile");

      clsGetDeferredFiles = clsLoader.loadClass("com.syberex.boot.Bootstrap$GetDeferredFiles");

      clsPatchFilenameFilter = clsLoader.loadClass("com.syberex.boot.Bootstrap$PatchFilenameFilter");

    } catch (Exception ex)
    {
      if (TRACE_LOG) TraceLog.toLog("Caught exception : " + ex);
    }

    // Proxy settings
    String stbProxy = bootprops.getProperty("Bootstrap.UseProxy");
    String sProxy = bootprops.getProperty("Bootstrap.ProxyHost");
    String sProxyPort = bootprops.getProperty("Bootstrap.ProxyPort");

    if ("true".equals(stbProxy))
    {
      if ((sProxy != null) && !sProxy.equals(""))
      {
        if (TRACE_LOG)
          TraceLog.toLog("Using proxy " + sProxy + " port " + sProxyPort);
        System.getProperties().put("proxySet", "true");
        System.getProperties().put("proxyHost", sProxy);
        System.getProperties().put("proxyPort", sProxyPort);
      }
      else
      {
        if (TRACE_LOG)
          TraceLog.toLog("Use proxy but need host");
      }
    }
    else
    {
      if (TRACE_LOG) TraceLog.toLog("No proxy today... thanks for asking.");
    }

    Socket cmdSocket = null; // attempt to open extra port to test if application is running
    try
    {
      cmdSocket = new Socket("127.0.0.1", 17941);
    }
    catch (BindException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cmdSocket != null) cmdSocket.close();
      }
      catch (Exception h)
      {
        h.printStackTrace();
      }
    }

    if (TRACE_LOG) TraceLog.toLog("Moving temporary files...");
    if (showSplash) splashScreen.setStatusText("Moving temporary files...");
    moveTempFiles(sClientInstallDir + "/temproot");
    File f = new File(sClientInstallDir + File.separatorChar + "deletelist.obj");
    if (f.exists()) f.delete();

    LocalManifestThread localManifestThread = new LocalManifestThread();
    localManifestThread.start();

    if (TRACE_LOG) TraceLog.toLog("Getting the server manifest...");
    if (showSplash) splashScreen.setStatusText("Getting the server manifest...");
    Connected = getManifest(sComputer);// Go get the server manifest file!

    if (!Connected)
    {
      // cannot get from the main server, try the alternate server
      String sAltManfSvr = bootprops.getProperty("Bootstrap.AlternateManifestServer");

      if (!bootprops.containsKey("Bootstrap.AlternateManifestServer"))
      {
        try
        {
          bootprops.set("Bootstrap.AlternateManifestServer", sAltManfSvr);
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }

      sComputer = replaceHost(sAltManfSvr);
      if (showSplash) splashScreen.setStatusText("Getting the alternate server manifest...");
      if (TRACE_LOG) TraceLog.toLog("Getting the alternate server manifest...");
      Connected = getManifest(sComputer);// Go get the server manifest file!
    }

    if (TRACE_LOG) TraceLog.toLog("Waiting for local thread...");
    try
    {
      localManifestThread.join();
      if (hmClient == null) Connected = false;
    }
    catch (InterruptedException e)
    {
      if (TRACE_LOG) TraceLog.toLog(e.getMessage());
      e.printStackTrace();
      Connected = false;
    }
    finally
    {
      if (showSplash) splashScreen.setStatusText("Checking for updates...");
    }

    String sCliVerID = null; // client-supplied version id

    if (!Connected)
    {
      if (bForceLaunch)
      {
        docDIALManifest = docClientManifest;
      }
      else
        exitBootstrap("Unable to start application.\n" +
          "Cannot connect to server: " + sComputer + "\n" +
          "Cannot get the server manifest." + "\n\n" +
          "Please make sure you are connected to the " + "Internet!\n\n" +
          "If you are connected to the Internet at " + "this time, call Technical Support:\n" +
          "555-010-0199");
    }

    if (docDIALManifest == null)
      exitBootstrap("Unable to start application.\n" +
        "Do not have a manifest.\n\n" +
        "Please make sure you are connected to the Internet!\n\n" +
        "If you are connected to the Internet at this time, call Technical Support:\n" +
        "1-555-010-0199");

    try
    {
      if (TRACE_LOG) TraceLog.toLog("create a manifest list");

      sCodebase = Manifest.getCodebase(docDIALManifest);
      sMainClass = Manifest.getMainClass(docDIALManifest);
      sApplication = sMainClass.substring(sMainClass.lastIndexOf(".") +
        1);
      sVersionID = Manifest.getVersionID(docDIALManifest);

      if (!sVersionID.equals(""))
        System.setProperty("Syberex.VersionID", sVersionID);

      nlServer = Manifest.getNodeList(docDIALManifest);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Connected = false;
    }

    if (TRACE_LOG)
    {
      TraceLog.toLog("########  sClientRootDir: " + sClientRootDir);
      TraceLog.toLog("########  sClientInstallDir: " + sClientInstallDir);
      TraceLog.toLog("########  sComputer: " + sComputer);
      TraceLog.toLog("########  sCodebase: " + sCodebase);
      TraceLog.toLog("########  sMainClass: " + sMainClass);
      TraceLog.toLog("########  showSplash: " + showSplash);
      TraceLog.toLog("########  bForceLaunch: " + bForceLaunch);
      TraceLog.toLog("########  sVersionID(server): " + sVersionID);
    }

    if (Connected)
    {
      if (sVersionID.equals(""))
        doIteration();// If no version id assume that old style distribution
      else
      {
        sCliVerID = Manifest.getVersionID(docClientManifest);
        if (TRACE_LOG) TraceLog.toLog("########  sCliVerID(client): " + sCliVerID);

        if (!sVersionID.equals(sCliVerID)) // Difference in version identifiers
        {
          String sFileName = createJarName(sCliVerID);

          if ((sFileName.equals("")) || !jarExists(sFileName))
            doIteration();  // failure of getting jar will cause full get
          else
            if (bDoDeletion) doDeletion();
        }
        else
          bWriteManifest = false; //same version
      }// else check id
    } // if connected
    else
      bWriteManifest = false;

    if (!Connected && !bForceLaunch)
    {
      exitBootstrap("Unable to start " + sApplication + ".\n" +
        "Cannot get all files." + "\n\n" +
        "Please make sure you are connected to the " + "Internet!\n\n" +
        "If you are connected to the Internet at " + "this time, call Technical Support:\n" +
        "555-010-0199");
    }

    if (showSplash) splashScreen.setStatusText("Checking patches ...");
    if (TRACE_LOG) TraceLog.toLog("Checking patches ...");

    ArrayList alPatches = getPatches();

    if (alPatches.size() > 0)
      spawnPatch(alPatches);
    else
      if (TRACE_LOG) TraceLog.toLog("No patches needed.");

    if (showSplash) splashScreen.setStatusText("Checking libraries ...");
    if (TRACE_LOG) TraceLog.toLog("Checking libraries ...");
    if (bLibUpdated) doRestart("Libraries updated", sClientInstallDir + File.separatorChar + sApplication + ".exe");

    if (bUpdateOnly)
    {
      if (TRACE_LOG) TraceLog.toLog("Update only - calling doDeferrals() ...");
      if (showSplash) splashScreen.setStatusText("Update only - calling doDeferrals() ...");

      doDeferrals();

      if (TRACE_LOG) TraceLog.toLog("Update only - waiting for threads ...");
      if (showSplash) splashScreen.setStatusText("Update only - waiting for threads ...");

      waitForThreads();

      if (TRACE_LOG) TraceLog.toLog("Update only - exiting with code 0.");
      System.out.println("DONE updating application!");

      try
      {
        serverSocket.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (showSplash)
        splashScreen.disposeSplash();

      System.exit(0);
    }

    try  // the start-up sequence depends on the application's main class name
    {
      if (sApplication.equals("DigitalDelivery"))
      {
        if (showSplash) splashScreen.setStatusText("Initializing " + sMainClass);

        doDeferrals();
        if (TRACE_LOG) TraceLog.toLog("about to instantiate " + sMainClass);

        Class clas = Class.forName(sMainClass, true, ClassLoader.getSystemClassLoader());
        clas.newInstance();
        if (TRACE_LOG) TraceLog.toLog("instantiated " + sMainClass + " class");
      }
      else if (sApplication.equals("PDE_Main"))
      {     // restart via exec if client manifest updated
        if (bWriteManifest)
          doRestart("Plugins updated", sClientInstallDir + File.separatorChar + "root" + File.separatorChar + "ProdDevEnv.exe");

        if (showSplash)
        {
          splashScreen.setStatusText("Initializing " + sMainClass);
          splashScreen.disposeSplash();
        }

        doDeferrals();
        if (TRACE_LOG)
          TraceLog.toLog("PDE_Main - about to instantiate " + sMainClass);

        Class clas = Class.forName(sMainClass);
        clas.newInstance();
        if (TRACE_LOG)
          TraceLog.toLog("PDE_Main - instantiated " + sMainClass + " class");
      }
      else
      {
        if (showSplash) splashScreen.setStatusText("Initializing logon...");
        if (TRACE_LOG) TraceLog.toLog("about to instantiate " + sMainClass);

        Class clas = Class.forName(sMainClass);
        clas.newInstance();
        if (TRACE_LOG) TraceLog.toLog("instantiated " + sMainClass + " class");

        if (showSplash) splashScreen.disposeSplash();

        doDeferrals();
      }
    }
    catch (ClassNotFoundException e)
    {
      if (showSplash) splashScreen.disposeSplash();
      if (TRACE_LOG) TraceLog.toLog("Unable to execute speedDIAL. Class " + sMainClass + " Not Found.");
      e.printStackTrace();
      waitForThreads();
      exitBootstrap("Unable to start " + sApplication + ".\n" +
        "Class " + sMainClass + " Not Found.\n" +
        e.getMessage() + "\n\n" +
        "Please call Technical Support:\n" +
        "555-010-0199");
    }
    catch (Exception e)
    {
      if (showSplash) splashScreen.disposeSplash();
      if (TRACE_LOG) TraceLog.toLog("Unable to execute " + sApplication + ".");
      e.printStackTrace();
      waitForThreads();
      exitBootstrap("Unable to start " + sApplication + ".\n" +
        e.getMessage() + "\n\n" +
        "Please call Technical Support:\n" +
        "555-010-0199");
    }

    try
    {
      serverSocket.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  } // constructor

  // *********************** METHODS *******************************************
  void doRestart(String msg, String sAppName)
  {
    // fetch deferred files before restarting
    doDeferrals();

    //waiting for other threads to continue
    waitForThreads();

    if (showSplash) splashScreen.setStatusText(msg + ". Restarting " + sAppName);
    if (TRACE_LOG) TraceLog.toLog(msg + ". Restarting " + sAppName);

    try
    {
      if (serverSocket != null) serverSocket.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      Runtime.getRuntime().exec(new String[]{sAppName});
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (showSplash) splashScreen.setStatusText(msg + ". Restart " + sAppName);
      if (TRACE_LOG) TraceLog.toLog(msg + ". Please restart " + sAppName);
      if (showSplash) splashScreen.showMessageBox("Restart Application", msg + ". Please restart " + sAppName);
    }
    try
    {
      if (showSplash) splashScreen.disposeSplash();
    }
    catch (NoClassDefFoundError e)
    {
      e.printStackTrace();
    }
    System.exit(0);
  }

  /**
   * @param sMesg - The error message to pass to user.
   */
  private void exitBootstrap(String sMesg)
  {
    if (TRACE_LOG)
      TraceLog.toLog(sMesg);

    if (showSplash)
      splashScreen.showMessageBox(sApplication + " Problem", sMesg);

    if (showSplash)
      splashScreen.disposeSplash();
    try
    {
      serverSocket.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (TRACE_LOG)
      TraceLog.toLog("System exiting with exit code == -1...");
    if (TRACE_LOG)
      TraceLog.toLog("bye!!");
    System.exit(-1);
  }

  /**
   * Loads the server manifest file into docDIALManifest.
   * @param   sManifestURL - The url of the server manifest file.
   * @return true if the manifest was retrieved.
   */
  boolean getManifest(String sManifestURL)
  {
    boolean blnHasManifest = true;

    try
    {
      docDIALManifest = Manifest.getXmlDocumentManifest(sManifestURL);

      if (TRACE_LOG) TraceLog.toLog("got the xml manifest from the server in buffer");
    }
    catch (MalformedURLException e)  /* if bad url syntax */
    {
      if (TRACE_LOG) TraceLog.toLog("Bad URL syntax: " + sManifestURL);
      e.printStackTrace();
      blnHasManifest = false;
    }
    catch (UnknownHostException e)  /* if DNS lookup fails */
    {
      if (TRACE_LOG) TraceLog.toLog("Couldn't find host: " + sManifestURL);
      e.printStackTrace();
      blnHasManifest = false;
    }
    catch (FileNotFoundException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Couldn't find file - aborting.");
      e.printStackTrace();
      blnHasManifest = false;
    }
    catch (SAXException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Couldn't create XML document from buffer.");
      e.printStackTrace();
      blnHasManifest = false;
    }
    catch (IOException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("problem with I/O.");
      e.printStackTrace();
      blnHasManifest = false;
    }
    catch (Exception e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("General exception.");
      e.printStackTrace();
      blnHasManifest = false;
    }

    return blnHasManifest;
  }

  /**
   * Replaces the host part of the manifest url with the given server.
   * @param sServer - The replacement host.
   */
  private String replaceHost(String sServer)
  {
    int iStart = sComputer.indexOf("//") + 2;
    int iEnd = sComputer.indexOf('/', iStart);

    StringBuffer sbBuf = new StringBuffer(sComputer);

    return sbBuf.replace(iStart, iEnd, sServer).toString();
  }

  /**
   * Compares server and client manifests file by file, gets changed files
   * and deletes stale client files.
   */
  private void doIteration()
  {
    if (TRACE_LOG)
      TraceLog.toLog("Begin iterating through List of server files");

    if (TRACE_LOG)
      TraceLog.toLog("Comparing files...");
    // then we can check all the files on the server manifest
    // against the files on the client manifest.

    if (TRACE_LOG)
      TraceLog.toLog("********************************************");
    if (showSplash)
      splashScreen.setStatusText("Comparing files...");

    try
    {
      for (int i = 0, len = nlServer.getLength(); i < len; i++)
      {
        // Get a Server file.
        Element eServer = (Element) nlServer.item(i);
        String sServFileName = getServerFileName(eServer);
        // contains checksum
        String sServerFileChecksum = eServer.getAttribute("CRC32");

        // if server file not in Hashmap of client files
        if (!hmClient.containsKey(sServFileName.toLowerCase()))
        {
          // ...get the server file.
          if (TRACE_LOG)
            TraceLog.toLog("File not on client. GET server file: " + sServFileName);
          getServerFile(eServer, sCodebase);// go get it
          doDependency(eServer);
        }
        else // server file IS in HashMap
        {
          // Get the client file...
          Element eClient = (Element) hmClient.get(sServFileName.toLowerCase());
          sClientFile = eClient.getFirstChild().getNodeValue();
          String sClientFileChecksum = eClient.getAttribute("CRC32");//contains checksum
          if (TRACE_LOG)
          {
            TraceLog.toLog("\n*******NAME MATCH********");
            TraceLog.toLog("Server: " + eServer.getFirstChild().getNodeValue());
            TraceLog.toLog("Client: " + sClientFile);
          }
          if (!sServerFileChecksum.equals(sClientFileChecksum))
          {
            if (TRACE_LOG)
              TraceLog.toLog("*******CRC32 DO NOT MATCH********");
            if (TRACE_LOG)
              TraceLog.toLog("******** server file chksum: " + sServerFileChecksum);
            if (TRACE_LOG)
              TraceLog.toLog("******** client file chksum: " + sClientFileChecksum);
            if (TRACE_LOG)
              TraceLog.toLog("**********************************************");

            // ...get the server file.
            if (TRACE_LOG)
              TraceLog.toLog("Client file not the latest. GET server file: " + sServFileName);
            doGetFile(eServer, sCodebase);// go get it
            doDependency(eServer);
          }
          else // server file checksum == client file checksum
          {
            // Get the clients modified date, copy it to the server node
            String sCliModDate = eClient.getAttribute("ModDate");
            eServer.setAttribute("ModDate", sCliModDate);
            if (TRACE_LOG) TraceLog.toLog("*******CRC32 MATCH******** ");
            if (TRACE_LOG) TraceLog.toLog("******** server file chksum: " + sServerFileChecksum);
            if (TRACE_LOG) TraceLog.toLog("******** client file chksum: " + sClientFileChecksum + "\n");
            if (TRACE_LOG) TraceLog.toLog("**********************************************");
          }
          // toss the client file from the hashmap.
          hmClient.remove(sServFileName.toLowerCase());
        } // end-else -- server file and client file have same name
      }
      getDependentFiles();
    }
    catch (IOException e)
    {
      if (TRACE_LOG)
      {
        TraceLog.toLog(e.getMessage()); // catch it and write it to trace log
      }
      e.printStackTrace();  // just so we know
      Connected = false;
      return;
    }
    catch (Exception e)
    {
      if (TRACE_LOG)
      {
        TraceLog.toLog(e.getMessage()); // catch it and write it to trace log
      }
      e.printStackTrace();  // just so we know
      Connected = false;
      return;
    }

    HashSet hsDelExcl = constructDeletionExclusionSet();

    // Any files still left in the hashtable are deleted from the local file system...
    for (Iterator iterClient = hmClient.values().iterator(); iterClient.hasNext(); )
    {
      Element staleClientFile = (Element) iterClient.next();

      if (deleteFile(sClientRootDir + staleClientFile.getFirstChild().getNodeValue(), hsDelExcl))
      {
        if (TRACE_LOG)
          TraceLog.toLog("DELETED: " + sClientRootDir +
            staleClientFile.getFirstChild().getNodeValue());
        if (showSplash)
          splashScreen.setStatusText("DELETING: " + parseFileName(staleClientFile.getFirstChild().getNodeValue()));
      }
      else
        if (TRACE_LOG)
          TraceLog.toLog("CANNOT DELETE: " + sClientRootDir + staleClientFile.getFirstChild().getNodeValue());
    }
  }

  private String createJarName(String sCliVerID)
  {
    String sJar = "";

    try
    {
      if (sCliVerID.indexOf("sm") == -1)
      {
        sJar = sCliVerID.substring(1) + "-" + sVersionID.substring(1);
      }
      else
      {
        // ids containing "sm" are prefixed with the current two-digit year
        String sNow = new SimpleDateFormat("yy").format(new Date(System.currentTimeMillis()));
        sJar = sNow + sCliVerID.substring(3) + "-" + sNow + sVersionID.substring(3);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return sJar;
    }

    return sJar += ".jar";
  }

  private boolean jarExists(String sJar)
  {
    JarFile jarFile = null;

    // browse up one level to construct complete url to jar file
    int indexPreRoot = sCodebase.lastIndexOf("root");
    String sPreRoot = sCodebase.substring(0, indexPreRoot);
    String sURLJar = sPreRoot + sJar;

    if (TRACE_LOG) TraceLog.toLog("Jar exists?: " + sURLJar);

    if (showSplash) splashScreen.setStatusText("Getting jar: " + sJar);

    File fileSrc = new File(sClientInstallDir + File.separatorChar + sJar);

    int iOffset = 0, iLength = 0;

    InputStream is_jar = null;
    FileOutputStream fos_jar = null;

    // COPY JAR FILE FROM SERVER TO LOCAL FILE SYSTEM
    try
    {
      //Retrieve the jar file from the server and save it under the install dir.
      HttpURLConnection HTTPconn2 = (HttpURLConnection) new URL(sURLJar).openConnection();
      HTTPconn2.setDefaultUseCaches(false);

      is_jar = HTTPconn2.getInputStream();

      fos_jar = new FileOutputStream(fileSrc);

      iLength = HTTPconn2.getContentLength();

      if (showSplash) splashScreen.addProgressBar(iOffset, iLength);

      byte[] myStore = new byte[4096];
      int bytRead = 0;

      //load up the InputStream and save the resulting JAR file to a local directory
      while ((bytRead = is_jar.read(myStore)) != -1)
      {
        iOffset += bytRead;
        if (showSplash)
          splashScreen.updateProgressBar(iOffset);
        fos_jar.write(myStore, 0, bytRead);
      } // while

      is_jar.close();
      fos_jar.flush();
      fos_jar.close();
      HTTPconn2.disconnect();

      if (showSplash) splashScreen.removeProgressBar();

      jarFile = new JarFile(fileSrc);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      try
      {
        if (is_jar != null) is_jar.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        if (fos_jar != null) fos_jar.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    if (iOffset != iLength)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Only read " + iOffset + " bytes; Expected " + iLength + " bytes.");
      try
      {
        if (jarFile != null) jarFile.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      fileSrc.delete();
      return false;
    }

    if (jarFile == null)
    {
      return false;
    }

    if (TRACE_LOG) TraceLog.toLog("JarFile is NOT null.");

    boolean bExtracted = extractJarEntries(jarFile);

    if (jarFile.getJarEntry("deletelist.obj") != null)
    {
      bDoDeletion = true;
    }

    try
    {
      jarFile.close();
      if (fileSrc.delete())
      {
        TraceLog.toLog("Deleted jar file: " + fileSrc.getName());
      }
      else
      {
        TraceLog.toLog("CANNOT delete jar file: " + fileSrc.getName());
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return bExtracted; // true only if all entries were extracted
  }

  /**
   * Extracts contents of Jar file in order to copy them to file system.
   * @param jarFile
   * @return true if successful; if something happens, false.
   */
  private boolean extractJarEntries(JarFile jarFile)
  {
    if (TRACE_LOG) TraceLog.toLog("Extracting jar entries...");
    if (showSplash) splashScreen.setStatusText("Extracting jar entries...");

    byte[] data = null;
    long lTime = 0;

    Enumeration enumEntries = jarFile.entries();

    while (enumEntries.hasMoreElements())
    {
      try
      {
        JarEntry elemJarEntry = (JarEntry) enumEntries.nextElement();

        String sName = elemJarEntry.getName(); // contains full path, including filename

        if (!bLibUpdated)
          if (sName.indexOf("/lib/") != -1)
            bLibUpdated = true;

        String sTarget = sClientInstallDir + File.separatorChar + sName;

        if (!isWithin(new File(sClientInstallDir + File.separatorChar), new File(sTarget)))
        {
          if (TRACE_LOG) TraceLog.toLog("Jar entry outside install dir: " + sName);
          return false;
        }

        int iSize = (int) elemJarEntry.getSize();
        lTime = elemJarEntry.getTime(); // entry modification time
        data = new byte[iSize]; // byte array container for jar entry

        // create an InputStream for the jar entry
        InputStream is_jar = new BufferedInputStream(jarFile.getInputStream(elemJarEntry));

        // read the entry data
        is_jar.read(data, 0, iSize);
        is_jar.close();

        // call method that actually copies the extracted entry to the file system.
        if (extractJarEntry(data, sTarget, lTime))
        {
          data = null;
          lTime = 0;
        }
        else
        {//file was not extracted ok, return false for failure
          return false;
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
    } //While
    return true;
  }

  /**
   * Writes a single extracted jar entry to the file system.
   * @param data is the entry data
   * @param sName is the filename
   * @param lTime is the entry's modification time (not used)
   * @return true if successful; if something happens, false.
   */
  private boolean extractJarEntry(byte data[], String sName, long lTime)
  {
    int index = sName.lastIndexOf('/');

    if (index != -1)
    {
      String sDirectory = sName.substring(0, index);
      File f = new File(sDirectory);

      if (!f.exists() && !f.mkdirs())
        return false;
    }

    if (index == sName.length() - 1)
      return true; // directory entry, nothing to write

    try
    {
      File fileTgt = new File(sName);
      FileOutputStream fos = new FileOutputStream(fileTgt);
      try
      {
        fos.write(data);
        fos.flush();
      }
      finally
      {
        fos.close();
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    if (TRACE_LOG) TraceLog.toLog("Extracted jar entry to: " + sName);
    if (showSplash) splashScreen.setStatusText("Extracted: " + parseFileName(sName));

    return true;
  }

  // delete files noted in deletelist.obj
  private void doDeletion()
  {
    // open deletelist.obj and read it
    File f = new File(sClientInstallDir + File.separatorChar + "deletelist.obj");

    if (f.exists())
    {
      FileInputStream fis = null;
      try
      {
        fis = new FileInputStream(f);
        ObjectInputStream ois = new ObjectInputStream(fis);
        ArrayList list = (ArrayList) ois.readObject();
        ois.close();

        if (list != null)
        {
          for (int i = 0; i < list.size(); i ++)
          {
            String sFilePathToDel = (String) list.get(i);
            String sPathToDel = sClientInstallDir + File.separatorChar + sFilePathToDel;
            if (isWithin(new File(sClientInstallDir + File.separatorChar), new File(sPathToDel))
              && deleteFile(sPathToDel))
            {
              if (TRACE_LOG)
                TraceLog.toLog("DELETED: " + sFilePathToDel);
              if (showSplash)
                splashScreen.setStatusText("DELETING: " + parseFileName(sFilePathToDel));
            }
            else
              if (TRACE_LOG) TraceLog.toLog("CANNOT DELETE: " + sFilePathToDel);
          } // for
        } // if
        if (!f.delete())
          if (TRACE_LOG) TraceLog.toLog("CANNOT DELETE: " + f.getPath());

      } // try
      catch (EOFException e)
      {
        if (TRACE_LOG) TraceLog.toLog("EOFException in doDeletion(): \n");
        e.printStackTrace();
      }
      catch (IOException e)
      {
        if (TRACE_LOG) TraceLog.toLog("IOException in doDeletion(): \n");
        e.printStackTrace();
      }
      catch (ClassNotFoundException e)
      {
        if (TRACE_LOG) TraceLog.toLog("ClassNotFoundException in doDeletion(): \n");
        e.printStackTrace();
      }
      finally
      {
        try
        {
          if (fis != null) fis.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }		// if deletefile exists
  } // doDeletion()

  private void waitForThreads()
  {
    try
    {
      if (threadDeferred != null)
        threadDeferred.join();
      if (thrdClientManifestToFile != null)
        thrdClientManifestToFile.join();
    }
    catch (InterruptedException e)
    {
      if (TRACE_LOG) TraceLog.toLog(e.getMessage());
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    boolean bUpdateOnly = false;

    if (args.length > 0)
      if (args[0].equals("--update-only"))
        bUpdateOnly = true;
    new Bootstrap(bUpdateOnly);
  } // main

  // ****************************  INNER CLASSES ***********************************
  class LocalManifestThread extends Thread
  {
    public LocalManifestThread()
    {
      // no-op
    }

    public void run()
    {
      boolean bRetrievedClientManifestInLocalDir = true;
      File fle;

      fle = new File(sClientInstallDir, "DIALManifest.xml");

      if (fle.exists())
      {
        try
        {
          // Create the docClientManifest from the client file system
          FileInputStream fIS = new FileInputStream(fle);
          try
          {
            docClientManifest = XmlDocument.createXmlDocument(fIS, false);
          }
          finally
          {
            fIS.close();
          }
        }
        catch (IOException e)
        {
          if (TRACE_LOG) TraceLog.toLog(e.getMessage());
          e.printStackTrace();
          bRetrievedClientManifestInLocalDir = false;
        }
        catch (SAXException e)
        {
          if (TRACE_LOG) TraceLog.toLog(e.getMessage());
          e.printStackTrace();
          bRetrievedClientManifestInLocalDir = false;
        }
        catch (Exception e)
        {
          if (TRACE_LOG) TraceLog.toLog(e.getMessage());
          e.printStackTrace();
          bRetrievedClientManifestInLocalDir = false;
        }
      }
      else
        bRetrievedClientManifestInLocalDir = false;

      if (!bRetrievedClientManifestInLocalDir)
        docClientManifest = createClientManifest();

      if (docClientManifest != null)
      {
        if (TRACE_LOG) TraceLog.toLog("Creating client manifest list...");
        try
        {
          nlClient = Manifest.getNodeList(docClientManifest);
          hmClient = Manifest.createHash(nlClient);
          if (TRACE_LOG) TraceLog.toLog("got the xml manifest from the client/local dir");
        }
        catch (Exception e)
        {
          if (TRACE_LOG) TraceLog.toLog(e.getMessage());
          e.printStackTrace();
          Connected = false;
        }
      }
      else
        Connected = false;
    } // run
  } // LocalManifestThread class

  private XmlDocument createClientManifest()
  {
    if (TRACE_LOG)
      TraceLog.toLog("Creating client manifest...");

    try
    {

      Manifest mftLocalMan =
        new Manifest(this.sClientRootDir);/* initialize with path to client dist*/
      // store all files in a list.
      mftLocalMan.constructMasterAL();
      // feed files from list to xml doc
      mftLocalMan.createXMLDoc(this.sClientRootDir, this.sMainClass, "");

      mftLocalMan.addAll();

      return mftLocalMan.getXMLDoc();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;
  }

  private boolean canTrustClientManifest(File f)
  {
    if (showSplash) splashScreen.setStatusText("Validating the client manifest...");
    if (TRACE_LOG) TraceLog.toLog("Validating the client manifest...");

    try
    {
      docClientManifest = XmlDocument.createXmlDocument(new FileInputStream(f), false);
    }
    catch (IOException e)
    {
      if (TRACE_LOG) TraceLog.toLog(e.getMessage());
      e.printStackTrace();
      return false;
    }
    catch (SAXException e)
    {
      if (TRACE_LOG) TraceLog.toLog(e.getMessage());
      e.printStackTrace();
      return false;
    }

    NodeList nlManifest = Manifest.getNodeList(docClientManifest);

    constructFileList(new File(sClientRootDir));
    int len = nlManifest.getLength();

    for (int i = 0; i < len; i ++)
    {
      Element eManifest = (Element) nlManifest.item(i);
      String sManifestLocalFile = Manifest.toURLSeparatorChar(sClientRootDir + getServerFileName(eManifest));

      if (TRACE_LOG) TraceLog.toLog("Manifest  File: " + sManifestLocalFile);
      if (!hmDir.containsKey(sManifestLocalFile))
      {
        if (TRACE_LOG) TraceLog.toLog("DO NOT trust client manifest - file not on client");
        return false;
      }

      if (TRACE_LOG) TraceLog.toLog("Directory File: " + sManifestLocalFile);

      if (TRACE_LOG) TraceLog.toLog("NEXT FILE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }
    if (TRACE_LOG) TraceLog.toLog("trust client manifest");
    return true;
  }

  // Called by canTrustClientManifest
  public void constructFileList(File fileRoot)
  {
    if (TRACE_LOG) TraceLog.toLog("Constructing file list...");
    if (showSplash) splashScreen.setStatusText("Constructing file list...");

    File[] archiveFiles = fileRoot.listFiles();
    for (int i = 0; i < archiveFiles.length; i ++)
    {
      if (archiveFiles[i].isDirectory())
      {
        constructFileList(archiveFiles[i]);
      }
      else
      {

        hmDir.put(Manifest.toURLSeparatorChar(archiveFiles[i].getPath()), new Long(archiveFiles[i].lastModified()));
      }
    }
  } // constructFileList()

  /**
   * Writes the server manifest to DIALManifest.xml on disk.
   * @param f directory to write DIALManifest.xml into
   * @return true on success
   */
  private boolean toFile(File f)
  {
    if (TRACE_LOG) TraceLog.toLog("Saving " + f.getPath() + "\\DIALManifest.xml to disk...");
    FileOutputStream o = null;

    try
    {
      // If f exists and is a directory
      if ((f.exists() == true) && (f.isDirectory() == true))
      {

        // Write the file into that directory
        f = new File(f, "DIALManifest.xml");
      }
      else
      {
        // If directory needs to be created
        if (f.mkdir())
        {
          // Open a stream to the new location
          f = new File(f, "DIALManifest.xml");
        }
      }

      o = new FileOutputStream(f);

      // Write the document to the stream
      try
      {
        this.docDIALManifest.write(o);
      }
      finally
      {
        // Close stream
        o.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    if (TRACE_LOG) TraceLog.toLog("DONE Saving new DIALManifest to disk.");
    return true;
  }

  /**
   * @param  eServerFile - The file to get.
   * @return - The filename to use - either orig name from server or renamed.
   */
  private String getServerFileName(Element eServerFile)
  {
    String sServerFileName = eServerFile.getFirstChild().getNodeValue();
    int iIndex = sServerFileName.indexOf("^");// chk if it has ^ preceeding (bypass)
    // if non-empty, then rename to local name.
    String sFileToLocal = eServerFile.getAttribute("LocalName");
    if (iIndex != -1 && !sFileToLocal.equals(""))
    {// if has ^ preceding, then add local name to end
      int iStart = sServerFileName.lastIndexOf("/") + 1;//extract dir
      StringBuffer sbBuff = new StringBuffer(sServerFileName.substring(0, iStart));

      return sbBuff.append(sFileToLocal).toString();
    }
    return sServerFileName;
  }

  /**
   * Copies the items of a NodeList into a List.
   */
  private List getClientList(NodeList nlmanifest)
  {
    int len = nlmanifest.getLength();
    List list = new ArrayList(len);

    for (int i = 0; i < len; i ++)
    {
      list.add(nlmanifest.item(i));
    }
    return list;
  }

  /**
   * Creates and returns a NodeList object with a single empty item in it.
   */
  private NodeList getDummyNodeList()
  {

    String ROOT_TAG_NAME = "Temp";
    String ITEM_TAG_NAME = "FileID";

    Element[] item = new Element[1];

    XmlDocument xmlmanifest = new XmlDocument();

    Element root = xmlmanifest.createElement(ROOT_TAG_NAME);

    xmlmanifest.setDoctype(null, "http://www.vendor.example/dial/jrelease/" + ROOT_TAG_NAME.toLowerCase() + ".dtd", null);

    // Add the root element
    xmlmanifest.appendChild(root);
    item[0] = xmlmanifest.createElement(ITEM_TAG_NAME);

    // text node
    Text t = xmlmanifest.createTextNode("");

    // create the relationship
    root.appendChild(item[0]);
    item[0].appendChild(t);
    item[0].setAttribute("CRC32", "");
    item[0].setAttribute("ModDate", "");

    return root.getElementsByTagName(ITEM_TAG_NAME);
  }

  /**
   * Returns true if target lies below the base directory.
   */
  private static boolean isWithin(File base, File target)
  {
    try
    {
      String sBase = base.getCanonicalPath();
      if (!sBase.endsWith(File.separator))
        sBase += File.separator;
      return target.getCanonicalPath().startsWith(sBase);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Delete file
   */
  private boolean deleteFile(String s)
  {
    File fle = new File(s);
    return fle.delete();
  }

  /**
   * Delete file, referring to deletion exclusion set passed as arg
   */
  private boolean deleteFile(String s, HashSet hsExcl)
  {
    boolean bDelete = shouldDelete(s, hsExcl);

    if (!bDelete)
      return false;

    return deleteFile(s);
  }

  /**
   * Check if file should be deleted or not.
   */
  boolean shouldDelete(String s, HashSet hsExcl)
  {
    if (hsExcl == null) return true;

    Iterator iter = hsExcl.iterator();

    while (iter.hasNext())
    {
      String str = (String) iter.next();

      if (s.indexOf(str) != -1)
        return false;
    }
    return true;
  }

  /**
   * Obtain a list of files from boot.properties to exclude from deletion
   */
  HashSet constructDeletionExclusionSet()
  {
    String[] arrExcl = bootprops.getStringArray("Bootstrap.Deletion.Exclusions");

    if (arrExcl == null || arrExcl.length == 0)
      return null;

    HashSet hsExcl = new HashSet(arrExcl.length);

    for (int i = 0; i < arrExcl.length; i ++)
    {
      hsExcl.add(arrExcl[i]);
    }
    return hsExcl;
  }

  /**
   * Scan for temp files and move them into the client root.
   */
  private void moveTempFiles(String sDir)
  {
    File fleDir = new File(sDir);

    if (!fleDir.exists())
      return;

    File[] arrFiles = fleDir.listFiles();

    for (int i = 0; i < arrFiles.length; i ++)
    {
      if (arrFiles[i].isDirectory())
      {
        moveTempFiles(arrFiles[i].getAbsolutePath());
        continue;
      }

      // take the full path and isolate the path below temproot
      String sFile = arrFiles[i].getAbsolutePath();
      String sDest = sFile.substring(sFile.indexOf("temproot") + 8);
      File fleUpdate = new File(sClientRootDir + sDest);

      fleUpdate.delete();		// delete the old
      arrFiles[i].renameTo(fleUpdate);
    }
    fleDir.delete();
  } // moveTempFiles()

  /**
   * Gets a server file, or adds it to the deferred list if it is marked as deferred.
   * @param eUpdFile Element - The filename to get.
   * @param sCodebase Path to server.
   * @exception If file retrieval fails, this will throw non-Socket related exceptions.
   */
  private void doGetFile(Element eUpdFile, String sCodebase) throws Exception
  {
    if (eUpdFile.getAttribute("Deferred").equals("true"))
    {
      if (TRACE_LOG) TraceLog.toLog("ADD to deferred list.");
      if (TRACE_LOG) TraceLog.toLog("*******************************************");
      alDeferred.add(eUpdFile); //Collect file element
    }
    else
    {
      try
      {
        getServerFile(eUpdFile, this.sCodebase);
      }
      catch (IOException ex)
      {
        throw new IOException(ex.getMessage());
      }
      catch (Exception ex)
      {
        throw new Exception(ex.getMessage());
      }
    }
  }

  private void doDependency(Element eUpdFile)
  {
    String sDep = eUpdFile.getAttribute("Dependency");
    String sDef = eUpdFile.getAttribute("Deferred");

    if (sDep.equals("") || !sDef.equals("")) return;

    String[] arrDep = parseDependencies(sDep);

    for (int i = 0; i < arrDep.length; i ++)
    {
      if (!alDependency.contains(arrDep[i]))
      {
        if (TRACE_LOG) TraceLog.toLog("ADD dependency: " + arrDep[i] + " to Dependency list.");
        alDependency.add(arrDep[i]);
      }
    }
  }

  private String[] parseDependencies(String s)
  {
    if (s.indexOf(",") == -1)
    {
      String[] sDep = new String[1];
      sDep[0] = s.trim();
      return sDep;
    }
    ArrayList list = new ArrayList();
    int index = s.indexOf(",");
    while (true)
    {
      String sDep = s.substring(0, index);
      list.add(sDep.trim());
      s = s.substring(index + 1);
      index = s.indexOf(",");
      if (index == -1)
      {
        list.add(s.trim());
        break;
      }
    }
    String[] sDep = new String[list.size()];
    for (int i = 0; i < sDep.length; i ++)
      sDep[i] = (String) list.get(i);
    return sDep;
  }

  String parseFileName(String s)
  {
    s = Manifest.toSeparatorChar(s);
    return s.substring(s.lastIndexOf(File.separatorChar) + 1);
  }

  /**
   * This method actually performs the retrieval of the files specified.
   * @param eUpdFile The file element to get.
   * @param sCodebase Path to server.
   * @exception If file retrieval fails, this will throw non-Socket related exceptions.
   */

  private void getServerFile(Element eUpdFile, String sCodebase) throws Exception
  {
    String sFileToClient = "";
    String sFilename = eUpdFile.getFirstChild().getNodeValue();

    if (!bLibUpdated)
      if (sFilename.startsWith("/lib/"))
        bLibUpdated = true;

    String sLocalName = Manifest.toSeparatorChar(getServerFileName(eUpdFile));
    InputStream fis = null;
    FileOutputStream nfis = null;

    // Open an HTTP connection to the file
    try
    {
      String sHTTPPatchURL = sCodebase + sFilename;

      if (TRACE_LOG) TraceLog.toLog("Getting server file: " + sHTTPPatchURL);

      HTTPconn = (HttpURLConnection) (new URL(sHTTPPatchURL)).openConnection();
      HTTPconn.setDefaultUseCaches(false);

      int iCliFileLength, iServFileLength = HTTPconn.getContentLength();

      if (!bGettingDeferredFiles)
        if (showSplash) splashScreen.setStatusText("Updating File: " + parseFileName(sLocalName));
      if (TRACE_LOG)
        TraceLog.toLog("construct the dir path/filename (mirroring the server dir structure)");

      // deferred files go to temproot and are moved into place on the next start
      String sBaseDir;
      if (bDeferred && !bUpdateOnly)
      {
        sBaseDir = sClientInstallDir + "/temproot";
      }
      else
      {
        sBaseDir = sClientRootDir;
      }
      sFileToClient = sBaseDir + sLocalName;

      if (!isWithin(new File(sBaseDir), new File(sFileToClient)))
        throw new IOException("File outside client dir: " + sLocalName);

      if (TRACE_LOG)
        TraceLog.toLog("filename: " + sFileToClient);

      String sTmpDir = sFileToClient.substring(0, sFileToClient.lastIndexOf(File.separatorChar));

      if (TRACE_LOG)
        TraceLog.toLog("dirname: " + sTmpDir);

      File fileTmpDir = new File(sTmpDir);

      if (!fileTmpDir.exists())
      {
        if (!fileTmpDir.mkdirs())
        {
          throw new IOException("Cannot make dir: " + sTmpDir);
        }
      }

      fis = HTTPconn.getInputStream();

      nfis = new FileOutputStream(sFileToClient);

      int iInputByte;
      iCliFileLength = 0;

      while (true)
      {
        iInputByte = fis.read();

        if (iInputByte == -1)
          break;

        nfis.write(iInputByte);

        iCliFileLength ++;
      } // while

      nfis.flush();
      nfis.close();

      // close the stream
      fis.close();

      HTTPconn.disconnect();

      if (iServFileLength != -1)
        if (iCliFileLength != iServFileLength)
          throw new IOException("Only read " + iCliFileLength + " bytes; Expected " + iServFileLength + " bytes.");

      if (TRACE_LOG) TraceLog.toLog("set the client file's modified date to the server file's modified date");
    }
    catch (MalformedURLException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Not a parseable URL.");
      e.printStackTrace();
      if (TRACE_LOG)
        TraceLog.toLog("COULD NOT RETRIEVE: " + sFileToClient);
      if (TRACE_LOG)
        TraceLog.toLog("********************************************");
      throw e;
    }
    catch (UnknownHostException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Don't know about host: " + sComputer);
      e.printStackTrace();
      if (TRACE_LOG)
        TraceLog.toLog("COULD NOT RETRIEVE: " + sFileToClient);
      if (TRACE_LOG)
        TraceLog.toLog("********************************************");
      throw e;
    }
    catch (IOException e)
    {
      if (TRACE_LOG)
        TraceLog.toLog("Couldn't get I/O for the connection to: " +
          sComputer);
      e.printStackTrace();
      if (TRACE_LOG)
        TraceLog.toLog("COULD NOT RETRIEVE: " + sFileToClient);
      if (TRACE_LOG)
        TraceLog.toLog("********************************************");
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (TRACE_LOG)
        TraceLog.toLog("COULD NOT RETRIEVE: " + sFileToClient);
      if (TRACE_LOG)
        TraceLog.toLog("********************************************");
      throw e;
    }
    finally
    {
      try
      {
        if (nfis != null) nfis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        if (fis != null) fis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    if (TRACE_LOG)
      TraceLog.toLog("RETRIEVED: " + sFileToClient);
    if (TRACE_LOG)
      TraceLog.toLog("********************************************");

  }

  /**
   * Gets deferred files that other updated files depend on.
   * @exception If file retrieval fails, this will throw non-Socket related exceptions.
   */
  private void getDependentFiles() throws Exception
  {
    if (TRACE_LOG) TraceLog.toLog("entering getDependentFiles()");

    try
    {
      for (int idx = 0; idx < alDeferred.size(); idx ++)
      {
        Element eUpdFile = (Element) alDeferred.get(idx);
        if (alDependency.contains(eUpdFile.getAttribute("Dependency")))
        {
          getServerFile(eUpdFile, sCodebase);
          alDeferred.remove(idx --);
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    if (TRACE_LOG) TraceLog.toLog("leaving getDependentFiles()");
  }

  private void doDeferrals()
  {
    try
    {
      if (TRACE_LOG) TraceLog.toLog("fire thread to retrieve deferred files");

      bGettingDeferredFiles = true;

      Constructor ctor = clsGetDeferredFiles.getDeclaredConstructor(new Class[]{Bootstrap.class});
      Runnable targetGetDeferredFiles = (GetDeferredFiles) ctor.newInstance(new Object[]{this});
      threadDeferred = new Thread(targetGetDeferredFiles, "GetDeferredFiles");
      threadDeferred.start();

    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  class ClientManifestToFile implements Runnable
  {
    public void run()
    {
      if (TRACE_LOG)
        TraceLog.toLog("writing manifest to disk.");
      if (toFile(new File(sClientInstallDir)))
      {
        if (TRACE_LOG) TraceLog.toLog("SUCCEEDED in writing manifest to disk.");
      }
      else
      {
        if (TRACE_LOG) TraceLog.toLog("FAILED to write manifest to disk.");
      }
    }
  } // ClientManifestToFile class

  /**
   * Gets the deferred files in the background while the application loads.
   * Unless running in update-only mode, these files are written to temproot
   * and moved into place on the next start. Afterwards the server manifest
   * is written to disk if needed.
   */
  class GetDeferredFiles implements Runnable
  {
    public GetDeferredFiles()
    {
      // no-op
    }

    public void run()
    {
      if (TRACE_LOG) TraceLog.toLog("beginning run() of class GetDeferredFiles");

      try
      {
        bDeferred = true;
        for (int i = 0; i < alDeferred.size(); i ++)
        {
          Element eUpdFile = (Element) alDeferred.get(i);
          getServerFile(eUpdFile, sCodebase);
        }

        // Write ClientManifest to file system
        if (bWriteManifest)
        {
          Constructor ctor = clsClientManifestToFile.getDeclaredConstructor(new Class[]{Bootstrap.class});
          Runnable t2 = (ClientManifestToFile) ctor.newInstance(new Object[]{Bootstrap.this});
          thrdClientManifestToFile = new Thread(t2, "ClientManifestToFile");
          thrdClientManifestToFile.start();
        }
      }
      catch (IOException e)
      {
        if (TRACE_LOG) TraceLog.toLog("IOException in run() of  class GetDeferredFiles");
        e.printStackTrace();
      }
      catch (Exception e)
      {
        if (TRACE_LOG) TraceLog.toLog("Exception in run() of  class GetDeferredFiles");
        e.printStackTrace();
      }
      if (TRACE_LOG) TraceLog.toLog("leaving run() of class GetDeferredFiles");
    }
  }

  /**
   * Returns the patch directories under root/patches whose names sort after
   * the configured patch level, in ascending order.
   */
  private ArrayList getPatches()
  {
    ArrayList alPatches = new ArrayList(20); // It will grow if need be

    String sPatchLevel = bootprops.getProperty("Bootstrap.PatchLevel");

    if (TRACE_LOG)
      TraceLog.toLog("sPatchLevel==" + sPatchLevel);

    File f = new File(sClientRootDir + "/patches");
    String[] arrFilesInF = f.list();

    if (arrFilesInF == null)
      return alPatches;

    for (int i = 0; i < arrFilesInF.length; i ++)
    {
      File fleTogle = new File(f, arrFilesInF[i]);

      if (fleTogle.isDirectory())
      {
        alPatches.add(fleTogle);//if dir add to list
      }
    }

    // sort to be sure
    Collections.sort(alPatches);
    String sPatchLvl = null;
    // remove dirs from head until all previous patches are cleared out
    // or hit one > than current
    while (alPatches.size() > 0)
    {
      sPatchLvl = ((File) alPatches.get(0)).getName();

      if (TRACE_LOG)
        TraceLog.toLog("(from patches dir) sPatchLvl==" + sPatchLvl);

      if (sPatchLevel.compareTo(sPatchLvl) < 0)
        break;

      alPatches.remove(0);// done with this one
    }

    return alPatches;
  }

  /**
   * Runs the patch executable of the first pending patch dir, passing the
   * names of all pending patch dirs, and halts the bootstrap.
   */
  private void spawnPatch(ArrayList alPatchDirs)
  {
    if (TRACE_LOG)
      TraceLog.toLog("spawnPatch and exit with code 0");

    String[] arrArgs = new String[alPatchDirs.size() + 1];
    for (int i = 0; i < alPatchDirs.size(); i ++)
    {
      arrArgs[i + 1] = ((File) alPatchDirs.get(i)).getName();
    }

    if (TRACE_LOG)
      TraceLog.toLog("args:" + arrArgs);

    if (TRACE_LOG)
      TraceLog.toLog("OS==" + sOS);

      PatchFilenameFilter patchFileNmFilter = null;
    try
    {
        Constructor ctor = clsPatchFilenameFilter.getDeclaredConstructor(new Class[]{Bootstrap.class});
        patchFileNmFilter = (PatchFilenameFilter) ctor.newInstance(new Object[]{Bootstrap.this});        
    } catch (Exception ex)
    {
        if (TRACE_LOG) TraceLog.toLog("Caught exception : " + ex);
    }

    File fPatch = (File) alPatchDirs.get(0);
    File[] arrFiles = fPatch.listFiles(patchFileNmFilter);

      if (arrFiles != null && arrFiles.length > 0)
      {
      try
      {

        // wait for other threads to continue
        doDeferrals();
        waitForThreads();

        if (TRACE_LOG)
          TraceLog.toLog("f.getAbsolutePath()==" + fPatch.getAbsolutePath());

        if (TRACE_LOG)
          TraceLog.toLog("arrFiles[0].getAbsolutePath()" + arrFiles[0].getAbsolutePath());

        if (showSplash)
          splashScreen.disposeSplash();

        // Runtime.exec(cmdarray) requires full path to the program to be run...
        arrArgs[0] = arrFiles[0].getAbsolutePath();

        // add the patches dir to the PATH of the patch process
        Map mapEnv = new HashMap(System.getenv());
        String sPathKey = "PATH";
        for (Iterator iter = mapEnv.keySet().iterator(); iter.hasNext(); )
        {
          String sKey = (String) iter.next();
          if (sKey.equalsIgnoreCase("PATH")) sPathKey = sKey;
        }
        String sPath = (String) mapEnv.get(sPathKey);
        mapEnv.put(sPathKey, (sPath == null ? "" : sPath + File.pathSeparator) + sClientRootDir + "/patches");
        String[] arrEnv = new String[mapEnv.size()];
        int iEnv = 0;
        for (Iterator iter = mapEnv.entrySet().iterator(); iter.hasNext(); )
        {
          Map.Entry ent = (Map.Entry) iter.next();
          arrEnv[iEnv ++] = ent.getKey() + "=" + ent.getValue();
        }

        if (TRACE_LOG)
          TraceLog.toLog("HALT Bootstrap - running patch (see /log/patch_nnnnnnnnnnn.log).");

        Runtime.getRuntime().exec(arrArgs, arrEnv, arrFiles[0].getParentFile());
        Runtime.getRuntime().halt(0);
      }
      catch (Exception ex)
      {
        if (showSplash) splashScreen.disposeSplash();
        if (TRACE_LOG) TraceLog.toLog("Unable to execute patch.");
        ex.printStackTrace();
        waitForThreads();
        exitBootstrap("Unable to start " + sApplication + ".\n" +
          ex.getMessage() + "\n\n" +
          "Please call Technical Support:\n" +
          "555-010-0199");
      }
      if (TRACE_LOG) TraceLog.toLog("EXIT Bootstrap - running patch (see /log/patch_nnnnnnnnnnn.log).");

      try
      {
        serverSocket.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (showSplash)
        splashScreen.disposeSplash();

      System.exit(0);
      }
      else
      {
        if (TRACE_LOG) TraceLog.toLog("cannot locate a patch to run");        
      }
  }

  class PatchFilenameFilter implements FilenameFilter
  {
    public boolean accept(File f, String s)
    {
      if (sOS.startsWith("win"))
        return s.startsWith("win") && s.endsWith(".exe");
      else
        return false;
    }
  }

  /**
   * Returns the install directory from the Syberex.Home property, or derives
   * it from user.dir (the part before the "root" dir) and stores it there.
   */
  public static String getInstallDir()
  {
    // if run with -D option, use this
    String sHome = System.getProperty("Syberex.Home");
    int iDiff = sHome != null ? sHome.indexOf(":\\/") : -1;

    if (sHome != null && !sHome.equals(""))
    {
      if (iDiff != -1)
      {
        // remove the slash
        StringBuffer sbHome = new StringBuffer(sHome);
        sbHome.deleteCharAt(3);
        sHome = sbHome.toString();
        System.setProperty("Syberex.Home", sHome);
      }
      return sHome;
    }

    String sUserDir = System.getProperty("user.dir", "");
    int indexRoot = sUserDir.indexOf(File.separator + "root");

    String installDir;

    if (indexRoot != -1)
      installDir = sUserDir.substring(0, indexRoot);
    else
      installDir = sUserDir;

    System.setProperty("Syberex.Home", installDir);
    return installDir;
  }

} // class Bootstrap
