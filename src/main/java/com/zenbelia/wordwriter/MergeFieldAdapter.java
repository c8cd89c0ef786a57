package com.zenbelia.wordwriter;

//Convenience wrapper for the MergeField model. By wrapping the model we shield the model from unintended changes to it.
class MergeFieldAdapter extends FieldAdapter
    implements MergeField
{

    public MergeFieldAdapter(MergeFieldElement mergeField)
    {
        super(mergeField);
        // This is kept as the merge-field type so getFieldName needs no cast of the inherited
        // field.
        this.mergeField = mergeField;
    }

    public String getFieldName()
    {
        return mergeField.getFieldName();
    }

    protected MergeFieldElement mergeField;
}
