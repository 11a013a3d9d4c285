package com.syberex.dca.request;

import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract Request can hold Request fields (in Map type)
 */
public abstract class AbstractRequest extends Request {
    /**
     * Insertion order is kept, and buildData concatenates in that order. The order fields are
     * added therefore defines the wire layout.
     */
    private Map<String, DataField> fieldsMap = new LinkedHashMap<String, DataField>();
    protected boolean hasError = false;

    public AbstractRequest(Server server) {
        super(server);
        // This runs before subclass field initialisers and constructor bodies. Overrides must not
        // depend on subclass instance fields, and field values can only be set after super()
        // returns.
        initFields();
    }

    /**
     * Marks the request as failed and shows the error message
     */
    protected void handleError(String errorMsg)
    {
    	// The flag is set before display, so isError is true even when showErrorMesasge does
    	// nothing.
    	hasError = true;
    	showErrorMesasge(errorMsg);
    }
	
    /**
     * @return true if this request or the base request has an error
     */
    @Override
    public boolean isError()
    {
         return hasError||super.isError();
    }
	
    /**
     * Display appropriate error for every request
     * @param errorMsg error message
     */
    public abstract void showErrorMesasge(String errorMsg);
    
    /*
     * Initiate all fields for AbstractRequest processing
     */
	protected abstract void initFields();

	/**
	 * Adds field into fieldsMap (LinkedHashMap)
	 */
	protected void addField (ReqField field)
	{
		// Re-adding an existing id replaces the field but keeps its original position in the
		// layout.
		fieldsMap.put(field.getId(), field);
	}
	
	/**
	 * Adds field for Map<String, ? extends DataField> fields
	 */
	protected void addFields(Map<String, ? extends DataField> fields) 
	{
		fieldsMap.putAll(fields);
	}

	/**
	 *  set field data with String dataValue
	 */
	public void setFieldData(String fid, String value) {
		// Unknown ids are logged and ignored rather than thrown.
		if (!hasField(fid)) {
			logger.warn("Undefined field fieldId " + fid);
			return;
		}
		// Every field in the map must be a ReqField. This cast, getFieldDataValue and buildData
		// all rely on it.
		ReqField field = (ReqField) fieldsMap.get(fid);
		field.setValue(value);
	}
	
	/**
	 * Checks to see if the field exists in fieldsMap
	 */
	public boolean hasField(String fid){
		return fieldsMap.containsKey(fid);
	}

	/*
	 *  set field data with boolean value
	 */
	public void setFieldData(String fid, boolean value) {
		if (!hasField(fid)) {
			logger.warn("Undefined field fieldId " + fid);
			return;
		}
		ReqField field = (ReqField) fieldsMap.get(fid);
		// Booleans are sent as "Y" or "N".
		String data = "N";
		if (value)
			data = "Y";
		field.setValue(data);
	}

	/*
	 * Get the value of the field from field's id
	 * @param String fid  field's id to get the value (FID is field id) 
	 */
	
	public String getFieldDataValue(String fid)
	{
		// Returns null for an unknown id. The setters only log in that case.
		ReqField field = (ReqField) fieldsMap.get(fid);
		if(field!=null)
			return field.getDataValue();
		else
			return null;
		
	}

	/*
	 * set field data with integer value
	 */
	public void setFieldData(String fid, int value) {
		// Sent as the decimal string, e.g. 42 becomes "42". Width handling is left to the field.
		setFieldData(fid, "" + value);
	}
	
	/* 
	 * set field data with long number
	 */
	
	public void setFieldData(String fid, long value) {
		setFieldData(fid, "" + value);
	}
	
	/*
	 * Create one String requestData from all data in fieldsMap
	 */
	public Request send() throws ServerException {
		// The data is rebuilt from current field values on every send. Later setFieldData calls
		// affect only the next send.
		super.setData(buildData());
		return super.send();
	}

	/* 
	 * Go through the fieldsMap and add data to one string
	 * @return String data to send to server from all data fields in field's map
	 */
	private String buildData() {
		// Values are concatenated with no separators, so each field's fixed width alone determines
		// positions.
		StringBuffer data = new StringBuffer();
		Iterator iter = fieldsMap.values().iterator();
		while (iter.hasNext()) {
			ReqField f = (ReqField) iter.next();
			data.append(f.getDataValue());
		}
		return data.toString();
	}

	/*
	 * Get debug string
	 */
	public String toString() {
		return toDebugJSON();
	}

	/*
	 * Output for toDebugStr method
	 */
	public String toDebugStr() {
		StringBuffer buf = new StringBuffer();
		buf.append(getRequestHandle()).append(" ");
		buf.append(messageID()).append("\n");
		Iterator iter = fieldsMap.values().iterator();
		while (iter.hasNext()) {
			buf.append(iter.next()).append("\n");
		}
		return buf.toString();
	}

	/*
	 * Constructs Debug Output. Used in toString()
	 */
	public String toDebugJSON() {
		final String NL = "\n";
		StringBuffer buf = new StringBuffer();
		buf.append(DataField.formatJSON("respID", messageID())).append(",")
				.append(NL);
		buf.append(DataField.formatJSON("reqHandle", getRequestHandle()))
				.append(",").append(NL);
		// Every entry gets a comma except the last.
		List keys = new ArrayList(fieldsMap.keySet());
		for (int i = 0; i < keys.size(); ++i) {
			String k = (String) keys.get(i);
			buf.append(fieldsMap.get(k).toJSON());
			if (i != keys.size() - 1)
				buf.append(",");
			buf.append(NL);
		}
		return buf.toString();
	}
	
	/**
	 * Override to specify action/ or clean up after request for subclasses
	 */
	public void handleNextRequestCompleted(String originalHandle) {
	}
	
	/*
	 * Finds request log message by calling toString()
	 */
	protected String getRequestLogMessage()
   {
   		// The log message is the JSON debug form from toString.
   		return toString();
   }
}
