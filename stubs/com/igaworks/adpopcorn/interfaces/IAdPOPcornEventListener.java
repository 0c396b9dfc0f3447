/*
 * Stand-in for com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener (IGAWorks Adpopcorn
 * offerwall SDK), which no registry here serves; see com.igaworks.adpopcorn.IgawAdpopcorn.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
    void OnClosedOfferWallPage();
}
