/*
 * Lists every file under a root directory in an XML manifest, with its CRC32 and modification
 * date, and reads manifests back from local files, http: URLs or jar: URLs. A manifest is built in
 * this order: construct with the root, call constructMasterAL to walk the tree into MasterAL, call
 * createXMLDoc to start the document with its Codebase, MainClass and VersionID header, call
 * addAll to add one FileID element per file, then call toFile to write the XML and a jar. Only the
 * two-argument String constructor also loads exclusion and dependency lists from directories that
 * sit beside the root. Static helpers turn FileID elements into DIALFile lists or into maps keyed
 * by lowercased relative path, using the static rtDir that every constructor except the
 * no-argument one overwrites.
 */
package com.syberex.boot;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.crimson.tree.ElementEx;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * class Manifest.java
 *
 * Builds, reads and writes the XML manifest of the files below a root directory.
 *
 */

public class Manifest implements Serializable {
		/**
		 * DIALFile leaves collected by constructMasterAL and read by addAll; it stays null after
		 * the no-argument constructor, so those methods need one of the other constructors.
		 */
		private ArrayList MasterAL;
		private XmlDocument docDIALManifest;

		private String rootDir;
		/**
		 * Static, so it is shared by every instance and set by the most recent constructor that
		 * takes a root; createHash(List) cuts paths against it.
		 */
		private static String rtDir;

		/**
		 * Filled only by ConstructDependencySets; the name of each set that lists a file goes into
		 * that file's Dependency attribute.
		 */
		private ArrayList   alDepSets = new ArrayList();			
		/**
		 * Null unless the exclusions directory can be listed; entries are compared against a
		 * file's simple name, not its path.
		 */
		private HashSet 		exclusionSet;
		
		/**
		 * Substrings; any file whose simple name contains one of the trimmed entries gets
		 * Deferred="true".
		 */
		private String[] deferredCriteria;
		
    public Manifest() {
    }

				public Manifest( String dir ) {
						rootDir = dir;
						rtDir = dir;
						MasterAL = new ArrayList();						
				}

				/**
				 * rootDir must be assigned before the two Construct calls, because both build
				 * sibling directory paths from it.
				 */
				public Manifest( String dir, String[] deferred ) {
						rootDir = dir;
						this.deferredCriteria = deferred;
						ConstructDependencySets();
						ConstructExclusionSet();
						rtDir = dir;
						MasterAL = new ArrayList();						
				}
				
    /**
     * The root is the directory that contains the given file, for example a manifest file's
     * location.
     */
    public Manifest( File file ) {
		 rootDir = file.getParent();
				rtDir = rootDir;
				MasterAL = new ArrayList();				
    }

    public Manifest( File file, String[] deferred ) {
        rootDir = file.getParent();
				this.deferredCriteria = deferred;
				rtDir = rootDir;
				MasterAL = new ArrayList();								
    }

		public void constructMasterAL() {
        // Roots the recursive walk at the root directory itself.
        constructMasterAL(new DIALFile(new File(rootDir, ""+ File.separatorChar)));
		}				

    /*
     * This method is called by constructMasterAL() - with no args
     * it roots the recursive construction of the Master ArrayList
     *
     */
    public void constructMasterAL(DIALFile dfFile) {
        // Depth-first: directories are descended into but never added themselves, and because
        // exclusion is by simple name, an excluded name is skipped in every subdirectory.
        DIALFile[] adfAllFiles = dfFile.listDIALFiles();
        if (adfAllFiles == null) return;

        for (int i = 0; i < adfAllFiles.length; i++) {
            if (adfAllFiles[i].isDirectory()) {
                constructMasterAL(adfAllFiles[i]);
            } else {
							if ( exclusionSet == null ||								
									 !exclusionSet.contains( adfAllFiles[i].getName() )) {
								MasterAL.add(adfAllFiles[i]);
							}
            }
        }
    }
				
				/**
				 * Each FileID's text is a relative path; both attributes go through
				 * Long.parseLong, so an empty or non-numeric CRC32 or ModDate throws
				 * NumberFormatException and aborts the whole list.
				 */
				public static ArrayList constructAL( XmlDocument docXML, String cRootDir ) {
						NodeList nlClients = getNodeList( docXML );
            int len = nlClients.getLength();
            ArrayList alResult = new ArrayList(len);

            for (int i=0; i < len; i++) {
                Element   elCurrent = (Element) nlClients.item(i);
								String thePath = elCurrent.getFirstChild().getNodeValue();
                String thisCRC = elCurrent.getAttribute("CRC32");
								String modDate = elCurrent.getAttribute("ModDate");
								long  crc = Long.parseLong( thisCRC );
								long  mod = Long.parseLong( modDate );
								// Paths with a ".." segment are dropped, so each result stays
								// below cRootDir.
								if ( !isContainedPath( thePath ) )
										continue;
								ServerFile addIt =  new DIALFile( cRootDir, thePath, mod, crc );
								alResult.add( addIt );
						}

       return alResult;						
				}
				
				public ArrayList getMasterAL() {
						return  MasterAL;
				}

				/**
				 * Backslashes become slashes before the split; for example, "lib/../x.jar" has the
				 * segment ".." and is rejected, while "a/..b" has "..b" and is accepted.
				 */
				private static boolean isContainedPath( String relPath ) {
						if ( relPath == null )
								return false;
						String[] parts = relPath.replace( '\\', '/' ).split( "/" );
						for ( int i = 0; i < parts.length; i++ ) {
								if ( parts[i].trim().equals( ".." ) )
										return false;
						}
						return true;
				}
		 
    public static XmlDocument getXmlDocumentManifest(String cXMLString) throws
        MalformedURLException, UnknownHostException,
        IOException, FileNotFoundException, SAXException, Exception
    {
        // Keep a handle to the HttpURLConnection if usingHttpProtocol
        // so it can be disconnected after reading
        HttpURLConnection httpConn = null;
        JarURLConnection  jarConn = null;
        InputStream is = null;
				boolean usingHttpProtocol = false;
				
        try {
            URL url;

						// Only the prefixes "http:" and "jar:" open a URL connection; any other
						// string, "https:" included, is opened as a local file path.
						if ( cXMLString.startsWith("http:") ) {
                url = new URL(cXMLString);
                usingHttpProtocol = true;
                httpConn = (HttpURLConnection) url.openConnection();
                is = httpConn.getInputStream();
            } else if ( cXMLString.startsWith("jar:") ) {
                url = new URL(cXMLString);
                jarConn = (JarURLConnection) url.openConnection();
								is = jarConn.getInputStream();								
						}
            else {		
								is = new FileInputStream(new File(cXMLString));
						}

            BufferedInputStream bIS = new BufferedInputStream(is);
            XmlDocument xmlResult = XmlDocument.
                createXmlDocument(bIS, false);
            bIS.close();
            
            // The finally block also closes the stream and disconnects, so the connection is
            // released even when parsing throws.
            if (usingHttpProtocol) {
                httpConn.disconnect();
            }
            
            return xmlResult;
        } catch (MalformedURLException malEx) {
						malEx.printStackTrace();
            throw new MalformedURLException("MalformedURLException in " +
                "getXmlDocumentManifest()");
        } catch (UnknownHostException malUnKnHo) {
						malUnKnHo.printStackTrace();
            throw new UnknownHostException(cXMLString);
        } catch (FileNotFoundException fnfex) {
						fnfex.printStackTrace();
            throw new FileNotFoundException("FileNotFoundException in " +
                "getXmlDocumentManifest()");
        } catch (SAXException saxEx) {
						saxEx.printStackTrace();
            throw new SAXException("SAXException in getXmlDocumentManifest()",
                saxEx);
        } catch (IOException ioex) {
						ioex.printStackTrace();
            throw new IOException("IOException in getXmlDocumentManifest()\n"
                + ioex.getMessage());
        } catch(Exception ex) {
						ex.printStackTrace();
            throw new Exception("Exception in getXmlDocumentManifest()" +
                ex.getMessage());
				} finally {
						// Errors while closing are ignored, so they cannot replace the exception
						// being thrown or the result being returned.
						if ( is != null ) {
								try { is.close(); } catch ( IOException closeEx ) { }
						}
						if ( httpConn != null )
								httpConn.disconnect();
				}
    }
    
    public static NodeList getNodeList(XmlDocument docXML) {
        Element   root = docXML.getDocumentElement();
        return root.getElementsByTagName("FileID");
    }

	    /**
	     * Builds a manifest of a local directory on the fly and returns its FileID elements; the
	     * header values do not matter, because only FileID elements are returned. On any failure
	     * it returns the one-element dummy list, so the result is never null.
	     */
	    public static NodeList getNodeList(String clientDir) {
        Manifest man = null;
        try {
            man = new Manifest(clientDir);
            man.constructMasterAL();
            man.createXMLDoc("notused/", "", "");
            man.addAll();
            Element   root = man.getXMLDoc().getDocumentElement();
            return root.getElementsByTagName("FileID");
        } catch(Exception ex) {
				 	ex.printStackTrace();
				}
        return getDummyNodeList();
    }
    
    /**
     * Keys are the lowercased FileID text, so lookups ignore case; entries that differ only in
     * case collapse into one key, and which element remains depends on the HashSet's iteration
     * order.
     */
    public static HashMap createHash(NodeList nl) {
        List lClients = getClientList(nl);
				HashMap mapResult = new HashMap(lClients.size());
        java.util.Iterator it = new HashSet(lClients).iterator();
            while (it.hasNext()) {
                    Element elCl = (Element) it.next();
                    mapResult.put((elCl.getFirstChild().getNodeValue()).
                        toLowerCase(), elCl);
            }
				
            return mapResult;
    }
    
	
		public static HashMap createHash( List ServerFiles ) {
				HashMap mapResult = new HashMap( ServerFiles.size() );
				// The HashSet removes duplicates through DIALFile.equals, which compares child
				// paths when both files have one.
				Iterator it = new HashSet( ServerFiles ).iterator();
				while( it.hasNext() ) {
						
						DIALFile file = (DIALFile) it.next();
						// The key is the absolute path with the first rtDir.length() characters
						// cut off and separators turned into '/', then lowercased, so it matches
						// keys from createHash(NodeList) only when rtDir is the same root.
						mapResult.put( getRelPath( file.getAbsolutePath(), rtDir).toLowerCase(), file );
				}
				return mapResult;
		}

    
    private static List getClientList(NodeList nl) {
        int len = nl.getLength();
        ArrayList alResult = new ArrayList(len);
            for (int i=0; i < len; i++) {
                Element elCurrent = (Element) nl.item(i);
                alResult.add(elCurrent);
            }
        return alResult;
    }
    
    private static NodeList getDummyNodeList() {
        // Lets getNodeList return a non-null list with one entry whose path text is empty.
        Element[]   elemsTemp      = new Element[1]; // root will have 1 element
        XmlDocument docTemp = new XmlDocument();
        Element elemRoot = docTemp.createElement("Temp");
        docTemp.setDoctype(null,
        "http://schemas.example/dial/jrelease/temp.dtd", null);
        docTemp.appendChild(elemRoot);
        elemsTemp[0] = docTemp.createElement("FileID");
        Text     txtTemp = docTemp.createTextNode("");
				elemRoot.appendChild(elemsTemp[0]);                                                                                
        elemsTemp[0].appendChild(txtTemp);        
        // set the attributes to a non-null string
        elemsTemp[0].setAttribute("CRC32", "");
        elemsTemp[0].setAttribute("ModDate", "");
        return elemRoot.getElementsByTagName("FileID");        
    }
    
    public static String getCodebase(XmlDocument docXML) {
        Element   root = docXML.getDocumentElement();
        NodeList  nl = root.getElementsByTagName("Codebase");    
        // item(0) is null when there is no Codebase element, so a manifest without one, or with an
        // empty one, causes a NullPointerException here; getMainClass behaves the same way, while
        // getVersionID catches the failure and returns "".
        return nl.item(0).getFirstChild().getNodeValue();
    }

    public static String getMainClass(XmlDocument docXML) {
        Element   root = docXML.getDocumentElement();
        NodeList  nl = root.getElementsByTagName("MainClass");    
        return nl.item(0).getFirstChild().getNodeValue();
    }

    public static String getVersionID(XmlDocument docXML) {
        try {
            Element   root = docXML.getDocumentElement();
            NodeList  nl = root.getElementsByTagName("VersionID");    
            return nl.item(0).getFirstChild().getNodeValue();
        } catch ( Exception ex ) {
						ex.printStackTrace();
				}
				return "";
    }

		public XmlDocument createXMLDoc( String codebase, String mainclass, String versionID ) {
				// Uses the class's default DTD address.
				return createXMLDoc( codebase, mainclass, versionID, "http://schemas.example/dial/DIALManifest.dtd" );
		}		

    public XmlDocument createXMLDoc( String codebase, String mainclass, String versionID, String dtdURL )
		{
        // Replaces any earlier document, so entries already added are lost; addAll and addElement
        // need this call first, since both append to this document.
        docDIALManifest = new XmlDocument();
        ElementEx      elRoot = docDIALManifest.createElementEx("DIALManifest");
        docDIALManifest.setDoctype(null, dtdURL , null);
        
        docDIALManifest.appendChild(elRoot);
        ElementNode    eCodeBase = new ElementNode("Codebase");
        ElementNode    eMainClass = new ElementNode("MainClass");
        ElementNode    eVersionID = new ElementNode("VersionID");        
        
        elRoot.appendChild(eCodeBase);
        elRoot.appendChild(eMainClass);
        elRoot.appendChild(eVersionID);                

        Text   txtCodeBase = docDIALManifest.createTextNode(codebase);
        Text   txtMainClass = docDIALManifest.createTextNode(mainclass);
        Text   txtVersionID = docDIALManifest.createTextNode(versionID);                        
        
        eCodeBase.appendChild(txtCodeBase);
        eMainClass.appendChild(txtMainClass);
        eVersionID.appendChild(txtVersionID);
        
        return docDIALManifest;
    }

    public void addAll() {
				addAll("");
		}

		/**
		 * When cGroup is non-empty, files whose names contain '^' belong to a group. Such a file
		 * is kept only if its name contains cGroup+"^", and it then gets LocalName set to the text
		 * after the first '^'. For example, with group "win", "win^setup.exe" gets LocalName
		 * "setup.exe" and "mac^setup.exe" is skipped. Files without '^' are always kept.
		 */
		public void addAll(String cGroup) {
        String      cChkSum = "";
				String      cModificationDate = "";
        String      cLocation = "";
        
        Element     docXMLDocEl = docDIALManifest.getDocumentElement();
        
        for ( int i = 0; i < MasterAL.size(); i++ ) {
						DIALFile file = (DIALFile) MasterAL.get( i );
            cChkSum = Long.toString( file.getChkSum() );
						cModificationDate = Long.toString( file.getModDate() );
            // For example, root "/app/root" and file "/app/root/lib/a.jar" give "/lib/a.jar".
            cLocation = getRelPath(file.getAbsolutePath());
            ElementNode elemCurrent = new ElementNode("FileID");
            elemCurrent.setAttribute("CRC32", cChkSum);
						elemCurrent.setAttribute("ModDate", cModificationDate);
						if ( deferredCriteria != null ) {
							for ( int k = 0; k < deferredCriteria.length; k++ ) {
									 String crit = deferredCriteria[k].trim();
									 // Plain substring test on the simple name: a criterion ".jar"
									 // marks "a.jar" and also "x.jar.bak".
									 int idx = file.getName().indexOf( crit );
									 if ( idx != -1 ) {
											 elemCurrent.setAttribute("Deferred", "true");
									 		 break;
									 }
							}
						}

						if ( !cGroup.equals("") ) {								
								String fName = file.getName();
								int grpIdx = fName.indexOf("^");
								if ( grpIdx != -1 ) {
										// client file is member of class family.
										// only add it to the attributes if we're
										// on the client currently being processed.
										if ( fName.indexOf( cGroup.trim() +"^" ) != -1 ) {
												// this is the matching group
												elemCurrent.setAttribute( "LocalName", file.getName().substring( grpIdx+1 ) );
										}
										else
												continue;
								}
						}
				
						// now insert deps

						int depCount = 0;
						String fName = file.getName();
						String deps = "";
						// Builds a comma-separated list, in alDepSets order, of every set whose
						// lines include this file's simple name; for example, membership in "core"
						// and "ui" gives "core,ui".
						for ( int index = 0; index < alDepSets.size(); index++ ) {
								DependencySet depSet = (DependencySet)alDepSets.get(index);
								if ( depSet.contains( fName ) ) {
										// this file depends on something in this set
										if ( deps.equals("") ) {
												deps += depSet.sName;
										} else {
												deps += "," + depSet.sName;										
										}										
								}
						}
						if (!deps.equals("") )
								elemCurrent.setAttribute( "Dependency"
																  , deps );		
						
						Text txtLocation = docDIALManifest.createTextNode(cLocation);
            docXMLDocEl.appendChild(elemCurrent);
            elemCurrent.appendChild(txtLocation);
        }
    }

		/**
		 * Adds an entry with values supplied by the caller; no Deferred, LocalName or Dependency
		 * attributes are added.
		 */
		public void addElement( String path, String cChkSum, String cModificationDate ) {
        Element     docXMLDocEl = docDIALManifest.getDocumentElement();
            ElementNode elemCurrent = new ElementNode("FileID");
            elemCurrent.setAttribute("CRC32", cChkSum);
						elemCurrent.setAttribute("ModDate", cModificationDate);
						Text txtLocation = docDIALManifest.createTextNode(path);
            docXMLDocEl.appendChild(elemCurrent);
            elemCurrent.appendChild(txtLocation);
		}

		/**
		 * Adds one file the way addAll does, but without the deferred, group or dependency
		 * handling.
		 */
		public void addElement( DIALFile file ) {
        String      cChkSum = "";
				String      cModificationDate = "";
        String      cLocation = "";
        
        Element     docXMLDocEl = docDIALManifest.getDocumentElement();
            cChkSum = Long.toString( file.getChkSum() );
						cModificationDate = Long.toString( file.getModDate() );
            cLocation = getRelPath(file.getAbsolutePath());
            ElementNode elemCurrent = new ElementNode("FileID");
            elemCurrent.setAttribute("CRC32", cChkSum);
						elemCurrent.setAttribute("ModDate", cModificationDate);
            Text txtLocation = docDIALManifest.createTextNode(cLocation);
            docXMLDocEl.appendChild(elemCurrent);
            elemCurrent.appendChild(txtLocation);
		}

		public boolean toFile() {
				return toFile( rootDir );
		}

		public boolean toFile( String dir ) {
				File out = new File( dir );
				boolean written = this.toFile( out );
				// toJarFile runs even when the XML write failed; the result is true only if both
				// writes succeed.
				return this.toJarFile( out ) && written;
		}
		
		public boolean toFile( File fl )
		{
        try
        {
        // If fl is not an existing directory, it is created and the XML goes inside it; if mkdir
        // fails, for example because fl is an existing plain file, fl itself is written to.
        if (fl.exists() && fl.isDirectory())
            fl = new File (fl,"DIALManifest.xml");
        else
        {
            if (fl.mkdir())
                fl = new File (fl,"DIALManifest.xml");
        }
        FileOutputStream fos = new FileOutputStream(fl);
        try {
            docDIALManifest.write(fos);
        } finally {
            fos.close();
        }
        return true;
        }
        catch(java.io.IOException ex)
        {
            return false;
        }
		}

		/**
		 * The jar holds a single entry, DIALManifest.xml; a missing directory makes the
		 * FileOutputStream fail and the method returns false.
		 */
		public boolean toJarFile( File dir ) {
				FileOutputStream outFilStream = null;
				File outFile = new File(dir, "DIALManifest.jar");
				
				try {
						outFilStream = new FileOutputStream( outFile );
				} catch(FileNotFoundException fnfex) {
						fnfex.printStackTrace();
						return false;
				}

				JarOutputStream jarOutput = null;
				try {
						jarOutput = new JarOutputStream(outFilStream);
            jarOutput.putNextEntry(new JarEntry( "DIALManifest.xml" ));
						docDIALManifest.write( jarOutput );
						// Closing inside the try lets a failure while flushing the jar return
						// false; the finally block closes the streams on the error paths and
						// ignores close errors.
						jarOutput.close();
						return true;
				} catch ( IOException ioe ) {
						ioe.printStackTrace();
						return false;
				} finally {
						if ( jarOutput != null ) {
								try { jarOutput.close(); } catch ( IOException closeEx ) { }
						}
						try { outFilStream.close(); } catch ( IOException closeEx ) { }
				}
		}
		
		public static String getRtDir() {
				return rtDir;
		}

		public static void setRtDir(String rtDir) {
				Manifest.rtDir = rtDir;
		} 
		
    /**
     * cFullPath must start with rootDir, because the prefix is removed by length, not by matching.
     */
    private String getRelPath(String cFullPath) {
        return toURLSeparatorChar(cFullPath.substring(rootDir.length()));
    }

		public static String getRelPath(String cFullPath,String cRootDir)
		{
			return toURLSeparatorChar( cFullPath.substring( cRootDir.length() ) );
		}

		public static String toURLSeparatorChar( String cName )
		{
			char[] newArray = cName.toCharArray();
			
			// Swaps only the platform separator; on systems where that is already '/', the string
			// comes back unchanged.
			for ( int i = cName.length() - 1; i >= 0; i-- )
				if ( newArray[i] ==  File.separatorChar)
					newArray[i] = '/';

			return new String( newArray );
		}

		public static String toSeparatorChar( String cName )
		{
			char[] newArray = cName.toCharArray();
			
			for ( int i = cName.length() - 1; i >= 0; i-- )
				if ( newArray[i] ==  '/')
					newArray[i] = File.separatorChar;

			return new String( newArray );
		}

		
		/**
		 * On any failure the method returns false and the previous document stays in place,
		 * because the assignment happens only after parsing succeeds.
		 */
		public boolean readXMLManifest( File manifestFile ) {
					
				try {
						FileInputStream in = new FileInputStream(manifestFile);
						try {
								docDIALManifest = XmlDocument.createXmlDocument(in, false);
						} finally {
								in.close();
						}
						return true;
				} catch (FileNotFoundException fnf) {
						fnf.printStackTrace();
            return false;
				} catch (SAXException saxex) {
						saxex.printStackTrace();
            return false;
				} catch (IOException ioex) {
						ioex.printStackTrace();
            return false;
				}
		}

		public void setXMLDoc(XmlDocument docIn) {
				docDIALManifest = docIn;
		}

		public XmlDocument getXMLDoc() {
				return docDIALManifest;
		}

		void ConstructExclusionSet() {
        try {
						// The directory is a sibling of the root: for example, root "/app/root"
						// gives "/app/exclusions".
						String dependDir = rootDir.substring(0,rootDir.lastIndexOf(File.separatorChar))
								+ File.separatorChar + "exclusions";
						File dir = new File( dependDir );
						File[] files = dir.listFiles();
						// A missing directory leaves exclusionSet null, so constructMasterAL
						// excludes nothing.
						if ( files == null )
								return;
						exclusionSet = new HashSet();
            for( int i = 0; i < files.length; i++ ) {
								BufferedReader in = new BufferedReader( new FileReader( files[i] ) );
								ArrayList tempList = new ArrayList();
								try {
										String line = in.readLine();
										while ( line != null ) {
												tempList.add(line);
												line = in.readLine();
										}
								} finally {
										in.close();
								}
								// Lines are stored untrimmed, so a trailing space on a line stops
								// it from matching a file name.
								exclusionSet.addAll( tempList );
						}
        } catch (IOException io) {
            io.printStackTrace();
        }				
		}				
		
		public void ConstructDependencySets() {
				try {
						// Uses the sibling "dependencies" directory; each file in it becomes one
						// set, and its lines are file names.
						String dependDir = rootDir.substring(0,rootDir.lastIndexOf(File.separatorChar))
								+ File.separatorChar + "dependencies";
						File dir = new File( dependDir );
						File[] files = dir.listFiles();
						if ( files == null )
								return;
						alDepSets.ensureCapacity( files.length );
            for( int i = 0; i < files.length; i++ ) {
								BufferedReader in = new BufferedReader( new FileReader( files[i] ) );
								ArrayList tempList = new ArrayList();
								try {
										String line = in.readLine();
										while ( line != null ) {
												tempList.add(line);
												line = in.readLine();
										}
								} finally {
										in.close();
								}
								String fileName = files[i].getName();
								int dotIdx = fileName.lastIndexOf(".");
								// The name drops only the last extension: "core.txt" gives "core",
								// "a.b.txt" gives "a.b", and "README" stays "README".
								String setName = dotIdx == -1 ? fileName : fileName.substring( 0, dotIdx );
								DependencySet newSet = new DependencySet( tempList, setName );
								alDepSets.add( newSet );
						}
        } catch (IOException io) {
            io.printStackTrace();
        }
		}

}
