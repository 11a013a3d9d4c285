package com.syberex.boot;

import java.io.FileInputStream;
import java.util.Hashtable;

/**
 *
 * Class loader that caches the classes it defines. A class is taken from
 * the CLASSPATH first, then from the parent class loader, and only then
 * from the class files under the install directory's root/classes. If it
 * isn't present in any of these places, a ClassNotFoundException is thrown.
 *
 */
public class BootClassLoader extends ClassLoader {
	
		private Hashtable classes = new Hashtable();		

    public BootClassLoader() {
        super();
    }
		    
		public BootClassLoader( ClassLoader base ) {
				super( base );
		}
		
    private byte[] getClassFromFile(String className) {
				System.out.println("        >>>>>> Fetching the implementation of " + className);
        try {
						FileInputStream in;
						in = new FileInputStream(Bootstrap.getInstallDir()+"/root/classes/"+className.replace('.','/')+".class");

						try {
								byte[] buf = new byte[ in.available() ];
								in.read( buf );
								return buf;
						} finally {
								in.close();
						}
        } catch (Exception ex) {
						return null;
        }
    }
		
		public Class loadClass(String name) throws ClassNotFoundException {
			return loadClass(name, true);
		}
		
		public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        System.out.println("        >>>>>> Load class : " + name);
				
				// A. Is perhaps the class being loaded isn't being requested for the first time?
				Class c = (Class) classes.get( name );
				if ( c != null ) {
		        System.out.println("        >>>>>> returning cached result.");
						return c;
				}
				
				// B. Is perhaps the class available locally? (always prefer local implementation)
        try {
            c = super.findSystemClass(name);
            System.out.println("        >>>>>> returning system class (in CLASSPATH).");
            return c;
        } catch (ClassNotFoundException ex) {
            System.out.println("        >>>>>> Not a system class.");
        }
				
				// C. Is perhaps the class available from the parent class loader?
        try {
            c = super.loadClass(name, false);
            System.out.println("        >>>>>> returning class (from parent classloader).");
            return c;
        } catch (ClassNotFoundException ex) {
            System.out.println("        >>>>>> class NOT found via parent classloader.");
        }

				// D. Nope, so it's gotta be in the install directory's class files.
        byte[] data = getClassFromFile(name);
        if (data == null) {
            throw new ClassNotFoundException();
        }

        c = defineClass(name, data, 0, data.length);
        if (c == null) {
            throw new ClassFormatError();
        }

				if ( resolve )
						resolveClass(c);

				// Cache it, so we don't re-fetch it from the file system.
				classes.put( name, c );
				
				System.out.println("        >>>>>> Returning newly loaded class.");
				return c;
    }
}
