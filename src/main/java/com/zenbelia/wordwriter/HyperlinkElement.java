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
        //Word's form (quoted address, one space, a 0x01 after it, which trim drops) is brought to
        //the library's own: keyword, two spaces, address, then a space.
        String urlStringWithField = super.getCodeInternal().trim().replace("\"", "")
                .replaceFirst(" +", "  ") + " ";
        // The double space ends the keyword, and the address runs to the next space. In HYPERLINK
        // "a.doc" \o "tip" the switch and its text are dropped.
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
