/*
 * Describes one entry in a selectable list, with a caption and flags for sub-item, header,
 * selected and not-selectable; selected always starts false.
 */
package com.lorbevel.chancetalk.model;

public class SelectableItem {
    public String m_strCaption;
    public Boolean m_bSubItem;
    public Boolean m_bSelected;
    public Boolean m_bNotSelectable;
    public Boolean m_bHeader;

    public SelectableItem(String caption) {
        init(caption, false, false, true);
    }

    public SelectableItem(String caption, Boolean bSubItem) {
        init(caption, bSubItem, false, !bSubItem);
    }

    public SelectableItem(String caption, Boolean bSubItem, Boolean bNotSelectable, Boolean bHeader) {
        init (caption, bSubItem, bNotSelectable, bHeader);
    }

    private void init (String caption, Boolean bSubItem, Boolean bNotSelectable, Boolean bHeader) {
        m_strCaption = caption;
        m_bSelected = false;
        m_bSubItem = bSubItem;
        // Only a header that is not a sub-item can be not-selectable. The one- and two-argument
        // constructors pass false here, so only the four-argument form can make it true.
        m_bNotSelectable = bHeader && !bSubItem && bNotSelectable;
        m_bHeader = bHeader;
    }

}
