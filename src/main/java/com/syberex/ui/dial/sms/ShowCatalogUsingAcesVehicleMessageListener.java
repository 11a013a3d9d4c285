/*
 * Turns a show-catalog-by-ACES-vehicle event into a catalog request. onData calls
 * PreLogonAccelerator.waitForThrdNavBar and queues the current PnA panel's catalog display on the
 * Swing event thread. It then resolves the base vehicle, year, make and model, and builds one
 * preanswered IGQuestion per ACES tag the vehicle carries. All of these go to
 * WcapSocketIoServer.showCatalogByAcesNum together with the panel's FrameCatalog.
 */
package com.syberex.ui.dial.sms;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PreLogonAccelerator;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class ShowCatalogUsingAcesVehicleMessageListener extends BaseShowCatalogListener implements DataListener<ShowCatalogUsingAcesVehicleMessage>
{
    public ShowCatalogUsingAcesVehicleMessageListener(WcapSocketIoServer wcapSocketIoServer) 
    {
        super(wcapSocketIoServer);
    }

    @Override
    public void onData(SocketIOClient sioclient, ShowCatalogUsingAcesVehicleMessage scuavm, AckRequest ackRequest) throws Exception 
    {
		logSmsRequestMessage(scuavm);
        this.setReferenceID(scuavm);

        PreLogonAccelerator.waitForThrdNavBar();

        final PanelPnAOrder pnlPnA = wcapSocketIoServer.getCurrentPnAOrder();
		// invokeLater queues showCatalogFromWCAP on the Swing event thread and returns at once, so
		// the steps below run without waiting for it.
		SwingUtilities.invokeLater(new Runnable() { public void run() 
		{
			pnlPnA.showCatalogFromWCAP();
		} });

		final FrameCatalog frameCatalog = pnlPnA.getFrameCatalog();
		DefaultVehicle vehicle = null;
        String selectedYear = null;
        String selectedManufacturer = null;
        String selectedModel = null;
        List list = null;


        AcesVehicle acesVehicle = scuavm.getAcesVehicle();

        //vehicle
        BaseVehicle baseVehicle = acesVehicle.getBaseVehicle();
        // vehicle stays null when the message has no base vehicle or IGTables has no vehicle for
        // its ID; otherwise the result of copyVehicle is passed on.
        if (baseVehicle != null)
        {
        	String baseVehicleID = baseVehicle.getId();
        	DefaultVehicle igVehicle = IGTables.getIGVehicle(baseVehicleID);
            if (igVehicle != null)
            	vehicle = IGTables.copyVehicle(igVehicle);
        }

        //year
        VehicleYear year = acesVehicle.getVehicleYear();
        // Year, make and model are each left null when they are absent from the message.
        if (year != null)
        	selectedYear = year.getvalue();

        //make (originalEquipmentManufacturer)
        Make make = acesVehicle.getMake();
        if (make != null)
        	selectedManufacturer = make.getvalue();

        //model
        Model model = acesVehicle.getModel();
        if (model != null)
        	selectedModel = model.getvalue();

        //other attributes
        list = constructQuestionAnswerMap(acesVehicle);
        
        List diagramsToDisplay = getDiagramsToDisplay(scuavm); 
        
        wcapSocketIoServer.showCatalogByAcesNum(
        		frameCatalog, vehicle, scuavm.getCategoryIDs(),
        		diagramsToDisplay, selectedYear, selectedManufacturer, selectedModel, list);
    }

    /**
     * Builds a question with exactly one answer, already selected. The answer value falls back to
     * the attribute ID when StringUtil.isEmpty reports the value empty: id "5" with an empty value
     * gives answer id "5" and value "5". The type comes from QuestionType and the label from
     * ACESTag.toDisplayName.
     */
    private IGQuestion createIGQuestion(String tagName, AcesAttribute attr)
    {
        if (attr == null)
        	return null;

        String value = attr.getValue();
        String id = attr.getId();
        if (StringUtil.isEmpty(value))
        	value = id;

        int qType = QuestionType.getQuestionType(tagName);
        String label = CatalogConstants.ACESTag.toDisplayName(tagName);

        IGQuestion question = new IGQuestion(tagName, label, qType);

        IGAnswer answer = new IGAnswer(tagName, id, value);
        question.addAnswer(id, answer);
        question.setAnswer(answer);
        return question;
    }


    /**
     * Walks the ACESTag values in declaration order, so the list follows the enum order. A tag is
     * kept only when its attribute is found. A vehicle with no attributes gives an empty list, not
     * null.
     */
    protected List<IGQuestion> constructQuestionAnswerMap(AcesVehicle acesVehicle)
    {
        List questions = new ArrayList();
        IGQuestion question;
        for (ACESTag acesTag : ACESTag.values())
        {
            AcesAttribute acesAttribute = getAcesAttribute(acesVehicle, acesTag);
            if (acesAttribute != null)
            {
                question = createIGQuestion(acesTag.name(), acesAttribute);
                if (question != null)
                	questions.add(question);
            }
        }
        return questions;
    }

    
    /**
     * Calls the getter named by the tag through reflection. Any Throwable yields null: a missing
     * method, a failed cast to AcesAttribute or an exception thrown by the getter. That tag is
     * then skipped instead of failing the whole request.
     */
    private AcesAttribute getAcesAttribute(AcesVehicle acesVehicle, ACESTag acesTag)
    {
        try
        {
            String getterMethod = acesTag.getGetterMethod();
            Method method = acesVehicle.getClass().getMethod(getterMethod);
            return (AcesAttribute) method.invoke(acesVehicle);
        }
        catch (Throwable t)  
        {
        	return null;
        }
    }
}
