package com.zenbelia.wordwriter;

//Convenience wrapper for a Hyperlink model. By wrapping the model we shield the model from unintended changes to it
class HyperlinkAdapter extends FieldAdapter
    implements Hyperlink
{

    public HyperlinkAdapter(HyperlinkElement hyperlink)
    {
        super(hyperlink);
        // This is kept apart from the field reference so hyperlink calls need no cast.
        this.hyperlink = hyperlink;
    }

    public String getUrlString()
    {
        return hyperlink.getUrlString();
    }

    protected HyperlinkElement hyperlink;
}
