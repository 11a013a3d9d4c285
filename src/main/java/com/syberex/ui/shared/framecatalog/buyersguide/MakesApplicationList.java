package com.syberex.ui.shared.framecatalog.buyersguide;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Buyers Guide applications of one make, grouped by model and position. Each group is a
 * MakesModelApplication whose years make up one table row; the groups are kept in model order.
 */
public class MakesApplicationList
{
    private String makeDescription;
    private String partTypeDescription;

    /**
     * Keyed by model description and position description, so the models come out sorted and the
     * positions of one model follow each other.
     */
    private Map<String, MakesModelApplication> makeModelApplications = new TreeMap<String, MakesModelApplication>();

    public MakesApplicationList (String makeDescription, String partTypeDescription)
    {
        this.makeDescription = makeDescription;
        this.partTypeDescription = partTypeDescription;
    }

    /**
     * Adds the application to the group of its model and position, creating the group on first
     * use.
     */
    public void addApp (BuyerGuideApplication app)
    {
        String positionDescription = app.getPositionDescription();
        String key = app.getModelDescription() + "\t" + positionDescription;

        MakesModelApplication modelApplication = makeModelApplications.get(key);
        if (modelApplication == null)
        {
            modelApplication = new MakesModelApplication(makeDescription, app.getModelDescription(), partTypeDescription, positionDescription);
            makeModelApplications.put(key, modelApplication);
        }

        modelApplication.addApp(new MakesModelYearApplication(app));
    }

    /**
     * Sorts the years of every model group.
     */
    public void sortApps ()
    {
        for (MakesModelApplication modelApplication : makeModelApplications.values())
        {
            modelApplication.sortApps();
        }
    }

    public String getMakeDescription ()
    {
        return makeDescription;
    }

    public Map<String, MakesModelApplication> getMakeModelApplications ()
    {
        return makeModelApplications;
    }

    @Override
    public String toString ()
    {
        StringBuilder value = new StringBuilder();
        value.append(makeDescription);
        for (MakesModelApplication modelApplication : makeModelApplications.values())
        {
            value.append("\n\t").append(modelApplication);
        }

        return value.toString();
    }
}
