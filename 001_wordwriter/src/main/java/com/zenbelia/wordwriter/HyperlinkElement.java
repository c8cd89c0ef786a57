package com.zenbelia.wordwriter;

class HyperlinkElement extends FieldElement
{
    public HyperlinkElement(DocumentElement parent, FieldBoundaries inputFieldBoundaries)
    {
        super(parent, inputFieldBoundaries);
    }

 //Overridden from DocumentElement 
    public Element getInterface()
    {
        return new HyperlinkAdapter(this);
    }

    public String getUrlString()
    {
        String urlStringWithField = super.getCodeInternal();
        int startOfField = urlStringWithField.indexOf("  ");
        
        //Take the Url string without the HYPERLINK field.
        return urlStringWithField.substring(startOfField + 2,
                urlStringWithField.indexOf(' ', startOfField + 2));
    }

    public Element.Type getElementType()
    {
        return Element.Type.Hyperlink;
    }
}
