/*
 * Bank entry with a numeric code, a name and use text, defaulting to 0 and empty strings.
 */
package com.lorbevel.chancetalk.model;

public class FmBank
{
    public int bank_code;
    public String bank_name;
    public String bank_use;

    public FmBank()
    {
        this.bank_code = 0;
        this.bank_name = "";
        this.bank_use = "";
    }

}
