/*
 * Area category node with an id, a name, a parent id and a child list; the empty constructor sets
 * empty strings and leaves descript null.
 */
package com.lorbevel.chancetalk.model;

import java.util.ArrayList;

public class FmArea {

    public int cateidx;
    public String cateid;
    public String catename;
    public String parcateid;
    public String descript;
    public ArrayList<FmArea> childAreas;

    public FmArea()
    {
        cateidx = 0;
        cateid = "";
        catename = "";
        parcateid = "";
        childAreas = new ArrayList<>() ;
    }

    public Boolean isChild()
    {
        // Only "0" marks a root, so the empty constructor's "" reports a child.
        return !parcateid.equals("0");
    }

    public Boolean hasChilds()
    {
        return childAreas.size() > 0;
    }

}
