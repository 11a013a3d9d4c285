package com.syberex.ui.dial;

/**
 * Combo box model whose elements can be written and read as an Externalizable.
 */
public class ProductComboBoxModel extends javax.swing.DefaultComboBoxModel
    implements java.io.Externalizable{


    /**
     * Writes the count, then each element in order. readExternal reads the same layout and
     * appends, so it expects an empty model.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
       final int size = getSize();
          out.writeInt(size);
          for(int i=0; i < size; i++)
                out.writeObject(getElementAt(i));
    }
    public void readExternal(java.io.ObjectInput in) throws ClassNotFoundException, java.io.IOException {
       final int size = in.readInt();
       for(int i=0; i < size; i++)
          addElement(in.readObject());
    }


}
