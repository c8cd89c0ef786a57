package com.zenbelia.wordwriter;

/**
 * Protection settings of the document.
 */
public interface DocumentProtection
{
    /**
     * Returns a level rather than a boolean; None stands for no protection.
     */
    ProtectionLevel getDocumentProtected();
    /**
     * None also switches enforcement off.
     */
    void setDocumentProtected(ProtectionLevel value);
    boolean getAnnotationsLocked();
    void setAnnotationsLocked(boolean value);
    boolean getSelectOnlyFormFields();
    void setSelectOnlyFormFields(boolean value);
    boolean getStylesLocked();
    void setStylesLocked(boolean value);
    boolean getAutoFormatOverride();
    void setAutoFormatOverride(boolean value);
    /**
     * Enforcement is set apart from the level, so a level can be stored while enforcement is off.
     */
    boolean getEnforceDocumentProtection();
    void setEnforceDocumentProtection(boolean value);

    /**
     * What a user may still change in a protected document (DOP iDocProtCur).
     */
    public static class ProtectionLevel extends EnumeratedValue
    {
        /** Only tracked changes. */
        public static final ProtectionLevel Revisions = new ProtectionLevel("Revisions", 0);
        /** Only comments. */
        public static final ProtectionLevel Comments = new ProtectionLevel("Comments", 1);
        /** Only form fields. */
        public static final ProtectionLevel Forms = new ProtectionLevel("Forms", 2);
        /** Nothing. */
        public static final ProtectionLevel ReadOnly = new ProtectionLevel("ReadOnly", 3);
        /** No protection. */
        public static final ProtectionLevel None = new ProtectionLevel("None", 7);

        /**
         * Values run from 0 to 3, then jump to 7; no constant has value 4, 5 or 6.
         */
        private ProtectionLevel(String name, int value)
        {
            super(name, value);
        }

        public static ProtectionLevel findByValue(int value)
        {
            return (ProtectionLevel) lookup(ProtectionLevel.class, value);
        }
    }
}
