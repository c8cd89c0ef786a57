/*
 * Exposes a ViewSettingsRecord as WordViewSettings by forwarding each getter and setter to the
 * record of the same name, so every change made through this wrapper lands directly in the record.
 * It keeps no state of its own, and the record it wraps can be fetched again with getModel.
 */
package com.zenbelia.wordwriter;

/**
 * WordViewSettings backed by a ViewSettingsRecord.
 */
class ViewSettingsWrapper implements WordViewSettings
{
    /**
     * The record all settings are read from and written to; it is set once by the constructor.
     */
    protected ViewSettingsRecord model;

    public ViewSettingsWrapper(ViewSettingsRecord model)
    {
        this.model = model;
    }

    public ViewSettingsRecord getModel()
    {
        // Returns the wrapped record itself, so changes made through either the record or this
        // wrapper are seen by both.
        return model;
    }

    public boolean getDisplayHidden()
    {
        return model.getDisplayHidden();
    }

    public void setDisplayHidden(boolean value)
    {
        model.setDisplayHidden(value);
    }

    public boolean getDisplayFieldResults()
    {
        return model.getDisplayFieldResults();
    }

    public void setDisplayFieldResults(boolean value)
    {
        model.setDisplayFieldResults(value);
    }

    public boolean getShadeFormFields()
    {
        return model.getShadeFormFields();
    }

    public void setShadeFormFields(boolean value)
    {
        model.setShadeFormFields(value);
    }

    public WordViewSettings.ViewType getDocumentView()
    {
        return model.getDocumentView();
    }

    public void setDocumentView(WordViewSettings.ViewType dv)
    {
        model.setDocumentView(dv);
    }

    public int getZoomPercentage()
    {
        return model.getZoomPercentage();
    }

    public void setZoomPercentage(int value)
    {
        // The value is passed through as given; any range check happens in the record.
        model.setZoomPercentage(value);
    }

    public WordViewSettings.ZoomType getZoom()
    {
        return model.getZoom();
    }

    public void setZoom(WordViewSettings.ZoomType zoom)
    {
        model.setZoom(zoom);
    }

    public int getDisplayedOutlineLevels()
    {
        return model.getDisplayedOutlineLevels();
    }

    public void setDisplayedOutlineLevels(int displayedOutlineLevels)
    {
        model.setDisplayedOutlineLevels(displayedOutlineLevels);
    }

    public boolean getIncludeHeaderInBorder()
    {
        return model.getIncludeHeaderInBorder();
    }

    public void setIncludeHeaderInBorder(boolean includeHeaderInBorder)
    {
        model.setIncludeHeaderInBorder(includeHeaderInBorder);
    }

    public boolean getIncludeFooterInBorder()
    {
        return model.getIncludeFooterInBorder();
    }

    public void setIncludeFooterInBorder(boolean includeFooterInBorder)
    {
        model.setIncludeFooterInBorder(includeFooterInBorder);
    }

    public boolean getEnvelopeVisible()
    {
        return model.getEnvelopeVisible();
    }

    public void setEnvelopeVisible(boolean envelopeVisible)
    {
        model.setEnvelopeVisible(envelopeVisible);
    }
}
