package com.zenbelia.wordwriter;

//Convenience wrapper for a Field model. By wrapping the model we shield the model from unintended changes to it
class FieldAdapter extends ElementWrapper
    implements Field
{

    public FieldAdapter(FieldElement field)
    {
        super(field);
        this.field = field;
    }

    public Element getContents()
    {
        // The contents come back as their public interface, never as the underlying element.
        return field.getContents().getInterface();
    }

    public String getCode()
    {
        return field.getCode();
    }

    public FieldType getType()
    {
        return field.getType();
    }

    protected FieldElement field;
}
