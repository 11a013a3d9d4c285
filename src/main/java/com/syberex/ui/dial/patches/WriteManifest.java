/*
 * Runs from main with the install directory as its only argument, and the constructor does all the
 * work. It sends standard output and error to WriteManifest.log in that directory, sets
 * Syberex.Home, reads the boot properties, and may set proxy system properties. It then fetches
 * the manifest and passes it to toFile. The docDIALManifest field carries the parsed document from
 * the constructor to toFile, so toFile must only run after a fetch has succeeded.
 */
package com.syberex.ui.dial.patches;

import com.syberex.boot.BootProperties;
import com.syberex.boot.Manifest;
import com.syberex.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

import org.apache.crimson.tree.XmlDocument;
import org.xml.sax.SAXException;

/**
 * Standalone tool that fetches the XML manifest named by Bootstrap.Manifest in Boot.properties and
 * saves it as DIALManifest.xml in the install directory. The outcome is printed as the line
 * Syberex.WriteManifest=1 or Syberex.WriteManifest=0.
 */
public class WriteManifest
{
	BootProperties bootprops;
	String sServer;
	XmlDocument docDIALManifest;
	Log TraceLog;

	public WriteManifest(String sInstallDir)
	{
		// The outer handler catches only IOException and prints no status line, unlike the inner
		// handlers.
		try{
		// Start the log file
		TraceLog=new Log(sInstallDir, "WriteManifest.log", 0);
		// Set up the trace log's media
		PrintStream ps=new PrintStream(TraceLog.getBuffOutStream(), true);
		//set err to go to log file
		System.setErr(ps);
//set std out as well
		System.setOut(ps);
		// Both streams were replaced above, so this line and every later one, including the final
		// status line, go to the log file rather than the console.
		System.out.println("***************** WriteManifest started on " + new Date());
		System.out.println("hello from WriteManifest.");
		System.out.println("sInstallDir==" + sInstallDir);

		// Set before BootProperties is built, which is given only the bare name Boot.properties.
		System.setProperty("Syberex.Home", sInstallDir);
		try
		{
			bootprops = new BootProperties("Boot.properties");
			sServer= bootprops.getProperty("Bootstrap.Manifest");
		}
		catch(Exception e)
		{
		
		e.printStackTrace();
		System.out.println("Syberex.WriteManifest=0");
		return;
		}
		System.out.println("sServer==" + sServer);

		// Getting necessary properties from boot file
		String sUse= bootprops.getProperty("Bootstrap.UseProxy");
		String sHost= bootprops.getProperty("Bootstrap.ProxyHost");
		String sPort= bootprops.getProperty("Bootstrap.ProxyPort");

		// UseProxy must be exactly the lower-case string true. Even then, a missing or empty host
		// leaves the proxy off. These are JVM-wide system properties, so they apply to the
		// manifest fetch below and to any later connection in this process.
		if("true".equals(sUse)){
			if(sHost!=null && !sHost.equals("")){
				System.out.println("Using proxy " + sHost + " port " + sPort);
				Properties p=System.getProperties();
				p.put("proxySet", "true");
				p.put("proxyHost", sHost);
				p.put("proxyPort", sPort);
			}
			else{
				System.out.println("Use proxy but need host");
			}
		}
		else		{
			System.out.println("No proxy today... thanks for asking");
		}
		System.out.println("Getting the server manifest...");
		// Each failure prints Syberex.WriteManifest=0 and returns without writing any file.
		try{docDIALManifest=Manifest.getXmlDocumentManifest(sServer);}
		catch (MalformedURLException mue){
			System.out.println("Bad URL syntax: "  + sServer);
			mue.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
			}

		catch (UnknownHostException uke){
			System.out.println("Couldn't find host: "  + sServer);
			uke.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
		}

		catch (FileNotFoundException fnfe){
			System.out.println("Couldn't find file - aborting.");
			fnfe.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
		}

		catch (SAXException se){
			System.out.println("Couldn't create XML document from buffer.");
			se.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
		}

		catch (IOException ioe){
			System.out.println("problem with I/O.");
			ioe.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
		}

		catch (Exception e){
			System.out.println("General exception.");
			e.printStackTrace();
			System.out.println("Syberex.WriteManifest=0");
			return;
		}
		System.out.println("got the xml manifest from the server in buffer");
		System.out.println("writing client manifest to disk.");
		// The boolean result is ignored because toFile prints the success or failure status line
		// itself.
		toFile(new File(sInstallDir));
		}
		catch(IOException ioe2){
			ioe2.printStackTrace();
		}
	}

	/**
	 * An existing directory, or one that mkdir has just created, gets DIALManifest.xml appended.
	 * Otherwise f is used as given, so an existing regular file at that path is overwritten with
	 * the manifest. Returns true only after writing and printing Syberex.WriteManifest=1.
	 */
	private boolean toFile(File f) throws IOException{
			System.out.println("Saving new DIALManifest to disk...");
	    try
		  {
		    if (f.exists() && f.isDirectory())
		    {
					f = new File (f, "DIALManifest.xml");
		    }
		    else
		    if (f.mkdir()){
					f = new File (f, "DIALManifest.xml");
				}

				FileOutputStream writer = new FileOutputStream(f);
				// The finally block closes the stream even when write fails; that exception then
				// reaches the handlers below.
				try {
					docDIALManifest.write(writer);
				} finally {
					writer.close();
				}
		  } catch (IOException e){
		    e.printStackTrace();
				System.out.println("Syberex.WriteManifest=0");
				return false;
		    }

		    catch (Exception ex){
				ex.printStackTrace();
				System.out.println("Syberex.WriteManifest=0");
				return false;
		    }
			System.out.println("DIALManifest written to disk:: " + f.getPath());
			System.out.println("Syberex.WriteManifest=1");
	    return true;
		}

	public static void main(String sArgs[])
	{
		// The first argument is required; with none, indexing throws before the log is even
		// opened.
		new WriteManifest(sArgs[0]);
	}
}
