package com.syberex.ui.shared.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Class for cloning other java objects
public class ObjectCloner {

    // Utility class: not instantiable
    private ObjectCloner() {}

    /**
     * Reproduces a Java Object from an In Memory RAM Object. The Returning Object needs to be Cast first as the Object you want to fetch.
     *
     * @param oldObj requires the Object to be Cloned in Memory RAM Without any mutation.
     * @return
     * @throws Exception
     */
    public static Object deepCopy(Object oldObj) throws Exception {

        // For Input and Output
        ObjectOutputStream oos = null;
        // Every object reachable from oldObj must be Serializable, otherwise writeObject() throws
        // NotSerializableException. The flush() below is needed so buffered data reaches bos
        // before toByteArray().
        ObjectInputStream ois = null;

        // Try this block
        try {

            // Create the Output of the Object Stream - which is an In Memory OutputStream.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Create the Object with the Output Stream
            oos = new ObjectOutputStream(bos);

            // serialize and pass the object
            oos.writeObject(oldObj);

            // Flush The Object
            oos.flush();

            // Read the Object
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());

            // Cteate the Object to be Loaded
            ois = new ObjectInputStream(bin);

            // return the new Object
            return ois.readObject();

        } catch (Exception e) {

            // The exception is logged and rethrown unchanged, so callers see the original type.
            System.out.println("Exception in ObjectCloner = " + e);

            // Rethrow the Exception
            throw e;

        } finally {

            // Close the Handles
            if (oos != null) {

                // Close it
                try {
                    // Close failures are ignored so they cannot replace the returned copy or the
                    // exception already propagating.
                    oos.close();
                } catch (Throwable t) {}

            } // Endf if

            // Logic test Read Object
            if (ois != null) {
                try {
                    ois.close();
                } catch (Throwable t) {}
            } // Endif

        } // End of try {} finally {}

    } // deepCopy()

} // End of Class
