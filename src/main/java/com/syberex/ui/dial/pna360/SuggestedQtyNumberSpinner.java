/*
 * A quantity spinner whose step and starting value come from a product quote's selling increment,
 * available quantity and case quantity, capped at QTY_CAP. initModelParams sets the fields that
 * initModel then uses to build a SpinnerNumberModel whose previous and next values snap to
 * multiples of the step. Each change moves the caret to the end of the text and asks the optional
 * tile to refresh its availability panel. Key releases in the text field are handed to the single
 * KeyListener set through addKeyListener.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.NumberSpinner;
import com.syberex.util.StringUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SuggestedQtyNumberSpinner extends NumberSpinner {
    
    /**
     * Upper limit used both as the spinner maximum and to cap any starting quantity.
     */
    public static final int QTY_CAP = 999;
    private PnA360Product pna360Product;
    private AbstractProductQuote selectedPQ;
    private int userInputQty;
    private KeyListener keyListener;
    
    public SuggestedQtyNumberSpinner(PnA360Product pna360Product, AbstractProductQuote selectedPQ, int userInputQty, final PnA360ProductTile tile) {
        super();
        this.pna360Product = pna360Product;
        this.selectedPQ = selectedPQ;
        this.userInputQty = userInputQty;
        addChangeListener(
                new ChangeListener() {
                 public void stateChanged(ChangeEvent event) { 
                     highlightText(false);
                     if ( tile != null)
                         tile.refreshAvailPanel();
                 }
                }
              );
        
        addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent event) { 
            }

            @Override
            public void mousePressed(MouseEvent event) { 
            }

            @Override
            public void mouseExited(MouseEvent event) { 
                // When the pointer leaves, the typed text is parsed into the model, so a typed
                // quantity takes effect without pressing Enter.
                JTextField tfield= ((JSpinner.DefaultEditor)getEditor()).getTextField();
                if ( tfield != null && StringUtil.isNotEmpty(tfield.getText())) {
                    model.setValue(Integer.parseInt(tfield.getText()));
                }
            }

            @Override
            public void mouseEntered(MouseEvent event) { 
            }

            @Override
            public void mouseClicked(MouseEvent event) { 
            }
        });
    }

    public SuggestedQtyNumberSpinner(PnA360Product pna360Product, AbstractProductQuote selectedPQ, int userInputQty) {
        this(pna360Product,selectedPQ,userInputQty,null);
    }

    public void updateData(PnA360Product pna360Product, AbstractProductQuote selectedPQ)  {
        this.pna360Product = pna360Product;
        this.selectedPQ = selectedPQ;
         
        initModelParams(pna360Product, selectedPQ);
    }

    protected void initModelParams(PnA360Product pna360Product, AbstractProductQuote selectedPQ) {
        int maxstepValue = QTY_CAP;
        int initVal = 0;
        int sellingIncr = (selectedPQ.getSellIncIntVal() == 0) ? 1 : selectedPQ.getSellIncIntVal(); 
        boolean validSellInc = isUseSellingInc(selectedPQ);
        // The step is the selling increment only when available quantity divides evenly by it:
        // increment 6 with 24 available gives step 6, with 25 available gives step 1.
        int minstepValue = validSellInc ? sellingIncr : 1;
        // The start value is the increment when above 1, then capped, so an increment of 1200
        // starts at 999.
        initVal = (sellingIncr  > 1 ) ?  sellingIncr : 1;
        initVal = ( initVal > maxstepValue) ? maxstepValue : initVal;
        
        minValue = 1;
        maxValue = maxstepValue;
        initValue = initVal;
        stepValue = minstepValue;
    }
    
    private boolean isUseSellingInc(AbstractProductQuote selectedPQ) {
        int qtyAvail = selectedPQ.getQtyAvailInt();
        // a selling increment of 0 is treated as 1
        int sellingInc = (selectedPQ.getSellIncIntVal() == 0) ? 1 : selectedPQ.getSellIncIntVal();
        
        // An available quantity of 0 divides evenly by any increment, so it keeps the selling
        // increment as the step.
        return (qtyAvail % sellingInc == 0 ) ? true : false;
    }

    @Override
    protected void initModel() {
        this.model = new SpinnerNumberModel(initValue,minValue,maxValue,stepValue) {

            @Override
            public Object getPreviousValue() { 
                int nextval;
                // Rounds down to the previous multiple of the step, or subtracts one step when
                // already on a multiple, but never below one step or minValue: with step 6, 14
                // gives 12, 12 gives 6, and 6 stays 6.
                int stepSize = Integer.parseInt(getStepSize().toString());
                int currentValue = getNumber().intValue();
                
                if ((currentValue % stepSize) != 0 ) {
                    nextval = currentValue - (currentValue % stepSize);
                } else {
                    if ( currentValue != stepSize)
                        nextval = currentValue - stepSize;
                    else
                        nextval = currentValue ;
                }
                nextval = ( nextval < minValue ) ? minValue : nextval;
                return nextval;
            }
            
            @Override
            public Object getNextValue() {
                int nextval = 0;
                int maxval = Integer.parseInt(getMaximum().toString());
                int stepSize = Integer.parseInt(getStepSize().toString());
                int currentValue = getNumber().intValue();
                
                // Rounds up to the next multiple of the step, or adds one step when already on a
                // multiple, then clamps to the maximum: with step 6, 14 gives 18, 12 gives 18, and
                // 996 gives 1002, clamped to 999.
                if ( (currentValue % stepSize) == 0)  {
                    nextval = currentValue + stepSize;
                } else if ((currentValue % stepSize) != 0 ) {
                    nextval = currentValue + (stepSize - (currentValue % stepSize));
                } else if ( (maxval - (nextval + stepSize)) < stepSize ) {
                    nextval = maxval;
                } else {
                    nextval = currentValue;
                }
                
                nextval = ((nextval) > maxval) ? maxval : (nextval);
                
                return nextval;
            }
        };
        
        // The starting quantity is chosen in order: the user's input above 1, then quantity per
        // car above 1, then selling increment above 1, else the step; each is capped by
        // selectInitBuyQty.
        if ( userInputQty > 1) {
            selectInitBuyQty(userInputQty);
        } else if (selectedPQ.getQtyPerCar()  > 1) {
            selectInitBuyQty(selectedPQ.getQtyPerCar());
        } else if ( selectedPQ.getSellIncIntVal() > 1) {
            selectInitBuyQty(selectedPQ.getSellIncIntVal());
        } else {
            selectInitBuyQty(stepValue);
        }
    }
    
    /**
     * True selects all the text; false puts the caret after the last character.
     */
    private void highlightText(boolean isSelectAll) {
        JTextField modElementTextField= ((JSpinner.DefaultEditor)getEditor()).getTextField();
        
        if ( isSelectAll)
            modElementTextField.selectAll();
        else {
            modElementTextField.setCaretPosition(modElementTextField.getText().length());
        }
    }
    
    private void selectInitBuyQty(int initQty) {
        int initVal = (initQty > QTY_CAP) ? QTY_CAP : initQty;  
        model.setValue(initVal);
    }
    
    public int getInputQty() {
        return ((Integer) model.getValue()).intValue();
    }
    
    public void setInputQty(int qty) {
        // Unlike selectInitBuyQty, this value is not capped at QTY_CAP.
        model.setValue(qty);
    }

    /**
     * Holds only one listener, so a later call replaces the earlier one.
     */
    public void addKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void configureSpinnerTextField(int maxChars) {
        JTextField tField = ((JSpinner.DefaultEditor) getEditor())
                .getTextField();
        // Each key release is consumed and then forwarded to the stored listener, if any.
        tField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                event.consume();
                if (keyListener != null) {
                    keyListener.handleKeyEvent(event);
                }
            }
        });
        super.configureSpinnerTextField(maxChars);
    }
    

    
    
}
