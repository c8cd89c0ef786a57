package com.zenbelia.wordwriter;

import java.util.Date;

//Convenience wrapper for a Character Run model. By wrapping the model we shield the model from unintended changes to it
class CharacterRunAdapter extends ElementWrapper
    implements CharacterRun
{

    public CharacterRunAdapter(CharacterRunElement characterRun)
    {
        super(characterRun);
        // The typed reference kept here spares each accessor a downcast of the element held by the
        // base class.
        this.characterRun = characterRun;
    }

    public NamedStyle getStyle()
    {
        return characterRun.getStyle().getInterface();
    }

    public void setStyle(NamedStyle style)
    {
        // Only a StyleAdapter is accepted. Any other NamedStyle throws ClassCastException, and
        // null throws NullPointerException.
        characterRun.setStyle(((StyleAdapter)style).getModel());
    }

    public boolean getDeleted()
    {
        return characterRun.getDeleted();
    }

    public boolean getNew()
    {
        return characterRun.getNew();
    }

    public String getDeletedBy()
    {
        return characterRun.getDeletedBy();
    }

    public Date getDeletedTime()
    {
        return characterRun.getDeletedTime();
    }

    public String getModifiedBy()
    {
        return characterRun.getModifiedBy();
    }

    public Date getModifiedTime()
    {
        return characterRun.getModifiedTime();
    }

    public String getPropertiesChangedBy()
    {
        return characterRun.getPropertiesChangedBy();
    }

    public Date getPropertiesChangedTime()
    {
        return characterRun.getPropertiesChangedTime();
    }

    public Font getFont()
    {
        return characterRun.getFont().getFontInterface();
    }

    public void setFont(Font font)
    {
        // The font must be a FontImpl, since its model is what the run stores. Other Font
        // implementations fail the cast.
        characterRun.setFont(((FontImpl)font).getModel());
    }

    protected CharacterRunElement characterRun;
}
